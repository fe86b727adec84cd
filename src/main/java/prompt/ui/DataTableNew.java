/*
 * Shows a caller-built JTable under a read-only HTML description in a frame whose File, Edit and
 * RegEx menus export, copy, select or transform the table. The constructor stores the description
 * and the table and adds a row-header list. initialize() then builds the menus and a vertical
 * split pane, with the description above and the table's scroll pane below. Each getter creates
 * its component once and caches it in a field, so repeated calls share one instance. The three
 * saves commit any open cell edit, ask SaveUI for a file, and write the setMetaData string, the
 * column headers and the cell values as semicolon-separated quoted text, tab-separated text or an
 * Excel workbook.
 */
package prompt.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.FileWriter;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

import prompt.regExDlg.RegExDlg;

import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

/**
 * Frame containing a description and a table with row headers and column headers.
 */
public class DataTableNew extends JFrame implements WindowListener {
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JMenuBar jJMenuBar = null;
	private JMenu jMenu = null;
	private JMenuItem jMenuItem1 = null;
	private JMenuItem jMenuItem2 = null;
	private JMenuItem jMenuItem3 = null;
	private JMenuItem jMenuItemClose = null;
	private JMenuItem jMenuItemCopy = null;
	private JMenuItem jMenuItemSelectAll = null;
	private JMenu jMenu1 = null;
	private JMenu jMenu2 = null;
	private JMenuItem jMenuItemRegEx = null;
	private JSplitPane jSplitPane = null;
	private JScrollPane jScrollPane = null;
	private JEditorPane jEditorPane = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable = null;
	/**
	 * HTML text for the top pane; it must be set before initialize() runs, because getJEditorPane
	 * reads it once when the pane is first built.
	 */
	private String description;
	/**
	 * Text written first into every export. The CSV and text exports write it unchanged, while the
	 * Excel export splits it on # into one row per element. It stays null until setMetaData is
	 * called.
	 */
	private String metaData;
	private ExcelAdapter myAd = null;

	/**
	 * Constructor.
	 *
	 * @param desc Header description.
	 * @param table JTable containing the results.
	 */
	public DataTableNew(String desc, JTable table){
		super();

		// The frame listens to its own window events so that closing the window disposes it in
		// windowClosing.
		addWindowListener(this);

		this.description=desc;
		this.jTable=table;

		MyListModel lm = new MyListModel();
		// The row-header model is sized from the table's row count at construction time.
		lm.initializeRowHeaders(this.jTable.getRowCount());

		// no autoResize
		jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// enable cell selection
		jTable.setCellSelectionEnabled(true);
		// Cell selection lets the user pick a rectangular block of cells; the ExcelAdapter wraps
		// this same table and is what copy() drives.
		myAd = new ExcelAdapter(jTable);

		// rowHeader
		JList rowHeader = new JList(lm);
		rowHeader.setFixedCellWidth(50);
		// Giving the header list the table's row height keeps each header entry level with its
		// table row.
		rowHeader.setFixedCellHeight(jTable.getRowHeight());
		rowHeader.setCellRenderer(new RowHeaderRenderer(jTable));

		// buildTable
		jScrollPane1 = getJScrollPane1();
		// jTable is already set here, so getJScrollPane1 wraps the caller's table instead of
		// creating an empty one; the scroll pane is cached in the field and reused later by
		// getJSplitPane.
		jScrollPane1.setRowHeaderView(rowHeader);
		// This placement is temporary: initialize() replaces the content pane, and adding the same
		// scroll pane to the split pane moves it there, since a Swing component has only one
		// parent.
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		// Must run last, after description and jTable are set, because the lazy getters it
		// triggers read both fields.
		initialize();
	}


	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		this.setSize(474, 325);
		this.setJMenuBar(getJJMenuBar());
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if(jContentPane == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.gridx = 0;
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			// With fill BOTH and both weights at 1.0, the single split pane takes the whole panel
			// and grows with the frame.
			jContentPane.add(getJSplitPane(), gridBagConstraints);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jJMenuBar
	 *
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getJMenu());
			jJMenuBar.add(getJMenu1());
			jJMenuBar.add(getJMenu2());
		}
		return jJMenuBar;
	}

	/**
	 * This method initializes jMenu
	 *
	 * @return javax.swing.JMenu
	 */
	private JMenu getJMenu() {
		if (jMenu == null) {
			jMenu = new JMenu("File");
			jMenu.add(getJMenuItem1());
			jMenu.add(getJMenuItem2());
			jMenu.add(getJMenuItem3());
			jMenu.addSeparator();
			jMenu.add(getJMenuItemClose());
		}
		return jMenu;
	}

	/**
	 * This method initializes jMenuItem1
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItem1() {
		if (jMenuItem1 == null) {
			jMenuItem1 = new JMenuItem("SaveAsExcel...");
			jMenuItem1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					saveAsDocumentExcel();
				}
			});
		}
		return jMenuItem1;
	}

	/**
	 * This method initializes jMenuItem2
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItem2() {
		if (jMenuItem2 == null) {
			jMenuItem2 = new JMenuItem("SaveAsCSV....");
			jMenuItem2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					saveAsDocumentCSV();
				}
			});
		}
		return jMenuItem2;
	}

	/**
	 * This method initializes jMenuItem3
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItem3() {
		if (jMenuItem3 == null) {
			jMenuItem3 = new JMenuItem("SaveAsEngineResults...");
			jMenuItem3.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					saveAsDocumentEngineResults();
				}
			});
		}
		return jMenuItem3;
	}

	/**
	 * This method initializes jMenuItemClose
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemClose() {
		if (jMenuItemClose == null) {
			jMenuItemClose = new JMenuItem("Close");
			jMenuItemClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
		}
		return jMenuItemClose;
	}

	/**
	 * This method initializes jMenu1
	 *
	 * @return javax.swing.JMenu
	 */
	private JMenu getJMenu1() {
		if (jMenu1 == null) {
			jMenu1 = new JMenu("Edit");
			jMenu1.add(getJMenuCopy());
			jMenu1.add(getJMenuSelectAll());
		}
		return jMenu1;
	}

	/**
	 * This method initializes jMenuItemCopy
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuCopy() {
		if (jMenuItemCopy == null) {
			jMenuItemCopy = new JMenuItem("Copy");
			jMenuItemCopy.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					copy();
				}
			});

		}
		return jMenuItemCopy;
	}

	/**
	 * This method initializes jMenuItemSelectAll
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuSelectAll() {
		if (jMenuItemSelectAll == null) {
			jMenuItemSelectAll = new JMenuItem("Select All");
			jMenuItemSelectAll.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectAll();
				}
			});
		}
		return jMenuItemSelectAll;
	}

	/**
	 * Select all cells.
	 */
	public void selectAll(){
		jTable.selectAll();
	}

	/**
	 * Copy all selected cells.
	 */
	public void copy(){
		// Builds an event with action command "Copy" and passes it directly to the adapter created
		// in the constructor.
		ActionEvent event=new ActionEvent(this, 2, "Copy");
		myAd.actionPerformed(event);
	}

	/**
	 * This method initializes jMenu2
	 *
	 * @return javax.swing.JMenu
	 */
	private JMenu getJMenu2() {
		if (jMenu2 == null) {
			jMenu2 = new JMenu("RegEx");
			jMenu2.add(getJMenuRegEx());
		}
		return jMenu2;
	}

	/**
	 * This method initializes jMenuItemRegEx
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuRegEx() {
		if (jMenuItemRegEx == null) {
			jMenuItemRegEx = new JMenuItem("Apply regular expression");
			jMenuItemRegEx.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					applyRegEx();
				}
			});
		}
		return jMenuItemRegEx;
	}

	/**
	 * This method initializes jSplitPane
	 *
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			jSplitPane.setContinuousLayout(true);
			jSplitPane.setDividerSize(5);
			jSplitPane.setTopComponent(getJScrollPane());
			jSplitPane.setBottomComponent(getJScrollPane1());
			// The divider starts 70 pixels from the top, giving the description a short strip and
			// the rest of the height to the table.
			jSplitPane.setDividerLocation(70);
		}
		return jSplitPane;
	}

	/**
	 * This method initializes jScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJEditorPane());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jEditorPane
	 *
	 * @return javax.swing.JEditorPane
	 */
	private JEditorPane getJEditorPane() {
		if (jEditorPane == null) {
			// The description is rendered as HTML and made read-only; the caret is moved to 0 so
			// the pane opens at the start of the text.
			jEditorPane = new JEditorPane("text/html", description);
			jEditorPane.setEditable(false);
			jEditorPane.setCaretPosition(0);
		}
		return jEditorPane;
	}

	/**
	 * This method initializes jScrollPane1
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getJTable());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes jTable
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable() {
		if (jTable == null) {
			jTable = new JTable();
		}
		jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		return jTable;
	}

	/**
	 * Save as a csv file including header information
	 *
	 */
	private void saveAsDocumentCSV(){
		Logger logger = Logger.getLogger(this.getClass().getName());

		// Stops an open cell editor first so its pending value is committed to the model and
		// included in the file; otherwise getValueAt would return the value from before the edit.
		if (jTable.isEditing()){
			jTable.getCellEditor().stopCellEditing();
		}

		// A null file name from SaveUI.save skips the whole export.
		String filename=SaveUI.save("Export Results as CSV file",".csv");

		if (filename!=null){
			BufferedWriter out = null;
			try{
				logger.debug("write data file to '"+filename+"'");
				out = new BufferedWriter(new FileWriter(filename));

				// Metadata is written raw with nothing after it, so any line break before the
				// header row must be part of the string itself. If setMetaData was never called,
				// writing null throws and the catch below reports it.
				out.write(this.metaData);

				for (int i=0; i<jTable.getColumnCount(); i++){
					String colName = jTable.getColumnModel().getColumn(i).getHeaderValue().toString();
					// Quotes are added only where missing after trimming: Name becomes "Name",
					// while "x already has an opening quote and gains only a closing one, giving
					// "x".
					if ( !colName.trim().startsWith("\"") ) out.write("\"");
					out.write(colName);
					if ( !colName.trim().endsWith("\"") ) out.write("\"");
					// Every field, including the last, is followed by a semicolon, so each line
					// ends with ;.
					out.write(";");
				}

				out.write("\n");

				for (int j=0; j<jTable.getRowCount(); j++){
					for (int i=0; i<jTable.getColumnCount(); i++){
						// Cells must hold String values; any other type fails the cast and the
						// catch reports the save as failed. A null cell writes nothing, so cells a
						// and null give "a";; on that row.
						String value = (String) jTable.getValueAt(j, i);
						if (value != null){
							if ( !value.trim().startsWith("\"") ) out.write("\"");
							out.write(value);
							if ( !value.trim().endsWith("\"") ) out.write("\"");
						}
						else{
							out.write("");
						}
						out.write(";");
					}
					out.write("\n");
				}

				out.flush();
				out.close();

			}catch(Exception e){
				String errmsg = "Error writing results to file '"+filename+"'";
				logger.error(errmsg,e);
				JMessage.showMessageDialog(this,errmsg,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e);
			}finally{
				// Closes the writer when a write threw before the close inside the try; close
				// errors here are ignored so the reported error stays the original one.
				if (out != null) try { out.close(); } catch (Exception ignored) {}
			}
		}
	}

	/**
	 * Save as an excel file including header information
	 *
	 */
	private void saveAsDocumentExcel(){
		Logger logger = Logger.getLogger(this.getClass().getName());

		if (jTable.isEditing()){
			jTable.getCellEditor().stopCellEditing();
		}

		String filename = SaveUI.save("Save results as Excel file",".xls");

		if (filename!=null){
			try{
				logger.debug("write data file to '"+filename+"'");

				SaveAsExcelThread thread = new SaveAsExcelThread(this.metaData, filename, this.jTable);
				// Calling run() instead of start() executes the export on the current thread, so
				// this method returns only after the workbook work is done; run catches its own
				// exceptions and shows its own dialogs.
				thread.run();

			}catch(Exception e){
				String errmsg = "Error writing results to file '"+filename+"'";
				logger.error(errmsg,e);
				JMessage.showMessageDialog(this,errmsg,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
			}
		}
	}

	/**
	 * Save as a txt file including header information
	 *
	 */
	private void saveAsDocumentEngineResults(){
		Logger logger = Logger.getLogger(this.getClass().getName());

		if (jTable.isEditing()){
			jTable.getCellEditor().stopCellEditing();
		}

		String filename = SaveUI.save("Save results as Text file",".txt");

		if (filename!=null){
			BufferedWriter out = null;
			try{
				logger.debug("write data file to '"+filename+"'");
				out = new BufferedWriter(new FileWriter(filename));

				// Same layout as the CSV export but tab-separated and unquoted: raw metadata, one
				// header line, then one line per row, each field followed by a tab.
				out.write(this.metaData);

				if (jTable.isEditing()){
					jTable.getCellEditor().stopCellEditing();
				}

				for (int i=0; i<jTable.getColumnCount(); i++){
					out.write((String)jTable.getColumnModel().getColumn(i).getHeaderValue().toString());
					out.write("\t");
				}

				out.write("\n");

				for (int j=0; j<jTable.getRowCount(); j++){
					for (int i=0; i<jTable.getColumnCount(); i++){
						// A null cell writes only its tab, so the remaining values of that row
						// stay in their columns.
						if ((String)jTable.getValueAt(j, i)!= null){
							out.write((String)jTable.getValueAt(j, i));
						}
						out.write("\t");
					}
					out.write("\n");
				}

				out.flush();
				out.close();

			}catch(Exception e){
				String errmsg = "Error writing results to file '"+filename+"'";
				logger.error(errmsg,e);
				JMessage.showMessageDialog(this,errmsg,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
			}finally{
				if (out != null) try { out.close(); } catch (Exception ignored) {}
			}
		}
	}

	/**
	 * Set meta data which should be displayed in a first row
	 * @param metaData meta data as a string (element are divided by #)
	 */
	public void setMetaData(String metaData){
		// Only stores the string; every save reads it, so it must be called before any export.
		this.metaData = metaData;

	}

	/**
	 * Apply a regular expression to the selected table.
	 */
	public void applyRegEx(){
		Logger logger = Logger.getLogger(this.getClass().getName());

		if (jTable.isEditing()){
			jTable.getCellEditor().stopCellEditing();
		}

		JTable tableCopy = new JTable(jTable.getModel());

		// The dialog receives the displayed table; pack sizes it to its contents' preferred size
		// before it is shown.
		RegExDlg dialog = new RegExDlg(this.jTable);
		dialog.pack();
		dialog.setVisible(true);
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// JFrame's default close operation only hides the window; disposing here also releases it,
		// matching the Close menu item.
		dispose();
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

}
