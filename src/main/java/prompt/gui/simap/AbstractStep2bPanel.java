package prompt.gui.simap;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Step 2 panel for genome databases: a table of the databases with a column to check the ones to
 * use.
 */
public abstract class AbstractStep2bPanel extends JPanel {

    public JTable jTable1;

    public AbstractStep2bPanel() {
        jTable1 = new JTable(new DefaultTableModel(new Object[] { "Name", "Description", "Select" }, 0));
        setLayout(new BorderLayout(5, 5));
        add(AbstractStep2aPanel.header("Step 2", "Select the genome databases you want to use."), BorderLayout.NORTH);
        add(new JScrollPane(jTable1), BorderLayout.CENTER);
    }
}
