package prompt.ui;

import javax.swing.AbstractListModel;

/**
 * Row numbers 1..n for the row header of a table.
 */
public class MyListModel extends AbstractListModel {

	private static final long serialVersionUID = 1L;

	private int size = 0;

	public void initializeRowHeaders(int n) {
		size = n;
		fireContentsChanged(this, 0, n);
	}

	public int getSize() {
		return size;
	}

	public Object getElementAt(int index) {
		return String.valueOf(index + 1);
	}
}
