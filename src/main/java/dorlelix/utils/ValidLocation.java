package dorlelix.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Checks whether files can be read or written, and reads texts from files and URLs (UTF-8).
 * None of the methods throws: failures are logged and answered with false, null or no lines.
 */
public class ValidLocation {

	private static Logger logger = Logger.getLogger(ValidLocation.class);

	/**
	 * True for an existing writable file, or for a new file in an existing writable folder.
	 */
	public static boolean isWriteOk(String path) {
		File f = new File(path).getAbsoluteFile();
		if (f.exists())
			return f.isFile() && f.canWrite();
		File dir = f.getParentFile();
		return dir != null && dir.isDirectory() && dir.canWrite();
	}

	/**
	 * True for an existing readable file or folder.
	 */
	public static boolean isReadOk(String path) {
		return new File(path).canRead();
	}

	/**
	 * Returns the whole text, line breaks kept, or null on an error.
	 */
	public static String readFromUrl(URL url) {
		String[] lines = readLinesFromUrl(url);
		if (lines == null)
			return null;
		StringBuilder text = new StringBuilder();
		for (String line : lines)
			text.append(line).append('\n');
		return text.toString();
	}

	/**
	 * Returns the lines without their terminators, or null on an error.
	 */
	public static String[] readLinesFromUrl(URL url) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			List<String> lines = new ArrayList<String>();
			for (String line = in.readLine(); line != null; line = in.readLine())
				lines.add(line);
			in.close();
			return lines.toArray(new String[lines.size()]);
		} catch (IOException e) {
			logger.error("can not read '" + url + "'", e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					logger.error("can not close '" + url + "'", e);
				}
			}
		}
	}

	/**
	 * Returns the lines of a local file, none on an error.
	 */
	public static String[] readFileLines(String path) {
		try {
			String[] lines = readLinesFromUrl(new File(path).toURI().toURL());
			return lines == null ? new String[0] : lines;
		} catch (IOException e) {
			logger.error("can not read '" + path + "'", e);
			return new String[0];
		}
	}
}
