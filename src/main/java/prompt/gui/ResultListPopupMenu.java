/*
 * Builds the right-click menu for a table of engine results, where each row's column 2 and column
 * 1 together identify a result held by ResultAdmin. The constructors look up the selected row's
 * result and engine type, then createMenu adds save, load, show, filter and remove items plus a
 * Visualize submenu filled from GuiCfg. Clicks on the fixed items reach actionPerformed, which
 * dispatches on the item label; each visualisation item has its own ALDoVis listener. Several
 * actions also write an equivalent script line to a "macro." logger through addCommand. The
 * selection is captured at construction, so each menu instance works on the rows selected when it
 * was built.
 */
package prompt.gui;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
import prompt.gui.cfg.GuiCfg;
import prompt.ui.DataTable;
import prompt.ui.DialogFactory;
import prompt.ui.SaveUI;
import prompt.util.DynamicLoading;

import dorlelix.utils.JMessage;

/**
 * The popup is the listener for its own fixed items, so each item's label text is also its
 * dispatch key: renaming a label in createMenu means changing the matching string in
 * actionPerformed.
 */
public class ResultListPopupMenu extends JPopupMenu implements ActionListener {	

	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(ResultListPopupMenu.class); 

	protected JMenuItem menuItem;
	protected JMenu submenu;
	protected Frame f;
	protected FileDialog fd;
	protected JFileChooser fc;
	
	protected String sourceFilename;
	
	/**
	 * Set only when exactly one row is selected at construction; the text save, XML save and
	 * filter actions read this field rather than looking the row up again.
	 */
	protected IEngineResults results;
	protected DefaultTableModel resultTableModel;
	protected String listValue;
	/**
	 * Row indices into the table model, fixed at construction; their count decides which items are
	 * enabled and drives every "Select only one entry!" check.
	 */
	protected int[] selectedValues;
	public ResultAdmin resultAdmin;
	public InputAdmin inputAdmin;
	protected ImageIcon icon;
	public JTable table;
	public boolean listChanged = false;
	/**
	 * Static, so all menu instances share it; loadData sets it to the chosen file name and
	 * saveData to the absolute path of the saved file.
	 */
	private static String dataDirectory;
	
	/**
	 * Engine type of the single selected row, used to look up visualisations; it stays null when
	 * zero or several rows are selected.
	 */
	protected String submenuContent;
	protected WindowMain wm;
	
	protected boolean empty = false;
	
	/**
	 * With zero or several selected rows, results and submenuContent stay null, and createMenu
	 * still runs with a null engine type.
	 */
	public ResultListPopupMenu(WindowMain wm, DefaultTableModel objJList, ResultAdmin resultAdmin, InputAdmin inputAdmin, int[] selected) {
		this.f = new Frame();
		this.fd = new FileDialog(f, "Save data", FileDialog.SAVE);
		this.wm = wm;
		this.resultAdmin = resultAdmin;
		this.inputAdmin = inputAdmin;
		
		resultTableModel = objJList;
		selectedValues = selected;
		if (selected.length == 1) {
			// extract type of engine for submenu
			results = resultAdmin.getResultObject((String)resultTableModel.getValueAt(selectedValues[0],2),(String)resultTableModel.getValueAt(selectedValues[0],1));
			submenuContent = resultAdmin.getType((String)resultTableModel.getValueAt(selectedValues[0],2),(String)resultTableModel.getValueAt(selectedValues[0],1));		
		}

		createMenu(submenuContent);


	}
	
	/**
	 * Variant that also sets empty and takes no InputAdmin, so inputAdmin stays null when the
	 * filter or XML action passes it to EngineThread.
	 */
	public ResultListPopupMenu(WindowMain wm, DefaultTableModel objJList, ResultAdmin resultAdmin, int[] selected, boolean empty) {
		this.empty = empty;
		this.f = new Frame();
		this.fd = new FileDialog(f, "Save data", FileDialog.SAVE);
		this.wm = wm;
		this.resultAdmin = resultAdmin;

		resultTableModel = objJList;
		selectedValues = selected;
		if (selected.length == 1) {
			// extract type of engine for submenu
			results = resultAdmin.getResultObject((String)resultTableModel.getValueAt(selectedValues[0],2),(String)resultTableModel.getValueAt(selectedValues[0],1));
			submenuContent = resultAdmin.getType((String)resultTableModel.getValueAt(selectedValues[0],2),(String)resultTableModel.getValueAt(selectedValues[0],1));		
		}

		createMenu(submenuContent);
	}


	/**
	 * Each instance is bound to one configured visualisation class and looks up the result from
	 * the first selected row when clicked, not from the results field.
	 */
	private class ALDoVis implements ActionListener{
		WindowMain wm;
		String className;
		public ALDoVis(WindowMain wm, String clname){
			this.wm = wm;
			this.className = clname;
		}

		public void actionPerformed(ActionEvent e) {
			logger.debug("start vis class " + className);
			
			logger.debug("dynamic loading of class  "+className );
			
			if (className == null){
				logger.fatal("class name not found for this action");
			}else{
				// With several rows selected the Visualize submenu is still enabled, and only the
				// first selected row is visualised.
				IEngineResults res = resultAdmin.getResultObject((String)resultTableModel.getValueAt(selectedValues[0],2),(String)resultTableModel.getValueAt(selectedValues[0],1));
				VisualisationThread visThread = new VisualisationThread(wm, className,res);
				visThread.start();
			}
		}//actionPerformed
	}//ALDoVis

	public void createMenu(String submenuContent){
		// The outcome of the R path check decides below whether R-based visualisations are
		// offered.
		boolean rSet = RunGUI.checkRPath();
		// save
		URL url1 = this.getClass().getResource("/res/icons/SaveIcon.gif");
		icon = new ImageIcon(url1);
		menuItem = new JMenuItem("Save data as Text",icon);
		menuItem.addActionListener(this);
		// The save, show, filter and remove items and the Visualize submenu are disabled when
		// nothing is selected; "Load data" stays enabled because it adds a new result.
		if (selectedValues.length==0) menuItem.setEnabled(false);
		add(menuItem);
		icon = new ImageIcon(url1);
		menuItem = new JMenuItem("Save data as XML",icon);
		menuItem.addActionListener(this);	
		if (selectedValues.length==0) menuItem.setEnabled(false);
		add(menuItem);
		
		// loading
		URL url2 = this.getClass().getResource("/res/icons/LoadIcon.gif");
		icon = new ImageIcon(url2);
		menuItem = new JMenuItem("Load data",icon);
		menuItem.addActionListener(this);
		add(menuItem);
		
		// separator
		addSeparator();
		
		URL url3 = this.getClass().getResource("/res/icons/ShowDataIcon.gif");
		icon = new ImageIcon(url3);
		menuItem = new JMenuItem("Show data",icon);
		menuItem.addActionListener(this);
		if (selectedValues.length==0) menuItem.setEnabled(false);
		add(menuItem);
		menuItem = new JMenuItem("Show meta data");
		menuItem.addActionListener(this);
		if (selectedValues.length==0) menuItem.setEnabled(false);
		add(menuItem);
		
		menuItem = new JMenuItem("Result Filter");
		menuItem.addActionListener(this);
		if (selectedValues.length==0) menuItem.setEnabled(false);
		add(menuItem);
		
		URL url4 = this.getClass().getResource("/res/icons/DeleteIcon.gif");
		icon = new ImageIcon(url4);
		menuItem = new JMenuItem("Remove",icon);
		menuItem.addActionListener(this);
		if (selectedValues.length==0) menuItem.setEnabled(false);
		add(menuItem);

		String tmpDir = System.getProperty("java.io.tmpdir");
		fd.setDirectory(tmpDir);

		submenu = new JMenu("Visualize");
		submenu.addActionListener(this);
		if (selectedValues.length==0) submenu.setEnabled(false);
				
		// Each configured entry is a pair: element 0 is the menu label and element 1 is the class
		// that the entry's ALDoVis instance starts.
		String names[][] = GuiCfg.getVisualisationsForEngine(submenuContent);
		if (names.length != 0){
			for(int i=0; i< names.length;i++){	
				String label = names[i][0];
				String className = names[i][1];
					
				menuItem = new JMenuItem(label);
				// deactivate r vis if R was not found
				if (!rSet) {
					// Entries whose class implements prompt.vis.IVisualisationR stay visible but
					// are disabled when the R check failed.
					if (DynamicLoading.implementsInterface(DynamicLoading.getClass(className),"prompt.vis.IVisualisationR") ) menuItem.setEnabled(false);
				}
				ALDoVis al = new ALDoVis(wm, className);
				menuItem.addActionListener(al);
				submenu.add(menuItem);
			}
		} else {
			menuItem = new JMenuItem("(not available)");
			menuItem.setEnabled(false);
			submenu.add(menuItem);
		}
		add(submenu);
	}
	
	
	/**
	 * The macro lines are logged before the load is tried, so a failed load still leaves them in
	 * the macro log.
	 */
	public void loadData() {
		String filename = SaveUI.load("Load EngineResult", ".txt");
		if (filename != null) {
			
			// log
			String file = filename;
			String os =System.getProperty("os.name"); 
			if( os.matches(".*?Windows.*") ) { file.length(); }
			if( os == null ) { file.length(); }
			// Backslashes become forward slashes so the path can sit inside a quoted string in the
			// macro, e.g. C:\data\r.txt becomes C:/data/r.txt.
			file = file.replace("\\","/");
			addCommand("loadfile = \"" + file + "\";");
			addCommand("res = new EngineResults();");
			addCommand("res.loadDataFromFile(loadfile);");
			// The macro variable is named from resultLogCount, e.g. result3 when the count is 3.
			addCommand("result"+resultAdmin.resultLogCount+" = res;");

			this.dataDirectory = filename;

			// load engine results 
			IEngineResults res = new EngineResults();
			// On failure the method shows the error and returns before the result is added or the
			// view is refreshed.
			try {
				res.loadDataFromFile(filename);
			}
			catch (Exception e) {
				String errmsg = "Error loading '" + filename + "'";
				logger.fatal(errmsg);
				JMessage.showMessageDialog(wm, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
				return;
			}
			resultAdmin.addResultObject(res);
			wm.updateViewResult();
			
		} else {
			JMessage.showMessageDialog(null, "Canceled loading", JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);					
		}
	}
	
	public void actionPerformed(ActionEvent e) {	
	
		// An action command that matches none of the labels, such as one from the Visualize
		// submenu itself, falls through and does nothing.
		if (e.getActionCommand().equals("Save data as Text")){
			saveData();
			return;
		}
		if (e.getActionCommand().equals("Save data as XML")){
			saveDataAsXML();
			return;
		}
		if (e.getActionCommand().equals("Load data")){
			loadData();
			return;
		}
		if (e.getActionCommand().equals("Show meta data")) {
			if (this.selectedValues.length == 1) {
				IEngineResults res = resultAdmin.getResultObject((String)resultTableModel.getValueAt(selectedValues[0],2),(String)resultTableModel.getValueAt(selectedValues[0],1));
				String meta = res.getMetaData();
				logger.debug(meta);

				// The macro uses the row's column 1 value as a script variable name, the same
				// convention removeClicked uses when it nulls that variable.
				addCommand("meta = "+resultTableModel.getValueAt(selectedValues[0],1)+".getMetaData();");
				addCommand("dorlelix.utils.JMessage.showMessageDialog(null,meta,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);");
				
				JMessage.showMessageDialog(wm,meta,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
			} else {
				JMessage.showMessageDialog(null,"Select only one entry!",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
			}

			return;
		}
		if (e.getActionCommand().equals("Show data")) {
			if (selectedValues.length == 1) {
				DataTable dt = new DataTable(resultAdmin.getResultObject((String)resultTableModel.getValueAt(selectedValues[0],2),(String)resultTableModel.getValueAt(selectedValues[0],1)),(String)resultTableModel.getValueAt(selectedValues[0],2));
				dt.showTable();
				
				// Log
				String tmp = (String)resultTableModel.getValueAt(selectedValues[0],1);
				addCommand("title = \""+tmp+"\";");
				addCommand("dataTable = new DataTable("+resultTableModel.getValueAt(selectedValues[0],1)+", title);");
				addCommand("dataTable.showTable();");

			} else {
				JMessage.showMessageDialog(null,"Select only one entry!",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
			}
			
			return;
		}
		
		if (e.getActionCommand().equals("Result Filter")){
			if (selectedValues.length == 1) {
				logger.debug("start ResultFilter");
				
				// The filter runs on its own thread with the result captured at construction,
				// together with both admin objects.
				EngineThread thread = new EngineThread(wm, "prompt.engine.ResultFilter",results,resultAdmin,inputAdmin);
				thread.start();
			} else {
				JMessage.showMessageDialog(null,"Select only one entry!",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
			}
			
			return;
		}

		if (e.getActionCommand().equals("Remove")){
			removeClicked();
			return;
		}
		
	}
	
	/**
	 * The macro lines are logged before the overwrite prompt, so declining to overwrite still
	 * leaves them in the macro log.
	 */
	public void saveData(){
		
		if ( selectedValues.length == 1) {
		
			String destFilename = SaveUI.save("Save EngineResult", ".txt");
			if (destFilename == null) {
				JMessage.showMessageDialog(null,"Canceled saving",JOptionPane.WARNING_MESSAGE,JOptionPane.DEFAULT_OPTION);	
				return;
			}

			// log
			String file = destFilename;
			String os =System.getProperty("os.name"); 
			if( os.matches(".*?Windows.*") ) { file.length(); }
			if( os == null ) { file.length(); }
			file = file.replace("\\","/");

			// This local File shadows the frame field f; only its bare name goes into outfile, and
			// the full path is kept as a comment line in the macro.
			File f = new File(destFilename);
			addCommand("outfile = \"" + f.getName() + "\";");
			addCommand("// " + file);
			addCommand(resultTableModel.getValueAt(selectedValues[0],1)+".saveDataToFile(outfile);");
 							
			// SaveUI.save has added ".txt" already.
			String csvFilename = destFilename;
			if ((new File(csvFilename)).exists()) {
				int n = DialogFactory.showFileExistDialog(csvFilename); 
				// Any answer other than 0 from the overwrite dialog ends the save without writing.
				if (n != 0) return;
			}
			this.dataDirectory = (new File(csvFilename)).getAbsolutePath();
			logger.debug("start to save to '"+csvFilename+"'");
			try {
				// Writes to destFilename, the same path as csvFilename, from the results field set
				// when the menu was built.
				results.saveDataToFile(destFilename);
				logger.debug("Saved data to '" + csvFilename + "'.");
				JMessage.showMessageDialog(null,"Saved data to '" + csvFilename + "'.",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
			} catch (Exception e) {
				String errmsg = "Error writing to '" + csvFilename + "'.";
				logger.error(errmsg, e);
				JMessage.showMessageDialog(null,errmsg,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e);
			}
			
		} else {
			JMessage.showMessageDialog(null,"Select only one entry!",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
		}
	}
	
	public void saveDataAsXML(){
		
		if ( selectedValues.length == 1) {
			logger.debug("start to save to XML file");
			// The XML export runs on its own thread, so it does not block the event thread.
			EngineThread thread = new EngineThread(wm, "prompt.engine.SaveResultsAsXML",results,resultAdmin,inputAdmin);
			thread.start();		
		} else {
			JMessage.showMessageDialog(null,"Select only one entry!",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
		}
		
	}
	
	public void removeClicked() {
		int n = JMessage.showMessageDialog(null, "Really remove selected File(s) from List?", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
		if (n == JOptionPane.YES_OPTION) {
			// Rows are removed from the last index to the first so that, with ascending indices,
			// earlier removals do not shift rows still to be removed: for {1,3}, row 3 goes first
			// and row 1 keeps its index.
			for (int i=selectedValues.length-1; i>=0; --i) {
				addCommand(resultTableModel.getValueAt(selectedValues[i], 1) + " = null;");
				resultTableModel.removeRow(selectedValues[i]);			
			}
		}
		// The sync with the table model runs whether or not the user confirmed the removal.
		resultAdmin.syncWithList(resultTableModel);
	} // removeClicked

	public void addCommand(String s) {
		// The logger name is "macro." plus the runtime class's canonical name, so a subclass logs
		// under its own name.
		Logger macroLog = Logger.getLogger("macro." + getClass().getCanonicalName());
		macroLog.info(s);
	}
	
}
