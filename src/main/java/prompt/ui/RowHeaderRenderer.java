/*
 * Renders every list cell with this one label, styled from the given table's column header, so a
 * list placed beside the table reads as its row header.
 */
package prompt.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * Draws the row header cells of a table like its column header.
 */
public class RowHeaderRenderer extends JLabel implements ListCellRenderer {

	private static final long serialVersionUID = 1L;

	public RowHeaderRenderer(JTable table) {
		JTableHeader header = table.getTableHeader();
		// A label is transparent by default; without this the header background would not be
		// painted.
		setOpaque(true);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setHorizontalAlignment(CENTER);
		setForeground(header.getForeground());
		setBackground(header.getBackground());
		setFont(header.getFont());
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// Only the text changes per cell; a null value shows as empty, and selection and focus are
		// ignored.
		setText(value == null ? "" : value.toString());
		return this;
	}
}
