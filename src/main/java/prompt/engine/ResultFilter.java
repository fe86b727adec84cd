/*
 * Filters a tab-separated result whose first line is the header. A row is kept when its cell in
 * the chosen column passes the condition against the value. The settings come from the setters, as
 * in a replayed macro, or from a dialog when no column is set. run records them as macro lines,
 * and getResultsAll gives the filtered text the source's type and a description naming the filter.
 */
package prompt.engine;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import prompt.input.IInput;
import dorlelix.utils.StringUtils;

/**
 * Keeps the rows of a result whose value in one column meets a condition. The filtered result
 * keeps the type of its source, so the same visualisations apply to it.
 */
public class ResultFilter extends Engine1 {

	private static final long serialVersionUID = 1L;

	public static final String[] CONDITIONS = { "=", "!=", "<", "<=", ">", ">=", "contains", "matches" };

	private IEngineResults source;
	private String column;
	private String condition;
	private String value;
	private String filtered;

	public void init(IInput setA) throws Exception {
		super.init(setA);
		if (!(setA instanceof IEngineResults))
			throw new Exception("Only results can be filtered");
		source = (IEngineResults) setA;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void run() throws Exception {
		String[] lines = source.getData().split("\n");
		String[] header = lines[0].split("\t");
		// With no column set, the dialog asks for all three settings; cancelling it returns and
		// leaves filtered null.
		if (column == null) {
			JComboBox columns = new JComboBox(header);
			JComboBox conditions = new JComboBox(CONDITIONS);
			JTextField text = new JTextField(10);
			JPanel panel = new JPanel();
			panel.add(new JLabel("Keep the rows whose"));
			panel.add(columns);
			panel.add(conditions);
			panel.add(text);
			if (JOptionPane.showConfirmDialog(null, panel, "Result filter", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
				return;
			column = (String) columns.getSelectedItem();
			condition = (String) conditions.getSelectedItem();
			value = text.getText();
		}
		int col = java.util.Arrays.asList(header).indexOf(column);
		if (col < 0)
			throw new Exception("The result has no column '" + column + "'");
		// with row names the header may have no cell above them
		int offset = source.hasRownames() ? 1 : 0;
		StringBuffer out = new StringBuffer(lines[0]).append("\n");
		for (int i = 1; i < lines.length; i++) {
			String[] cells = lines[i].split("\t");
			// A row with more cells than the header starts with a row name that has no header cell
			// above it. For example, with header "a\tb", row "r1\t5\t7" and column b, col is 1 and
			// shift is 1, giving the cell "7". Rows too short for the column are dropped.
			int shift = header.length < cells.length ? offset : 0;
			if (col + shift < cells.length && keep(cells[col + shift]))
				out.append(lines[i]).append("\n");
		}
		filtered = out.toString();
		// The values are escaped so they stay valid between the double quotes of the macro line.
		String e = "engine" + logCount + ".";
		addCommand(e + "setColumn(\"" + StringUtils.escapeQuoted(column) + "\");");
		addCommand(e + "setCondition(\"" + StringUtils.escapeQuoted(condition) + "\");");
		addCommand(e + "setValue(\"" + StringUtils.escapeQuoted(value) + "\");");
		addCommand(e + "run();");
	}

	boolean keep(String cell) {
		// Removing double quotes lets a quoted cell compare by its content.
		cell = cell.replace("\"", "");
		if (condition.equals("contains"))
			return cell.contains(value);
		if (condition.equals("matches"))
			return cell.matches(value);
		int cmp;
		try {
			// When both sides parse, they compare as numbers, so "10" > "9". If either side fails
			// to parse, they compare as strings, where "10" < "9".
			cmp = Double.compare(Double.parseDouble(cell), Double.parseDouble(value));
		} catch (NumberFormatException ex) {
			cmp = cell.compareTo(value);
		}
		// The position in CONDITIONS picks the test. contains and matches have already returned,
		// so default covers ">=" and any condition not in the list.
		switch (java.util.Arrays.asList(CONDITIONS).indexOf(condition)) {
		case 0:
			return cmp == 0;
		case 1:
			return cmp != 0;
		case 2:
			return cmp < 0;
		case 3:
			return cmp <= 0;
		case 4:
			return cmp > 0;
		default:
			return cmp >= 0;
		}
	}

	public String toString() {
		return filtered;
	}

	public IEngineResults[] getResultsAll() throws Exception {
		// Row names are set before the superclass builds the result.
		if (source.hasRownames())
			setRownames();
		IEngineResults[] results = super.getResultsAll();
		results[0].setResultType(source.getResultType());
		results[0].setDescription(source.getDescription() + " [" + column + " " + condition + " " + value + "]");
		return results;
	}
}
