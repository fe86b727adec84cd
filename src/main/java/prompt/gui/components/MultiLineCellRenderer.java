/*
 * A word-wrapping text area used as a table cell renderer; one instance paints many cells.
 */
package prompt.gui.components;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that wraps long texts over several lines.
 */
public class MultiLineCellRenderer extends JTextArea implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public MultiLineCellRenderer() {
		setLineWrap(true);
		setWrapStyleWord(true);
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Colours and font are set on every call because the same component is reused for each
		// cell and would otherwise keep the previous cell's look.
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setFont(table.getFont());
		// A null value is shown as an empty cell.
		setText(value == null ? "" : value.toString());
		return this;
	}
}
