package prompt.ui;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 *  is the model for the table view which presents the data from the used
 * algorithms which compute correlations and similarity matrices and transition
 * probabilities as table
 */
public class DataTableModelNew extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    Logger logger = Logger.getLogger (getClass().getName());

    private int rowCount;

    private int columnCount;

    /**
     * Sparse storage: only non-empty cells are kept, keyed by JeksCell(row, column); absent cells
     * read as null. Large sizes cost nothing until cells are set.
     */
    private Hashtable cellValues;

    /**
     * Constructs a <code>DataTableModelNew</code> instance that is initialized
     * with the default column and row counts.
     */
    public DataTableModelNew () {
        // Short.MAX_VALUE gives 32767 rows and columns.
        this (Short.MAX_VALUE, Short.MAX_VALUE);
    }

    /**
     * Constructs a <code>DataTableModelNew</code> with <code>rowCount</code>
     * rows and <code>columnCount</code> columns.
     * 
     * @param rowCount
     *            number of rows to be created
     * @param columnCount
     *            number of columns to be created
     */
    public DataTableModelNew (int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        cellValues = new Hashtable();
    }

    /**
     * Returns the number of rows.
     */
    public int getRowCount () {
        return rowCount;
    }

    /**
     * Returns the number of columns.
     */
    public int getColumnCount () {
        return columnCount;
    }

    /**
     * Returns the value at the specified row and column.
     * 
     * @param row
     *            the row of the cell to return value for
     * @param column
     *            the column of the cell to return value for
     * @return the value for the cell at <code>row</code> and
     *         <code>column</code>
     */
    public Object getValueAt (int row, int column) {
        // Out-of-range reads are only logged; the lookup then returns null.
        if (row >= getRowCount()) {
            logger.debug("Check1Row: " + row + " > " + getRowCount());
        }
        if (column > getColumnCount() ) {
            logger.debug("Check3Column: " + column + " > " + getColumnCount());
        }
        
        // The lookup depends on JeksCell equality with the key stored by setValueAt.
        return cellValues.get (new JeksCell (row, column));
    }

    /**
     * Returns <code>true</code> for all cells
     */
    public boolean isCellEditable (int row, int column) {
        return true;
    }

    /**
     * Sets the value of the cell at <code>row</code> and <code>column</code>
     * to <code>value</code>.
     * 
     * @param value
     *            the new value
     * @param row
     *            the row of the cell to set
     * @param column
     *            the column of the cell to set
     */
    public void setValueAt (Object value, int row, int column) {
        // Writes outside the declared size throw; negative indices are not checked here.
        if (row >= getRowCount ()) {
            throw new ArrayIndexOutOfBoundsException (row);
        }

        if (column >= getColumnCount ()) {
            throw new ArrayIndexOutOfBoundsException (column);
        }

        JeksCell cell = new JeksCell (row, column);

        // Null and an empty string both clear the cell, so writing an empty string reads back as
        // null.
        if (value != null && !"".equals (value)) {
            cellValues.put (cell, value);
        } else {
            cellValues.remove (cell);
        }

        // Notifies listeners of the single changed cell.
        fireTableChanged (new TableModelEvent (this, row, row, column));
    }

    /**
     * Supports serialization.
     */
    private void writeObject (java.io.ObjectOutputStream out) throws IOException {
        // Only these three fields are written; readObject must read them in the same order.
        out.writeInt (rowCount);
        out.writeInt (columnCount);
        out.writeObject (cellValues);
    }

    /**
     * Supports serialization.
     */
    private void readObject (java.io.ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        rowCount = in.readInt ();
        columnCount = in.readInt ();
        cellValues = (Hashtable) in.readObject ();
        logger = Logger.getLogger (getClass().getName());
    }
}
