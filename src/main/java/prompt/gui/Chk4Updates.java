package prompt.gui;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import dorlelix.utils.JMessage;

/**
 * Reads the number of the newest release from the address in the setting prompt.updateUrl and
 * tells the user when it is newer than this one. A failed check is only logged.
 */
public class Chk4Updates extends Thread {

	private static Logger logger = Logger.getLogger(Chk4Updates.class);

	public void run() {
		String address = System.getProperty("prompt.updateUrl",
				"http://prompt-home.example/cgi-bin/redirect.cgi?target=version" + ExitHandler.getSessionParam());
		try {
			URLConnection con = new URL(address).openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String newest;
			try {
				newest = in.readLine();
			} finally {
				in.close();
			}
			if (newest != null && isNewer(newest.trim(), RunGUI.release)) {
				JMessage.showMessageDialog(null, "<html>Release <b>" + newest.trim() + "</b> of PROMPT is available"
						+ " on the PROMPT home page (Help menu).</html>", JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
			} else {
				logger.info("no newer release than " + RunGUI.release);
			}
		} catch (Exception e) {
			logger.info("update check failed: " + e);
		}
	}

	/**
	 * Compares dotted release numbers, e.g. 0.9.10 is newer than 0.9.8.
	 */
	static boolean isNewer(String version, String current) {
		String[] a = version.split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y)
				return x > y;
		}
		return false;
	}
}
