package prompt.ui;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import dorlelix.utils.JMessage;
import dorlelix.utils.Saving;
import dorlelix.utils.ValidLocation;

public class SaveUI {
	
	/** Last used filename in the load/save dialogs. */
	private static String lastFilename = null;
	/**  Last used directory in the save2 dialog. */
	public static String lastDir = null;
	
	/**
	 * Opens a dialog to select a file and returns 
	 * a absolute filename with path. <br> 
	 * If null is returned, no file is choose.
	 * @param title Tile of the dialog
	 * @param suffix - the suffix of the filenames which should be showen.
	 * If the suffix is null or empty all files are shown.
	 * @return complete path of the choosen file.
	 */
	public static String load(String title, String suffix) {
		// Starts in the last remembered location and records the new choice for the next dialog.
		return load(title, suffix, lastFilename, true);
	}

	/**
	 * Opens a dialog to select a file and returns 
	 * a absolute filename with path. <br> 
	 * If null is returned, no file is choose.
	 * @param title Tile of the dialog
	 * @param suffix - the suffix of the filenames which should be showen.
	 * If the suffix is null or empty all files are shown.
	 * @param lastFilenameP The path where the dialog should show the files.
	 * @param remember Whether the chosen file is remembered for the next dialog.
	 * @return complete path of the choosen file.
	 */
	public static String load(String title, String suffix, String lastFilenameP, boolean remember) {
		Logger logger = Logger.getLogger(SaveUI.class.getName());
		// A null suffix becomes "*.*" before it reaches the filter.
		if (suffix == null)
			suffix = "*.*";
		logger.debug("LOAD: '" + title + "' SUFFIX '"+suffix+"'");
		String filename = null;
		try {
			JFileChooser fc = new JFileChooser(lastFilenameP);
			fc.setDialogType(JFileChooser.OPEN_DIALOG);
			fc.addChoosableFileFilter(new FileFilter(suffix));
			fc.setDialogTitle(title);
			int fileChooserMessage = fc.showOpenDialog(null);
			// Any other result, such as JFileChooser.ERROR_OPTION, leaves filename null.
			switch (fileChooserMessage) {
				case JFileChooser.APPROVE_OPTION :
					if (fc != null && fc.getSelectedFile() != null) 
						filename = fc.getSelectedFile().getAbsolutePath();
					// With remember false the shared lastFilename stays as it was, so a one-off
					// dialog does not move where later dialogs open.
					if (remember) lastFilename = filename;
					break;
				case JFileChooser.CANCEL_OPTION :
					filename = null;					
					break;
			}
			// A cancel or an empty selection ends here without any message.
			if (filename == null) return filename;
			if (ValidLocation.isReadOk(filename)) {
				logger.debug("choosen '" + filename + "' to load from");
				// A readable path that contains a blank is still rejected with an error dialog,
				// and null is returned.
				if (filename.contains(" ")) {
					String errmsg = "Filename '" + filename
							+ "' must NOT contain blanks";
					JMessage.showMessageDialog(null, errmsg,
							JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
					return null;
				}
			} else {
				String errmsg = "Can not read from file '" + filename + "'";
				JMessage.showMessageDialog(null, errmsg,
						JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
				return null;
			}
		} catch (Exception e1) {
			// Any exception is reported once, and the method then returns whatever filename held
			// at that point.
			String errmsg = "Error while choosing the filename.";
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
		}
		return filename;
	}
	
	/**
	 * Opens a dialog to select a directory and returns 
	 * a absolute filename with path. <br> 
	 * If null is returned, no file is choose.
	 * @param title Tile of the dialog
	 * @return complete path of the choosen file.
	 */
	public static String loadDir(String title) {
		Logger logger = Logger.getLogger(SaveUI.class.getName());
		logger.debug("Choose directory: '" + title + "' ");
		String filename = null;
		try {
			JFileChooser fc = new JFileChooser(lastFilename);
			fc.setDialogType(JFileChooser.OPEN_DIALOG);
			// Only directories can be selected, so getSelectedFile returns the directory itself.
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setDialogTitle(title);
			int fileChooserMessage = fc.showOpenDialog(null);
			switch (fileChooserMessage) {
				case JFileChooser.APPROVE_OPTION :
					if (fc != null && fc.getSelectedFile() != null)
		                filename = fc.getSelectedFile().getAbsolutePath();
					// The chosen directory becomes the start point of every later dialog, even if
					// the readability check below rejects it.
					lastFilename = filename;
					break;
				case JFileChooser.CANCEL_OPTION :
					filename = null;					
					break;
			}
			if (filename == null) return filename;
			if (ValidLocation.isReadOk(filename)) {
				logger.debug("choosen '" + filename + "' to load from");
			} else {
				String errmsg = "Can not read from directory '" + filename + "'";
				JMessage.showMessageDialog(null, errmsg,
						JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
				return null;
			}
		} catch (Exception e1) {
			String errmsg = "Error while choosing the directoy.";
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
		}
		return filename;
	}	

	/**
	 * Opens a dialog to select a file name and return a filename with path. <br> 
	 * If a filename is choosen out of the search dialog, a overwrite 
	 * question is asked.
	 * @param title - Title message of the search dialog.
   	 * @param suffix - the suffix of the filenames which should be showen.
   	 * In the the files can be shown multiple times in the dialog, first without 
   	 * the suffix and second with the suffix. This is only because of the
   	 * {@link SaveUI}. In the simple case with: <br>
   	 *<code >String suffix = ".fdr"<br>
   	 * String filename = save(title, suffix);</code>  	           
	 * @return
	 * Filename with complete path
	 */	
	public static String save(String title, String suffix) {
		// A null suffix becomes "", so the endsWith check below is always true and nothing is
		// appended.
		if (suffix == null)
			suffix = "";
		Logger logger = Logger.getLogger(SaveUI.class.getName());
		logger.debug("SAVE: '" + title + "' SUFFIX '"+suffix+"'");		
		
		String filename = null;
		try {
			JFileChooser fc = new JFileChooser(lastFilename);
			fc.setDialogType(JFileChooser.SAVE_DIALOG);
			fc.addChoosableFileFilter(new FileFilter(suffix));
			fc.setDialogTitle(title);
			int fileChooserMessage = fc.showSaveDialog(null);
			switch (fileChooserMessage) {
				case JFileChooser.APPROVE_OPTION :
					if (fc != null && fc.getSelectedFile() != null) 
						filename = fc.getSelectedFile().getAbsolutePath();
					lastFilename = filename;
					break;
				case JFileChooser.CANCEL_OPTION :
					filename = null;					
					break;
			}
			if (filename != null) {

				// Example: suffix ".fdr" turns "/tmp/data" into "/tmp/data.fdr" and keeps
				// "/tmp/data.fdr" as is. The check is case-sensitive, so "data.FDR" becomes
				// "data.FDR.fdr".
				if (!filename.endsWith(suffix))
					filename += suffix;
				// Stored again after the suffix is added, so the next dialog starts at the final
				// name even if writing is then declined.
				lastFilename = filename;
				// When Saving.shallWeWriteFile returns false the caller gets null, the same as
				// after a cancel.
				if (Saving.shallWeWriteFile(filename)) {
					logger.debug("choosen the filename '" + filename
							+ "' to save to");
				} else {
					filename = null;
				}
			}
		} catch (Exception e1) {
			String errmsg = "Error while choosing the filename.";
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
		}
		return filename;
	}
	
	/**
	 * Opens a dialog to select a file name and return a filename with path. <br> 
	 * If a filename is chosen out of the search dialog, a overwrite 
	 * question is asked.
	 * @param title - Title message of the search dialog.
   	 * @param suffix - the suffix of the filenames which should be showen.
   	 * In the the files can be shown multiple times in the dialog, first without 
   	 * the suffix and second with the suffix. This is only because of the
   	 * {@link SaveUI}. In the simple case with: <br>
   	 *<code >String suffix = ".fdr"<br>
   	 * String filename = save(title, suffix);</code>  	           
	 * @return
	 * Filename with complete path
	 */	
	public static String saveDefault(String title, String suffix, String defaultname) {
		if (suffix == null)
			suffix = "";
		Logger logger = Logger.getLogger(SaveUI.class.getName());
		logger.debug("SAVE2: '" + title + "' SUFFIX '"+suffix+"'");		
		
		String filename = null;
		try {
			// Uses an AWT FileDialog whose starting directory comes from lastDir, not from
			// lastFilename.
			Frame owner = new Frame();
			FileDialog fd = new FileDialog(owner, title, FileDialog.SAVE);
			try {
				fd.setFile(defaultname);
				fd.setDirectory(lastDir);
				fd.setVisible(true);
			} finally {
				owner.dispose();
			}
			// FileDialog.getFile returns only the name without its directory, and null on cancel.
			filename = fd.getFile();
			if (filename != null) {
				
				if (!filename.endsWith(suffix))
					filename += suffix;
				// lastDir is updated before the overwrite question, so the next saveDefault opens
				// here even if writing is declined.
				lastDir = fd.getDirectory();
				String tmp = lastDir;
				// Example: directory "/home/u" and name "a.fdr" give "/home/u/a.fdr"; a directory
				// already ending in the separator is not doubled.
				if (!tmp.endsWith(File.separator)) tmp = tmp + File.separator;
				filename = tmp+filename;
				if (Saving.shallWeWriteFile(filename)) {
					logger.debug("choosen the filename '" + filename
							+ "' to save to");
				} else {
					filename = null;
				}
			}
		} catch (Exception e1) {
			String errmsg = "Error while choosing the filename.";
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
		}
		return filename;
	}
	
	/**
	 * Opens a dialog to select a file name and return the filename. <br> 
	 * If a filename is chosen out of the search dialog, a overwrite 
	 * question is asked.
	 * @param title - Title message of the search dialog.
   	 * @param suffix - the suffix of the filenames which should be showen.
   	 * In the the files are shown with the suffix.
   	 *           
	 * @return
	 * Filename
	 */
	public String loadFile(Frame f, String title, String defDir,String suffix) {
		String filename = null;
		Logger logger = Logger.getLogger(SaveUI.class.getName());
		try {
			FileDialog fd = new FileDialog(f, title, FileDialog.LOAD);
			fd.setFile(suffix);
			fd.setDirectory(defDir);
			fd.setLocation(50,50);
			fd.setVisible(true);
			// Only the bare name is returned here, without its directory; the suffix is appended
			// if it is missing.
			filename = fd.getFile();
			if (filename != null) {
				if (!filename.endsWith(suffix))
					filename += suffix;
				lastFilename = filename;
				if (Saving.shallWeWriteFile(filename)) {
					logger.debug("choosen the filename '" + filename
							+ "' to save to");
				} else {
					filename = null;
				}
			}
		} catch (Exception e1) {
			String errmsg = "Error while choosing the filename.";
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
		}
		return filename;
	}	


}
