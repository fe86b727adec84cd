package dorlelix.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs a command line and reads what it prints.
 */
public class Run {

	/**
	 * Starts the command (split at blanks) and returns a reader of its output, error output
	 * included.
	 */
	public static BufferedReader ShellOut(String cmd) throws IOException {
		Process p = new ProcessBuilder(cmd.trim().split("\\s+")).redirectErrorStream(true).start();
		return new BufferedReader(new InputStreamReader(p.getInputStream()));
	}
}
