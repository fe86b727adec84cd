package prompt.gui;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Shutdown hook: logs the end of the session and closes the log files.
 */
public class ExitHandler extends Thread {

	/**
	 * Returns the parameters that tell the home page which release calls it.
	 */
	public static String getSessionParam() {
		return "&v=" + RunGUI.release;
	}

	public void run() {
		Logger.getLogger(ExitHandler.class).info("PROMPT closed");
		LogManager.shutdown();
	}
}
