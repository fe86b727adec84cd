/*
 * Builds and runs the main Swing window: a menu bar, an input table and a result table side by
 * side, and a tabbed pane for info text, messages and a generated beanshell macro, above a status
 * bar with a progress bar. Menus other than File and Help come from the menu configuration. Each
 * entry's class gets a type code from DynamicLoading and a matching listener, which reads the
 * selected table rows, looks up their objects in the input or result admin and hands them to an
 * engine, input or test thread. The two admins and the two table models are static, so every
 * window and listener shares them, and each table's rows mirror its admin's lines. Workspaces are
 * both admins wrapped in SaveData and written or read with Java serialization. A load replaces
 * both admins, refills both tables and rebuilds the menu so the recent-file list stays current.
 */
package prompt.gui;

import com.jgoodies.uif_lite.panel.SimpleInternalFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

import prompt.IDescription;
import prompt.engine.IEngineResults;
import prompt.gui.cfg.ConfigurationNice;
import prompt.gui.cfg.GUIMenu;
import prompt.gui.cfg.GUIPreferences;
import prompt.gui.cfg.GuiCfg;
import prompt.gui.components.FirstTimeInfo;
import prompt.gui.components.NonEditableTableModel;
import prompt.gui.components.TextPaneAppender;
import prompt.gui.components.TipOfTheDay;
import prompt.gui.tests.TestThread;
import prompt.input.IInput;
import prompt.ui.DataTable;
import prompt.ui.SaveUI;
import prompt.util.DynamicLoading;

import dorlelix.utils.BrowserControl;
import dorlelix.utils.JMessage;
import dorlelix.utils.Saving;

/**
 * Serves as the listener for the fixed File and Help items, for mouse events on the tables, scroll
 * panes and info pane, and for hyperlinks in the info pane. The visible window is the separate
 * frame field, not this JFrame, though dialogs use this object as their parent.
 */
public class WindowMain extends JFrame implements ActionListener, MouseListener, HyperlinkListener
{
	private static final long	 serialVersionUID				= 1L;
	/** appended to the window title */
	String							 runHost							= "";
	/** labels for the dropdown menus */
	String							 m_loadWorkspace				= "Load Workspace";
	String							 m_saveWorkspace				= "Save Workspace";
	String							 m_emptyWorkspace 		= "Empty Workspace";
	String							 m_configuration		 		= "Configuration";
	String							 m_exit								= "Exit";
	String							 m_help							= "Help";
	String							 m_readme1st				 		= "Readme First";
	String							 m_demoWorkspace		 		= "Loads a demo workspace";
	String							 m_tipOfDay						= "Tip Of The Day";
	String							 m_about								= "About";
	String							 m_webpage						= "PROMPT home page";
	/** used to display descriptions on hovering above the menu entries */
	private class MenuMouseListener implements MouseListener {
		public void mouseClicked(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}
		/**
		 * Copies the hovered item's tooltip into the info pane as HTML. An item without a tooltip
		 * leaves the pane as it was.
		 */
		public void mouseEntered(MouseEvent e) {
			String infoStr=null;
			JMenuItem mItem  = (JMenuItem)e.getSource();
			infoStr=mItem.getToolTipText();
			if(infoStr!=null){
				dataTable.setText("<html><br>"+infoStr+"</html>");
			}
		}
		public void mouseExited(MouseEvent e) {}
	}
	/** used to display descriptions on hovering above the menu entries */
	private class InfoMouseListener implements MouseListener{
		WindowMain wm;
		String className;
		int classType;
		String infoCache;
		/**
		 * Builds the whole HTML text once, when buildItem creates the menu item. The class is
		 * therefore looked up, and instantiated through its no-argument constructor if it
		 * implements IDescription, while the menu is built rather than on each hover.
		 */
		public InfoMouseListener(WindowMain wm,String clname,int classType){
			this.wm=wm;
			this.className=clname;
			this.classType=classType;
			this.infoCache="<html>";
			//check if the class is available
			if(classType==100){
				// Type 100 means the class was not found. The text is closed here and nothing else
				// is appended.
				infoCache+= "The class '"+className+"' was not found in the class path.</html>";
				return;
			}
			// These codes match the ones buildItem switches on. A code with no branch here, such
			// as 22 or 23, gets no type line, only the class description below.
			if(classType==10){
				infoCache+="This options instantiates an <font color=\"blue\"><b>INPUT</b></font> data object<br>";
			}
			if(classType==20){
				infoCache+="This option needs <font color='blue'><b>1</b></font> Input object selected<br>";
			}
			if(classType==21){
				infoCache+="This option needs <font color='blue'><b>2</b></font> Input objects selected<br>";
			}
			if(classType==30){
				infoCache+="This options starts a statistical <font color=\"blue\"><b>TEST</b></font><br>";
			}
			if(classType==40){
				infoCache+="This options starts a graphical <font color='blue'><b>VISUALISATION</b></font><br>";
			}
			// If the class cannot be looked up, only the type line remains. Otherwise a class
			// implementing IDescription supplies its own text and receives this window as its
			// argument.
			Class tmpClazz = DynamicLoading.getClass(className);
			if(tmpClazz!=null){
				infoCache+="<br>";
				if(IDescription.class.isAssignableFrom(tmpClazz)){
					IDescription tmpObj = (IDescription)DynamicLoading.getNewObjWithEmptyConstructor(className);
					if(tmpObj!=null){
						infoCache+=tmpObj.getClassDescription(wm);
					}else{
						infoCache+=" class could not be loaded";
					}
				}
				else
					infoCache+="Unfortunately this class does not provides any details (interface IDescription not implemented)";
			}

			infoCache+="</html>";
		}
		public void mouseClicked(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {
			// setCaretPosition(0) scrolls the pane back to the top of a long description.
			if(infoCache!=null){
				dataTable.setText(infoCache);
				dataTable.setCaretPosition(0);
			}
		}
		public void mouseExited(MouseEvent e) {}
	}
	/**
	 * action listener for a class that needs two input objects as parameters
	 */
	private class ALEngine2 implements ActionListener
	{
		WindowMain wm;
		String className;
		public ALEngine2(WindowMain wm,String clname)
		{this.wm=wm;this.className=clname;}

		/**
		 * Chooses two inputs from the selection: two input rows, or one result and one input row,
		 * or two result rows. Any other count shows the help message. The first chosen object
		 * becomes the first argument of the EngineThread.
		 */
		public void actionPerformed(ActionEvent e)
		{
			String msg="<html>This method needs <b>2</b> objects selected!<br><br>"+"To <b>select</b> just click at a line in the input/result tables,<br>"+
					"to <b>deselect</b> a row keep the CTRL key pressed and click at the line."+"<br>Menu called :'"+e.getActionCommand()+"'<br>";
			try
			{
				logger.debug("ALEngine2 "+e.getActionCommand()+" "+className);
				int nI=inputTable.getSelectedRowCount();
				
				// More than two input rows can never form a pair, so the dialog appears before the
				// result table is read.
				if(nI>2){
						JMessage.showMessageDialog(wm,msg,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
						return;
				}
				// Input objects are keyed by the Description column (index 1) of the input table,
				// taken in selected-row order.
				if(nI==2){
					IInput setA = (IInput)inputAdmin.getInputObject((String)inputTableModel.getValueAt(inputTable.getSelectedRows()[0],1));
					IInput setB = (IInput)inputAdmin.getInputObject((String)inputTableModel.getValueAt(inputTable.getSelectedRows()[1],1));
					EngineThread e2t = new EngineThread(wm,className,setA,setB,resultAdmin,inputAdmin);
					e2t.start();
					return;
				}
				int nE=resultTable.getSelectedRowCount();
				// Worked cases: one input row plus one result row gives setA from the result and
				// setB from the input. No input rows plus two result rows gives setA and setB from
				// the first and second selected result rows. Each result is found by its
				// description (column 2) and file (column 1).
				if(nI+nE==2){
					IInput setA,setB;
					int[] rows = resultTable.getSelectedRows();
					String desc = (String)resultTableModel.getValueAt(rows[0],2);
					String name = (String)resultTableModel.getValueAt(rows[0],1);
					logger.debug("desc="+desc);logger.debug("name="+name);
					setA= resultAdmin.getResultObject(desc, name);
					logger.debug(setA.getDescription());
					if(nE==2)
						setB = resultAdmin.getResultObject((String)resultTableModel.getValueAt(rows[1],2),(String)resultTableModel.getValueAt(rows[1],1));
					else
						setB = (IInput)inputAdmin.getInputObject((String)inputTableModel.getValueAt(inputTable.getSelectedRows()[0],1));
					logger.debug(setB.getDescription());
					EngineThread e2t = new EngineThread(wm,className,setA,setB,resultAdmin,inputAdmin);
					e2t.start();
					return;
				}
				JMessage.showMessageDialog(wm,msg,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);		
			}
			catch (Exception e1)
			{
				// Any exception raised while reading the selection or starting the thread is shown
				// in an error dialog with the exception attached.
				JMessage.showMessageDialog(wm,"Error",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e1);
			}
		}
	}


	/**
	 * action listener for a class that needs one input parameter
	 */
	private class ALEngine1 implements ActionListener
	{
		WindowMain wm;
		String className;
		public ALEngine1(WindowMain wm,String className)
		{this.wm=wm;this.className=className;}
		/**
		 * The input table takes priority. Exactly one input row is used even if result rows are
		 * also selected, and more than one input row is refused. A single result row counts only
		 * when no input row is selected.
		 */
		public void actionPerformed(ActionEvent e)
		{
			String msg;
			msg="<html>This method needs <b>1</b> object (either from the input or result table) selected!<br><br>"
						+"To <b>select</b> just click at a line in the input/result tables,<br>"
						+"to <b>deselect</b> a row keep the CTRL key pressed and click at the line."
						+"<br>Menu called :'"+e.getActionCommand()+"'<br>";
			try
			{
				if(inputTable.getSelectedRows().length==1){
					IInput setA;
					setA = (IInput)inputAdmin.getInputObject((String)inputTableModel.getValueAt(inputTable.getSelectedRow(),1));
					logger.debug(setA.getDescription());
					EngineThread et = new EngineThread(wm,className,setA,resultAdmin,inputAdmin);
					et.start();
					return;
				}
				else
					if(inputTable.getSelectedRows().length>1){
						JMessage.showMessageDialog(wm,msg,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);		
						return;
					}
				// Reached only with no input row selected. Zero or several result rows fall
				// through to the help dialog.
				if(resultTable.getSelectedRows().length==1){
					IInput setA;
					String desc = (String)resultTableModel.getValueAt(resultTable.getSelectedRow(),2);
					String name = (String)resultTableModel.getValueAt(resultTable.getSelectedRow(),1);
					logger.debug("desc="+desc);logger.debug("name="+name);
					setA= resultAdmin.getResultObject(desc, name);
					logger.debug(setA.getDescription());
					EngineThread et = new EngineThread(wm,className,setA,resultAdmin,inputAdmin);
					et.start();
					return;
				}
				else{
						JMessage.showMessageDialog(wm,msg,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);		
				}
			}
			catch (Exception e1)
			{
				JMessage.showMessageDialog(wm,"Error",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e1);
			}
		}
	}

	/**
	 * action listener for a class that takes all selected inputs and results
	 */
	private class ALEngineN implements ActionListener
	{
		WindowMain wm;
		String className;
		public ALEngineN(WindowMain wm,String className)
		{this.wm=wm;this.className=className;}
		/**
		 * Input objects fill the array first and results follow, each in selection order. For
		 * example, two input rows and one result row give an array of three with the result at
		 * index 2.
		 */
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				int[] inRows = inputTable.getSelectedRows();
				int[] resRows = resultTable.getSelectedRows();
				if(inRows.length+resRows.length==0){
					String msg="<html>This method needs <b>1 or more</b> objects selected!<br><br>"
						+"To <b>select</b> just click at a line in the input/result tables,<br>"
						+"to <b>deselect</b> a row keep the CTRL key pressed and click at the line."
						+"<br>Menu called :'"+e.getActionCommand()+"'<br>";
					JMessage.showMessageDialog(wm,msg,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
					return;
				}
				// The array is sized from both selections, which the check above guarantees is at
				// least one.
				IInput[] sets = new IInput[inRows.length+resRows.length];
				for(int i=0;i<inRows.length;i++)
					sets[i] = (IInput)inputAdmin.getInputObject((String)inputTableModel.getValueAt(inRows[i],1));
				for(int i=0;i<resRows.length;i++)
					sets[inRows.length+i] = resultAdmin.getResultObject((String)resultTableModel.getValueAt(resRows[i],2),(String)resultTableModel.getValueAt(resRows[i],1));
				EngineThread et = new EngineThread(wm,className,sets,resultAdmin,inputAdmin);
				et.start();
			}
			catch (Exception e1)
			{
				JMessage.showMessageDialog(wm,"Error",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e1);
			}
		}
	}

	/** action listener for a class that doesn't need any input parameter*/
	private class ALEngine0 implements ActionListener
	{
		WindowMain wm;
		String className;
		public ALEngine0(WindowMain wm,String className)
		{this.wm=wm;this.className=className;}
		/**
		 * Needs no selection. The engine thread gets only the class name and both admins.
		 */
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				EngineThread et = new EngineThread(wm,className,resultAdmin,inputAdmin);
				et.start();
			}catch (Exception e1){JMessage.showMessageDialog(wm,"Error",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e1);}
		}
	}

	/** action listener for an input class */
	private class ALInput implements ActionListener
	{
		WindowMain wm;String className;
		public ALInput(WindowMain wm,String className)
		{this.wm=wm;this.className=className;}
		public void actionPerformed(ActionEvent e)
		{
			logger.debug("ALInput "+e.getActionCommand());
			IInput input = DynamicLoading.createInputInstance(className);
			// A null means the class could not be instantiated. That case is only logged at fatal
			// level, with no dialog shown.
			if(input==null){
				logger.fatal("class coud not be created dynamically");
				return;
			}
			try
			{
				InputThread et = new InputThread(wm,input);
				et.start();
			}
			catch (Exception e1)
			{
				JMessage.showMessageDialog(wm,"Error in the run-method of the input",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e1);
			}
		}
	}
	private class ALTests implements ActionListener{
		WindowMain wm;String className;
		public ALTests(WindowMain wm,String className){this.wm=wm;this.className=className;}
		/**
		 * Gives the test the class name, resultAdmin and the indexes of the selected result rows.
		 * Input rows are not passed.
		 */
		public void actionPerformed(ActionEvent e){
			try {
				logger.debug("ALTests "+e.getActionCommand());
				new TestThread(wm,className,resultAdmin,resultTable.getSelectedRows());
			}
			catch (Exception e1)
			{
				JMessage.showMessageDialog(wm,"Error",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e1);
			}
		}
	}

	Logger logger = Logger.getLogger(WindowMain.class);
	/**
	 * Maps each label shown for a recent workspace to its full path. createMenu fills it and
	 * actionPerformed reads it. Entries are only ever added, so labels from earlier menu builds
	 * stay in the table.
	 */
	Hashtable shortenedFilenames=new Hashtable();
	HelpSet hs;
	HelpBroker hb;
	JHelp help;
	JButton abort;
	/** the progress bar shown at the bottom of the GUI - can be accessed
	  from other classes*/
	public JProgressBar progressBar;
	JFrame frame;
	JMenuBar menuBar;
	JMenu menu;
	JMenuItem menuItem;
	GridLayout gLayout;
	GridBagLayout layout;
	GridBagConstraints c;
	JPanel panel;
	JPanel statusPanel;
	JPanel statusBarPanel;
	JPanel textPanel;
	JPanel progressPanel;
	JPanel progressBarPanel;
	JPanel inputPanel;
	public TextPaneAppender textArea;
	public TextPaneAppender shellArea;
	JSplitPane splitPane;
	JSplitPane mainSplitPane;
	JScrollPane textAreaScrollPane;
	JScrollPane inputListScrollPane;
	JScrollPane engineListScrollPane;
	JScrollPane tableScrollPane;
	JScrollPane shellScrollPane;
	JTextPane shellpane;
	JLabel label;
	JLabel statusLabel;
	public JLabel progressLabel;
	JTabbedPane tabPane;
	JEditorPane dataTable;

	Vector inputColumnNames = new Vector();
	Vector resultColumnNames = new Vector();

	/**
	 * Static, like the admins below, so table contents and workspace data are shared by every
	 * WindowMain and every listener class.
	 */
	static NonEditableTableModel inputTableModel = new NonEditableTableModel();
	public static NonEditableTableModel resultTableModel = new NonEditableTableModel();

	JTable inputTable = new JTable();
	public JTable resultTable = new JTable();

	/**
	 * Replaced rather than cleared when a workspace is emptied or loaded. Listeners read these
	 * static fields at event time, so they act on whichever admins are current.
	 */
	static InputAdmin inputAdmin		= new InputAdmin();
	static ResultAdmin resultAdmin		= new ResultAdmin();


	
	/**
	 * Must run before the window is used. It creates every pane, label and table that the
	 * listeners and workspace methods write to.
	 */
	public void createAndShowGUI() {
		// Preferences load first because createMenu, called below, reads the recent workspace list
		// from them.
		GUIPreferences.loadPreferences();
		
		// generate / get title for the window
		String frameTitle="PROMPT GUI "+runHost;
		// Setting the system property hideVersion to any value drops the release and beta markers
		// from the title.
		if (System.getProperty("hideVersion")==null){
			frameTitle+=" version "+RunGUI.release;
			if (RunGUI.isBeta) frameTitle+=" BETA";
		}
		
		frame = new JFrame(frameTitle);
		frame.getContentPane().setLayout(new BorderLayout());
		// Closing the window goes through exitClicked so the save prompt runs. Choosing Cancel
		// there keeps the window open.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setLocation(new Point(200,200));
		frame.setJMenuBar(createMenu());
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){exitClicked();}
		});

		c = new GridBagConstraints();
		layout = new GridBagLayout();

		// MESSAGE OUTPUT
		textArea = new TextPaneAppender();
		JTextPane textpane = textArea.getTextPane();
		textpane.setEditable(false);
		textAreaScrollPane = new JScrollPane(textpane);
		textAreaScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// BEANSHELL MACRO START-up
		shellArea = new TextPaneAppender();
		shellpane = shellArea.getTextPane();
		shellpane.setEditable(false);
		// Right clicks on the macro pane open the macro popup in mouseClicked.
		shellpane.addMouseListener(this);
		shellScrollPane=new JScrollPane(shellpane);
		shellScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		panel = new JPanel();
		tabPane = new JTabbedPane();
		tabPane.setTabPlacement(JTabbedPane.BOTTOM);
		tabPane.putClientProperty( "jgoodies.embeddedTabs", Boolean.TRUE );
		//INFO PANEL
		dataTable = new JEditorPane();
		// Links inside info texts open in the external browser through hyperlinkUpdate.
		dataTable.addHyperlinkListener(this);
		dataTable.setEditable(false);
		dataTable.setContentType("text/html");
		dataTable.addMouseListener(this);
		String infoTextDef="Context sensitive information about menu entries, " +
				"result description or figure legends";
		dataTable.setToolTipText(infoTextDef);
		dataTable.setText(infoTextDef);
		dataTable.setCaretPosition(0);
		tableScrollPane=new JScrollPane(dataTable);
		tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// INPUT PANEL
		inputColumnNames.addElement("Type");
		inputColumnNames.addElement("Description");
		// Column order matters: the listeners and mouseClicked read input column 1 (Description)
		// as the key into the input admin.
		inputTableModel.setColumnIdentifiers(inputColumnNames);
		inputTable.setModel(inputTableModel);
		inputTable.getColumnModel().getColumn(0).setWidth(30);
		inputTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		inputTable.setRowSelectionAllowed(true);
		inputTable.setRowHeight(20);
		inputTable.setDragEnabled(false);
		inputTable.addMouseListener(this);
		inputTable.setToolTipText("Hold the CTRL key pressed to deselect a row");

		// RESULT PANEL
		resultColumnNames.addElement("Type");
		resultColumnNames.addElement("File");
		resultColumnNames.addElement("Description");
		// Result column 1 (File) and column 2 (Description) together identify a result object in
		// resultAdmin.
		resultTableModel.setColumnIdentifiers(resultColumnNames);

		resultTable.setModel(resultTableModel);
		resultTable.getColumnModel().getColumn(0).setWidth(60);
		resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		resultTable.setRowHeight(20);
		resultTable.setDragEnabled(false);
		resultTable.addMouseListener(this);
		resultTable.setToolTipText("Hold the CTRL key pressed to deselect a row");
		inputListScrollPane = new JScrollPane(inputTable);
		inputListScrollPane.addMouseListener(this);
		inputListScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		URL url1 = getClass().getResource("/res/icons/InputIcon.gif");
		ImageIcon icon = new ImageIcon(url1);
		SimpleInternalFrame sifInput = new SimpleInternalFrame(icon, "Input");
		sifInput.add(inputListScrollPane);
		CSH.setHelpIDString(sifInput,"gs_inputtable");
		sifInput.addMouseListener(this);
		engineListScrollPane = new JScrollPane(resultTable);
		engineListScrollPane.addMouseListener(this);
		URL url2 = getClass().getResource("/res/icons/ResultIcon.gif");
		icon = new ImageIcon(url2);
		SimpleInternalFrame sifResult = new SimpleInternalFrame(icon, "Result");
		sifResult.add(engineListScrollPane);
		CSH.setHelpIDString(sifResult,"gs_resulttable");
		sifResult.addMouseListener(this);
		panel.setLayout(layout);

		tabPane.setPreferredSize(new Dimension(1024,100));
		URL url4 = getClass().getResource("/res/icons/DataIcon.gif");
		icon = new ImageIcon(url4);
		// resetBeanshellLog relies on the tab order Infos, Messages, Beanshell Macro when it
		// replaces the component at index 2.
		tabPane.addTab("Infos",icon,tableScrollPane);
		URL url3 = getClass().getResource("/res/icons/MessagesIcon.gif");
		icon = new ImageIcon(url3);
		tabPane.addTab("Messages",icon,textAreaScrollPane);
		URL url7 = getClass().getResource("/res/icons/BeanshellIcon.gif");
		icon = new ImageIcon(url7);
		tabPane.addTab("Beanshell Macro",icon,shellScrollPane);
		URL url5 = getClass().getResource("/res/icons/MessageDataIcon.gif");
		icon = new ImageIcon(url5);
		SimpleInternalFrame sifMessages = new SimpleInternalFrame(icon, "Infos / Processing Messages");
		CSH.setHelpIDString(sifMessages,"gs_messagewindow");
		sifMessages.addMouseListener(this);
		sifMessages.add(tabPane);
		// The split panes sit in grid row 1 across three columns with weighty 0.7. The status
		// panel below has weighty 0, so all extra height goes to the split panes.
		c.insets = new Insets(5, 5, 5, 5);
		c.weightx = 1.0;
		c.weighty = 0.7;
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth=3;
		c.fill = GridBagConstraints.BOTH;
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,sifInput,sifResult);
		// The input side gets 40 percent of any extra width and the result side 60 percent.
		splitPane.setResizeWeight(0.40);
		splitPane.setBorder(null);

		mainSplitPane= new JSplitPane(JSplitPane.VERTICAL_SPLIT,splitPane,sifMessages);
		// The tables and the message pane share extra height equally.
		mainSplitPane.setResizeWeight(0.5);
		mainSplitPane.setBorder(null);
		layout.setConstraints(mainSplitPane,c);

		panel.add(mainSplitPane);
		c.gridwidth = 1;
		c.insets = new Insets(-5, 5, 0, 0);
		// STATUS/PROGRESS PANEL
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 5;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridwidth=2;
		statusPanel = new JPanel();

		layout.setConstraints(statusPanel, c);
		GridBagConstraints statusCon = new GridBagConstraints();
		GridLayout gLayout = new GridLayout(0,3);
		// statusPanel reuses panel's GridBagLayout. GridBagLayout stores constraints per
		// component, so the children of the two panels keep separate settings.
		statusPanel.setLayout(layout);

		// STATUS PANEL
		statusCon.insets = new Insets(0, 0, 0, 0);
		statusCon.fill = GridBagConstraints.HORIZONTAL;
		statusCon.gridx = 0;
		statusCon.gridy = 0;
		// A weightx of 0.9 for the text panel against 0.1 for the progress bar gives the status
		// text most of the row.
		statusCon.weightx = 0.9;
		statusCon.weighty = 0.0;
		textPanel = new JPanel();
		textPanel.setName("textpanel");
		textPanel.addMouseListener(this);
		// The three GridLayout cells hold the status label, an empty spacer panel and the progress
		// label, each one third wide.
		textPanel.setLayout(gLayout);
		textPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		statusLabel = new JLabel(" ");
		statusLabel.setFont(new Font("Times", Font.PLAIN, 12));
		statusLabel.setPreferredSize(new Dimension(200, 12));
		textPanel.add(statusLabel);
		textPanel.add(new JPanel());
		progressLabel = new JLabel(" ");
		progressLabel.setFont(new Font("Times", Font.PLAIN, 12));
		abort=new JButton("Abort");
		progressPanel=new JPanel();
		progressPanel.setLayout(new BorderLayout());
		progressPanel.add(progressLabel,BorderLayout.EAST);
		textPanel.add(progressPanel);
		layout.setConstraints(textPanel, statusCon);
		
		// ABORT BUTTON PANEL
		statusCon.gridx=1;
		statusCon.gridy=0;
		statusCon.weightx=0.0;
		statusCon.weighty=0.0;
		layout.setConstraints(abort, c);


		
		// PROGRESSBAR
		statusPanel.add(textPanel);
		statusCon.insets = new Insets(0, 0, 0, 4);
		statusCon.fill = GridBagConstraints.BOTH;
		statusCon.gridx = 2;
		statusCon.gridy = 0;
		statusCon.weightx = 0.1;
		statusCon.weighty = 0.0;
		progressBar=new JProgressBar();
		progressBar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		progressBar.setIndeterminate(false);
		layout.setConstraints(progressBar, statusCon);
		statusPanel.add(progressBar);
		CSH.setHelpIDString(statusPanel,"gs_statusbar");
		panel.add(statusPanel);

		frame.getContentPane().add(panel);
		URL url6 = getClass().getResource("/res/icons/programIcon.gif");
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(url6));
		frame.setSize(800,600);
		// Centres the window on screen, replacing the location set earlier.
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	} // end createAndShowGui()
	
	/**
	 * Icons used by buildItem. As field initialisers they exist before createMenu runs.
	 */
	URL urlEngine1 = getClass().getResource("/res/icons/Engines1Icon.gif");
	URL urlEngine2 = getClass().getResource("/res/icons/Engines2Icon.gif");
	URL urlFlatFile = getClass().getResource("/res/icons/FlatFileIcon.gif");
	URL urlTest = getClass().getResource("/res/icons/TestsIcon.gif");
	URL urlError = getClass().getResource("/res/icons/ExitIcon.gif");
	/**
	 * only to handle "real" menu entries which need to be build, 
	 * but not for menus. 
	 */
	
	protected JMenuItem buildItem(GUIMenu mnItem){
				// Hidden entries are skipped unless the system property showAll is set to any
				// value. The caller must handle the null return.
				if(mnItem.visible==false&&System.getProperty("showAll")==null) return null;
				String classLabel = mnItem.label;
				String className = mnItem.className;
				
				if(classLabel==null) classLabel=mnItem.className;
				
				//STEP 1: TEST if the class is available:
				int classTypeLocal = DynamicLoading.getType(className);

				//STEP 2: build the proper listener
				ActionListener al=null;
				// The listener's HTML is built now and reused below as the tooltip.
				InfoMouseListener ml = new InfoMouseListener(this,className,classTypeLocal);
				
				ImageIcon icon = null;  String tooltip = null;
				boolean isTest = false;
				// Type codes: 10 input, 20 one-argument engine, 21 two arguments, 22 any number,
				// 23 no argument, 30 statistical test, 100 class not found. Any other code gets no
				// icon and no action listener.
				switch(classTypeLocal)	{
				case 10: // input
					icon=new ImageIcon(urlFlatFile);al = new ALInput(this,className);
					tooltip = "Data integration object";
					break;
				case 20: // engine with one parameter
					icon=new ImageIcon(urlEngine1);
					al = new ALEngine1(this,className);
					tooltip = "Engine with 1 parameter";
					break;
				case 21: // engine with two parameters
					icon=new ImageIcon(urlEngine2);
					al = new ALEngine2(this,className);
					tooltip="Engine with 2 parameters";
					break;
				case 22: // engine with any number of parameters
					icon=new ImageIcon(urlEngine2);
					al = new ALEngineN(this,className);
					tooltip="Engine with 1 or more parameters";
					break;
				case 23: // engine without parameters
					icon=null;
					al = new ALEngine0(this,className);
					tooltip = "Engine without input objects";
					break;
				case 30: // statistical test
					icon = new ImageIcon(urlTest);
					al = new ALTests(this,className);
					tooltip = "Statistical test";
					isTest=true;
					break;
				case 100: // class not found
					icon = new ImageIcon(urlError);
					tooltip = "Class not in the classpath";
					break;
				}

				//STEP 3: build the menuitem
				JMenuItem myItem = new JMenuItem(classLabel,icon);
				if(al!=null) myItem.addActionListener(al);
				myItem.addMouseListener(ml);

				// The tooltip is the listener's cached HTML. Above 400 characters it is cut to the
				// first 400 and followed by a pointer to the info panel, so a 650-character
				// description shows 400 characters plus that note.
				tooltip=ml.infoCache;
				if(tooltip!=null){
					int maxLengthToDisplay=400;
					String shortenedTip = tooltip;
					if(maxLengthToDisplay<tooltip.length()){
						shortenedTip = tooltip.substring(0,maxLengthToDisplay)+" <font color='black'><b>...<br>more in the info panel.</b></font>";
					}
					myItem.setToolTipText(shortenedTip);
				}
				// Disabled entries stay visible but cannot be triggered.
				myItem.setEnabled(mnItem.enabled);
				return myItem;
	}
	
	
	/**
	 * builds a menu and its submenus from the given menu configuration node
	 */
	protected JMenu buildMenu(GUIMenu mn){
		// Uses the same hidden-entry rule as buildItem, so a hidden menu drops its whole subtree.
		if(mn.visible==false&&System.getProperty("showAll")==null) return null;
		String label = mn.label;
		JMenu myMenu = new JMenu(label);
		// A node without children becomes an empty menu.
		if (mn.children==null) return myMenu;
		for(GUIMenu child : mn.children){
			// Children without children become items and the rest recurse into submenus. A null
			// from buildItem or buildMenu is left out, so a hidden entry leaves no gap.
			if (child.isSeperator) myMenu.addSeparator(); else {
				if (child.children==null){
					JMenuItem myItem = buildItem (child);
					if (myItem != null) { myMenu.add(myItem);myMenu.addMouseListener(this); }
				}else{
					// build submenu.
					JMenu mySubMenu = buildMenu(child);
					if (mySubMenu != null) {
						myMenu.add(mySubMenu);
					}
				}
			}
		}
		return myMenu;
	}

	/**
	 * builds the menus
	 * first the workspace manipulation menu is set up, then
	 * workspaces can be changed as long as the java serialization mechanism does not break
	 * (take care with developing!), the class "workspace" is the container for an admin object
	 *
	 */
	public JMenuBar createMenu() {
		// Rebuilt from scratch by updateMenu after each save or load, so the recent-file entries
		// follow the preferences.
		menuBar = new JMenuBar();
		CSH.setHelpIDString(menuBar,"gs_menubar");
		MenuMouseListener menuInfos = new MenuMouseListener();
		menu = new JMenu("File");
		menu.addMouseListener(this);
		URL url1 = getClass().getResource("/res/icons/LoadIcon.gif");
		ImageIcon icon = new ImageIcon(url1);
		menuItem = new JMenuItem(m_loadWorkspace,icon);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,ActionEvent.CTRL_MASK));
		menuItem.addActionListener(this);
		menuItem.addMouseListener(menuInfos);
		menu.add(menuItem);
		URL url2 = getClass().getResource("/res/icons/SaveIcon.gif");
		icon = new ImageIcon(url2);
		menuItem = new JMenuItem(m_saveWorkspace,icon);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,ActionEvent.CTRL_MASK));
		menuItem.addActionListener(this);
		menuItem.addMouseListener(menuInfos);
		menu.add(menuItem);
		menuItem = new JMenuItem(m_emptyWorkspace);
		menuItem.addActionListener(this);
		menuItem.addMouseListener(menuInfos);
		menu.add(menuItem);
		menu.addSeparator();
		menuItem = new JMenuItem(m_configuration);
		menuItem.addActionListener(this);
		menuItem.addMouseListener(menuInfos);
		menu.add(menuItem);
		menu.addSeparator();
		// workspace items of previous sessions will be re-loadable: 
		Vector v =GUIPreferences.getRecentWorkspaceFilesVector();
		// Only recent paths that still exist as readable local files are kept, and the filtered
		// list is written back to the preferences. The demo path is dropped like any other
		// unreachable path, but without a log line.
		Vector v2=new Vector();
		Iterator iter = v.iterator();
		while(iter.hasNext()){
			String act = (String)iter.next();
			if(act!=null){
				File f = new File(act);
				if(f.exists()&&f.canRead()) v2.add(act);
				else{
					if(!act.equals("/res/demo_workspace.bsw")){
						// dont tell users about the demo's path
						logger.debug("can not access or find the recent workspace file '"+act+"', not added to recent file list");
					}
				}
			}
		}
		GUIPreferences.setRecentWorkspaceFiles(v2);
		Object[] recentWorkspaceFiles = GUIPreferences.getRecentWorkspaceFiles();
		if (recentWorkspaceFiles !=null &&
				recentWorkspaceFiles.length!=0) {
			// Worked example: '/data/experiments/batch/run/sample.bsw' has 38 characters. last is
			// '/sample.bsw' (11), lenFirst is 19, and the label becomes
			// '/data/experiments/b.../sample.bsw'. Labels can therefore run past 30 characters by
			// the added dots.
			int maxLengthToDisplay=30;
			for(int i = 0;i<recentWorkspaceFiles.length;i++){
				StringBuffer displayed=new StringBuffer();
				String act = (String)recentWorkspaceFiles[i];
				if(act!=null){
					if(act.length()>maxLengthToDisplay){
						String neu=act;
						try {
							/** this shortening approach replaces filenames longer than a given
							* maximum lengths by
							*  ".../lastDirectory/filename.extension" 
							*/
							int lastSep=act.lastIndexOf(File.separator);
							// lastSep is -1 when there is no separator and 0 or 1 when it is at
							// the start. Those cases take the else branch, which keeps the first
							// 30 characters and adds '...'.
							if(lastSep>1&&lastSep<act.length()){
								// separator is somewhere at the end
								String last  = act.substring(act.lastIndexOf(File.separator), act.length());
								// last starts with the separator itself, so only the file name,
								// not its directory, survives on the right.
								int lenFirst=maxLengthToDisplay-last.length();
								if(lenFirst>0){
									// can use parts of the first directory name here  
									String first = act.substring(0,lenFirst);
									neu = first+"..."+last;
								}else{
									// can not show first directory name
									// so  use shortened lastDir and filename..
									if(last.length()>maxLengthToDisplay){
										// A file name of more than 30 characters, counted with its
										// leading separator, is cut to 30 and marked '..'; '...'
										// is then put in front.
										last = last.substring(0,maxLengthToDisplay);
										last = last+"..";
									}
									neu= "..."+last;
								}
							}else{
								// separator is at the very first position?
								// use the shortened full path name
								neu = act.substring(0,maxLengthToDisplay);
								neu= neu+"...";
							}
						} catch (Exception e) {
							// On any exception neu still holds the full path, so the entry appears
							// unshortened.
							logger.warn("error shortening filename '"+act+"'");	
						}
						displayed.append(neu);
						// The label maps back to the full path. If two paths shorten to the same
						// label, they share one entry and the later path wins.
						shortenedFilenames.put(displayed.toString(),act);
					}
					else {displayed.append(act);shortenedFilenames.put(displayed.toString(),act);}
				}
				menuItem = new JMenuItem(displayed.toString());
				// The name 'recent' marks these items for actionPerformed. Their action command is
				// the shortened label.
				menuItem.setName("recent");
				menuItem.addActionListener(this);
				menuItem.addMouseListener(menuInfos);
				menu.add(menuItem);
			}
			menu.addSeparator();
		}
		
		menuItem = new JMenuItem(m_exit);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4,ActionEvent.ALT_MASK));
		menuItem.addActionListener(this);
		menuItem.addMouseListener(menuInfos);
		menu.add(menuItem);
		menuBar.add(menu);
		menuBar.add(menu);

		// step 2 : the further menus are taken from the menu configuration
		LinkedList<GUIMenu> menusLoaded = GuiCfg.getAllMenus();
		// One top-level menu per configuration node, in list order. Hidden nodes return null and
		// are skipped.
		if(menusLoaded!=null){
			for (GUIMenu currentMenu : menusLoaded){
				JMenu menuTop = buildMenu(currentMenu);
				if(menuTop!=null)menuBar.add(menuTop);
			}
		}else{
			String errmsg="Could not build the menus since no menu configuration 'bs_custom.cfg.xml' was found. </br> Repair your installation!";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(this,errmsg,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
		}

		// Glue pushes the Help menu to the right end of the bar.
		menuBar.add(Box.createHorizontalGlue());

		menu = new JMenu(m_help);
		menu.addMouseListener(this);
		URL url = getClass().getResource("/res/icons/HelpIcon.gif");
		icon = new ImageIcon(url);
		menuItem = new JMenuItem(m_help,icon);
		menuItem.addActionListener(this);
		menuItem.addMouseListener(menuInfos);
		menu.add(menuItem);
		menuItem = new JMenuItem(m_readme1st);
		menuItem.addActionListener(this);
		menuItem.addMouseListener(menuInfos);
		menu.add(menuItem);
		menuItem = new JMenuItem(m_demoWorkspace);
		menuItem.addActionListener(this);
		menuItem.addMouseListener(menuInfos);
		menu.add(menuItem);
		menuItem = new JMenuItem(m_tipOfDay);
		menuItem.addActionListener(this);
		menuItem.addMouseListener(menuInfos);
		menu.add(menuItem);
		menuItem = new JMenuItem(m_about);
		menuItem.addActionListener(this);
		menuItem.addMouseListener(menuInfos);
		menu.add(menuItem);
		URL urlworld = getClass().getResource("/res/icons/world.gif");
		icon = new ImageIcon(urlworld);
		menuItem = new JMenuItem(m_webpage,icon);
		menuItem.addActionListener(this);
		menuItem.addMouseListener(menuInfos);
		menu.add(menuItem);
		menuBar.add(menu);
		menuBar.setBorder(null);
		return menuBar;

	} // end createMenu

	/**
	 * Dispatches by comparing the action command with the label fields, so each fixed item's
	 * visible text is also its command. The checks are separate ifs, so one command can match more
	 * than one branch.
	 */
	public void actionPerformed(ActionEvent e){
		if(e.getSource() instanceof JMenuItem){
			JMenuItem mi = (JMenuItem)e.getSource();
			// The label is mapped back to its full path, and the load runs only if the preferences
			// still list that path.
			if((mi.getName()!=null)&&(mi.getName().equals("recent"))){
				if(GUIPreferences.containsWorkspace((String)shortenedFilenames.get(e.getActionCommand()))){
					menuLoadWorkspaceClicked((String)shortenedFilenames.get(e.getActionCommand()));
				}
			}
		}

		if(e.getActionCommand().equals(m_readme1st)){
			new FirstTimeInfo(this);
		}
		if (e.getActionCommand().equals(m_about)){
			new About(this);
		}
		if (e.getActionCommand().equals(m_webpage)){
			// The page address carries the session parameter from ExitHandler and opens in the
			// external browser.
			String url="http://prompt-home.example/cgi-bin/redirect.cgi?target=hp"+ExitHandler.getSessionParam();
			BrowserControl.displayURL(url);
		}
		if(e.getActionCommand().equals(m_tipOfDay))
		{
			new TipOfTheDay(this);
		}
		if(e.getActionCommand().equals(m_loadWorkspace))
		{
			// A null file makes the load method open a file chooser.
			menuLoadWorkspaceClicked(null);
		}
		if(e.getActionCommand().equals(this.m_demoWorkspace))
		{
			// Found as a classpath resource, since menuLoadWorkspaceClicked falls back to
			// getResource when no local file has this path.
			menuLoadWorkspaceClicked("/res/demo_workspace.bsw");
		}
		if(e.getActionCommand().equals(m_saveWorkspace))
		{
			boolean didSave=menuSaveWorkspaceClicked();
			// The menu bar is rebuilt only after a save that actually wrote a file.
			if(didSave){
				frame.remove(menuBar);
				frame.validate();
				menuBar = createMenu();
				frame.setJMenuBar(menuBar);
				frame.validate();
			}
		}
		if(e.getActionCommand().equals(m_emptyWorkspace)){
			menuEmptyWorkspaceClicked();
		}
		if(e.getActionCommand().equals(m_configuration))
		{
			new ConfigurationNice(this,true).setVisible(true);
		}
		if(e.getActionCommand().equals(m_exit))
		{
			exitClicked();
		}
		if(e.getActionCommand().equals(m_help))
		{
			new CreateHelp();
		}
	}

	/**
	 * Quits without asking when resultAdmin is unchanged and inputAdmin is either unchanged or
	 * both admins are empty. Otherwise it asks Yes, No or Cancel.
	 */
	public void exitClicked(){
		int n=0;
		// On every path that quits, preferences are saved and resultAdmin is cleaned up before
		// System.exit.
		if( ((inputAdmin.getVector().size()==0&&resultAdmin.getVector().size()==0)||(inputAdmin.dataChanged==false))&&
			resultAdmin.dataChanged==false){
			
			GUIPreferences.savePreferences();
			resultAdmin.cleanUp();
			logger.info("PROMPT GUI closed");
			System.exit(0);
		}else{
			n=JMessage.showMessageDialog(this,"Save workspace before closing?",
					JOptionPane.QUESTION_MESSAGE,JOptionPane.YES_NO_CANCEL_OPTION);
		}
		// Yes quits only if the save succeeded, so a cancelled or failed save keeps the program
		// running. Cancel, or closing the dialog, matches neither branch and just returns.
		if(n==JOptionPane.YES_OPTION){
			if (menuSaveWorkspaceClicked() ){
				GUIPreferences.savePreferences();
				resultAdmin.cleanUp();
				logger.info("PROMPT GUI Studio closed");
				System.exit(0);
			}
		}
		if (n==JOptionPane.NO_OPTION){
			GUIPreferences.savePreferences();
			resultAdmin.cleanUp();
			logger.info("PROMPT GUI closed");
			System.exit(0);
		}

	}//end ExitClicked


	/**
	 * The early check uses the table row counts, while the prompt depends on the admin sizes.
	 */
	public void menuEmptyWorkspaceClicked(){
		if(inputAdmin==null) inputAdmin = new InputAdmin();
		if(resultAdmin==null) resultAdmin = new ResultAdmin();
		if(inputTableModel.getRowCount()==0&&resultTableModel.getRowCount()==0){
			JMessage.showMessageDialog(this,"Workspace is ALREADY empty!",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
			return;
		}
		// n starts at 99, which is no JOptionPane answer. If the tables have rows but both admins
		// are empty, nothing is cleared.
		int n=99;
		if(inputAdmin.getVector().size()!=0||resultAdmin.getVector().size()!=0){
			n=JMessage.showMessageDialog(this,"Empty the complete workspace",JOptionPane.QUESTION_MESSAGE,JOptionPane.YES_NO_OPTION);
		}
		if (n==JOptionPane.YES_OPTION){
			// Rows are removed from the last index down, so the indexes not yet removed do not
			// shift.
			for(int i=inputTableModel.getRowCount()-1;i>=0;i--){
				inputTableModel.removeRow(i);
			}
			for(int i=resultTableModel.getRowCount()-1;i>=0;i--){
				resultTableModel.removeRow(i);
			}
			// Fresh admins replace the old ones and are marked unchanged, so exitClicked then
			// quits without a prompt.
			inputAdmin=new InputAdmin();
			resultAdmin=new ResultAdmin();
			resultAdmin.dataChanged=false;inputAdmin.dataChanged=false;
			resultAdmin.restoreFiles();
			inputTable.doLayout();
			// The macro restarts with just its header, matching the now empty workspace.
			resetBeanshellLog();
		}
	}

	/**
	 * Replaces the macro text pane, discarding the old script, and writes a fresh script header
	 * through the 'macro' logger.
	 */
	private void resetBeanshellLog() {
		Logger macroLog=Logger.getLogger("macro");
		String linesep = System.getProperty("line.separator");
		// Falls back to a plain newline if the property is missing.
		if (linesep==null) linesep="\n";
		shellpane=new JTextPane();
		shellArea.setTextPane(shellpane);
		shellpane.setEditable(false);
		// The popup is built with the current admins, so this method must run after they are
		// replaced.
		JPopupMenu popup=new MacroLoggerPopupMenu(this,inputAdmin,resultAdmin,null,null);
		shellpane.setComponentPopupMenu(popup);
		shellScrollPane=new JScrollPane(shellpane);
		shellScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// Index 2 is the Beanshell Macro tab, by the order in createAndShowGUI.
		tabPane.setComponentAt(2,shellScrollPane);
		macroLog.info("// In this tab a java beanshell script is automatically created for all the steps you make in the GUI.");
		macroLog.info("// Just save the text with right-click to a file and start PROMPT from the command line with the filename as a parameter.");
		macroLog.info("// Usage: PROMPT ScriptFilename"+linesep);
		macroLog.info("import *;");
		macroLog.info("GuiCfg.readCfgStudio();");
		macroLog.info("System.setProperty(\"scriptingMode\", \"true\");"+linesep);
	}

	/**
	 * Removes and re-creates the menu bar so the recent workspace entries match the preferences.
	 * Each validate re-lays out the frame after the change.
	 */
	protected void updateMenu() {
		this.frame.remove(menuBar);this.frame.validate();menuBar=createMenu();this.frame.setJMenuBar(menuBar);this.frame.validate();
	}
	/**
	 * LOAD A WORKSPACE
	 * the process will be aborted if
	 * - file not found
	 * - incompatible classes
	 * - exception during the load process
	 *
	 */
	public void menuLoadWorkspaceClicked(String file) {
		// Either succeeds completely or leaves the current workspace and tables untouched. Any
		// failure clears isValidWorkspace before the tables are touched.
		boolean isValidWorkspace=true;
		String filename = null;
		if(file!=null) {
			filename=file;
		}
		else{
			filename = SaveUI.load("Load workspace",".bsw");
		}
		// A null name from the chooser means it was cancelled, and nothing changes.
		if(filename==null){
			return;
		}
		SaveData lsd = null;
		try{
			File f = new File(filename);
			logger.debug("check if '"+filename+"' exists");
			URL url =null;
			// A local file takes precedence. Otherwise the name is resolved as a classpath
			// resource, which is how the demo workspace is found.
			if(f.exists()){
				url=f.toURL();
				logger.debug("found at local file system");
			}else{
				logger.debug("look for '"+filename+"'  within the jar/classpath");
				url=getClass().getResource(filename);
				if(url==null) throw new FileNotFoundException();
			}
			logger.debug("loading url #"+url.toExternalForm()+"#");
			URLConnection uc = url.openConnection();
			InputStream fis = uc.getInputStream();
			try {
				ObjectInputStream ois = new ObjectInputStream(fis) {
					// A workspace holds only the program's own classes, those of java.lang and
					// java.util and files, so a file from elsewhere can make no other class.
					protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						// Names may carry array markers. 'prompt.gui.X' and '[Lprompt.gui.X;'
						// pass, as do 'java.util.Vector', 'java.io.File' and primitive arrays such
						// as '[I' or '[[D'. 'java.util.concurrent.X' fails because [^.]* allows no
						// further package level.
						if (!desc.getName().matches("\\[*L?((prompt|dorlelix)\\..*|java\\.(lang|util)\\.[^.]*|java\\.io\\.File;?)|\\[+[ZBCSIJFD]")) {
							// A rejected class surfaces as InvalidClassException, which the
							// handler below reports as incompatible classes.
							throw new InvalidClassException(desc.getName(), "not a workspace class");
						}
						return super.resolveClass(desc);
					}
				};
				lsd = (SaveData)ois.readObject();
				ois.close();
			} finally {
				// The stream is closed even when readObject throws.
				fis.close();
			}
		}
		catch (FileNotFoundException e1){
			String errmsg="File '"+filename+"' not found";
			JMessage.showMessageDialog(this,errmsg,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e1);
			isValidWorkspace=false;
		}
		catch (InvalidClassException e1){
			// Serialization also throws InvalidClassException when a stored class does not match
			// the current one, for example when the serialVersionUID differs.
			String errmsg="File '" + filename+
			"' contains incompatible classes.";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(this,errmsg,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e1);
			isValidWorkspace=false;
		}
		catch (Exception e){
			String errmsg="Loading of '"+filename+"' failed";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(this,errmsg,JOptionPane.ERROR_MESSAGE
					,JOptionPane.DEFAULT_OPTION,e);
			isValidWorkspace=false;
		}

		if(isValidWorkspace){
			if(inputAdmin==null) inputAdmin = new InputAdmin();
			if(resultAdmin==null) resultAdmin = new ResultAdmin();
			// n starts at 0, which equals JOptionPane.YES_OPTION, so an empty workspace is
			// overwritten without asking.
			int n=0;
			if(inputAdmin.getVector().size()!=0||resultAdmin.getVector().size()!=0){
				n=JMessage.showMessageDialog(this,"Overwrite all list data?",JOptionPane.QUESTION_MESSAGE,JOptionPane.YES_NO_OPTION);
			}

			if (n==JOptionPane.YES_OPTION){
				for(int i=inputTableModel.getRowCount()-1;i>=0;i--){
					inputTableModel.removeRow(i);
				}
				for(int i=resultTableModel.getRowCount()-1;i>=0;i--){
					resultTableModel.removeRow(i);
				}
				// The loaded admins are given this window as their parent again, since saving
				// stores them with none.
				inputAdmin=lsd.getInputAdmin();inputAdmin.setParentWin(this);
				resultAdmin=lsd.getResultAdmin();resultAdmin.setParentWin(this);
				Object[][] inputListData=inputAdmin.getLines();
				Object[][] resultListData=resultAdmin.getLines();
				for(int i=0;i<inputListData.length;i++){
					inputTableModel.addRow(inputListData[i]);
				}
				for(int j=0;j<resultListData.length;j++){
					resultTableModel.addRow(resultListData[j]);
				}
				resultAdmin.restoreFiles();
				inputTable.doLayout();
				// Both admins are marked unchanged after loading, so quitting straight away does
				// not prompt.
				inputAdmin.dataChanged=false;resultAdmin.dataChanged=false;
			}else{
				// Answering No keeps the current workspace and keeps the file out of the recent
				// list.
				isValidWorkspace=false;
			}
		}
		if(isValidWorkspace){
			GUIPreferences.addRecentWorkspaceFile(filename);
			updateMenu();
			if(filename.equals("/res/demo_workspace.bsw")) JMessage.showMessageDialog(this,"Loaded demo workspace",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
		}

	} // end load workspace





	/** SAVE A WORKSPACE
	 */
	public boolean menuSaveWorkspaceClicked(){
		// Returns true only when the file was written. Empty tables, a cancelled chooser or an
		// exception all return false.
		boolean worked=false;
		if(inputTableModel.getRowCount()==0&&resultTableModel.getRowCount()==0){
			JMessage.showMessageDialog(this,"Workspace is empty!",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
		}else{
			String filename=SaveUI.save("Save Workspace",".bsw");
			logger.debug("save name '"+filename+"'");
			if(filename!=null){
				try{
					// save the file; the parent window is detached while serializing
					File file = new File(filename);
					inputAdmin.setParentWin(null);
					resultAdmin.setParentWin(null);
					SaveData sd = new SaveData(inputAdmin, resultAdmin);
					// testSerializable runs before anything is written. An exception from it or
					// from saveObject goes to the catch, which also restores the parent windows.
					sd.testSerializable();
					Saving.saveObject(file, sd);
					inputAdmin.setParentWin(this);
					resultAdmin.setParentWin(this);
					// With both admins marked unchanged, exitClicked quits without asking.
					inputAdmin.dataChanged=false;resultAdmin.dataChanged=false;
					worked=true;
				}
				catch (Exception e){
					// Parent windows must be restored here too, or later engine runs would see
					// admins without a window.
					inputAdmin.setParentWin(this);
					resultAdmin.setParentWin(this);
					String errmsg="Can not save workspace";
					logger.fatal(errmsg,e);
					JMessage.showMessageDialog(this,errmsg,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e);
					worked=false;
				}
				if(worked){
					// The saved file is added to the recent list and the menu is rebuilt so it
					// appears there at once.
					GUIPreferences.addRecentWorkspaceFile(filename);
					this.updateMenu();					
					String msg="Saved workspace to '"+filename+"'";
					logger.debug(msg);
					JMessage.showMessageDialog(this, msg,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
				}
			}
		}
		return worked;
	} // end save workspace

	void updateViewInput(){
		// Clears the table and refills it from the admin's lines in the admin's order. A null line
		// array leaves the table empty.
		inputTableModel.setRowCount(0);
		Object[][] list = inputAdmin.getLines();
		if (list!=null) for (int i=0;i<list.length;i++) { inputTableModel.addRow(list[i]); }
	}
	public void updateViewResult(){
		// Same refresh for the result table, driven by resultAdmin.
		resultTableModel.setRowCount(0);
		Object[][] list = resultAdmin.getLines();
		if (list!=null) for (int i=0;i<list.length;i++) { resultTableModel.addRow(list[i]); }
	}

	/**
	 * A left single click on one result row shows that result's description in the info pane. A
	 * double click opens the result in a DataTable and logs the matching beanshell lines.
	 */
	public void mouseClicked(MouseEvent e){
		if ((e.getSource()==this.resultTable)&&
				e.getButton()==MouseEvent.BUTTON1&&
				(e.getClickCount()==1)&&
				(this.resultTable.getSelectedRows().length==1)){
			IEngineResults er=null;
			int selRowIndex = resultTable.getSelectedRow();
			String str1 = (String) resultTableModel.getValueAt(selRowIndex, 2);
			String str2 = (String) resultTableModel.getValueAt(selRowIndex, 1);
			er = resultAdmin.getResultObject(str1, str2);
			String resultDescription = er.getResultDescription();
			if (resultDescription==null) this.dataTable.setText("<html><br>No detailed result description found.<br>(Use the method setResultDescription of the IEngineResults interface to set up explanatory texts that will appear here!)"+"</html>");
			else {
				this.dataTable.setText(resultDescription);
				this.dataTable.setCaretPosition(0);
			}
		}

		// Swing delivers a click-count-1 event before the click-count-2 event, so the description
		// is usually already shown when the table opens.
		if ((e.getSource()==this.resultTable)&&
				e.getButton()==MouseEvent.BUTTON1&&
				(e.getClickCount()==2)){
			// OPEN TABLE
			String str1,str2;
			if (resultTable.getSelectedRows().length==1){
				int selRowIndex = resultTable.getSelectedRow();
				str1 = (String) resultTableModel.getValueAt(selRowIndex, 2);
				str2 = (String) resultTableModel.getValueAt(selRowIndex, 1);
				DataTable dt = new DataTable(resultAdmin.getResultObject(str1,str2),str2);
				dt.showTable();
				// SHELL OUTPUT
				addCommand("title = \""+str2+"\";");
				// The macro lines rebuild the same table in a script, using the result's instance
				// name as the variable.
				addCommand("dataTable = new DataTable("+resultAdmin.getResultObject(str1,str2).getInstanceName()+", title);");
				addCommand("dataTable.showTable();");
			}else JMessage.showMessageDialog(null,"Select only one entry!",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
			return;
		}
		//right button for entries
		if ((e.getSource()==this.resultTable)&&(e.getButton()==MouseEvent.BUTTON3)&&
				(this.resultTable.getSelectedRows().length!=0)){
			// Right clicks on selected result rows open the popup for those rows. Right clicks on
			// an empty selection fall to the scroll-pane case only if the pane itself was hit.
			ResultListPopupMenu popup = new ResultListPopupMenu(this,resultTableModel,
					resultAdmin,inputAdmin,this.resultTable.getSelectedRows());
			popup.show(this.resultTable,e.getX(),e.getY());
		}
		// A right click on the empty area of the result scroll pane gets a popup with no rows
		// selected.
		if ((e.getSource()==this.engineListScrollPane)&&(e.getButton()==MouseEvent.BUTTON3)){
			// right
			ResultListPopupMenu popup = new ResultListPopupMenu(this,resultTableModel,resultAdmin,new int[0],true);
			popup.show(this.engineListScrollPane,e.getX(),e.getY());
		}
		if ((e.getSource()==this.inputTable)&&(e.getButton()==MouseEvent.BUTTON3)&&(this.inputTable.getSelectedRows().length!=0)){
			// right
			InputListPopupMenu inputListPopup = new InputListPopupMenu(this,inputTableModel,inputAdmin,inputTable.getSelectedRows());
			inputListPopup.show(this.inputTable,e.getX(),e.getY());
		}
		// The input scroll-pane popup still receives the current input selection and is shown over
		// the table.
		if ((e.getSource()==this.inputListScrollPane)&&(e.getButton()==MouseEvent.BUTTON3)){
			// right
			InputListPopupMenu inputListPopup = new InputListPopupMenu(this,inputTableModel,inputAdmin,this.inputTable.getSelectedRows());
			inputListPopup.show(this.inputTable,e.getX(),e.getY());
		}
		// The macro popup gets the whole script text and the current selection, which may be null.
		if((e.getSource()==this.shellpane)&&(e.getButton()==MouseEvent.BUTTON3)){
			MacroLoggerPopupMenu popup = new MacroLoggerPopupMenu(this,inputAdmin,resultAdmin,shellpane.getText(),shellpane.getSelectedText());
			popup.show(this.shellpane,e.getX(),e.getY());
		}


	}

	/**
	 * Only menus change the status label on entry, but mouseExited below clears it for any
	 * component registered with this listener.
	 */
	public void mouseEntered(MouseEvent e){
		if(e.getSource() instanceof javax.swing.JMenu) {
			this.statusLabel.setText(((JMenu)e.getSource()).getText()+" menu");
		}
	}
	public void mouseExited(MouseEvent e){statusLabel.setText(" ");}
	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}

	public void hyperlinkUpdate(HyperlinkEvent event){
		// Only clicks on a link open the browser; hover events are ignored.
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			BrowserControl.displayURL(event.getURL().toString());
		}
	}

	/**
	 * writes a beanshell command to the "macro" logger of this class
	 */
	public void addCommand(String s){
		// The name 'macro.' plus the class name makes this a child of the 'macro' logger in
		// log4j's dotted hierarchy. Appenders attached to 'macro' therefore receive these lines
		// unless additivity is switched off.
		Logger macroLog=Logger.getLogger("macro."+this.getClass().getCanonicalName());
		macroLog.info(s);
	}

}
