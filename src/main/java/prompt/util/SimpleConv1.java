/*
 * Converts a tab-delimited text table into a PROMPT property file. run() takes the source and
 * destination paths from the setters or from file dialogs, and treats the first usable line as the
 * header. For each column it then collects "id<TAB>value" lines and tracks whether all of that
 * column's values parse as numbers. It writes a "setdef" block of row IDs, then one NUMERIC or
 * SYMBOLIC property block per non-empty column. warn and fatal report line-numbered problems
 * through log4j and a dialog, and warn can silence repeats of the same text.
 */
package prompt.util;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.apache.log4j.Logger;

import prompt.engine.Engine;
import prompt.engine.genericxml.Txt2Xml;
import prompt.ui.SaveUI;

import dorlelix.iter.FileLineIter;
import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

public class SimpleConv1 extends Engine{
	private static final long serialVersionUID = 1L;
	/**
	 * Set to true only at the end of run(), after the output file is written and closed; every
	 * early return leaves it false, which hasWorked() reports.
	 */
	boolean worked=false;
	
	boolean cancel=false;
	
	/**
	 * Maps a warning text to how often it was suppressed; an entry exists only once the user chose
	 * to ignore that text, and run() starts each call with an empty map.
	 */
	HashMap<String,Integer> ignoreWarnings = new HashMap<String, Integer>();
	
	void warn(String text, long lineNr){
		Logger logger=Logger.getLogger(Txt2Xml.class.getName());
		String errmsg="WARNING AT LINE "+lineNr+": <br>"+text;
		logger.warn(errmsg);
		errmsg+="<br><br>Ignore all further warnings of this kind?";
		
		if (ignoreWarnings==null){
			ignoreWarnings=new HashMap<String, Integer>();
		}
		
		Integer anz = ignoreWarnings.get(text);
		if (anz!=null){
			logger.debug("ignoring this message...");
			ignoreWarnings.put(text, anz+1);
			return;
		}
		
		
		// A return of 2 sets the cancel flag, and a return of 0 registers the text so that later
		// identical warnings from any line are only counted; any other answer leaves the next
		// identical warning to ask again.
		int ret = JMessage.showMessageDialog(null, errmsg, JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
			if (ret==2){
				cancel=true;
			}
			if (ret==0){
				ignoreWarnings.put(text, 0);
				logger.info("Ignoring this kind of warnings now");
			}
	}
	
	void fatal(String text, long lineNr){
		Logger logger=Logger.getLogger(Txt2Xml.class.getName());
		String errmsg="FATAL ERROR AT LINE "+lineNr+":<br> "+text;
		logger.fatal(errmsg);
		JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION);
	}
	
	String destFileName=null;
	String srcFileName=null;
	
	Random random =new Random(System.currentTimeMillis());

	/**
	 * Makes a header cell usable as a property name: null or empty input gets "NO_NAME_" plus a
	 * random number below 10000, and every character outside letters, digits and "_-.%" becomes
	 * '_', so "body weight(kg)" turns into "body_weight_kg_".
	 */
	String pruneName(String in){
		if (in==null ||  in.length()==0){
			return "NO_NAME_"+random.nextInt(10000);
		}
		String validChars="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-.%";
		StringBuffer result=new StringBuffer(in);
		char c;
		for (int i=0;i<result.length();i++){
			c=result.charAt(i);
			if (validChars.indexOf(c)==-1){
				System.out.println("Invalid character[)"+c+"] at position "+i+" in '"+in+"'");
				// replace invalid char with '_'
				result.setCharAt(i, '_');
			}
		}
		return result.toString();
	}
	
	
	/**
	 * converts a tab delimited multi-column text file into a PROMPT property file
	 * @throws Exception on error
	 */
	public void run() throws Exception {
		cancel=false;
		ignoreWarnings=new HashMap<String, Integer>();
		Logger logger = Logger.getLogger(getClass().getName());
		worked=false;
		
		
		
		// Paths given through the setters skip the dialogs; run() never clears them, so a second
		// run on the same object reuses the earlier paths.
		if (srcFileName==null )
			srcFileName = SaveUI.load("Load a tab delimited multi-column TEXT file", ".txt");
		
		if (srcFileName==null){
			String errmsg="Converting canceled (no src file choosen)";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);	
			return;
		}
		
		File srcFile=new File(srcFileName);
		
		if (!srcFile.canRead()){
			String errmsg="Can not read file. Check filename,access and permissions";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);	
			return;
		}
		
		if (destFileName==null)
			destFileName=SaveUI.saveDefault("Save data to PROMPT text prooperty file", 
					".prompt", srcFileName+".prompt");
		
		
		if (destFileName==null){
			String errmsg="Converting canceled (destination file not choosen)";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);	
			return;
		}
		
		// columns stays null until a header is seen, which is how the check after parsing detects
		// a file with no usable line; data and isNumeric get one entry per header column,
		// index-aligned with columns.
		ArrayList<String> columns=null; 
		ArrayList<StringBuffer> data= new ArrayList<StringBuffer>();
		ArrayList<Boolean> isNumeric=new ArrayList<Boolean>();
		
		
		long linenr=0;
		try {
			FileLineIter fiter = new FileLineIter(srcFileName);
			while (fiter.hasNext()){
				String line=(String) fiter.next();
				linenr++;
				
				if (line==null || line.length()==0 || line.trim().startsWith("#"))
					continue; //skip empty lines and comments.
				
				// String.split drops trailing empty fields, so "a\t\t" yields one field and is
				// skipped as having fewer than two columns.
				String[] cols = line.split("\t");
				if (cols==null || cols.length<2) //at least 2 columns are required: ID and e.g the VALUE
					continue;
				
				if (columns==null){
					
					//first non-comment-line is the headline
					columns=new ArrayList<String>();
					
					for (String col: cols){
						columns.add(pruneName(col));
						// Every column starts as numeric and switches to symbolic the first time
						// one of its values fails Float.parseFloat; it never switches back.
						isNumeric.add(true);
						data.add(new StringBuffer());
					}
					
					
					continue; //read next line, multiple headerlines are not supported.
				}
				
				//data line (not comment, not header) ==> read col values
				// col 0 MUST BE THE ID
				String id = cols[0];
				if (id==null || id.trim().length()==0)
					continue;
				
				id=id.trim();
				

				// Each row with a non-blank ID adds "id<TAB>A" to buffer 0, so the setdef block
				// lists IDs in file order, duplicates included; the header's first cell name is
				// not used for that block.
				StringBuffer bufID = data.get(0);
				if (bufID==null){
					bufID = new StringBuffer();
					data.set(0, bufID);
				}

				bufID.append(id); //this is the ID
				bufID.append("\t");
				bufID.append("A"); //this is the constant value
				bufID.append("\n");
				
				for (int i=1;i<cols.length;i++){
					
					// Fields beyond the header's column count are dropped, and blank cells are
					// skipped, so such columns simply get no entry for that row.
					if (i>=columns.size())
						continue;
					String value = cols[i];
					if (value==null || value.trim().length()==0)
						continue;
					
					value = value.trim();
					
					// Example: in a column holding "3.5", "7" and "red", the first two keep it
					// numeric and "red" flips it, so the column is written as SYMBOLIC with all
					// three values.
					boolean isNum = isNumeric.get(i);
					if (isNum){
						//check whether numeric
						try {
							Float.parseFloat(value);
						} catch (Exception e) {
							isNumeric.set(i, false);
						}
					}
					
					StringBuffer buf = data.get(i);
					if (buf==null){
						buf = new StringBuffer();
						data.set(i, buf);
					}

					buf.append(id);
					buf.append("\t");
					buf.append(value);
					buf.append("\n");
				}
			}
			fiter.close();
			logger.info("Finished parsing the TEXT file");
		} catch (Exception ex) {
			String errmsg="Error parsing the file '"+srcFileName+"'";
			logger.error(errmsg,ex);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION,ex);	
			return;
		} 

		
		if (columns==null){
			String errmsg="No line with at least two columns found in '"+srcFileName+"'";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);	
			return;
		}
		
		logger.info("columns parsed "+columns.size());
		
		// The destination is only opened after parsing succeeded; a failure to create it
		// propagates out of run() as an exception.
		PrintWriter writer = new PrintWriter(destFileName);
		
		StringBuffer bufID =data.get(0);
		
		// Example for header "ID\tweight" and row "x1\t3.5": a block with ID setdef, TYPE setdef
		// and "x1\tA", then a block with ID weight, TYPE NUMERIC and "x1\t3.5", each ending in a
		// blank line from the extra "\n".
		if (bufID!=null && bufID.length()>0){
			writer.print(">PROPERTY\n");
			writer.print("ID\tsetdef\n");
			writer.print("TYPE\tsetdef\n");
			writer.print(bufID+"\n");
		}
		
		

		for (int i=1;i<columns.size();i++){
			String colName = columns.get(i);
			boolean isNum=isNumeric.get(i);
			
			StringBuffer buf = data.get(i);
			
			if (buf==null || buf.length()==0)
				continue;
			
			
			writer.print(">PROPERTY\n");
			writer.print("ID\t"+colName+"\n");
			writer.print("TYPE\t");
			if (isNum){
				writer.print("NUMERIC\n");
			}else{
				writer.print("SYMBOLIC\n");
			}
			writer.print(buf+"\n");
		}

		writer.flush();
		writer.close();
		
		
		
		worked=true;
		
		String msg="Reading from text file finished. "+linenr+" lines parsed.";
		logger.info(msg);
		JMessage.showMessageDialog(null, msg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);	
	}
	

	
	
	
	
	/**
	 * The converter writes a file and gives no result.
	 */
	public String toString() {
		return null;
	}

	public String getDestFileName() {
		return destFileName;
	}


	public void setDestFileName(String destFileName) {
		this.destFileName = destFileName;
	}


	public String getSrcFileName() {
		return srcFileName;
	}


	public void setSrcFileName(String srcFileName) {
		this.srcFileName = srcFileName;
	}

	public boolean hasWorked() {
		return worked;
	}
	
	
	
	public static void main(String[] args) throws Exception {
		SimpleConv1 self = new SimpleConv1();
		self.run();
		System.out.println("finished");
	}
	
}
