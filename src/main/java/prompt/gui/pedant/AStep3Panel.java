package prompt.gui.pedant;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Step 3 panel of the PEDANT wizard: tabs with an overview, the ids found, the ids without a match
 * and all ids of the database. Subclasses fill the lists and the overview label.
 */
public abstract class AStep3Panel extends JPanel {

    public JTabbedPane jTabbedPane1;
    public JLabel overviewLabel;
    public JList ListIdsFound1;
    public JList ListIdsNoMatch1;
    public JList ListIdsPedant1;

    public AStep3Panel() {
        jTabbedPane1 = new JTabbedPane();
        overviewLabel = new JLabel();
        overviewLabel.setVerticalAlignment(SwingConstants.TOP);
        ListIdsFound1 = new JList();
        ListIdsNoMatch1 = new JList();
        ListIdsPedant1 = new JList();
        jTabbedPane1.addTab("Overview", new JScrollPane(overviewLabel));
        jTabbedPane1.addTab("Found", new JScrollPane(ListIdsFound1));
        jTabbedPane1.addTab("No match", new JScrollPane(ListIdsNoMatch1));
        jTabbedPane1.addTab("PEDANT ids", new JScrollPane(ListIdsPedant1));
        setLayout(new BorderLayout());
        add(jTabbedPane1, BorderLayout.CENTER);
    }
}
