/*
 * Popup for the input table, built for one set of selected row indices; both items are disabled
 * when nothing is selected. Show meta data finds the input by the description in column 1 and logs
 * a macro line for it. Remove asks for confirmation, deletes the rows from the table model and
 * then lets the input admin drop the inputs no longer listed.
 */
package prompt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

import prompt.input.IInput;

import dorlelix.utils.JMessage;

/**
 * Right-click menu of the input table: show the meta data of an input, remove inputs.
 */
public class InputListPopupMenu extends JPopupMenu implements ActionListener {

	private static final long serialVersionUID = 1L;

	private WindowMain wm;
	private DefaultTableModel inputTableModel;
	private InputAdmin inputAdmin;
	/**
	 * Row indices of the input table model at the time the menu was made.
	 */
	private int[] selectedValues;

	public InputListPopupMenu(WindowMain wm, DefaultTableModel inputTableModel, InputAdmin inputAdmin, int[] selected) {
		this.wm = wm;
		this.inputTableModel = inputTableModel;
		this.inputAdmin = inputAdmin;
		this.selectedValues = selected;
		JMenuItem item = new JMenuItem("Show meta data");
		item.addActionListener(this);
		item.setEnabled(selected.length > 0);
		add(item);
		item = new JMenuItem("Remove");
		item.addActionListener(this);
		item.setEnabled(selected.length > 0);
		add(item);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Show meta data")) {
			// Meta data are shown for exactly one input; any other count only gives an error
			// dialog.
			if (selectedValues.length != 1) {
				JMessage.showMessageDialog(null, "Select only one entry!", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return;
			}
			IInput input = (IInput) inputAdmin.getInputObject((String) inputTableModel.getValueAt(selectedValues[0], 1));
			addCommand("meta = " + input.getInstanceName() + ".getMetaData();");
			String meta = input.getMetaData();
			// these inputs show their meta data themselves
			if (!(input instanceof prompt.input.classes.FlatFile || input instanceof prompt.input.classes.Pedant
					|| input instanceof prompt.input.wsclients.PedantClient || input instanceof prompt.input.classes.GenBankRemote
					|| input instanceof prompt.input.classes.swissProt.SwissProt || input instanceof prompt.input.classes.CYGD))
				JMessage.showMessageDialog(wm, meta, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
		}
		if (e.getActionCommand().equals("Remove")) {
			int n = JMessage.showMessageDialog(null, "Really remove selected input(s) from List?", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
			if (n != JOptionPane.YES_OPTION)
				return;
			// Going from the last index to the first keeps the indices not yet handled valid, as
			// long as they are in ascending order; removing row 2 before row 5 would shift old row
			// 5 to 4.
			for (int i = selectedValues.length - 1; i >= 0; --i) {
				IInput input = (IInput) inputAdmin.getInputObject((String) inputTableModel.getValueAt(selectedValues[i], 1));
				// The macro line is written only when the row's description still matches an input
				// in the admin.
				if (input != null)
					addCommand(input.getInstanceName() + " = null;");
				inputTableModel.removeRow(selectedValues[i]);
			}
			// The admin is synced once, after all rows are gone, and drops every removed input in
			// that single pass.
			inputAdmin.syncWithList(inputTableModel);
		}
	}

	public void addCommand(String s) {
		Logger.getLogger("macro." + getClass().getCanonicalName()).info(s);
	}
}
