/*
 * Checks that the BLAST tools formatdb and blastall work. It loads a query and a database FASTA
 * resource stored beside the class, writes the database to a temporary file, indexes it with
 * formatdb, and then searches it with blastall in tabular mode. Each stage that fails reports
 * through msgWarn and returns early, which leaves worked false. Only a run whose output begins
 * with the expected hit sets worked. Set silent and supressSuccess before run, and read hasWorked
 * only after run returns.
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
 * This class tests whether BLAST can be run. 
 * It shows a success or failure message.
 */
public class TestBlastInstallation extends Engine {

	private static final long serialVersionUID = 1L;

	/**
	 * For testing purpose.
	 * @param args not used
	 * @throws Exception in case of problems
	 */
	public static void main(String[] args) throws Exception {
		TestBlastInstallation self = new TestBlastInstallation();
		self.run();

	}
	
	/**
	 * When true, msgWarn only logs, and no warning dialog blocks the caller; the success dialog
	 * has its own flag, supressSuccess.
	 */
	boolean silent = false;
	Logger logger = Logger.getLogger(this.getClass().getName());

	void msgWarn(String msg){
		logger.warn(msg);
		if (false==silent) JMessage.showMessageDialog(null, msg, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
	}

	void msgWarn(String msg, Exception e){
		logger.warn(msg, e);
		if (false==silent) JMessage.showMessageDialog(null, msg, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
	}
	/**
	 * Set to true only on the last line of run, after every check has passed.
	 */
	public boolean worked=false;

	@Override
	public void run() throws Exception {
		long start = System.currentTimeMillis();
		
		// Resource names come from the class name, for example TestBlastInstallation.qry.fasta,
		// resolved in the same package as this class.
		String qryFileName = this.getClass().getSimpleName()+".qry.fasta";
		URL qryUrl = this.getClass().getResource(qryFileName);
		if (qryUrl==null) {
			msgWarn("<html>No test query sequence found:<br>"+qryFileName+"</hmtl>");
			return;
		}
		String qry = ValidLocation.readFromUrl(qryUrl);
		
		String dbFileName = this.getClass().getSimpleName()+".db.fasta";
		URL dbUrl = this.getClass().getResource(dbFileName);
		if (dbUrl==null) {
			msgWarn("<html>No test database sequences found:<br>"+dbFileName+"</hmtl>");
			return;
		}
		String db = ValidLocation.readFromUrl(dbUrl);

		
		logger.info("Create BLAST database file");
		File seqDB = null;
		try {
			seqDB = File.createTempFile("blastDB", ".fasta");
			FileWriter fw = new FileWriter(seqDB);
			fw.write(db);
			fw.close();
		} catch (Exception e) {
			msgWarn("Could not create temporary database file", e);
			return;
		}
		
		String dbPath = seqDB.getPath();
		// This string is only logged; the process is started from the argument array below, so
		// edits here do not change what runs.
		String formatdbCmd = "formatdb -p T -t MapBlast -o F -i "+dbPath;
		String formatdbTool = "formatdb";
		String blastPath = System.getProperty("blastPath");
		if (blastPath!=null){
			// blastPath is prepended as is, so it must end with a separator. For example,
			// "C:\blast\bin\" becomes "C:/blast/bin/formatdb" after backslashes are turned into
			// forward slashes.
			formatdbCmd = (blastPath+formatdbCmd).replaceAll("\\\\","/");
			formatdbTool = (blastPath+formatdbTool).replaceAll("\\\\","/");
			dbPath = dbPath.replaceAll("\\\\","/");
			logger.info("formatdb ("+System.getProperty("blastVersion")+") command string: "+formatdbCmd);
		}
		
		logger.info(formatdbCmd);
		Process process= null;
		try{
			process=Runtime.getRuntime().exec(new String[]{formatdbTool,"-p","T","-t","MapBlast","-o","F","-i",dbPath});
		}
		catch (IOException e) {
			msgWarn(
				"<html>Could not execute the BLAST tool <i>formatdb</i>."+
				"<br>Check that formatdb can be found in your path</html>", e);
			e.printStackTrace();
			return;
		}
		BufferedReader stdoutReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		BufferedReader stderrReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

		
		// Report output of formatdb run
		String outLine = stdoutReader.readLine();
		while (null!=outLine) {
			logger.info("stdout: "+outLine);
			outLine = stdoutReader.readLine();
		}
		// Each stderr line gets "<br>" so the text can go straight into the HTML warning dialog.
		StringBuffer stderr = new StringBuffer();
		outLine = stderrReader.readLine();
		while (null!=outLine) {
			logger.info("stderr: "+outLine);
			stderr.append(outLine+"<br>");
			outLine = stderrReader.readLine();
		}
		int formatdbRetCode = process.waitFor();
		stdoutReader.close();
		stderrReader.close();
		
		logger.info("Process exitValue="+formatdbRetCode);
		// Any stderr output counts as failure, even when the exit code is 0.
		if (formatdbRetCode!=0 || stderr.length()>0)
		{
			msgWarn(
				"<html><b><i>formatdb</i> returned the error code "+formatdbRetCode+".</b><br>"+
				"Check your installation and the BLAST documentation about this error code"+
				"<br><br>Error msg returned:<br>" +
				stderr.toString() + 
				"</html>");
			// Only the FASTA file is removed here, and the query file does not exist yet at this
			// point.
			seqDB.delete();
			return;
		}

		logger.info("Create QUERY file");
		File seqQry = null;
		try {
			seqQry = File.createTempFile("blastQry", ".fasta");
			FileWriter fw = new FileWriter(seqQry);
			fw.write(qry);
			fw.close();
		} catch (Exception e) {
			msgWarn("Could not create temporary query file", e);
			return;
		}
		

		
		
		// run blast
		String blastCmd = "blastall -p blastp -d "+seqDB.getPath()+" -i "+seqQry.getPath()+" -b 1 -m 8";		
		String blastTool = "blastall";
		String qryPath = seqQry.getPath();

		// The same blastPath prefixing and slash conversion as for formatdb; dbPath was already
		// converted above.
		if (blastPath!=null){
			blastCmd = (blastPath+blastCmd).replaceAll("\\\\","/");
			blastTool = (blastPath+blastTool).replaceAll("\\\\","/");
			qryPath = qryPath.replaceAll("\\\\","/");
			logger.info("blastall ("+System.getProperty("blastVersion")+") command string: "+blastCmd);
		}


		logger.info(blastCmd);
		Process blastProcess;
		try
		{
			// Options: -b 1 keeps one alignment, and -m 8 asks for tabular output, one hit per
			// line.
			blastProcess=Runtime.getRuntime().exec(new String[]{blastTool,"-p","blastp","-d",dbPath,"-i",qryPath,"-b","1","-m","8"});
			blastProcess.waitFor();
		}
		catch (IOException e) {
			msgWarn(
				"<html>Could not execute the BLAST tool <i>blastall</i>."+
				"<br>Check that blastall can be found in your path</html>", e);
			return;
		}

		stdoutReader = new BufferedReader(new InputStreamReader(blastProcess.getInputStream()));
		stderrReader = new BufferedReader(new InputStreamReader(blastProcess.getErrorStream()));

		// Read BLAST results
		StringBuffer stdout = new StringBuffer();
		outLine = stdoutReader.readLine();
		while (null!=outLine) {
			logger.info("BLAST output: "+outLine);
			// Lines are joined without separators, so only the start of the buffer is reliable for
			// the hit check below.
			stdout.append(outLine);
			outLine = stdoutReader.readLine();
		}
		stdoutReader.close();
		
		
		// report possible errors
		stderr = new StringBuffer();
		outLine = stderrReader.readLine();
		while (null!=outLine) {
			logger.info("stderr: "+outLine);
			// a warning (BLAST+ recommends more than -b 1 alignments) is no error
			if (!outLine.startsWith("Warning"))
				stderr.append(outLine+"<br>");
			outLine = stderrReader.readLine();
		}
		stderrReader.close();
		try{
			logger.debug("delete temporary database sequences '"+seqDB.getAbsolutePath()+"'");
			seqDB.delete();
			// formatdb writes its index files next to the database file, named after it plus a dot
			// and a suffix (for example blastDB123.fasta.pin), so they are found by that prefix in
			// the temporary directory.
			File[] dbFiles = seqDB.getAbsoluteFile().getParentFile().listFiles();
			if (dbFiles!=null)
				for (File f : dbFiles)
					if (f.getName().startsWith(seqDB.getName()+".")) f.delete();
		} catch (Exception e) {
			msgWarn("Could not delete temporary database file", e);
			return;
		}
		
		try{
			logger.debug("delete temporary query sequence '"+seqQry.getAbsolutePath()+"'");
			seqQry.delete();
		} catch (Exception e) {
			msgWarn("Could not delete temporary query file", e);
			return;
		}

		// The process was already waited for, so exitValue returns the code.
		int blastRetCode = blastProcess.exitValue();
		logger.info("Process exitValue="+blastRetCode);
		// blastall fails on a nonzero exit code or on any stderr line that does not start with
		// "Warning"; the message chosen depends on which of the two occurred.
		if (blastRetCode!=0 || stderr.length()>0){
			String part2 = 		
				"<br><ul>"	+
				"<li>Tip1: if the BLOSUM Matrix is not found. check that you have created the ini file " +
				"as described in the BLAST docs.</li>" +
				"<li>Tip2: in the ini-file the path must not have quote signs</li>" +
				"</ul>"	+
				"<br>Error text returned:<br>"+
				stderr.toString()+
				"</html>";
			if (blastRetCode!=0)
				msgWarn("<html><b><i>blastall</i> returned the error code "+blastRetCode+".</b><br>"+
				"Check your installation and the BLAST documentation about this error code"+part2
				);
			else
				msgWarn("<html><b><i>blastall</i> returned error messages.</b><br>"+
				"Check your installation and the BLAST documentation"+part2);
			
			return;
		}
		
		
		// Even a clean run fails the test unless the first tabular line begins with the identifier
		// that the bundled test data should produce.
		if (false==stdout.toString().startsWith("gi_2367363")){
			msgWarn("The hit that we expected was not found, is the test data set correct?");
			return;
		}
		
		long end = System.currentTimeMillis();
		
		
		String msg = "<html>Congratulations: the test BLAST run finished successfully!<br>" +
				"Milliseconds needed: "+(end-start)+
				"</html>";
		logger.info(msg);
		// This suppresses only the success dialog; warnings still follow the silent flag.
		if (false==supressSuccess)
			JMessage.showMessageDialog(null, msg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
		worked=true;
	}

	boolean supressSuccess= false;
	
	public boolean isSilent() {
		return silent;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public boolean hasWorked() {
		return worked;
	}

	@Override
	public String toString() {
		return null;
	}
	
	public void setSupressSuccess(boolean supressSuccess){
		this.supressSuccess = supressSuccess;
	}

	public void addCommand(String command) {
	}

}
