/*
 * Holds one analysis result as text, together with the two set descriptions, a row-name flag and a
 * result type, and saves it to or loads it from a text file. setResult fills these fields once.
 * saveDataToFile writes the '#' header from getMetaData followed by the result text, and
 * loadDataFromFile reads that header back by position and hands the rest to setResult. Loading
 * therefore takes effect only on an instance whose result is still null.
 */
package prompt.engine;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import dorlelix.utils.StringUtils;

public class EngineResults implements Serializable, IEngineResults {

	private static final long serialVersionUID = -6849794470754667700L;

	/**
	 * Both timestamps start at construction, and setResult and overwriteResultStr update
	 * lastChangedTime. Loading from a file never restores the saved dates.
	 */
	protected Date createdTime = new Date();
	protected Date lastChangedTime = new Date();

	// Results of an Analysis in String :)
	protected String result = null;

	protected String desc1 = null;
	protected String desc2 = null;

	protected boolean rownames = false;
	public int logCount;

	protected String resultType = null;

	protected String filename = null;

	public String getData() {
		return result;
	}

	// headtext mit tabs trennen und in "" setzen
	public static String header(String str) {
		// Commas become tabs before splitting, so "id, name" becomes "ID" and "NAME", each quoted,
		// tab-separated and ended by a newline.
		String ret = StringUtils.replaceAll(str, ",", "\t");
		String[] values = ret.split("\t");

		ret = "";

		for (int i = 0; i < values.length; i++) {
			String string = values[i];
			string = string.trim();
			ret += "\"" + string.toUpperCase() + "\"";

			if (i < values.length - 1)
				ret += "\t";
		}

		ret += "\n";

		return ret;

	}

	public void saveDataToFile(String destFilename) throws IOException{

		if (destFilename != null) {

			// A null name writes nothing. Any other name not ending in .txt gets that suffix, so
			// "out" becomes "out.txt" and "out.csv" becomes "out.csv.txt".
			if (!destFilename.endsWith(".txt"))
				destFilename += ".txt";
	
			Logger logger = Logger.getLogger(this.getClass());	
			if (this == null) {
				logger.error("ERROR: WARNING NO RESULT");
				return;
			}	
			
			BufferedWriter out = new BufferedWriter(new FileWriter(destFilename));
			try {
	
			// The metadata block is written first because loadDataFromFile expects the file to
			// start with "#resultType". When result is null, only the header is written and an
			// error is logged.
			String meta = getMetaData();
			if(meta != null){
				out.write(meta);
			}else{
				logger.error("ERROR: META BLOCK EMPTY");
			}
			String dta = this.toString();
			if(dta != null){
				out.write(dta);
			}else {
				logger.error("ERROR: DATA BLOCK EMPTY");
			}
			
			out.flush();
			} finally {
				out.close();
			}
			
		}
	}

	public void loadDataFromFile(String filename) throws IOException{
		String desc1 = null;
		String desc2 = null;
		String resultType = null;
		boolean rownames = false;
		
		StringBuffer strBuff = new StringBuffer();
		String thisLine;
		
		//Read file into a stringBuffer for better parsing
		BufferedReader br = new BufferedReader( new FileReader(filename));
		try {
		// Lines are rejoined with "\n" so the parsing below can split on it whatever line ending
		// the file used.
		while ((thisLine = br.readLine()) != null) {
			strBuff.append(thisLine + "\n");
		}
		
		//Make it a String for easier use
		String s = strBuff.toString();
		
		if(!s.startsWith("#resultType")){
			Logger logger = Logger.getLogger(this.getClass());
			logger.error(filename + " does not seem to be a data file");
			// A file not starting with "#resultType" is reported in a modal Swing dialog and
			// leaves this object unchanged.
			JOptionPane.showMessageDialog(null, filename + " does not seem to be a data file!", "Error", JOptionPane.ERROR_MESSAGE);
		}else{
			// Parsen:
			String t = s.substring(0, s.indexOf("\n"));
			// Each header value is the text after the first ": ", so "#Desc1: setX" gives "setX".
			// A description saved as null comes back as the text "null".
			resultType = t.substring(t.indexOf(": ")+2, t.length());
			s = s.substring(s.indexOf("\n")+1, s.length());		
			
			t = s.substring(0, s.indexOf("\n"));
			desc1 = t.substring(t.indexOf(": ")+2, t.length());
			s = s.substring(s.indexOf("\n")+1, s.length());		
			
			t = s.substring(0, s.indexOf("\n"));
			desc2 = t.substring(t.indexOf(": ")+2, t.length());
			// Jumps straight to the "#Rownames" line, skipping the date and user lines, so the
			// first three header lines must stay in the order getMetaData writes them.
			s = s.substring(s.indexOf("#Rownames"), s.length());			
			
			t = s.substring(0, s.indexOf("\n"));
			String rows = t.substring(t.indexOf(": ")+2, t.length());
			if(rows.equals("true"))rownames = true;
			s = s.substring(s.indexOf("\n")+1, s.length());
			
			//At this point, s only contains the actual data
			try {
				// The locals shadow the fields, which change only through setResult. If this
				// instance already holds a result, the exception is logged and the loaded data is
				// dropped.
				this.setResult(s, desc1, desc2, rownames, resultType );
			} catch (Exception e) {
				Logger logger = Logger.getLogger(this.getClass());
				logger.error("result could not be set",e);
			}
		}
		} finally {
			br.close();
		}
	}

	/**
	 * Replacing the result in the EngineResult Object (just once) for loading results from Filesystem or Run Engines directly
	 */
	public void setResult(String data, String desc1, String desc2, boolean rownames, String resultType) throws Exception {
		// Only the first call takes effect. The description becomes resultType, desc1 and desc2
		// joined, so type T with sets a and b gives "T: a b".
		if (this.result == null) {
			this.result = data;
			this.lastChangedTime = new Date();
			this.desc1 = desc1;
			this.desc2 = desc2;
			this.setDescription(resultType + ": " + desc1 + " " + desc2);
			this.rownames = rownames;
			this.resultType = resultType;
		} else {
			throw new Exception("Can NOT override first results");
		}
	}

	/**
	 * Replaces the text without the once-only check and leaves the descriptions, type and
	 * description unchanged.
	 */
	public void overwriteResultStr(String str) {
		this.result = str;
		this.lastChangedTime = new Date();
	}

	public String toString() {

		return result;
	}

	public String getDesc1() {
		return desc1;
	}

	public String getDesc2() {
		return desc2;
	}

	/**
	 * For example "setA <-> setB"; a null side prints as "null".
	 */
	public String getDescAll() {
		return desc1 + " <-> " + desc2;
	}

	public boolean hasRownames() {
		return rownames;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public Date getLastChangedTime() {
		return lastChangedTime;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * Should be something like: resultType cutoff comment1:
	 */
	public String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String string) {
		this.description = string;
	}

	/**
	 * This line order is the format loadDataFromFile parses: resultType, Desc1 and Desc2 first and
	 * Rownames last, each written as "#Name: value".
	 */
	public String getMetaData() {
		StringBuffer out = new StringBuffer();
		
		String datefmt = "dd.MM.yy HH:mm:ss";
		
		out.append("#resultType: " + resultType + "\n");
		out.append("#Desc1: " + getDesc1() + "\n");
		out.append("#Desc2: " + getDesc2() + "\n");
		out.append("#Results created: " + new SimpleDateFormat(datefmt).format(getCreatedTime())+"\n");
		out.append("#Results last changed: " + new SimpleDateFormat(datefmt).format(getLastChangedTime())+"\n"); 
		out.append("#Date saved: " + new SimpleDateFormat(datefmt).format(new Date())+"\n");
		out.append("#Saved by user: " + System.getProperty("user.name")+"\n");
		out.append("#Rownames: " + rownames + "\n");
		
		return out.toString();
	}
	
	// Does nothing for results
	public void run() throws Exception {
	}
 	
	/**
	 * Set the description of setA
	 */
	public void setDesc1(String desc1){
		this.desc1 = desc1;
	}
	
	/**
	 * Set the description of setB
	 */
	public void setDesc2(String desc2){
		this.desc2 = desc2;
	}
		
	//Result description as HTML
	public String resultDescription = null;
	
	public void setResultDescription(String str) {
		resultDescription = str;
	}
	
	public String getResultDescription() {
		return resultDescription;
	}
	
	public Component parentWin = null;
		
	public void setParentWindow(Component win) {
		parentWin = win;
	}
	
	/**
	 * Forwards the text to the log4j logger named "macro" at info level.
	 */
	public void addCommand(String s) {
		Logger macroLog = Logger.getLogger("macro");
		macroLog.info(s);
		
	}
	
	public int getLogCount() {
		return logCount;
	}

	public void setLogCount(int count) {
		logCount = count;		
	}

	/**
	 * For example, a logCount of 3 gives "result3".
	 */
	public String getInstanceName() {
		String resName = "result";
		resName += logCount;
		return resName;
	}

}//EoF
