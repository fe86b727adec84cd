package prompt.gui.tests;

import java.io.File;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
import prompt.gui.ResultAdmin;
import prompt.gui.RunGUI;
import prompt.gui.WindowMain;
import prompt.statistic.ITest;
import prompt.util.DynamicLoading;

/**
 * TestThread.java
 * 
 * Thread-Implementation for performing Tests. It generates the necessary calls
 * for the test and handles the return values.
 * 
 */

public class TestThread implements Runnable {
	Logger logger = Logger.getLogger(TestThread.class);
	protected String className;
	/**
	 * Needed to set the progressBar and the status-Text. Additionaly it does
	 * add the resulting EngineResultObject to the ResultTableModel to view the
	 * test data.
	 */
	protected WindowMain wm;
	/**
	 * Instance of resultAdmin used to look up the selected results and to
	 * store the test result.
	 */
	protected ResultAdmin resultAdmin;
	/**
	 * an array which contains the indexes of the selected rows in the result
	 * list
	 */
	protected int[] selectedValues;
	
	
	
	protected boolean rError=false;

	

	public TestThread(WindowMain wm, String className, ResultAdmin resultAdmin,
			int[] selectedValues) {
		this.className = className;
		this.wm = wm;
		this.resultAdmin = resultAdmin;
		this.selectedValues = selectedValues;
		// The constructor starts its own worker thread, so callers only construct the object.
		Thread t = new Thread(this);
		t.start();

	}

	@SuppressWarnings("unchecked")
	public void run() {

	
		

		EngineResults res = null;
		ITest test = null;
		test = DynamicLoading.createTestInstance(className);
		
		
		// Without a configured R path the user is warned, and no test runs.
		boolean rSet = RunGUI.checkRPath();
		if(!rSet) {
			JOptionPane.showMessageDialog(null,"<html>For this function of PROMPT you have to install either the <br> <b>R or S-plus</b> software, and specify the execute path in the <br><b>File..Configuration</b> menu.</html>","INFO",JOptionPane.WARNING_MESSAGE);
			
			return;
		}
		if (test == null) {
			logger.fatal("class cloud not be created dynamically"); 
			return;
		} else {
			logger.debug("created class of type: "
					+ test.getClass().getName());
		}

		if (test.getParamDescription() == null) {
			logger
					.fatal("Sorry, no parameter descriptions for dynamic construction of gui dialog found");
			return;
		}
		StringBuffer prefix = new StringBuffer();
		// the script writes the data files that the prefix reads, as a replay has none
		StringBuffer files = new StringBuffer();
		
		// read all needed data into R!
		
		for (int i = 0; i < selectedValues.length; i++) {
			res = (EngineResults) resultAdmin.getResultObject((String) WindowMain.resultTableModel.getValueAt(
					selectedValues[i], 2), (String) WindowMain.resultTableModel.getValueAt(selectedValues[i], 1));
			
			String tmpd=System.getProperty("java.io.tmpdir");
			tmpd=tmpd.trim();
			// A trailing separator is needed so the directory and filename join correctly, e.g.
			// "/tmp" becomes "/tmp/" before "a.txt".
			if(!tmpd.endsWith(File.separator)){
				tmpd=tmpd+File.separator;
			}
			
			String fna=res.getFilename();
			fna=fna.trim();
			
			prefix.append(res.getFilename() + " = read.table(\""+tmpd+fna+"\", header = TRUE)\n");
			files.append("dorlelix.utils.Saving.writeStringToFile(\"" + (tmpd + fna).replace("\\", "/") + "\", " + res.getInstanceName() + ".getData());\n");
			logger.debug(prefix);
		}
		TestCustomizer tc = new TestCustomizer(test.getParamDescription());
		
		
		try {
			test.init(res,tc.getRString(),prefix.toString());
		} catch (Exception e) {
			logger.fatal("error init test object",e);
			return;
		}

		// The macro variable is named after the current test log count, e.g. "test3".
		final String te = "test" + resultAdmin.testLogCount;
		String linesep = System.getProperty("line.separator");
		if (linesep == null) {
			linesep = "\n";
		}
		if (tc.isTestOk) {
				try {
					
						// this is done to add a progressbar.
						
						wm.progressBar.setIndeterminate(true);
						wm.progressLabel.setText("Performing test...");
					
						// addCommand only records an equivalent script line to the macro log.
						// test.run() below does the actual work.
						addCommand(linesep
								+ te
								+ " = new "
								+ test.getClass().getCanonicalName()
								+ "();"); 
						test.setLogCount(resultAdmin.testLogCount); 							
						
						String rStr = tc.getRString();
						// Escaping quotes and dropping newlines lets rStr sit inside a single
						// double-quoted literal in the recorded command.
						rStr=rStr.replace("\"", "\\\"");
						rStr=rStr.replace("\n","");
						
						String prefixString = prefix.toString();
						
						String os = System.getProperty("os.name");
						if(os.matches(".*?Windows.*") || os == null) {
						} else {
							if(os.length()>0) {
							}
						}
						
						// Backslashes become slashes before quotes are escaped, so the escape
						// backslashes added next are kept.
						prefixString = prefixString.replace("\\", "/");
						prefixString = prefixString.replace("\"", "\\\"");
						prefixString = prefixString.replace("\n", "\\n");
						
						addCommand(files.toString().trim());
						addCommand(te + ".init(" + res.getInstanceName() + ", \"" + rStr + "\", \""+ prefixString +"\");");
						addCommand(te + ".run();");
					
						addCommand("result" + resultAdmin.resultLogCount
								+ " = " + te + ".getResults();");
						test.run();
						// The next test starts one past the log count this test finished with.
						resultAdmin.setTestLogCount(test.getLogCount()+1);
						// remove that again
						wm.progressLabel.setText(" ");
						wm.progressBar.setIndeterminate(false);
						
					
				} catch (Exception e) {
					wm.progressBar.setIndeterminate(false);
					wm.progressLabel.setText(" ");
					// Any exception is shown to the user and skips storing a result; one that is no
					// RException is logged too.
					if (e instanceof dorlelix.rinterface.RException) {
					JOptionPane.showMessageDialog(null,e.getMessage(), "R Error", 
							JOptionPane.ERROR_MESSAGE);
				    rError=true;
							
					} else { // If it is no RException handle it here 
						logger.error(e);
						JOptionPane.showMessageDialog(null, e.toString(), "Test Error",
								JOptionPane.ERROR_MESSAGE);
						rError=true;
					}
				}
				if(!rError){
				IEngineResults tmpResult = test.getResults();
				EngineResults testResult = new EngineResults();

				try {
					testResult.setResult(tmpResult.getData(), res.getDesc1(),
							res.getDesc2(), false, null);
				} catch (Exception e2) {
					logger.error(e2);
				}

				testResult.setResultType(test.getClass().getName());
				resultAdmin.addResultObject(testResult);

				wm.updateViewResult();
			

				} else{
					rError=false;
				}


		}

	}
	
	
	
	
	/**
	 * Each command is logged at info level to "macro." plus this class's canonical name.
	 */
	public void addCommand(String s) {
		Logger macroLog = Logger.getLogger("macro."
				+ this.getClass().getCanonicalName());
		macroLog.info(s);
	}

}
