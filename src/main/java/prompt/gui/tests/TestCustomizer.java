/*
 * Builds a modal form from a description array. Index 0 is the title, 1 a short text, 2 a help
 * text, and 3 onward parameter objects of the five pdef types. The constructor creates one widget
 * per parameter and keeps the component that holds its value in widgets, or its ButtonGroup in
 * groups, at the same index. It then shows the dialog, so it returns only after the dialog is
 * closed. actionPerformed opens the details view, or sets isTestOk and disposes. Afterwards the
 * caller checks isTestOk and calls getRString, which reads the stored widgets by those same
 * indices.
 */
package prompt.gui.tests;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import prompt.statistic.pdef.Checkbox;
import prompt.statistic.pdef.Radiobutton;
import prompt.statistic.pdef.Spinner;
import prompt.statistic.pdef.Textarea;
import prompt.statistic.pdef.Textfield;

/**
 * Modal dialog that asks for the parameters of a statistical test and turns them into the
 * arguments of its R call. The description holds the title, a short text, a help text and then
 * the pdef parameters.
 */
public class TestCustomizer extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	/** true when the user pressed OK */
	public boolean isTestOk = false;

	private Object[] params;
	private JComponent[] widgets;
	private ButtonGroup[] groups;

	public TestCustomizer(Object[] paramDescription) {
		super((Frame) null, String.valueOf(paramDescription[0]), true);
		params = paramDescription;
		// Both arrays have the same length as params, so index i matches parameter i. Slots 0 to
		// 2, and unknown types, stay null.
		widgets = new JComponent[params.length];
		groups = new ButtonGroup[params.length];
		JPanel form = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 6, 3, 6);
		c.anchor = GridBagConstraints.WEST;
		c.gridy = 0;
		// The short text goes in row 0, with newlines turned into HTML breaks. Parameters use
		// gridy equal to their index, starting at 3; rows 1 and 2 stay empty and take no height.
		form.add(new JLabel("<html>" + String.valueOf(params[1]).replace("\n", "<br>") + "</html>"), c);
		for (int i = 3; i < params.length; i++) {
			c.gridy = i;
			c.gridx = 0;
			Object p = params[i];
			JComponent w;
			if (p instanceof Textarea) {
				form.add(new JLabel(((Textarea) p).label), c);
				w = new JTextArea(((Textarea) p).defaultValue, 3, 30);
				widgets[i] = w;
				// widgets keeps the text area itself for getRString, while the form receives it
				// wrapped in a scroll pane.
				w = new JScrollPane(w);
			} else if (p instanceof Textfield) {
				form.add(new JLabel(((Textfield) p).label), c);
				w = widgets[i] = new JTextField(((Textfield) p).defaultValue, 20);
			} else if (p instanceof Checkbox) {
				// The checkbox shows its own label, so column 0 stays empty for it.
				w = widgets[i] = new JCheckBox(((Checkbox) p).label, ((Checkbox) p).defaultValue);
			} else if (p instanceof Spinner) {
				form.add(new JLabel(((Spinner) p).label), c);
				double[] v = ((Spinner) p).params;
				// The array entries are passed in SpinnerNumberModel order: value, minimum,
				// maximum, step. The array needs at least four entries.
				w = widgets[i] = new JSpinner(new SpinnerNumberModel(v[0], v[1], v[2], v[3]));
			} else if (p instanceof Radiobutton) {
				Radiobutton r = (Radiobutton) p;
				form.add(new JLabel(r.label), c);
				w = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
				// A radio choice is read back through its group. Each button's action command is
				// its element text, and a button starts selected only if its text equals the
				// default.
				groups[i] = new ButtonGroup();
				for (int k = 0; k < r.elements.length; k++) {
					JRadioButton b = new JRadioButton(r.elements[k], r.elements[k].equals(r.defaultValue));
					b.setActionCommand(r.elements[k]);
					groups[i].add(b);
					w.add(b);
				}
			} else {
				// Unknown parameter types get no row and no widget, and getRString skips them as
				// well.
				continue;
			}
			c.gridx = 1;
			form.add(w, c);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		String[] labels = { "Details", "OK", "Cancel" };
		// Each button's action command is its label, which actionPerformed compares. OK, at index
		// 1, is the default button for Enter.
		for (int i = 0; i < labels.length; i++) {
			JButton b = new JButton(labels[i]);
			b.addActionListener(this);
			buttons.add(b);
			if (i == 1)
				getRootPane().setDefaultButton(b);
		}
		getContentPane().add(new JScrollPane(form), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// Builds one row of label and help text per parameter, read by reflection, and opens the
		// detail view. This dialog stays open.
		if (e.getActionCommand().equals("Details")) {
			Vector rows = new Vector();
			for (int i = 3; i < params.length; i++) {
				Vector row = new Vector();
				row.add(field(params[i], "label"));
				row.add(field(params[i], "help"));
				rows.add(row);
			}
			new TestDetailDisplay(String.valueOf(params[1]), String.valueOf(params[2]), rows, String.valueOf(params[0]));
			return;
		}
		// OK sets true and Cancel false. Closing through the window frame disposes without
		// reaching this line, so the flag stays false.
		isTestOk = e.getActionCommand().equals("OK");
		dispose();
	}

	/**
	 * Reads a public field by name through reflection. Any failure, such as a missing or
	 * non-public field, gives an empty string instead of an exception.
	 */
	private static String field(Object p, String name) {
		try {
			return String.valueOf(p.getClass().getField(name).get(p));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The arguments of the R call: the text areas first, as they are, then rArgument=value for
	 * each other parameter that has a value (a checkbox only when changed from its default).
	 */
	public String getRString() {
		StringBuffer first = new StringBuffer();
		StringBuffer named = new StringBuffer();
		for (int i = 3; i < params.length; i++) {
			Object p = params[i];
			if (p instanceof Textarea) {
				// Text area contents are used unnamed and joined with ", ". Blank text areas are
				// left out.
				String text = ((JTextArea) widgets[i]).getText().trim();
				if (text.length() > 0)
					first.append(first.length() > 0 ? ", " : "").append(text);
				continue;
			}
			String value = null;
			if (p instanceof Textfield)
				value = ((JTextField) widgets[i]).getText().trim();
			else if (p instanceof Checkbox && ((JCheckBox) widgets[i]).isSelected() != ((Checkbox) p).defaultValue)
				value = ((JCheckBox) widgets[i]).isSelected() ? "TRUE" : "FALSE";
			else if (p instanceof Spinner)
				value = String.valueOf(((JSpinner) widgets[i]).getValue());
			else if (p instanceof Radiobutton && groups[i].getSelection() != null) {
				String label = groups[i].getSelection().getActionCommand();
				// Radio values are quoted. A label without a hyphen is lowercased with spaces
				// turned into dots, so "Two Sided" becomes "two.sided"; a label containing a
				// hyphen is passed unchanged.
				value = "\"" + (label.indexOf('-') >= 0 ? label : label.toLowerCase().replace(' ', '.')) + "\"";
			}
			// Empty text fields and unset radio groups add nothing.
			if (value != null && value.length() > 0)
				named.append(", ").append(field(p, "rArgument")).append("=").append(value);
		}
		String args = first.toString() + named;
		// Each named argument starts with ", ", which is stripped from the front when no text area
		// led. For example, text area "x" plus a text field whose rArgument is alpha with value
		// 0.05 gives "x, alpha=0.05"; without the text area it gives "alpha=0.05".
		return first.length() > 0 ? args : args.replaceFirst("^, ", "");
	}
}
