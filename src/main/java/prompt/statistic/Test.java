/*
 * Base for statistical tests that run as jobs in R. A subclass fills paramDescription in
 * setParameter, which the constructor and each base init call. Its run builds an R statement
 * ending in an assignment to ret, passes it to performTest and parses the captured processing
 * messages into output. performTest writes the data table to a temp file, prepends a read.table
 * command and an optional prefix, and appends a loop that prints each element of ret. It submits
 * the script through RPiper and then drops the data reference and the file. getResults and
 * getPValue read output afterwards, so they reflect the last completed run.
 */
package prompt.statistic;

import de.tum.binfo.jdrm.JobTemplate;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

import prompt.IDescription;
import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.RPiper;

public abstract class Test extends JobTemplate implements Serializable, ITest, IDescription{
	private static Logger logger = Logger.getLogger(Test.class);
	
	private static final long serialVersionUID = -6849794470754667700L;
	
	protected boolean delTmpFiles = true;
	
	protected String processingMessages;
	
	protected Object[] paramDescription;
	
	protected IEngineResults data;
	
	public String testParams;
	
    public String prefix;
	
	protected Hashtable output = new Hashtable();
	
	public String testName;
	
    public int logCount;
	
	protected static final String DATASELECTHELP = "R syntax, the Engine result objects are accessed with result and their number for example result0$AA==... ";

	/**
	 * Must assign paramDescription with the title at index 0 and the description at index 1, which
	 * getClassDescription reads. It is called from this class's constructor, before any subclass
	 * field initialisers have run.
	 */
	protected abstract void setParameter(); 
	
	/**
	 * Wraps the title in green bold HTML and then adds the description. It throws if
	 * paramDescription is null or holds fewer than two entries.
	 */
	public String getClassDescription(Object sender){
		String res = "<font color='green'><b>" +
		(paramDescription[0])+
		"</b></font><br><br>";
		res = res + (paramDescription[1]);
		return res;
	}
	
    /**
     * @return double test returns a p-value as a double. 
     */
    public double getPValue(){
        // The key is the header R prints for the p.value element of ret. A missing key gives null,
        // which parseDouble rejects with a NullPointerException, and non-numeric text raises
        // NumberFormatException.
        String pstr = (String)getTestResults().get("$p.value");
        double d =  Double.parseDouble(pstr);
        
        return d;
    }
    
	public Test(){
		setParameter();
		    String os = System.getProperty("os.name");
		    if (!os.matches(".*?Windows.*") && os == null){
		        os.length(); 
		    }
		    // path separators are always normalised, regardless of the OS
		    WINDOWS = true;
	}
	
	protected boolean WINDOWS;
	
	public void init(IEngineResults res) throws Exception{
		data = res;
		setParameter();
	}
	
	public void init(IEngineResults data, String testParams) throws Exception{
		setParameter();
		this.data 			= data;
		this.testParams 	= testParams;
	}
	
	public void init(IEngineResults data, String testParams, String prefix) throws Exception{
		setParameter();
		this.data 			= data;
		this.testParams 	= testParams;
		this.prefix 		= prefix;
	}
	

	
	public String getProcessingMessages() {
		return processingMessages;
	}

	protected void performTest(String rcmds) throws RException{
		File file = null;
    	String fullDataFileName = "";
    	String dataReadCmd = "";
    	
        logger.debug("performTest started");

		if(this.data != null){
			try{
	            if(data.getData() == null)
	                throw new RException("EngineResult method getData does not return any data");
	           
	            // The table text goes to a temp file with the prefix Rdat so that R can load it
	            // with read.table.
	            file = File.createTempFile("Rdat", null);
				BufferedWriter bw = new BufferedWriter(new FileWriter(file));
				bw.write(data.getData());
				bw.close();
				dataReadCmd = file.toString();
			}catch(IOException ioe){
				logger.error("Can not write to file '" + file + "' ", ioe);
				// A half-written file is removed before rethrowing, unless cleanUpTmpFiles(false)
				// was called.
				if(file != null && delTmpFiles) file.delete();
				throw new RException("Can not write data file: " + ioe.getMessage());
			}
			
			// R string literals treat backslashes as escapes, so separators become forward
			// slashes, e.g. C:\tmp\Rdat1.tmp becomes C:/tmp/Rdat1.tmp.
			fullDataFileName = file.getAbsolutePath();
			if(WINDOWS)
				fullDataFileName = fullDataFileName.replaceAll("\\\\", "/");
				
			// Both forms read a tab-separated table whose first line holds column names; with row
			// names, the first column becomes the row labels instead of data.
			if (data.hasRownames())
				dataReadCmd = "data = read.table(\"" + fullDataFileName +
					"\", header=TRUE, check.names=F, row.names=1, sep='\t')\n";
			else
				dataReadCmd = "data = read.table(\"" + fullDataFileName + 
					"\", header = TRUE, check.names=F, sep='\t')\n";
			
			// the result objects named in the test's parameters (e.g. result0$AA) are read too
			if (this.prefix != null)
				dataReadCmd = this.prefix + dataReadCmd;
		} else {
			// Without data, the prefix is the only preamble and testParams replaces rcmds
			// entirely, gaining a trailing newline if it has none; a null prefix then fails at the
			// check below.
			dataReadCmd = this.prefix;
			rcmds = this.testParams.endsWith("\n") ? this.testParams : this.testParams + "\n";
		}
		
        if(dataReadCmd == null)
            throw new RException("dataReadCmd is NULL\n'"+rcmds+"'\n");
        if(WINDOWS) {
	        dataReadCmd = dataReadCmd.replaceAll("\\\\", "/");
        }
        RPiper rp = new RPiper();
        rp.trySPlus = true;
        try{
            logger.debug("start submit R code");
            
			// After the test code, the script prints "###" before each named element of ret and
			// "ENDTEST" at the end. These markers appear in the text kept as processingMessages
			// for the subclass's parser.
			processingMessages = rp.submitRCode(dataReadCmd +
	           rcmds + 
	           "for(i in attributes(ret)$names) {\n" +
	           "print(\"###\")\n" +
	           "print(ret[i])\n" +
	           "}\n" +
	           "print(\"ENDTEST\")\n");
            logger.debug("finished submitting R code");
		}catch(IOException ioe){
            logger.error("error running R code:", ioe);
            // On failure, the temp file is removed before rethrowing, unless deletion was switched
            // off.
            if(this.data != null && delTmpFiles) new File(fullDataFileName).delete();
            throw new RException("error running R code: " + ioe.getMessage());
        }
        
        if(this.data != null){
            // Clearing data means the next performTest without a new init or setData runs
            // testParams as raw R code.
            data = null;
            try{
                if(delTmpFiles)
                    new File(fullDataFileName).delete();
            } catch(Exception e){ logger.warn("error removing tmp file ", e);}
        }
        
        logger.debug("performTest finished");

	}
	
	public Hashtable getTestResults(){
		return output;
	}
	
	
	/**
	 * Builds a tab-separated table headed RESULT and VALUE with one row per output entry, in
	 * Hashtable order, which is unspecified. A failing setResult is only logged, and the result is
	 * still returned with its description.
	 */
	public IEngineResults getResults(){
		String testResult = "RESULT\tVALUE\n";
		for(Enumeration enu = output.keys(); enu.hasMoreElements(); ){
			Object actKey = enu.nextElement();
			testResult += actKey.toString() + "\t" + output.get(actKey) + "\n";
		}
		IEngineResults results = new EngineResults();
		try{
			results.setResult(testResult, null, null, false, this.getClass().getName());
		}catch (Exception e) {logger.error(e);}
		
		results.setResultDescription("<html><b>Test results:</b><br>" +
			"This result contains the applied test method, the used parameter and" +
			"the resulted test statistics and p-value.<br>" +
			"Information about the data that was tested could be found in the meta-descriptions. " +
 			"To view this information in the GUI use the right mouse click on the result entry and choose <b>Show meta information</b>.");
		return results;
	}
	
	public String toString(){
		return getResults().toString();
	}

	public Object[] getParamDescription() {
		return paramDescription;
	}
	
	public IEngineResults getData(){
		return data;
	}
	
	public void setData(IEngineResults results){
		data = results;
	}
	
	/**
	 * Passing false keeps the temp data file both after a run and after a failure.
	 */
	public void cleanUpTmpFiles(boolean del){
		delTmpFiles = del;
	}

	public String getTestName(){
		return testName;
	}
	
	public int getLogCount() {
		return logCount;
	}
	
	public void setLogCount(int count) {
		logCount = count;
	}
}
