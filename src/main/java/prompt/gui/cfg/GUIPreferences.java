package prompt.gui.cfg;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

import prompt.contexthints.HintStates;

import dorlelix.utils.Saving;

/**
 * Loads and keeps the user's GUI preferences.
 */

public class GUIPreferences {
	private static final long serialVersionUID = -6849794470754667700L;

	static Logger logger = Logger.getLogger(GUIPreferences.class);
	/**
	 * Null until loadPreferences runs, and every accessor below dereferences it.
	 */
	static Info info;

	public static final String BSPREFENCES = ".bs_preferences.ser";

	/**
	 * @return Returns the firstTime flag.
	 */
	public static boolean isFirstTime() {
		return info.firstTime;
	}

	/**
	 * Sets the firstTime flag.
	 * 
	 * @param b
	 *            The new boolean value to set
	 */
	public static void setFirstTime(boolean b) {
		info.firstTime = b;
	}

	/**
	 * 
	 * @return Returns true if the tips should be shown.
	 */
	public static boolean isShowTips() {
		return info.showTips;
	}


	/**
	 * Sets the showTips variable to the given value.
	 * 
	 * @param neu
	 *            The new boolean value to set
	 */
	public static void setShowTips(boolean neu) {
		info.showTips = neu;
	}

	public static boolean isShowRMsg() {
		return info.showRMsg;
	}

	public static void setShowRMsg(boolean neu) {
		info.showRMsg = neu;
	}


	/**
	 * 
	 * @return A vector containing Strings that represent the last recently used
	 *         workspaces.
	 */
	public static Vector getRecentWorkspaceFilesVector() {
		if (info == null)
			logger.debug("info is null");
		return info.recentWorkspaceFiles;
	}

	/**
	 * A new vector containing the "recentWorkspaceFiles".
	 * 
	 * @param v
	 */
	public static void setRecentWorkspaceFiles(Vector v) {
		info.recentWorkspaceFiles = v;
	}

	/**
	 * 
	 * @return An Object[] containing the "recentWorkspaceFiles".
	 */
	public static Object[] getRecentWorkspaceFiles() {
		Object[] files = info.recentWorkspaceFiles.toArray();
		return files;
	}

	/**
	 * This method adds a new filename to the recentWorkspaceFiles vector. The
	 * vector's new filenames are added at the end of the array vector. The last
	 * element of the vector is the most recently entry. The first element is
	 * the least recently entry.
	 * 
	 * We restricted the number of recentWorkspaceFiles to the last 5.
	 * 
	 * @param filename
	 */
	public static void addRecentWorkspaceFile(String filename) {
		// Trimming runs before the duplicate check. With five entries, the oldest is dropped and
		// the new name is appended, so at most five remain. A name already present is not moved to
		// the end.
		if (info.recentWorkspaceFiles.size() > 4) {
			info.recentWorkspaceFiles.removeElementAt(0);
		}
		if (!containsWorkspace(filename)) {
			info.recentWorkspaceFiles.addElement(filename);
		}
	}

	/**
	 * This method checks if the recentWorkspaceFiles vector already contains a
	 * particular element/filename.
	 * 
	 * @param filename
	 * @return True if filename is in recentWorkspaceFiles. False, else.
	 */
	public static boolean containsWorkspace(String filename) {
		if (info.recentWorkspaceFiles.contains(filename)) {
			return true;
		} else {
			return false;
		}
	}


	public static void loadPreferences() {
		logger.debug("look for GUI preferences");
		// A fresh Info comes first, so a missing or unreadable file leaves the defaults. Read
		// errors are logged only at debug level.
		info = new Info();
		String filename = System.getProperty("user.home") + File.separator
				+ BSPREFENCES;
		File f = new File(filename);
		if (f.exists()) {
			try {
				logger
						.debug("load GUI preferences from '" + filename + "'");
				info = (Info) Saving.readObject(filename);
			} catch (Exception e) {
				logger.debug("Error while reading preferences: " + e);

			}
		}
		// A stored Info may carry no hint map, so an empty one is created before it is handed on.
		if (info.myStates == null)
			info.myStates = new HashMap<>();
		logger.debug("info.myStates: " + info.myStates);
		// HintStates now shares this very map, so hint changes made later are stored by
		// savePreferences.
		HintStates.showState = info.myStates;
		logger.debug("HintStates.showStates(): " + HintStates.showStates());
	}

	public static void savePreferences() {
		String filename = System.getProperty("user.home") + File.separator
				+ BSPREFENCES;
		// A failed write is logged only at debug level, and the earlier file on disk is left as it
		// was.
		try {
			Saving.saveObject(filename, info);
			logger.debug("Hint states: " + info.myStates);
		} catch (Exception e) {
			logger.debug("Error while writing preferences: " + e);
		}

	}

}
