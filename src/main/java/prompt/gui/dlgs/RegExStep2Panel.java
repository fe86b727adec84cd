/*
 * Second wizard page: a two-column grid with the chosen column name, the expression field, the
 * match-or-replace choice and the replacement text. A scrolling preview table sits below the grid.
 * Every control is public so the wizard can fill and read them; the panel holds no logic of its
 * own.
 */
package prompt.gui.dlgs;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Page 2 of the regular expression wizard: the expression, match or replace, and a preview.
 */
public class RegExStep2Panel extends JPanel {

	private static final long serialVersionUID = 1L;

	public JLabel columnShow = new JLabel();
	public JTextField regExField = new JTextField(25);
	public JTextField replaceText = new JTextField(25);
	public JRadioButton matchRadioButton = new JRadioButton("Keep the matching part", true);
	public JRadioButton replaceRadioButton = new JRadioButton("Replace the matches");
	/**
	 * The group keeps match and replace exclusive; match starts selected.
	 */
	public ButtonGroup buttonGroup1 = new ButtonGroup();
	public JTable previewTable = new JTable();

	public RegExStep2Panel() {
		super(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttonGroup1.add(matchRadioButton);
		buttonGroup1.add(replaceRadioButton);
		// With 0 rows the grid adds a row for every two components. Components must therefore be
		// added in left/right pairs, in order, and inserting a single one would shift every later
		// pair.
		JPanel form = new JPanel(new GridLayout(0, 2, 5, 5));
		form.add(new JLabel("<html><b>Step 2</b>: column</html>"));
		form.add(columnShow);
		form.add(new JLabel("Regular expression"));
		form.add(regExField);
		form.add(matchRadioButton);
		form.add(replaceRadioButton);
		form.add(new JLabel("Replacement"));
		form.add(replaceText);
		add(form, BorderLayout.NORTH);
		JScrollPane preview = new JScrollPane(previewTable);
		preview.setBorder(BorderFactory.createTitledBorder("Preview"));
		add(preview, BorderLayout.CENTER);
	}
}
