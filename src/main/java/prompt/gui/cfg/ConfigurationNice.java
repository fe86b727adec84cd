/*
 * Handles a settings dialog whose widgets come from the superclass, with fields for the database,
 * R and S-PLUS paths, proxy, update checks and color scheme. The constructor copies JVM system
 * properties into the widgets and first writes defaults for proxySet, chk4updates and colorScheme
 * when they are missing. The overridden OK handler calls the superclass handler, writes the fields
 * back into system properties, rejects an unusable S-PLUS path, only warns on an unusable R path,
 * then calls GuiCfg.saveCfgStudio and closes with canceled false. main runs the dialog on its own
 * after loading the stored configuration.
 */
package prompt.gui.cfg;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

import prompt.ui.SaveUI;

import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

public class ConfigurationNice extends prompt.gui.dlgs.Configuration {
	/**
	 * Launch the application.
	 */
	
	 
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
            	 
				// The settings are read first, as the main window does at its start.
				GuiCfg.readCfgStudio();
				// The new JFrame is never made visible; it only serves as owner of the modal
				// dialog.
				ConfigurationNice dialog = new ConfigurationNice(new JFrame(), true);
                 dialog.setVisible(true); 
                 // the modal dialog has closed
                 System.exit(0);

            }
        });
    }
 
	
	public ConfigurationNice(Frame parent, boolean modal) {
		super(parent, modal);
		
		
         dbHost.setText(System.getProperty("def.dbUrl"));
		 dbDriver.setText(System.getProperty("def.dbDriver"));
		 dbUser.setText(System.getProperty("def.dbUser"));
		 dbPassword.setText(System.getProperty("def.dbPassword"));
		 pathR.setText(System.getProperty("rproject.rexe"));
		 pathS.setText(System.getProperty("splus.shome"));

		// falls keine Proxyeinstellungen angegeben wurden, werden diese auf die default-Werte gesetzt
		if (System.getProperty("proxySet") == null) 
			System.setProperty("proxySet", "false");
		// A missing proxySet was set to "false" just above, so parseBoolean always gets a value;
		// any text other than "true", ignoring case, counts as false.
		boolean useProxy = Boolean.parseBoolean(System.getProperty("proxySet"));
		chkProxy.setSelected(useProxy);
		if (useProxy) {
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
		// Host and port are filled even when the proxy is off, so stored values stay in the
		// disabled fields.
		proxyText.setText(System.getProperty("proxyHost"));
		portText.setText(System.getProperty("proxyPort"));

		//Updateeigenschaften ueberprüfen
		// falls keine Eigenschaft gesetzt wurde, wird "true" verwendet
		if (System.getProperty("chk4updates") == null) 
			System.setProperty("chk4updates", "true");
		chk_update.setSelected(Boolean.parseBoolean(System.getProperty("chk4updates")));
		
		//Farbeigenschaften prüfen
		// Falls nicht gesetzt, wird der Default-Wert "bgr" verwendet
		if (System.getProperty("colorScheme") == null) 
			System.setProperty("colorScheme", "bgr");
		// Only the exact value "bgr" selects colorScheme; any other stored value, such as "bgw",
		// selects colorScheme2.
		if (System.getProperty("colorScheme").equals("bgr"))
			colorScheme.setSelected(true);
		else
			colorScheme2.setSelected(true);
		
		
		
		
	}
	
	/**
	 * Stays true unless the OK handler runs to its end.
	 */
	public boolean canceled = true;
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	
	/* (non-Javadoc)
	 * @see prompt.gui.dlgs.Configuration#btn_okActionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void btn_okActionPerformed(ActionEvent event) {
		
		Logger logger= Logger.getLogger(this.getName());
		
		super.btn_okActionPerformed(event);

		String rexe = pathR.getText();
		String spath= pathS.getText();
		
		// The database and proxy properties are written before the S-PLUS check, so they stay
		// changed in memory even when that check returns early without saving.
		System.setProperty("def.dbUrl",dbHost.getText());
		logger.debug("set def.dbUrl='" + dbHost.getText()+"'");
		System.setProperty("def.dbDriver", dbDriver.getText());
		logger.debug("set def.dbDriver='" + dbDriver.getText()+"'");
		System.setProperty("def.dbUser",dbUser.getText());
		logger.debug("set def.dbUser='" + dbUser.getText()+"'");
		String neuPass = new String(dbPassword.getPassword());
		System.setProperty("def.dbPassword",neuPass);
		logger.debug("set def.dbPassword='****'");

		/** Set Proxyconfig */
		System.setProperty("proxySet", chkProxy.isSelected() ? "true" : "false");
		logger.debug("set proxySet=" + System.getProperty("proxySet"));
		// Host and port are written whether or not the proxy box is checked, trimmed of
		// surrounding blanks.
		System.setProperty("proxyHost",proxyText.getText().trim());
		logger.debug("set proxyHost='" + proxyText.getText().trim()+"'");
		System.setProperty("proxyPort",portText.getText().trim());
		logger.debug("set proxyPort='" + portText.getText().trim()+"'");

		if (rexe != null)
			rexe = rexe.trim();

		// A null S-PLUS path becomes an empty string, which stands for not using S-PLUS and skips
		// both directory checks.
		if (spath != null)
			spath = spath.trim();
		else 
			spath="";

		
 		// A non-empty path must name a readable directory; otherwise an error is shown and the
 		// method returns with the dialog open, nothing saved and canceled still true.
 		if (spath.length() > 0){
			File f = new File(spath);
			if (!f.isDirectory()){
				String errmsg = "<html>The S-PLUS parameter must point to a directoy." +
				"<br>Correct this setting first!" +
				"<br>(If You do not want to use S-PLUS simply leave this field empty)</html>";
				logger.debug(errmsg);
				JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return;
			}
			if (!f.canRead()){
				String errmsg = "<html>Can not read the location '" + spath + "'" +
								"<br>Correct this setting first!" +
								"<br>(If You do not want to use S-PLUS simply leave this field empty)</html>";
				logger.debug(errmsg);
				JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return;
			}	
		}
 		
 		
		// Unlike the S-PLUS check, a missing or unreadable R file only brings up a warning; the
		// path is still stored and saved.
		File f = new File(rexe);
		
		// Nur eine Warnung: PROMPT läuft auch ohne R eingeschränkt weiter
		if (!(f.exists() && f.canRead())) {
			String msg = "<html>Can not read or find the R executable '"+rexe+"'" +
							"<br>The funcionality of PROMPT will be slightly restrained!</html>";
			logger.debug(msg);
			JMessage.showMessageDialog(null, msg, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
		}
		
	 
		System.setProperty("rproject.rexe",rexe);

		logger.debug("set rproject.rexe='" + rexe+"'"); 
 		System.setProperty("splus.shome",spath);

 		// chk4updates and colorScheme are always written, so the saved configuration holds
 		// explicit values: "true" or "false", and "bgr" or "bgw".
 		if (!chk_update.isSelected())
 			System.setProperty("chk4updates","false");
 		else
 			System.setProperty("chk4updates","true");
 		
 		if (colorScheme.isSelected())
			System.setProperty("colorScheme","bgr");
 		else 
 			System.setProperty("colorScheme","bgw");
 		
 		/** Konfiguration speichern */
			GuiCfg.saveCfgStudio(); 

			canceled = false;
			dispose();
		 
	}

	
	/* (non-Javadoc)
	 * @see prompt.gui.dlgs.Configuration#btn_cancelActionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void btn_cancelActionPerformed(ActionEvent event) {
		super.btn_cancelActionPerformed(event);
	 
	}

	
	/* (non-Javadoc)
	 * @see prompt.gui.dlgs.Configuration#btn_browseRActionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void btn_browseRActionPerformed(ActionEvent event) {
 		// After the superclass handler, the file name depends on os.name: R.exe when it contains
 		// Windows, R otherwise.
 		super.btn_browseRActionPerformed(event);


		String suffix ="";
		String os = System.getProperty("os.name");

		if (os.matches(".*?Windows.*")) {
			suffix = "R.exe"; 
		} else { 
			suffix = "R";
		}

		// A null result leaves pathR unchanged; otherwise the chosen file is stored as an absolute
		// path.
		String rexe = SaveUI.load("Select the R-executable", suffix, pathR.getText(),false);
		if ( rexe != null ) {
			File f = new File(rexe);
			pathR.setText(f.getAbsolutePath());
		}
	 

	}
	 
	public void chk_showRTipActionPerformed(ActionEvent evt) { 
	}
	 

	/* (non-Javadoc)
	 * @see prompt.gui.dlgs.Configuration#btn_browseSActionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void btn_browseSActionPerformed(ActionEvent event) {
		super.btn_browseSActionPerformed(event);

		String spath = SaveUI.loadDir("Select the directory of your S-PLUS installation");
		 
		// A null result leaves pathS as it was.
		if (spath != null) 
			pathS.setText(spath);
 	}
	
	

	 
}
