/*
 * Presents the rows of the wrapped model in an order kept as a list of model row indices, and
 * translates every read and write through that list. A header click picks the sort column and
 * direction, and sort rebuilds the list and tells listeners that the whole table changed. Changes
 * in the wrapped model come back through tableChanged, which rebuilds the order unless the change
 * is an update of rows already known.
 */
package prompt.engine.seqproperties.mapper.fm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A sorted view of a table model: a click on a column header sorts the rows by that column (again
 * to reverse). Edits made through the view reach the row of the model they show.
 */
class TableSorter extends AbstractTableModel implements TableModelListener {

	private final TableModel model;

	/**
	 * rows.get(i) is the model row shown at view row i; sort refills it with each model row index
	 * exactly once.
	 */
	private final List<Integer> rows = new ArrayList<Integer>();

	/**
	 * Stays -1 until the first header click, and while it is negative sort keeps the model's own
	 * row order.
	 */
	private int column = -1;

	private boolean descending;

	public TableSorter(TableModel model) {
		this.model = model;
		// The sorter registers as a listener before the first sort, so every later change of the
		// model reaches tableChanged.
		model.addTableModelListener(this);
		sort();
	}

	public void setTableHeader(final JTableHeader header) {
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int col = header.columnAtPoint(e.getPoint());
				// A click on the current column flips the direction, and a click on another column
				// starts ascending. For example, clicks on columns 2, 2 and 3 give ascending,
				// descending, ascending.
				descending = col == column && !descending;
				column = col;
				sort();
			}
		});
	}

	private void sort() {
		rows.clear();
		for (int i = 0; i < model.getRowCount(); i++)
			rows.add(i);
		if (column >= 0)
			Collections.sort(rows, new Comparator<Integer>() {
				public int compare(Integer a, Integer b) {
					// Cells are compared as text, ignoring case, so numbers sort as strings ("10"
					// before "9") and a null cell compares as "null".
					int c = String.valueOf(model.getValueAt(a, column)).compareToIgnoreCase(String.valueOf(model.getValueAt(b, column)));
					return descending ? -c : c;
				}
			});
		fireTableDataChanged();
	}

	public void tableChanged(TableModelEvent e) {
		// Structure changes, inserts, deletes and updates that reach past the known rows rebuild
		// the order. Any other update is passed on for every view row, because a changed model row
		// may sit at any view row.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW || e.getLastRow() >= rows.size() || e.getType() != TableModelEvent.UPDATE)
			sort();
		else
			fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, e.getColumn()));
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int col) {
		return model.getColumnName(col);
	}

	public Class getColumnClass(int col) {
		return model.getColumnClass(col);
	}

	public Object getValueAt(int row, int col) {
		// The view row is mapped through rows before the model is asked, so a view index outside
		// the list throws IndexOutOfBoundsException.
		return model.getValueAt(rows.get(row), col);
	}

	public boolean isCellEditable(int row, int col) {
		return model.isCellEditable(rows.get(row), col);
	}

	public void setValueAt(Object value, int row, int col) {
		// The edit lands on the model row shown at that view row, and the model's own change event
		// then returns through tableChanged.
		model.setValueAt(value, rows.get(row), col);
	}
}
