/*
 * Runs a script of S-PLUS or R statements and returns what it printed. submitRCode uses the S-PLUS
 * API when trySPlus is on and splus.shome is set. Otherwise it writes the script to a temporary
 * file, runs R in batch mode on it and reads the .out file R writes. The constructor runs
 * RCfgCheck.checkRS first, so the rproject.rexe property that the R path reads is already filled
 * in.
 */
package dorlelix.rinterface;

import com.dorvilix.splus.SplusDataResult;
import com.dorvilix.splus.SplusUserApp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Random;

import org.apache.log4j.Logger;

public class RPiper implements Serializable {

    private static final long serialVersionUID = -6849794470754667700L;
    private static Logger logger = Logger.getLogger(RPiper.class);

    /**
     * Substrings marking an R error line, in English and German; isError is true when a line
     * contains any of them.
     */
    public static String[] ErrorString = { "Error", "Fehler" };

    /**
     * Substrings marking that R stopped running the script; a line containing any of them makes
     * submitRCode throw.
     */
    public static String[] ErrorExecutionHalted = { "Execution halted",
						    "hrung angehalten" };

    private boolean isError(String line) {
	for (int i = 0; i < RPiper.ErrorString.length; i++) {
	    String current = RPiper.ErrorString[i];
	    if (line.indexOf(current) >= 0)
		return true;
	}
	return false;
    }

    private boolean isErrorExecutionHalted(String line) {
	for (int i = 0; i < RPiper.ErrorExecutionHalted.length; i++) {
	    String current = RPiper.ErrorExecutionHalted[i];
	    if (line.indexOf(current) >= 0)
		return true;
	}
	return false;
    }

    public RPiper() {
	RCfgCheck.checkRS();
    }

    /**
     * Public switch, off by default; only when true and splus.shome is set does submitRCode use
     * S-PLUS instead of R.
     */
    public boolean trySPlus = false;

    /**
     * Submit S-Plus/R code and return its output.
     *
     * @param statement    SPlus statements to submit
     * @return output  Result
     * @throws RException
     * @throws java.io.IOException
     */
    public String submitRCode(String statement) throws RException, IOException {

	long start = 0;
	long end;
	String splushome = System.getProperty("splus.shome");
	// The home must be longer than one character after trimming, so an empty or one-character
	// value falls through to R.
	if(trySPlus && (splushome != null) && (splushome.trim().length() > 1)) {
	    logger.debug("Use S-Plus");
	    start = System.currentTimeMillis();
	    SplusDataResult result = SplusUserApp.eval (statement + "\n", false, false, false, true, true);
	    end = System.currentTimeMillis();
	    logger.debug("Using S-PLUS: submitRCode took " + (end - start) + " ms.");
	    // An S-PLUS error becomes an RException carrying its message, while a warning is only
	    // logged.
	    if (result.hasError()) {
		throw new RException(result.getError());
	    }
	    if (result.hasWarning())
		logger.warn(result.getWarning());

	    return result.getOutput();
	}

	{
	    start = System.currentTimeMillis();
	    logger.debug("Use R");
	    Random random = new Random();
	    File f = new File(System.getProperty("rproject.rexe"));
	    // The property may be a bare name such as "R" when checkRS found nothing on PATH; File
	    // then resolves it against the working directory.
	    if(!f.exists())
	    	throw new RException("R executable not found!\nTried '" +
	    				System.getProperty("rproject.rexe") + "' ");

	    File file = null;
	    String cmd;
	    end = 0;
	    try {
		file = File.createTempFile("Rcmd", null);
		BufferedWriter bw = new BufferedWriter(new FileWriter(file));
		bw.write(statement);
		bw.close();
		cmd = System.getProperty("rproject.rexe") + " CMD BATCH --no-restore --no-save "
			  + file.toString() + " " + file.toString() + ".out";
		logger.debug(cmd);

		String[] cmdA = {"\"" + System.getProperty("rproject.rexe") +
				    "\"", "CMD BATCH", "--no-restore", "--no-save",
				    file.toString(),
				    file.toString() + ".out" };

		// Reading stdout and then stderr to their end keeps the method from opening the .out file
		// before R closes its streams; stdout is discarded and stderr only logged.
		Process p = Runtime.getRuntime().exec(cmd);
		BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String thisLine;
		while ((thisLine = r.readLine()) != null) {}
		r.close();
		BufferedReader bf2 = new BufferedReader(new InputStreamReader(p.getErrorStream()));
		while ((thisLine = bf2.readLine()) != null) {
		    logger.debug("RETURN ERR>'" + thisLine + "'");
		}
		bf2.close();
	    } catch (IOException e) {
		logger.error("error R process",e);
		throw e;
	    }

	    // R CMD BATCH writes the echoed script and its results to the input path plus ".out"; both
	    // files are deleted once this one has been read through.
	    File fout = new File(file.toString() + ".out");
	    BufferedReader br;
	    try {
		br = new BufferedReader(new FileReader(fout));
	    } catch (IOException e) {
		String errmsg = "File " + file.toString() + ".out" +
				   " could not be accessed";
		logger.error(errmsg);
		throw new IOException(errmsg);
	    }

	    boolean isError = false;
	    String errStr = "R-INPUT FILE:\t '" + file.toString() + "'\n'";
	    String thisLine;
	    String output = new String("");
	    String lastCmd = "";
	    try {
		while ((thisLine = br.readLine()) != null) {
		    // isError is never reset, so after the first error line every later line is also
		    // appended to errStr.
		    if (isError(thisLine)) {
			isError = true;
		    }
		    // This throws at once, reporting the last echoed line that started with '>'.
		    if (isErrorExecutionHalted(thisLine)) {
			throw new RException("\nR EXECUTION HALTED: \nLAST CMD WAS:" +
					    "\t '" + lastCmd + "'\n" + errStr + "'");
		    }
		    if (isError)
			errStr += thisLine + "\n";

		    output += thisLine + "\n";

		    if ((thisLine.length() > 0) && (thisLine.charAt(0) == '>')) {
			lastCmd = thisLine;
		    }
		}
		// Drops everything before the first '>' prompt, such as R's start-up text; with no '>' at
		// all, substring gets -1 and throws StringIndexOutOfBoundsException.
		output = output.substring(output.indexOf('>'), output.length());
	    } catch (IOException e) {
		logger.error("error reading result .out ",e);
		throw new IOException("while reading  '" + file.toString() + ".out" + "' ");
	    }
	    br.close();

	    fout.delete();
	    file.delete();
	    end = System.currentTimeMillis();
	    logger.debug("Using R: submitRCode took " + (end - start) + " ms.");
	    return output;
	}
    }
}
