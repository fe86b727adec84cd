/*
 * Shows a modal dialog with three tabs for the database connection, the R executable path and the
 * proxy settings, prefilled from JVM system properties. The constructor builds the widgets with
 * createFrame, fills them with getActualValues, then calls setVisible, which blocks until the
 * dialog is disposed. OK is handled in actionPerformed: it checks that the R path names an
 * existing, readable file, writes the fields back into system properties, calls
 * GuiCfg.saveCfgStudio and sets canceled to false before closing. Cancel only disposes, so
 * canceled stays true and no property is changed.
 */
package prompt.gui.cfg;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import prompt.ui.SaveUI;

import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

public class Configuration extends JDialog implements ActionListener, MouseListener {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	protected JRadioButton radioButton;

	/** Logger erzeugen */
	Logger logger = Logger.getLogger(Configuration.class);

	/** Beschreibung DBMS */
	protected JLabel userLabel;
	protected JLabel hostLabel;
	protected JLabel passLabel;
	protected JLabel driverLabel;
	protected JLabel label;
	protected JLabel proxy;
	protected JLabel port;

	/** Beschreibung DBMS */
	protected JTextField userText;
	protected JTextField hostText;
	protected JTextField driverText;
	protected JTextField pathText;
	protected JTextField proxyText;
	protected JTextField portText;

	/** Passwort */
	protected JPasswordField passText;

	/** TabbedPane */
	protected JTabbedPane tabPane;

	/** Parameter DBMS */
	protected JPanel DBMSPanel;
	protected JPanel gridPanel;
	protected JPanel pathPanel;
	protected JPanel proxyPanel;

	/** ButtonPanel */
	protected JPanel panel;
	protected JPanel buttonPanel;
	protected GridBagLayout layout;
	protected GridBagConstraints c;

	/** Choice auswählen */
	protected ButtonGroup bgDBMS;
	protected ButtonGroup bgGrid;

	/** Buttons */
	protected JButton button;
	protected JButton browse;

	/** Dateinamen */
	protected String configFile;
	protected String filename;

	/** Checkbox Proxy */
	protected JCheckBox checkProxy;

	/** Konstruktor */
	public Configuration() {
		// Size and placement must be set before the setVisible call at the end of the constructor;
		// setLocationRelativeTo(null) centers the 350 by 250 window on the screen.
		this.setSize(350, 250);
		this.setLocationRelativeTo(null);
		this.setResizable(false);
		// Because the dialog is modal, the setVisible(true) call below does not return until OK or
		// Cancel disposes it, so a caller can read canceled as soon as the constructor returns.
		this.setModal(true);
		
		setTitle("Config");
		
		createFrame();
		// Must run after createFrame, because it writes into the text fields that createFrame
		// creates; it also replaces the path text taken from rproject.exe with the value of
		// rproject.rexe.
		getActualValues();
		setVisible(true);
		
	}
	
	/**
	 * Stays true unless OK passes both R checks and saves; field initializers run before the
	 * constructor body, so it is already true while the dialog is shown.
	 */
	public boolean canceled = true;

	/** Erzeugen des gesamten Frames */
	public void createFrame() {
		
		
		
		/** TabbedPane */
		tabPane = new JTabbedPane();

		/** LayoutManager */
		layout = new GridBagLayout();
		// One constraints object is reused for every component; GridBagLayout.setConstraints
		// stores a copy, so later changes to c do not move components already added, but every
		// setting that is not reset carries over to the next component.
		c = new GridBagConstraints();

		/** Panel einstellen */
		DBMSPanel = new JPanel();
		DBMSPanel.setLayout(layout);
		DBMSPanel.setBorder(BorderFactory.createEtchedBorder());
		getContentPane().setLayout(new BorderLayout());

		/** Beschreibung Driverparameter */
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 5, 0, 0);

		/** HOST */
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.5;
		c.insets = new Insets(0, 10, 0, 0);
		c.fill = GridBagConstraints.HORIZONTAL;
		// The column and weight set just above are overwritten before any component is added, so
		// the host label sits in column 1 with weightx 1.0 and horizontal fill.
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		hostLabel = new JLabel("host");
		layout.setConstraints(hostLabel, c);
		hostLabel.setEnabled(true);
		DBMSPanel.add(hostLabel);

		c.gridx = 1;
		c.gridy = 1;
		// Text fields span two columns and labels one; gridwidth is set back to 1 before each
		// label because c would otherwise keep the value 2.
		c.gridwidth = 2;
		hostText = new JTextField();
		hostText.setColumns(15);
		layout.setConstraints(hostText, c);
		hostText.setEnabled(true);
		DBMSPanel.add(hostText);

		/** UserName */
		c.gridx = 1;
		c.gridy = 2;
		c.gridwidth = 1;
		userLabel = new JLabel("username");
		layout.setConstraints(userLabel, c);
		userLabel.setEnabled(true);
		DBMSPanel.add(userLabel);

		c.gridx = 1;
		c.gridy = 3;
		c.gridwidth = 2;
		userText = new JTextField();
		layout.setConstraints(userText, c);
		userText.setEnabled(true);
		DBMSPanel.add(userText);

		/** Passwort */
		c.gridx = 1;
		c.gridy = 4;
		c.gridwidth = 1;
		passLabel = new JLabel("password");
		layout.setConstraints(passLabel, c);
		passLabel.setEnabled(true);
		DBMSPanel.add(passLabel);

		c.gridx = 1;
		c.gridy = 5;
		c.gridwidth = 2;
		passText = new JPasswordField();
		layout.setConstraints(passText, c);
		passText.setEnabled(true);
		DBMSPanel.add(passText);
		
		
		
		/** Driver-Name */
		
		c.gridx = 1;
		// gridwidth is not reset here, so the driver label and the driver field both keep the
		// width 2 set for the password field.
		c.gridy = 6;
		driverLabel = new JLabel("driver");
		layout.setConstraints(driverLabel, c);
		driverLabel.setEnabled(true);
		DBMSPanel.add(driverLabel);

		c.gridx = 1;
		c.gridy = 7;
		
		driverText = new JTextField();
		driverText.setEnabled(true);
		layout.setConstraints(driverText, c);
		DBMSPanel.add(driverText);
		

		/** Path zur RProject */

		layout = new GridBagLayout();
		// A fresh layout and constraints object is used for each tab panel, so settings from the
		// database grid do not leak into the path panel.
		c = new GridBagConstraints();

		pathPanel = new JPanel();
		pathPanel.setBorder(BorderFactory.createEtchedBorder());
		pathPanel.setLayout(layout);

		label = new JLabel("Path to R software");
		
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(10, 10, 0, 10);
		c.weighty = 0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		layout.setConstraints(label, c);
		pathPanel.add(label);
		

		/** Textfeld */
		pathText = new JTextField(System.getProperty("rproject.exe"));
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridx = 0;
		c.gridy = 1;
		layout.setConstraints(pathText, c);
		pathPanel.add(pathText);

		/** Browse-Button */
		browse = new JButton("Browse");
		browse.addActionListener(this);
		// The browse button gets no extra width, no fill and a southeast anchor, so it keeps its
		// natural size at the right of the row below the text field.
		c.weightx = 0.;
		
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.SOUTHEAST;
		c.insets = new Insets(10, 0, 0, 10);
		c.gridx = 0;
		c.gridy = 2;
		layout.setConstraints(browse, c);
		pathPanel.add(browse);
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		

		/** Proxy Einstellungen */
		layout = new GridBagLayout();
		c = new GridBagConstraints();

		proxyPanel = new JPanel();
		proxyPanel.setBorder(BorderFactory.createEtchedBorder());
		proxyPanel.setLayout(layout);

		/** Checkbox Proxy */
		checkProxy =  new JCheckBox("Use Proxy", Boolean.parseBoolean(System.getProperty("proxySet")));
		// Enables or disables the proxy host and port labels and fields together, following the
		// checkbox state on each click.
		checkProxy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (checkProxy.isSelected()) {
					proxy.setEnabled(true);
					proxyText.setEnabled(true);
					port.setEnabled(true);
					portText.setEnabled(true);
				} else {
					proxy.setEnabled(false);
					proxyText.setEnabled(false);
					port.setEnabled(false);
					portText.setEnabled(false);
				}

			}
		});
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(10, 10, 0, 10);
		c.weighty = 0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		layout.setConstraints(checkProxy, c);
		proxyPanel.add(checkProxy);
		
		proxy = new JLabel("Proxy Host: ");
		proxy.setEnabled(false);
	
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(10, 10, 0, 10);
		c.weighty = 0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 1;
		layout.setConstraints(proxy, c);
		proxyPanel.add(proxy);
		

		/** Textfeld */
		proxyText = new JTextField(System.getProperty("proxyHost"));
		// The proxy label and fields start disabled whatever the initial checkbox state; only a
		// click on the checkbox enables them.
		proxyText.setEnabled(false);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridx = 0;
		c.gridy = 2;
		layout.setConstraints(proxyText, c);
		proxyPanel.add(proxyText);
		
		
		port = new JLabel("Proxy Port: ");
		port.setEnabled(false);
	
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(10, 10, 0, 10);
		c.weighty = 0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 3;
		layout.setConstraints(port, c);
		proxyPanel.add(port);
		

		/** Textfeld */
		portText = new JTextField(System.getProperty("proxyPort"));
		portText.setEnabled(false);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridx = 0;
		c.gridy = 4;
		layout.setConstraints(portText, c);
		proxyPanel.add(portText);
		

		/** TabbedPane */
		tabPane.addTab("Database Config", DBMSPanel);
		tabPane.addTab("R Software", pathPanel);
		tabPane.addTab("Proxy Config", proxyPanel);


		// No action command is set, so it defaults to the button text "OK", which is how
		// actionPerformed tells this button apart from Browse.
		button = new JButton("OK");
		button.addActionListener(this);

		buttonPanel = new JPanel();
		// One row with zero columns gives OK and Cancel equal widths side by side; placing that
		// panel at EAST keeps them on the right of the bottom strip.
		buttonPanel.setLayout(new GridLayout(1, 0));
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		buttonPanel.add(button);

		 // Cancel gets its own listener, so actionPerformed in this class never receives its
		 // event.
		 button = new JButton("Cancel");
		 button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
				
			}
		});
		 
		 buttonPanel.add(button);
		 
		panel.add(buttonPanel, BorderLayout.EAST);

		
		
		/** Add the elements to the content pane */
		getContentPane().add(tabPane, BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.SOUTH);

	}

	/**
	 * Nimmt sich die aktuellen Werte aus der Konfiguration (Memory) die vorher aus
	 *  File/UI ausgelesen und gesetzt wurden.
	 */
	public void getActualValues(){
		 // Each value comes from a system property; a property that is not set yields null, which
		 // setText shows as an empty field.
		 hostText.setText(System.getProperty("def.dbUrl"));
		 driverText.setText(System.getProperty("def.dbDriver"));
		 userText.setText(System.getProperty("def.dbUser"));
		 passText.setText(System.getProperty("def.dbPassword"));
		 pathText.setText(System.getProperty("rproject.rexe"));
	}
	
	/** ActionListener implementieren */
	public void actionPerformed(ActionEvent e) {
		/** Filechooser */

		if (e.getActionCommand().equals("Browse")) {

			String suffix ="";
			String os = System.getProperty("os.name");

			// Any OS name containing Windows, for example "Windows 10", selects the file name
			// R.exe; every other name, such as "Linux", selects R.
			if (os.matches(".*?Windows.*")) {
				suffix = "R.exe"; 
			} else { 
				suffix = "R";
			}

			// The current path text is passed as the starting point; a null result leaves the
			// field unchanged, otherwise the chosen file is stored as an absolute path.
			String rexe = SaveUI.load("Select the R-executable", suffix, pathText.getText(),false);
			if ( rexe != null ) {
				File f = new File(rexe);
				pathText.setText(f.getAbsolutePath());
			}
		}

		/** TODO: Überprüfen ob alle Werte gesetzt sind bzw. dürfen auch null werten gesetzt werden? */
		if (e.getActionCommand().equals("OK")) {
			// Leading and trailing blanks are trimmed before the checks and before the path is
			// stored, so " /usr/bin/R " is saved as "/usr/bin/R".
			String rexe = pathText.getText();

			if (rexe != null)
				rexe = rexe.trim();

			File f = new File(rexe);

			// Either failed check shows an error and returns with the dialog still open, so
			// nothing is written to the system properties and canceled stays true.
			if (!f.exists()) {
				String errmsg = "<html>Can not find R executable '" + rexe + "'"
						+ "<br>Correct this setting first!</html>";
				
				logger.debug(errmsg);
				JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return;
			}

			if (!f.canRead()) {
				String errmsg = "<html>Can not read the R executable '" + rexe + "'"
						+ "<br>Correct this first!</html>";
				logger.debug(errmsg);
				JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return;
			}

			/** Set Databaseconfig */
			System.setProperty("def.dbUrl", hostText.getText());
			// Database values are stored exactly as typed, without trimming, unlike the proxy and
			// R values.
			logger.debug("set def.dbUrl='" + hostText.getText()+"'");
			System.setProperty("def.dbDriver", driverText.getText());
			logger.debug("set def.dbDriver='" + driverText.getText()+"'");
			System.setProperty("def.dbUser", userText.getText());
			logger.debug("set def.dbUser='" + userText.getText()+"'");
			// The password is built from the char array of the password field and appears in the
			// log only as asterisks.
			String neuPass = new String(passText.getPassword());
			System.setProperty("def.dbPassword", neuPass);
			logger.debug("set def.dbPassword='****'");

			/** Set Proxyconfig */
			if (checkProxy.isSelected()) {
				System.setProperty("proxySet", "true");
				logger.debug("set proxySet= true");
				System.setProperty("proxyHost", proxyText.getText().trim());
				logger.debug("set proxyHost='" + proxyText.getText().trim()+"'");
				System.setProperty("proxyPort", portText.getText().trim());
				logger.debug("set proxyPort='" + portText.getText().trim()+"'");
			} else {
				// With the box unchecked only proxySet is changed; proxyHost and proxyPort keep
				// whatever values they already had.
				System.setProperty("proxySet", "false");
				logger.debug("set proxySet= false");
			}

			System.setProperty("rproject.rexe", rexe);

			logger.debug("set rproject.rexe='" + rexe+"'"); 
			/** Konfiguration speichern */
			GuiCfg.saveCfgStudio(); 

			// Set only after saving and right before dispose, so a caller that sees canceled as
			// false knows the properties were written and saved.
			canceled = false;
			dispose(); 
		} 
	}

	/** MouseListener implementieren */
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * The mouse callbacks all have empty bodies, so mouse events cause no action here.
	 */
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

}
