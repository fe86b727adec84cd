/*
 * Table model in which no cell can be edited.
 */
package prompt.gui.components;

import javax.swing.table.DefaultTableModel;

public class NonEditableTableModel extends DefaultTableModel 
{
	@Override
	public boolean isCellEditable(int row, int column) 
	{
		return false;
	}	
}
