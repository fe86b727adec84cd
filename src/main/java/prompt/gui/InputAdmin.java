package prompt.gui;

import java.awt.Component;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import prompt.input.IInput;

/**
 * Holds the inputs of the workspace, in the order of the input table. An input is found by its
 * description, which is kept unique.
 */
public class InputAdmin implements Serializable {

	private static final long serialVersionUID = -6849794470754667700L;

	Vector inputObjects = new Vector();

	public boolean dataChanged = false;

	/** number of the next input in the macro script ("input<N>") */
	public int inputLogCount = 0;

	public Vector getVector() {
		return inputObjects;
	}

	public Object getInputObject(String description) {
		for (Iterator it = inputObjects.iterator(); it.hasNext();) {
			IInput input = (IInput) it.next();
			if (description != null && description.equals(input.getDescription()))
				return input;
		}
		return null;
	}

	/**
	 * Adds an input; a description already in use gets a number appended.
	 */
	public void addInputObject(IInput input) {
		String desc = input.getDescription();
		for (int i = 2; getInputObject(desc) != null; i++)
			desc = input.getDescription() + " (" + i + ")";
		input.setDescription(desc);
		inputObjects.add(input);
		dataChanged = true;
	}

	/**
	 * One row {type, description} per input, in the order of the inputs.
	 */
	public Object[][] getLines() {
		Object[][] lines = new Object[inputObjects.size()][];
		for (int i = 0; i < lines.length; i++) {
			IInput input = (IInput) inputObjects.get(i);
			lines[i] = new Object[] { input.getClass().getSimpleName(), input.getDescription() };
		}
		return lines;
	}

	/**
	 * Drops the inputs whose rows were removed from the table.
	 */
	public void syncWithList(DefaultTableModel model) {
		Vector kept = new Vector();
		for (int row = 0; row < model.getRowCount(); row++) {
			Object input = getInputObject((String) model.getValueAt(row, 1));
			if (input != null)
				kept.add(input);
		}
		if (kept.size() != inputObjects.size())
			dataChanged = true;
		inputObjects = kept;
	}

	public void setParentWin(Component win) {
		for (Iterator it = inputObjects.iterator(); it.hasNext();)
			((IInput) it.next()).setParentWindow(win);
	}
}
