/*
 * Builds a modal Swing dialog that collects JDBC connection settings (host, driver class, user,
 * password) and lets the user pick a database from a list read off the server. Pressing Show
 * Databases loads the chosen driver class and starts a DialogThread; setConnection fills the
 * database combo from a "show databases" query on the connection it is handed, and gotException
 * resets the buttons and turns a failure into a message. While a worker runs, the Show Databases
 * button is hidden and an Abort button in the same spot is shown. Once a list is loaded, editing
 * host, user, password or driver discards it through the showDbs flag. The static showDBDialog
 * methods block until the dialog is disposed and return the DBProperties built by OK, or null.
 */
package dorlelix.dbDialog;

import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import dorlelix.utils.JMessage;

/**
 * Database Connection Dialog<br>
 * En- and Decryption is not included.
 * 
 * <br><br>Dialog to set Database Properties (Host, Driver, Username, Databases, Password).<br>
 * Supports the following JDBC-driver:<br>
 * <table border="1">
 * <tr><th>Database </th><th>Classname for JDBC-Driver</th></tr>
 * <tr><td>Oracle</td><td>oracle.jdbc.driver.OracleDriver</td></tr>
 * <tr><td>mSQL </td><td>COM.imaginary.sql.msql.MsqlDriver</td></tr>
 * <tr><td>MySQL</td><td>com.mysql.jdbc.Driver</td></tr>
 * <tr><td>IBM DB2</td><td>COM.ibm.db2.jdbc.net.DB2Driver</td></tr>
 * <tr><td>Borland JDataStore</td><td>com.borland.datastore.jdbc.DataStoreDriver</td></tr>
 * <tr><td>Borland Interbase </td><td>interbase.interclient.Driver</td></tr>
 * <tr><td>Adabas D </td><td>de.sag.jdbc.adabasd.ADriver</td></tr>
 * <tr><td>SYBASE ASE  </td><td>com.sybase.jdbc.SybDriver</td></tr>
 * <tr><td>IDS Server </td><td>ids.sql.IDSDriver</td></tr>
 * </table>
 * 
 * <br><br>use the following methods to make the dialog visible:<br>
 * <tt>DBDialog.showDBDialog(Frame frame)</tt><br>
 * <tt>DBDialog.showDBDialog(Frame frame, DBProperties db)</tt><br>
 * both methods block until the dialog is closed
 * 
 * @see DBProperties
 */


public class DBDialog extends javax.swing.JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JLabel labelHost = null;

	private JLabel labelUsername = null;

	private JLabel labelPassword = null;

	private JLabel labelDriver = null;

	private JTextField textHost = null;

	private JTextField textUsername = null;

	private JPasswordField textPasswort = null;

	private JButton showDBs = null;

	private JLabel labelDatabases = null;

	private JComboBox comboBoxDBs = null;

	/**
	 * Set only by OK when a real database is selected, so it stays null after Cancel or closing
	 * the window.
	 */
	private DBProperties result;

	/**
	 * True only after setConnection has filled the database list; the field and driver listeners
	 * clear the list and reset this flag only while it is true, so the user is warned once per
	 * loaded list.
	 */
	private boolean showDbs=false;

	/**
	 * Connection last handed to setConnection; it is closed right after the database names are
	 * read.
	 */
	private java.sql.Connection con;

	/**
	 * Worker started by the latest Show Databases click (or by the preset start-up in
	 * getJContentPane); Abort calls stop on it.
	 */
	private DialogThread connect;

	/**
	 * Preset values for the fields; set to null at the end of setConnection, so the stored
	 * database is preselected only after the first listing.
	 */
	private DBProperties dbProperties;

	/**
	 * Without presets, the text fields start from the system properties def.dbUrl, def.dbUser and
	 * def.dbPassword.
	 */
	protected DBDialog(java.awt.Frame owner) throws java.awt.HeadlessException {
		super(owner,true);
		initialize();
	}

	/**
	 * dbProperties is assigned before initialize() because the lazy getters read it to prefill the
	 * fields and to start the first database listing.
	 */
	protected DBDialog(java.awt.Frame owner, DBProperties db) throws java.awt.HeadlessException {
		super(owner,true);
		dbProperties=db;
		initialize();
	}

	/**
	 * The dialog is modal (super(owner,true)), so setVisible(true) in showDBDialog does not return
	 * until dispose() runs from OK, Cancel or the window close.
	 */
	private void initialize() {
		this.setSize(439, 371);
		this.setResizable(false);
		this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);

		this.setContentPane(getJContentPane());
		// Closing the window counts as a cancel: the message is shown, then dispose() lets
		// showDBDialog return with result still null.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				JMessage.showMessageDialog(null,"Dialog canceled.",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
				dispose();
			}
		});
	}

	/**
	 * Builds the null-layout panel once, placing every component by absolute bounds; the Show
	 * Databases and Abort buttons share the rectangle (100,230,220,20), so the code keeps only one
	 * of them visible at a time.
	 */
	private javax.swing.JPanel getJContentPane() {
		if (jContentPane == null) {
			labelHead = new JLabel();
			labelHead.setBounds(new java.awt.Rectangle(113,8,160,27));
			labelHead.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
			labelHead.setText("Database Properties");
			labelExample = new JLabel();
			labelExample.setBounds(new java.awt.Rectangle(30,71,288,22));
			labelExample.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
			labelExample.setText("<html>Example for MySQL: jdbc:mysql://dbhost.example/ <html>");
			labelDatabases = new JLabel();
			labelDatabases.setBounds(new java.awt.Rectangle(30,260,69,20));
			labelDatabases.setText("Databases:");
			labelDriver = new JLabel();
			labelDriver.setBounds(new java.awt.Rectangle(30,160,69,20));
			labelDriver.setText("Driver:");
			labelPassword = new JLabel();
			labelPassword.setBounds(new java.awt.Rectangle(30,130,69,20));
			labelPassword.setText("Password:");
			labelUsername = new JLabel();
			labelUsername.setBounds(new java.awt.Rectangle(30,100,69,20));
			labelUsername.setText("Username:");
			labelHost = new JLabel();
			labelHost.setBounds(new java.awt.Rectangle(30,50,69,20));
			labelHost.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
			labelHost.setText("Host:");
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(labelHost, null);
			jContentPane.add(labelUsername, null);
			jContentPane.add(labelPassword, null);
			jContentPane.add(labelDriver, null);
			jContentPane.add(getTextHost(), null);
			jContentPane.add(getTextUsername(), null);
			jContentPane.add(getTextPasswort(), null);
			jContentPane.add(getJButton2(), null);
			jContentPane.add(getJButton3(), null);
			jContentPane.add(getShowDBs(), null);
			jContentPane.add(labelDatabases, null);
			jContentPane.add(getComboBoxDBs(), null);
			jContentPane.add(getJButton(), null);
			jContentPane.add(getJButton1(), null);
			jContentPane.add(getComboBoxDriver(), null);
			jContentPane.add(labelHead, null);
			jContentPane.add(labelExample, null);
			jContentPane.add(getJPanel(), null);
			jContentPane.add(getJButton4(), null);
			jContentPane.add(getJPanel1(), null);
		}
		// With presets, a listing starts at once, before the dialog is visible, so the stored
		// database can be preselected when the result arrives.
		if(dbProperties!=null){
			comboBoxDBs.removeAllItems();
			comboBoxDBs.addItem("no database selected");
			boolean driver_selected=false;
			String driver=dbProperties.getDriver();
			try{
				// The driver name taken from dbProperties is replaced by the combo selection,
				// which getComboBoxDriver already set from the presets; Class.forName throws if
				// that class is not on the classpath.
				Class.forName((String)comboBoxDriver.getSelectedItem());
				driver=(String)comboBoxDriver.getSelectedItem();
				driver_selected=true;
			}
			catch(Exception e){
				JMessage.showMessageDialog(null,"Invalid driver!\nClick \"Help\" for more information.",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e);
			}	
			if(driver_selected){
				connect=new DialogThread(textHost.getText().trim(),textUsername.getText(),String.valueOf(textPasswort.getPassword()),this,driver);
				connect.start();
				showDBs.setVisible(false);
				buttonAbort.setVisible(true);
				setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
			}
		}
		return jContentPane;
	}

	private javax.swing.JTextField getTextHost() {
		if (textHost == null) {
			textHost = new JTextField();
			textHost.setBounds(new java.awt.Rectangle(100,50,220,20));
			if(dbProperties==null)
				textHost.setText(System.getProperty("def.dbUrl"));
			else
				textHost.setText(dbProperties.getHost());
			// The listener is attached after setText, so filling in the preset value does not
			// count as a user change.
			textHost.getDocument().addDocumentListener(textHostAction);
		}
		return textHost;
	}

	/**
	 * Each insert or removal in the host field, while a list is loaded, warns once and resets the
	 * database combo to its placeholder; changedUpdate is empty because plain text documents
	 * report only attribute changes through it.
	 */
	private DocumentListener textHostAction = new DocumentListener() {
		// Leaves the placeholder "no database selected" as item 0, which okAction relies on to
		// tell that nothing was chosen.
		private void clearComboBoxDBs(){
			comboBoxDBs.removeAllItems();
			comboBoxDBs.addItem("no database selected");
			comboBoxDBs.setEnabled(false);
			comboBoxDBs.validate();
			showDbs=false;
		}

		public void insertUpdate(DocumentEvent e) {
			if(showDbs){
				JMessage.showMessageDialog(null,"You changed the \"Host\".\nClick \"Show Databases\" again.",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
				clearComboBoxDBs();
			}
		}

		public void removeUpdate(DocumentEvent e) {
			if(showDbs){
				JMessage.showMessageDialog(null,"You changed the \"Host\".\nClick \"Show Databases\" again.",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
				clearComboBoxDBs();
			}
		}

		public void changedUpdate(DocumentEvent e) {
		}
	};

	private javax.swing.JTextField getTextUsername() {
		if (textUsername == null) {
			textUsername = new JTextField();
			textUsername.setBounds(new java.awt.Rectangle(100,100,220,20));
			textUsername.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
			if(dbProperties==null)
				textUsername.setText(System.getProperty("def.dbUser"));
			else
				textUsername.setText(dbProperties.getUsername());
			textUsername.getDocument().addDocumentListener(textUsernameAction);
		}
		return textUsername;
	}

	private DocumentListener textUsernameAction = new DocumentListener() {
		private void clearComboBoxDBs(){
			comboBoxDBs.removeAllItems();
			comboBoxDBs.addItem("no database selected");
			comboBoxDBs.setEnabled(false);
			comboBoxDBs.validate();
			showDbs=false;
		}
		public void insertUpdate(DocumentEvent e) {
			if(showDbs){
				JMessage.showMessageDialog(null,"You changed the \"Username\".\nClick \"Show Databases\" again.",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
				clearComboBoxDBs();
			}
		}
		public void removeUpdate(DocumentEvent e) {
			if(showDbs){
				JMessage.showMessageDialog(null,"You changed the \"Username\".\nClick \"Show Databases\" again.",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
				clearComboBoxDBs();
			}
		}

		public void changedUpdate(DocumentEvent e) {
		}
	};

	private javax.swing.JPasswordField getTextPasswort() {
		if (textPasswort == null) {
			textPasswort = new JPasswordField();
			textPasswort.setBounds(new java.awt.Rectangle(100,130,220,20));
			if(dbProperties==null)
				textPasswort.setText(System.getProperty("def.dbPassword"));
			else
				textPasswort.setText(dbProperties.getPassword());
			textPasswort.getDocument().addDocumentListener(textPasswordAction);			
		}
		return textPasswort;
	}

	private DocumentListener textPasswordAction = new DocumentListener() {
		private void clearComboBoxDBs(){
			comboBoxDBs.removeAllItems();
			comboBoxDBs.addItem("no database selected");
			comboBoxDBs.setEnabled(false);
			comboBoxDBs.validate();
			showDbs=false;
		}
		
		public void insertUpdate(DocumentEvent e) {
			if(showDbs){
				JMessage.showMessageDialog(null,"You changed the \"Password\".\nClick \"Show Databases\" again.",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
				clearComboBoxDBs();
			}
		}
		public void removeUpdate(DocumentEvent e) {
			if(showDbs){
				JMessage.showMessageDialog(null,"You changed the \"Password\".\nClick \"Show Databases\" again.",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
				clearComboBoxDBs();
			}
		}
		public void changedUpdate(DocumentEvent e) {
		}
	};

	private javax.swing.JButton getShowDBs() {
		if (showDBs == null) {
			showDBs = new JButton();
			showDBs.setBounds(new java.awt.Rectangle(100,230,220,20));
			showDBs.setText("Show Databases");
			showDBs.addActionListener(new DialogActionListener(this));
		}
		return showDBs;
	}

	private class DialogActionListener implements ActionListener{
		private DBDialog dialog;

		public DialogActionListener(DBDialog dialog) {
			this.dialog=dialog;
		}
		
		/**
		 * Resets the database combo to the placeholder, checks that the selected driver class
		 * loads, and only then starts the DialogThread with the trimmed host, the user name and
		 * the password as a String, swapping Show Databases for Abort and showing a wait cursor.
		 */
		public void actionPerformed(ActionEvent ev) {
			comboBoxDBs.removeAllItems();
			comboBoxDBs.addItem("no database selected");
			boolean driver_selected=false;
			String driver="";
			try{
				Class.forName((String)comboBoxDriver.getSelectedItem());
				driver=(String)comboBoxDriver.getSelectedItem();
				driver_selected=true;
			}
			catch(Exception e){
				JMessage.showMessageDialog(null,"Invalid driver!\nClick \"Help\" for more information.",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e);
			}	
			if(driver_selected){
				connect=new DialogThread(textHost.getText().trim(),textUsername.getText(),String.valueOf(textPasswort.getPassword()),dialog,driver);
				connect.start();
				showDBs.setVisible(false);
				buttonAbort.setVisible(true);
				setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
			}
		}
	}

	/**
	 * Restores the idle state (Abort hidden, Show Databases shown, normal cursor) and chooses a
	 * message from the tag: "nullPointer" or "sql", compared ignoring case; any other tag shows
	 * nothing.
	 */
	protected void gotException(Exception e,String exception) {
		buttonAbort.setVisible(false);
		showDBs.setVisible(true);
		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		if(exception.equalsIgnoreCase("nullPointer")){
			JMessage.showMessageDialog(null,"Connection Error!\nCheck the Field 'Host'\nClick \"Help\" for more Information",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e);
		}	
		if(exception.equalsIgnoreCase("sql")){
			String message=e.getMessage();
			String host="Unable to connect to any hosts due to exception";
			String user_pwd="Invalid authorization specification";
			String timeOut_msg="Connection timed out";
			boolean x=false;
			// Each phrase is tested with matches(".*phrase.*"), which behaves as a substring test
			// because the phrases hold no regex metacharacters; since . does not match line
			// terminators, the phrase has to sit on a line with nothing but its surroundings
			// before and after on that same single line.
			if (message.matches(".*" + host + ".*") && !message.matches(".*" + timeOut_msg + ".*")){
				String partA="";
				String partB="";
				// Splits e.toString() after 60 characters to keep the dialog narrow: a
				// 75-character text gives a 60-character partA and a 15-character partB; text of
				// 60 or fewer characters leaves both empty, so only the fixed lines appear.
				if(e.toString().length()>60){
					partA=e.toString().substring(0,60);
					partB=e.toString().substring(60,e.toString().length());
				}
				JMessage.showMessageDialog(null,"Connection Error!\nInvalid host-location.\n"+partA+"\n"+partB+"\nClick \"Help\" for more Information",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e);
				x=true;
			}
			if(message.matches(".*" + user_pwd + ".*")){
				String partA="";
				String partB="";
				if(e.toString().length()>60){
					partA=e.toString().substring(0,60);
					partB=e.toString().substring(60,e.toString().length());
				}
				JMessage.showMessageDialog(null,"<html>Connection Error!<br>Invalid username or password.<br>"+partA+"<br>"+partB+"</html>",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e);
				x=true;
			}
			if(message.matches(".*" + timeOut_msg + ".*")){
				JMessage.showMessageDialog(null,"<html>Connection Error!<br>"+e+"<br>Connection timed out.<br>Check the host location</html>",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e);
				x=true;
			}
			// x records whether any known phrase matched; if none did, the raw message is printed
			// and a generic error is shown.
			if(x==false){
				System.out.println(message);
				JMessage.showMessageDialog(null,"Connection Error.\n"+e,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e);
				x=true;
			}
		}
	}

	private javax.swing.JButton buttonOK = null;

	private javax.swing.JButton buttonCancel = null;

	private javax.swing.JComboBox getComboBoxDBs() {
		if (comboBoxDBs == null) {
			comboBoxDBs = new JComboBox();
			comboBoxDBs.setBounds(new java.awt.Rectangle(100,260,220,20));
			comboBoxDBs.setMaximumRowCount(50);
			comboBoxDBs.addItem("no database selected");
			comboBoxDBs.setEnabled(false);
		}
		return comboBoxDBs;
	}

	private javax.swing.JButton getJButton() {
		if (buttonOK == null) {
			buttonOK = new JButton();
			buttonOK.setBounds(new java.awt.Rectangle(308,307,94,27));
			buttonOK.setText("OK");
			buttonOK.addActionListener(okAction);
		}
		return buttonOK;
	}

	private ActionListener okAction=new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			// Identity comparison works because item 0 is always the placeholder String object
			// itself; if the server returned no databases, only the placeholder is present and OK
			// refuses.
			if(comboBoxDBs.getSelectedItem()==comboBoxDBs.getItemAt(0))
				JMessage.showMessageDialog(null,"Select a database first.",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
			else{
				// Builds the result from the current field values, with the host trimmed as for
				// the connection attempt, then disposes the dialog so showDBDialog can return it.
				result=new DBProperties(textHost.getText().trim(),(String)comboBoxDriver.getSelectedItem(),textUsername.getText(),String.valueOf(textPasswort.getPassword()),(String)comboBoxDBs.getSelectedItem());
				getValue();
				dispose();
			}
		}
	};

	private javax.swing.JButton getJButton1() {
		if (buttonCancel == null) {
			buttonCancel = new JButton();
			buttonCancel.setBounds(new java.awt.Rectangle(201,307,94,27));
			buttonCancel.setText("CANCEL");
			buttonCancel.addActionListener(cancelAction);
		}
		return buttonCancel;
	}

	private ActionListener cancelAction=new ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			JMessage.showMessageDialog(null,"Dialog canceled.",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
			dispose();
		}
	};

	private javax.swing.JButton buttonHelpDriver = null;

	private javax.swing.JButton getJButton2() {
		if (buttonHelpDriver == null) {
			buttonHelpDriver = new JButton();
			buttonHelpDriver.setBounds(new java.awt.Rectangle(325,160,65,20));
			buttonHelpDriver.setText("Help");
			buttonHelpDriver.addActionListener(helpDriverAction);
		}
		return buttonHelpDriver;
	}

	private ActionListener helpDriverAction=new ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			JMessage.showMessageDialog(null,"<FONT FACE=\"Arial\"><table border=\"1\"><tr><th>Database </th><th>Classname for JDBC-Driver</th></tr><tr><td>Oracle</td><td>oracle.jdbc.driver.OracleDriver</td></tr><tr><td>mSQL </td><td>COM.imaginary.sql.msql.MsqlDriver</td></tr><tr><td>MySQL</td><td>com.mysql.jdbc.Driver</td></tr><tr><td>IBM DB2</td><td>COM.ibm.db2.jdbc.net.DB2Driver</td></tr><tr><td>Borland JDataStore</td><td>com.borland.datastore.jdbc.DataStoreDriver</td></tr><tr><td>Borland Interbase </td><td>interbase.interclient.Driver</td></tr><tr><td>Adabas D </td><td>de.sag.jdbc.adabasd.ADriver</td></tr><tr><td>SYBASE ASE  </td><td>com.sybase.jdbc.SybDriver</td></tr><tr><td>IDS Server </td><td>ids.sql.IDSDriver</td></tr></table></FONT>",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
		}
	};

	private javax.swing.JButton buttonHelpHost = null;

	private javax.swing.JButton getJButton3() {
		if (buttonHelpHost == null) {
			buttonHelpHost = new JButton();
			buttonHelpHost.setBounds(new java.awt.Rectangle(325,50,65,20));
			buttonHelpHost.setText("Help");
			buttonHelpHost.addActionListener(helpHostAction);
		}
		return buttonHelpHost;
	}

	private ActionListener helpHostAction=new ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			JMessage.showMessageDialog(null,"<html><FONT=\"Comic Sans MS\"><table width=\"100%\" border=\"1\" cellspacing=\"1\" cellpadding=\"3\"><tr><td ><b>Database</b></td><td><b>Subprotocol</b></td><td><b>Example</b></td></tr><tr><td ></a>ODBC-Datasources</td><td>odbc</td><td>jdbc:odbc:database</td></tr><tr><td>mSQL</td><td >msql</td><td>jdbc:msql://host:1234/</td></tr><tr><td>Interbase</td><td>interbase</td><td>jdbc:interbase://localhost/</td></tr><tr><td>Oracle Thin</td><td>oracle:thin</td><td>jdbc:oracle:thin:@host:1243:</td></tr><tr><td>IBM DB2</td><td>db2</td><td>jdbc:db2://</td></tr><tr><td>Sybase</td><td>sybase:Tds</td><td>jdbc:sybase:Tds:host:1234/</td></tr><tr><td>MySQL</td><td>mysql</td><td>jdbc:mysql://host/</td></tr></table></FONT></html>",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
		}
	};

	private javax.swing.JComboBox comboBoxDriver = null;

	private javax.swing.JComboBox getComboBoxDriver() {
		if (comboBoxDriver == null) {
			comboBoxDriver = new JComboBox();
			comboBoxDriver.setBounds(new java.awt.Rectangle(100,160,220,20));
			// The listener is attached before the items are added, so it also fires while the
			// combo is filled and when the preset driver is selected; showDbs is still false then,
			// so those events do nothing.
			comboBoxDriver.addActionListener(comboDriverAction);
			comboBoxDriver.addItem("com.mysql.jdbc.Driver");
			comboBoxDriver.addItem("oracle.jdbc.driver.OracleDriver");
			comboBoxDriver.addItem("COM.imaginary.sql.msql.MsqlDriver");
			comboBoxDriver.addItem("COM.ibm.db2.jdbc.net.DB2Driver");
			comboBoxDriver.addItem("com.borland.datastore.jdbc.DataStoreDriver");
			comboBoxDriver.addItem("interbase.interclient.Driver");
			comboBoxDriver.addItem("de.sag.jdbc.adabasd.ADriver");
			comboBoxDriver.addItem("com.sybase.jdbc.SybDriver");
			comboBoxDriver.addItem("ids.sql.IDSDriver");
			if(dbProperties!=null){
				// This selection is what getJContentPane later loads and passes to the worker when
				// presets are given.
				comboBoxDriver.setSelectedItem(dbProperties.getDriver());
			}
		}
		return comboBoxDriver;
	}

	private ActionListener comboDriverAction=new ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			if(showDbs){
				JMessage.showMessageDialog(null,"You changed the \"Driver\".\nClick \"Show Databases\" again.",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
				comboBoxDBs.removeAllItems();
				comboBoxDBs.addItem("no database selected");
				comboBoxDBs.setEnabled(false);
				comboBoxDBs.validate();
				showDbs=false;
			}
		}
	};

	private javax.swing.JLabel labelHead = null;

	private javax.swing.JLabel labelExample = null;

	private javax.swing.JPanel jPanel = null;

	private JButton buttonAbort = null;
	
	private JPanel jPanel1 = null;

	/**
	 * @return Returns the result.
	 */
	private DBProperties getValue() {
		return result;
	}
	/**
	 * Opens a dialog to enter database properties.
	 * @param frame Owner frame
	 * @return DBProperties
	 */
	static public DBProperties showDBDialog(java.awt.Frame frame) {
		// setVisible(true) blocks until the modal dialog is disposed; the return value is null
		// unless OK was pressed with a real database chosen.
		DBDialog self = new DBDialog(frame); 
		self.setAlwaysOnTop(true);
		self.setVisible(true);
		return self.getValue();
	}

	/**
	 * Opens a dialog to enter database properties.
	 * @param frame Owner frame
	 * @param db Initial settings
	 * @return DBProperties
	 */
	static public DBProperties showDBDialog(java.awt.Frame frame, DBProperties db) {
		// Same as the single-argument form, but the fields start from db and a database listing is
		// started as soon as the dialog is built.
		DBDialog self = new DBDialog(frame,db);
		self.setAlwaysOnTop(true);
		self.setVisible(true);
		return self.getValue();
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBounds(new java.awt.Rectangle(19,39,383,159));
			jPanel.setBorder(BorderFactory.createLineBorder(SystemColor.activeCaption, 1));
		}
		return jPanel;
	}

	/**
	 * Takes a Connection (or null), restores the idle buttons and cursor, runs "show databases"
	 * and appends each first-column value after the placeholder, then closes the statement and the
	 * connection. With presets it selects the stored database name; if the combo does not then
	 * hold that name (compared ignoring case), it reports that the database does not exist. On
	 * success the combo is enabled and showDbs becomes true.
	 */
	protected void setConnection(Connection con) {
		buttonAbort.setVisible(false);
		showDBs.setVisible(true);
		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		this.con=con;
		if(con!=null){
			try {
				ResultSet rSet=null;
				Statement stmt=con.createStatement();
				String query="show databases";
				rSet=stmt.executeQuery(query);
				while(rSet.next()){
					String value=rSet.getString(1);
					comboBoxDBs.addItem(value);
				}
				stmt.close();
				con.close();
				if(dbProperties!=null){
					comboBoxDBs.setSelectedItem(dbProperties.getDatabaseName());
					if(!((String)comboBoxDBs.getSelectedItem()).equalsIgnoreCase(dbProperties.getDatabaseName()))
						JMessage.showMessageDialog(null,"The specified Database \"" + dbProperties.getDatabaseName() + "\" does not exist",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
				}
				comboBoxDBs.validate();
				comboBoxDBs.setEnabled(true);
				showDbs=true;
				setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			} catch (Exception e) {
				try {
					con.close();
				} catch (Exception closeEx) {
				}
				JMessage.showMessageDialog(null,"ConnectionError",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e);
			}
		}
		else 
			JMessage.showMessageDialog(null,"<html>Connection Error.<br>Check the field 'Host'.<html>",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
		// Runs on every path, so later listings never preselect or check the preset database.
		dbProperties=null;
	}

	private JButton getJButton4() {
		if (buttonAbort == null) {
			buttonAbort = new JButton();
			buttonAbort.setBounds(new java.awt.Rectangle(100,230,220,20));
			buttonAbort.setText("Abort");
			buttonAbort.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {
					// Stops the DialogThread started last and returns to the idle state without
					// touching the database combo, which still holds only the placeholder set when
					// the listing began.
					connect.stop();
					setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
					buttonAbort.setVisible(false);
					showDBs.setVisible(true);
				}
				
			});
		}
		return buttonAbort;
	}

	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setBounds(new java.awt.Rectangle(19,214,383,81));
			jPanel1.setBorder(BorderFactory.createLineBorder(SystemColor.activeCaption, 1));
		}
		return jPanel1;
	}
}
