/*
 * Table model in which only cells in columns 1 and 2 can be edited.
 */
package prompt.gui.components;

import javax.swing.table.DefaultTableModel;

public class CustomTableModel extends DefaultTableModel
{
	@Override
	public boolean isCellEditable(int nRow, int nCol) {
		if (nCol != 1 && nCol != 2) {
			return false;
		}
		return true;
	}
}
