package dorlelix.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Small string helpers.
 */
public class StringUtils {

	/**
	 * Replaces every occurrence of find by repl, taken literally (no regular expressions).
	 */
	public static String replaceAll(String s, String find, String repl) {
		return org.apache.commons.lang.StringUtils.replace(s, find, repl);
	}

	/**
	 * Escapes backslashes and double quotes, so the text can stand between double quotes in a
	 * recorded macro line or an R command. Null stays null.
	 */
	public static String escapeQuoted(String s) {
		return s == null ? null : s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Returns the content of the file read in the Cp850 encoding, or null if it can't be read.
	 */
	public static String fromFile(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), "Cp850");
		} catch (IOException e) {
			return null;
		}
	}
}
