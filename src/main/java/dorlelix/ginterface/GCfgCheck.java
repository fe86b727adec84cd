/*
 * Makes sure the setting gnuplot.exe names a gnuplot that runs, by starting it with --version and
 * waiting for it to end. A missing setting is set to the default first, so later code can read the
 * property.
 */
package dorlelix.ginterface;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Checks the setting gnuplot.exe, the gnuplot executable (default "gnuplot" on the PATH).
 */
public class GCfgCheck {

    public static void checkG() throws GException {
	if (System.getProperty("gnuplot.exe") == null)
	    System.setProperty("gnuplot.exe", "gnuplot");
	try {
	    Process p = new ProcessBuilder(System.getProperty("gnuplot.exe"), "--version").redirectErrorStream(true).start();
	    // A nonzero exit status counts as failure even though the program started.
	    if (p.waitFor() != 0)
		throw new GException("gnuplot '" + System.getProperty("gnuplot.exe") + "' does not run");
	} catch (IOException | InterruptedException e) {
	    Logger.getLogger(GCfgCheck.class).error("gnuplot not found", e);
	    throw new GException("gnuplot '" + System.getProperty("gnuplot.exe") + "' not found: " + e);
	}
    }
}
