/*
 * Shows a heading above a scrolling list of columns. The list allows at most one selection and is
 * public, so the wizard fills it and reads the chosen column from it.
 */
package prompt.gui.dlgs;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Page 1 of the regular expression wizard: choose the column.
 */
public class RegExStep1Panel extends JPanel {

	private static final long serialVersionUID = 1L;

	public JList availableList = new JList();

	public RegExStep1Panel() {
		super(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Single selection ensures the wizard works on one column at a time.
		availableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JLabel("<html><b>Step 1</b>: choose the column to work on</html>"), BorderLayout.NORTH);
		add(new JScrollPane(availableList), BorderLayout.CENTER);
	}
}
