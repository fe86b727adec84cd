package prompt.ui;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import dorlelix.utils.JMessage;

/**
 * Holds only static dialog helpers; every dialog has no parent frame.
 */
public abstract class DialogFactory extends JFrame{

	public static Object[] options = {"Yes", "No"};
	public static Object[] threeOptions = {"Yes", "No", "Cancel"};


	/*
	 * Show dialog for description of an external data file
	 */
	public static String showInputDescriptionDialog(String filename){
		Logger logger = Logger.getLogger(DialogFactory.class);

		String s = null;
		// Asks again until non-blank text is entered; cancel returns null at once.
		while(s == null || s.trim().length() == 0){
			// The filename is prefilled as the initial input value.
			s = (String)JOptionPane.showInputDialog(null,
												"Please enter a description for \""+filename+"\"",
												filename);

			if (s==null){
				logger.debug("canceled input dialog");
				return null;
			}
			if(s.trim().length() == 0){
				String errmsg = "Your object needs at least a description";
				JMessage.showMessageDialog(null,errmsg,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
			}
		}
		// The result is trimmed, so it is never empty.
		return s.trim();
	}

	/*
	 * Show dialog for description of an external data file
	 */
	public static String showInputDescriptionDialogFile(String filename){
		String file = filename;
		// Strips the directory with the platform separator, e.g. "/data/a.txt" becomes "a.txt" on
		// Unix.
		int sepIndex = filename.lastIndexOf(File.separator);
		int len = filename.length();
		if (sepIndex>-1 && len - sepIndex > 0)
			file = filename.substring(sepIndex+1, len);
		return (showInputDescriptionDialog(file));
	}

	/*
	 * Show dialog for description of a result
	 */
	public static String showResultDescriptionDialog(){
		// Returns null on cancel; blank input is not rejected here.
		String s = (String)JOptionPane.showInputDialog(null,
										"Please enter a description for the result");
		return s;
	}

	/*
	 * Show dialog for overwriting filenames
	 */
	public static int showFileExistDialog(String filename){
		// Returns the index into threeOptions (0 Yes, 1 No, 2 Cancel) or -1 when the dialog is
		// closed; "No" is preselected.
		int n = JOptionPane.showOptionDialog(null,
				"File "+filename+" already exists!\nOverwrite?",
				"Overwrite?", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null, // use standard icon
				threeOptions,
				threeOptions[1]);
		return n;
	}

	/*
	 * Show dialog for adding a file extension
	 */
	public static int showAddExtension(String extension){
		int n = JOptionPane.showOptionDialog(null,
				"Add extension "+extension+" to filename?",
				"Extension", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null, // use standard icon
				threeOptions,
				threeOptions[1]);
		return n;
	}

	/**
	 * Dialog for selecting one possibility of different choices.
	 * The title argument is shown as the message and qst as the dialog title.
	 *
	 * @param qst Question e.g. "Select a school"
	 * @param title Title of the dialog
	 * @param possibilities Possibilities e.g. {"Initksy","Llamareda"};
	 * @param def Default option e.g. "Initksy"
	 * @return The selected option.
	 */
	public static String chooseDlg(String qst, String title, String[] possibilities, String def){
		// Returns null when the dialog is cancelled.
		String s = (String)JOptionPane.showInputDialog(null,
	                title,
	                qst,
	                JOptionPane.QUESTION_MESSAGE,
	                null,
	                possibilities,
	                def);
		return s;
	}

}
