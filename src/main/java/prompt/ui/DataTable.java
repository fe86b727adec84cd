/*
 * Turns tab-separated engine result text into a sortable Swing table shown in a DataTableNew
 * window. The constructor stores the results and builds everything at once. createTable splits the
 * lines into token lists, sizes a DataTableModelNew to the data rows and the widest line, fills
 * it, wraps it in a TableSorter and names the columns from the first line. Column widths come from
 * the header and the first data row. showTable must follow construction; it attaches the results'
 * metadata and shows the window.
 */
package prompt.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import gr.zeus.ui.table.TableSorter;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;

/**
 * Builds a sortable table from tab separated engine results; the first line
 * holds the column headers.
 */
public class DataTable extends JFrame implements ComponentListener {

    Logger logger = Logger.getLogger (getClass().getName());

    private static final long serialVersionUID = 1L;

    protected JScrollPane scrollPane;
    protected String title;
    protected String result;
    protected StringTokenizer tokenizer;
    protected DefaultTableModel tableModel;
    protected JLabel titleLabel;
    protected DataTableModelNew tablemodel;
    protected IEngineResults results;
    protected DataTableNew myTable;
    protected JTable tab;

    public DataTable (IEngineResults results, String title) {
        this.title = title;
        this.results = results;
        this.result = results.getData();
        addComponentListener (this);
        createTable ();
    }

    protected void createTable () {
        // Trailing empty lines are dropped.
        String[] resultLines = result.split ("\n");
        ArrayList all = new ArrayList();
        // Starts at 1, so the model has at least one column even when every line is empty.
        int maxCols = 1;
        // StringTokenizer skips empty fields, so consecutive tabs merge and the later values shift
        // left; an empty line gives an empty row.
        for (int i = 0; i < resultLines.length; i++) {
            ArrayList line = new ArrayList();
            tokenizer = new StringTokenizer (resultLines[i], "\t");
            int curCols = 0;
            while (tokenizer.hasMoreTokens()) {
                line.add (tokenizer.nextToken());
                ++curCols;
            }
            if (curCols > maxCols) {
                maxCols = curCols;
            }
            all.add (line);
        }
        // The first line is the header, so the row count is all lines minus one, floored at zero
        // for empty input. For example, a header and 3 data lines, the widest with 4 fields, give
        // a 3 by 4 model.
        tablemodel = new DataTableModelNew (Math.max (all.size() - 1, 0), maxCols);
        if (all.size() > 1)
            for (int j = 1; j < all.size(); j++) {
                ArrayList currentRow = (ArrayList) all.get (j);
                for (int i = 0; i < currentRow.size(); i++) {
                    // Text line j goes to model row j-1; rows shorter than maxCols leave their
                    // trailing cells unset, which read back as null.
                    tablemodel.setValueAt (currentRow.get(i), j-1, i);
                }
            }
        else
            System.err.println ("no data rows");

        TableSorter sorter = new TableSorter (tablemodel);
        tab = new JTable (sorter);
        sorter.setTableHeader (tab.getTableHeader());
        if (all.size() > 0) {
            // For example, the header "x\ty" over a data row "a\t1\t2" puts x over column 1 and y
            // over column 2, and column 0 keeps its default name.
            ArrayList firstRow = (ArrayList) all.get (0);
            for (int i = 0; i < firstRow.size(); i++) {
                // a header line shorter than the data rows lacks the label of the first column
                if (all.size() > 1 && firstRow.size() < ((ArrayList) all.get (1)).size()){ 
                    ((JTable) tab).getColumnModel().getColumn(i+1).setHeaderValue (firstRow.get(i));
                } else {
                    ((JTable) tab).getColumnModel().getColumn(i).setHeaderValue (firstRow.get(i));
                }                    
            }
        } else {
            System.err.println ("not even a frist row of header lines");
        }
        
        // compute width of the columns from the header and all fields
        Font f = tab.getFont ();
        FontMetrics fm = tab.getFontMetrics (f);
        // Width is measured from the header and the first data row only, plus 10 pixels of
        // padding; longer values in later rows are not considered.
        for (int i = 0; i < tab.getColumnCount(); i++) {
            Object obj = tab.getRowCount() > 0 ? tab.getValueAt (0, i) : null;
            if (obj != null) {
                // set width of the columns: header items may be longer than values
                int width = Math.max (fm.stringWidth ((String) tab.getColumnModel().getColumn (i).getHeaderValue()), fm.stringWidth((String) tab.getValueAt (0, i)));
                tab.getColumnModel().getColumn (i).setPreferredWidth (width + 10);
            } else {
                logger.debug ("no data in row 0, col " + i);
            }
        }

        // A missing result description falls back to a fixed text for the window.
        if (results.getResultDescription() != null) {
            myTable = new DataTableNew (results.getResultDescription(), this.tab);
        } else {
            myTable = new DataTableNew ("No result description", this.tab);
        }
        if (title != null)
            myTable.setTitle (title);

    }

    public void showTable () {
        // Metadata is read when the table is shown, not when it is built.
        myTable.setMetaData (results.getMetaData());
        myTable.setVisible (true);
    }

    // Implement ComponentListener
    public void componentResized (ComponentEvent e) {
    }

    // Implement ComponentListener
    public void componentMoved (ComponentEvent e) {
    }

    // Implement ComponentListener
    public void componentShown (ComponentEvent e) {
    }

    // Implement ComponentListener
    public void componentHidden (ComponentEvent e) {
    }

    /**
     * Returns the model the text was loaded into, not the sorter that wraps it for the JTable.
     */
    public DataTableModelNew getTableModel () {
        return tablemodel;
    }

    /**
     * Returns the text exactly as read from the results in the constructor.
     */
    public String getRawData () {
        return result;
    }

}
