/*
 * Checks that the FASTA search program starts and finds the expected hit. It writes a query and a
 * database resource, stored beside the class, to fixed files in the working directory and runs the
 * program. The test succeeds when stdout contains the marker "best scores are:". run records the
 * first applicable problem in errorMessage and, unless silent is set, shows a success or failure
 * dialog. hasWorked and getErrorMessage are meaningful only after run.
 */
package prompt.engine.seqproperties.mapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.log4j.Logger;

import prompt.engine.Engine;

import dorlelix.utils.JMessage;
import dorlelix.utils.ValidLocation;
import javax.swing.JOptionPane;

/**
 * This class tests if the FASTA executable (the setting fastaExe) can be started.
 */
public class TestFastaInstallation extends Engine{

	private static final long serialVersionUID = 8078791463371642170L;
	/**
	 * Assigned at the start of run, so it is null before run is called.
	 */
	Logger logger;
	boolean success;
	boolean silent;
	/**
	 * Stays null until a failure is recorded. A stderr message takes precedence over the
	 * missing-marker message.
	 */
	String errorMessage;

	@Override
	public void run() throws Exception {
		logger=Logger.getLogger(this.getClass());
		
		String qryFileName = this.getClass().getSimpleName()+".qry.fasta";
		URL url = this.getClass().getResource(qryFileName);
		if (url==null) {
			errorMessage = "Query sequence file '"+qryFileName+"' for FASTA test not found";
			logger.error(errorMessage);
			return;
		}
		String qry = ValidLocation.readFromUrl(url);
		
		String dbFileName = this.getClass().getSimpleName()+".db.fasta";
		url = this.getClass().getResource(dbFileName);
		if (url==null) {
			errorMessage = "Database sequence file '"+dbFileName+"' for FASTA test not found";
			logger.error(errorMessage);
			return;
		}
		String db = ValidLocation.readFromUrl(url);

		// write seqs to files
		File qryTmpFile = null;
		qryTmpFile = new File("fastaInstallationTestQry.faa");
		logger.debug("Temp file path: "+qryTmpFile.getAbsolutePath());
		FileWriter fw = new FileWriter(qryTmpFile);
		fw.write(qry);
		fw.flush();
		fw.close();
		File dbTmpFile = null;
		dbTmpFile = new File("fastaInstallationTestDb.faa");
		fw = new FileWriter(dbTmpFile);
		fw.write(db);
		fw.flush();
		fw.close();

		
		// run fasta
		String fasta = System.getProperty("fastaExe", "fasta36");
		// The program defaults to fasta36 when the fastaExe property is absent. The single command
		// string is split on whitespace by exec, so the program and the file names are separated
		// there.
		String cmd = fasta+" -Q -m10 "+qryTmpFile+" "+dbTmpFile;
		logger.info("FASTA call: "+cmd);
		
		boolean execSuccessfull=true;
		Process p=null;
		try {
			p = Runtime.getRuntime().exec(cmd);
		} catch (IOException e){
			errorMessage = "Cannot execute "+fasta+". Check your FASTA installation and the setting fastaExe.";
			logger.error(errorMessage);
			// A start failure skips stream reading, so success stays false and errorMessage
			// explains why.
			execSuccessfull=false;
		}
		
		if (execSuccessfull){
			// read result
			StringBuffer outputStringBuffer = new StringBuffer();
			BufferedReader brInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
			try {
				String thisLine;
				while ((thisLine = brInput.readLine()) != null) {
					outputStringBuffer.append(thisLine);
					outputStringBuffer.append("\n");
				}
			} catch (IOException e) {
				logger.error("Cannot read result from FASTA search");
			}

			// Success rests only on this marker text in stdout, not on the exit code.
			if (outputStringBuffer.toString().contains("best scores are:")) {
				success = true;
			}

			// check for error message
			StringBuffer errorStringBuffer = new StringBuffer();
			BufferedReader brError = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			try {
				String thisLine;
				while ((thisLine = brError.readLine()) != null) {
					errorStringBuffer.append(thisLine);
					errorStringBuffer.append("\n");
				}
			} catch (IOException e) {
				logger.error("Cannot read error stream from process");
			}
			// Any stderr text longer than one character counts as an error, even when the marker
			// was found.
			if (errorStringBuffer.toString().length()>1){
				errorMessage = "Error while executing "+fasta+". Process returned following error: "
						+errorStringBuffer.toString();
				logger.error("Error message: "+errorMessage);
			}
			// This records the missing-marker message only when stderr gave no other explanation.
			if (!success && errorMessage==null) {
				errorMessage = "The output of "+fasta+" did not contain the expected result.";
				logger.error(errorMessage);
			}
			brInput.close();
			brError.close();
			// The streams are closed and the process is waited for before destroy, so the program
			// has ended before run reports its result.
			p.getOutputStream().close();
			p.waitFor();
			p.destroy();
		} // if (exec was successfull
		
		// The dialog below passes 1 or 2, the JOptionPane information and warning message types.
		if (success) logger.info("FASTA test successful");
		else logger.info("FASTA test failed");
		// The outcome is shown as the BLAST check shows it, unless a caller that reports it itself
		// set silent.
		if (!silent)
			JMessage.showMessageDialog(null, success ? "<html>The test FASTA run finished successfully!</html>"
					: "<html>The FASTA test failed.<br>" + errorMessage + "</html>", success ? 1 : 2, JOptionPane.DEFAULT_OPTION);
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/**
	 * The check adds no result.
	 */
	public String toString() {
		return null;
	}

	/**
	 * False until run finds the marker in the FASTA output.
	 */
	public boolean hasWorked() {
		return success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void addCommand(String fastaCommandName) {
	}

}
