package prompt.engine.genericxml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;

import prompt.engine.Engine;
import prompt.ui.SaveUI;

import dorlelix.iter.FileLineIter;
import dorlelix.utils.JMessage;
import dorlelix.utils.SimpleHashInteger;
import javax.swing.JOptionPane;

public class Txt2Xml extends Engine {

	private static final long serialVersionUID = 1L;
	
	/** used internally to return the status of the last run */
	boolean worked = false;

	
	/**
	 * Finds out if we found a PROPERTY line
	 * @param s the line
	 * @return true if it's a PROPERTY line
	 */
	boolean foundProperty(String s) {
		// The line must be exactly ">property" apart from surrounding whitespace, in any letter
		// case.
		if (s.trim().equalsIgnoreCase(">property")) return true;
		return false;
	}

	
	/**
	 * Finds out if we found a ID line
	 * @param s the line
	 * @return true if it's a ID line
	 */
	boolean foundId(String s) {
		// The tab must directly follow "id". "ID gene" with a space is not an ID line and is
		// treated as data.
		if (s.toLowerCase().trim().startsWith("id\t")) return true;
		return false;
	}

	/**
	 * Finds out if we found a TYPE line
	 * @param s the line
	 * @return true if it's a TYPE line
	 */
	boolean foundType(String s) {
		// Any line whose trimmed, lower-cased text begins with "type" counts, with or without a
		// tab after it.
		if (s.toLowerCase().trim().startsWith("type")) return true;
		return false;
	}
	
	/**
	 * Checks a line (IDs and inputs) and splits it by the tab char. 
	 * Issues all necessary errors and warnings while checking
	 * @param s the line that should be check
	 * @param lineNr the current line number
	 * @return <code>null</code> if an error occurred or a string array with all two columns found
	 */
	String[] split(String s, long lineNr) {
		if (s == null) {
			fatal("NULL line",lineNr);
			return null;
		}
		if (s.trim().length() == 0) {
			warn("empty line found", lineNr);
			return null;
		}
	
		// The pattern is a regex-escaped tab. Trimming first also strips leading and trailing
		// tabs, so "a\t" yields one column and is rejected as having fewer than two.
		String[] ret = s.trim().split("\\\t");
		if (ret == null) {
			fatal("No tab char found!<br>The line must contain two colums seperated by a tabulator character", lineNr);
			return null;
		}
		if (ret.length < 2) {
			fatal( "The line must contain two colums seperated by a tabulator character", lineNr);
			return null;
		}
		// Extra columns are dropped only if the user continues. Choosing cancel in the dialog
		// aborts the whole run.
		if (ret.length > 2) {
			warn( "More than two columns found, the others will be ignored and only the first 2 cols processed", lineNr);
			if (cancel) return null;
		}

		final String col1 = ret[0];
		if (col1 == null || col1.trim().length() == 0) {
			fatal("No characters before the tabulator character", lineNr);
			return null;
		}
		final String col2 = ret[1];
		if (col2 == null || col2.trim().length() == 0) {
			fatal("No characters in the second colum found", lineNr);
			return null;
		}
		
		//TrimALL
		ret[0] = ret[0].trim();
		ret[1] = ret[1].trim();
		return ret;
	}

	/**
	 * Finds out if it's a blank or comment line
	 * @param s the line
	 * @return true, if it's a blank or commetn line
	 */
	boolean foundBlank(String s) {
		// Null counts as blank. A "#" counts as a comment only as the first non-whitespace
		// character.
		if (s == null) return true;
		if (s.trim().startsWith("#")) return true;
		if (s.trim().length() == 0) return true;
		
		return false;
	}

	/** used internally to abort parsing */
	boolean cancel = false;
	/** used to store the number of ignored warning messages */
	HashMap<String, Integer> ignoreWarnings = new HashMap<String, Integer>();
	/**
	 * Issues an warning. This warning can be ignored permanently.<br>
	 * During this run all further occurences of this warning will be blindly ignored and simply logged to the log file
	 * @param str the warning string
	 * @param lineNr the current line number
	 */
	void warn(String str, long lineNr) {
		final Logger logger = Logger.getLogger(Txt2Xml.class.getName());
		String errmsg = "WARNING AT LINE " + lineNr + ": <br>" + str;
		logger.warn(errmsg);
		errmsg +="<br><br>Ignore all further warnings of this kind?"; 
		if (ignoreWarnings == null) ignoreWarnings = new HashMap<String, Integer>();
		// Suppression is keyed by the message text without the line number, so once ignored, the
		// same warning is skipped on every later line. The stored value counts the skipped
		// repeats.
		Integer anz = ignoreWarnings.get(str);
		if (anz != null) {
			logger.debug("ignoring this message...");
			ignoreWarnings.put(str,anz+1);
			return;
		}
		
		// Dialog result 2 cancels parsing, and 0 adds this message to the ignore list. Any other
		// result continues without changing either.
		int ret = JMessage.showMessageDialog(null, errmsg, JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
		if (ret == 2) cancel = true;
		if (ret == 0) {
			ignoreWarnings.put(str, 0);
			logger.info("Ignoring this kind of warnings now");
		}
	}

	/**
	 * Logs and display a fatal error message
	 * @param str the message
	 * @param lineNr the current line number
	 */
	void fatal(String str,long lineNr) {
		final Logger logger = Logger.getLogger(Txt2Xml.class.getName());
		String errmsg = "FATAL ERROR AT LINE " + lineNr + ":<br> "+ str;		
		logger.fatal(errmsg);
		JMessage.showMessageDialog( null,errmsg,JOptionPane.ERROR_MESSAGE,JOptionPane.YES_NO_OPTION);
	}

	
	
	/** the file name of the file that should be produced */
	String 	destFileName	=null;
	/** the file name of the file that should be loaded */
	String 	srcFileName		=null;



	public void addCommand(String s) {
		//Not used here
	}


	
	/**
	 * Converts a text file into a generic xml file
	 * @throws Exception on any error
	 */
	@Override
	public void run() throws Exception {
		// Cancel and ignore choices are reset on each run, so they never carry over. The file
		// names are kept and are prompted for only while they are null.
		cancel = false;
		ignoreWarnings = new HashMap<String, Integer>();
		
		final Logger logger = Logger.getLogger(Txt2Xml.class.getName());
		worked = false;
		
		//#######################################
		//Load the file name
		//#######################################
		if (this.srcFileName == null) this.srcFileName = SaveUI.load("Load a TEXT file", ".txt");
		if (this.srcFileName == null) {
			String errmsg ="Converting canceled (no src file choosen)";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
		final File srcFile = new File( this.srcFileName);
		if (!srcFile.canRead()) {
			String errmsg  ="Can not read file. Check filename,access and permissions";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
		//#######################################
		//Get destination file name
		//#######################################
		if (this.destFileName == null) this.destFileName = SaveUI.save("Save data to GenericXML file",".xml");
		if (this.destFileName == null) {
			String errmsg = "Converting canceled (destination file not choosen)";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}

		//#######################################
		//Open output file
		//#######################################
		final XMLOutputFactory xof = XMLOutputFactory.newInstance();
		XMLStreamWriter xtw = null;
		OutputStreamWriter fw;
		try {
			fw = new OutputStreamWriter(new FileOutputStream(this.destFileName),"UTF8");
		} catch (IOException e) {
			String errmsg =  "I/O Error saving Generic XML file '" + this.destFileName + "'";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION,e);
			return;
		}
		xtw = xof.createXMLStreamWriter(fw);
		
		//#######################################
		//Start with header stuff
		//#######################################
		xtw.writeStartDocument("utf-8", "1.0");

		xtw.writeStartElement("dataset");
		xtw.writeAttribute("label", srcFile.toString());
				
		//#######################################
		//parse the file
		//#######################################
		final SimpleHashInteger inputsFound = new SimpleHashInteger();
		
		byte state = -1;
		long linenr = 0;
		boolean someDataFound = false;
		boolean propertyOpen = false;
		String curPropertyName=null;
		
		long lastPoint=System.currentTimeMillis();
		long linesToPoint = 0;
		
		boolean parsed = false;
		FileLineIter fiter = null;
		try {
			fiter = new FileLineIter(srcFileName);
			while (!cancel && fiter.hasNext()) {
				// The line counter is 1-based and counts blank and comment lines too, so messages
				// match the file's line numbers.
				String s = (String) fiter.next();
				linenr++;
				
				/*Keep the user informed on very large files*/
				linesToPoint++;
				// The clock is checked once per 200 lines, and progress is logged at most every 3
				// seconds.
				if (linesToPoint > 200) {
					//log at most every three seconds
					if (System.currentTimeMillis() - lastPoint > 3000) {
						logger.info("read until line number " + linenr);
						lastPoint= System.currentTimeMillis();
					}
					linesToPoint=0;
				}
				
				
				//***********************************************
				//First searching for property start
				//***********************************************
				if (state == -1 || state == 0) {
					if (foundProperty(s)) {
						//close old one first
						if (propertyOpen) 	xtw.writeEndElement();//close old last
						// Attributes can only be written right after a start element, so the ID
						// and TYPE attributes must land on this element before any input child.
						// The state order (1 = waiting for ID, 2 = waiting for TYPE, 0 = inputs
						// allowed) guarantees that inputs are only written once both attributes
						// are in place.
						xtw.writeStartElement("property");
						propertyOpen=true;//set open flag

						state = 1;
						continue;
					}
					
					//***********************************************
					//Always ignore these states by aborting parsing
					//***********************************************
					if (foundId(s)) {
						fatal("ID line found, but no preceding 'PROPERTY' line found yet!<br>Each property description must start with a PROPERTY line first, afterwards the ID and TYPE line must follow.<br>The PROPERTY line must contain simply '>property' alone in one line",linenr);
						return;
					}
					if (foundType(s)) {
						fatal("TYPE line found, but no preceding 'PROPERTY' line found yet!<br>Each property description must start with a PROPERTY line first, afterwards the ID and TYPE line must follow.<br>The PROPERTY line must contain simply '>property' alone in one line",linenr);
						return;
					}
					
					//***********************************************
					//if commentline or blank line, just ignore them
					//***********************************************
					if (foundBlank(s)) {
						//empty line or comment ?
						continue;
					}
					
					//***********************************************
					//OK if we are here we have done the property, ID and TYPE stuff yet
					//but a line with some data, must be an input line
					//***********************************************
					if (propertyOpen == false) {
						//no preceding <property> definition: warn and ignore this line
						warn("Some data found, but no preceding 'PROPERTY' line found before!<br><b>This input line will be ignored!</b><br>Each property description must start with a PROPERTY line first, afterwards the ID and TYPE line must follow.<br>The PROPERTY line must contain simply '>property' alone in one line<br>Comments must start with an # at the first position",linenr);
						if (this.cancel) break;
						continue;
					}
					
					//split into 0 and 1
					final String[] cols = split(s, linenr);
					// fatal() only reports the error. The malformed line is skipped and parsing
					// continues in the same state.
					if (cols == null) continue;
					
					xtw.writeStartElement("input");
					xtw.writeAttribute("id",cols[0]);
					xtw.writeAttribute("value",cols[1]);
					xtw.writeEndElement();
					
					// Counts are kept per property id. This is always set here, because state 0 is
					// reached only after an ID line.
					inputsFound.inc(curPropertyName);
					someDataFound = true;

				}
				
				//***********************************************
				//Now waiting for ID
				//***********************************************
				if (state== 1) {

					if (foundId(s)) {
						//split into 0 and 1
						String[] cols = split(s, linenr);
						// On a malformed ID line the state stays at 1, so the next ID line is
						// still accepted for this property.
						if (cols == null) continue;

						// The identifier is the second column: "ID\tgene" gives id "gene". It also
						// names the property in the input counts.
						xtw.writeAttribute("id", cols[1]);
						curPropertyName= cols[1];
						state=2;
						continue;
					}
					
					
					//***********************************************
					//Always ignore these states by aborting parsing
					//***********************************************
					if (foundProperty(s)) {
						fatal("Another PROPERTY line found, but the preceding PROPERTY description is not complete yet"
								+ "<br>After the last PROPERTY line at least an ID and TYPE line must follow.<br>",linenr);
						return;
					}
					if (foundType(s)) {
						fatal("TYPE line found, but ID line expected first"
								+ "<br>After the last PROPERTY first the ID line must follow.<br>",linenr);
						return;
					}
					
										
					//***********************************************
					//if commentline or blank line, just ignore them
					//***********************************************
					if (foundBlank(s)) {
						continue;
					}

					warn("Some data found, but the ID line is expected"
							+ "<br><b>This input line will be ignored!</b>"
							+ "<br>After the PROPERTY line an ID line must follow"
							+ "<br>The ID line must simply start with 'ID' followed by the identifier description,"
							+ "<br> seperated with a tabulator character"
							+ "<br>",linenr);
					if (cancel) break;
										
					continue;
				}
				//***********************************************
				//Now waiting for TYPE
				//***********************************************
				if (state== 2) {
					if (foundType(s)) {
						//split into 0 and 1
						final String[] cols = split(s, linenr);
						if (cols == null) continue;

						
						final String type = cols[1];
						String type2 = null;
						// The type is matched case-insensitively and written in lower case, so
						// "NUMERIC" is written as "numeric".
						if (type.equalsIgnoreCase("numeric")) type2="numeric";
						if (type.equalsIgnoreCase("symbolic")) type2="symbolic";
						if (type.equalsIgnoreCase("setdef")) type2="setdef";
						if (type2 == null) {
							fatal("Unknown type '" + type + "' found.<br>"
									+ "Only 'setdef', 'numeric' or 'symbolic' is allowed as type definition",linenr);
							return;
							
						}
						
						xtw.writeAttribute("type",type2);
						state=0;
						continue;
					}
					
					//***********************************************
					//Always ignore these states by aborting parsing
					//***********************************************
					if (foundProperty(s)) {
						fatal("Another PROPERTY line found, but the preceding PROPERTY description is not complete yet"
								+ "<br>After the last PROPERTY and ID line a TYPE must still follow.<br>",linenr);
						return;
					}
					if (foundId(s)) {
						fatal("Another ID line found, but a TYPE line is expected"
								+ "<br>After an ID line a TYPE must always follow<br>",linenr);
						return;
					}
					
					//***********************************************
					//if commentline or blank line, just ignore them
					//***********************************************
					if (foundBlank(s)) {
						continue;
					}

					warn("Some data found, but the TYPE line is expected"
							+ "<br><b>This input line will be ignored!</b>"
							+ "<br>After the ID line a TYPE line must follow"
							+ "<br>The TYPE line must simply start with 'TYPE' followed by 'setdef', 'numeric' or 'symbolic',"
							+ "<br> seperated with a tabulator character"
							+ "<br>",linenr);
					if (cancel) break;
					
					continue;
				}
				
			}//end while read file 
			fiter.close();
			parsed = true;
			logger.info("Finished parsing the TEXT file");
		} catch (Exception ex) {
			String errmsg ="Error parsing the TEXT file '"+ srcFileName + "'";
			logger.error(errmsg,ex);
			JMessage.showMessageDialog( null,errmsg,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION, ex);
			return;
		} finally {
			if (!parsed) {
				if (fiter != null) fiter.close();
				fw.close();
				new File(this.destFileName).delete();
			}
		}
		
		//###############################################
		//check states at the end
		//###############################################
		if (state == -1) {
			String errmsg ="No PROPERTY line at all found."
					+"<br>At least one property is needed in the text file.";
			logger.error(errmsg);
			JMessage.showMessageDialog( null,errmsg,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
			return;
		}
		if (state == 1) {
			String errmsg ="INCOMPLETE last property block. <BR>"
					+	"Although a PROPERTY line was found the "
					+"following ID line is missing";
			logger.error(errmsg);
			JMessage.showMessageDialog( null,errmsg,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
			return;
		}
		if (state == 2) {
			String errmsg ="INCOMPLETE last property block. <BR>"
					+	"Although a PROPERTY and ID line was found the "
					+"following TYPE line is missing";
			logger.error(errmsg);
			JMessage.showMessageDialog( null,errmsg,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
			return;
		}
		// A file with complete property blocks but no input lines is rejected.
		if (!someDataFound) {
			String errmsg ="Sorry, although the syntax is of the file '" + srcFileName + "' is correct"
					+ " no annotation data was found";
			
			logger.error(errmsg);
			JMessage.showMessageDialog( null,errmsg,JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
			return;
		}
		
			
		
		//#######################################
		//put the final stuff at end
		//#######################################
		if (propertyOpen) 	xtw.writeEndElement();
		xtw.writeEndDocument();
		xtw.flush();
		xtw.close();
		fw.close();

		logger.info("finished output " + this.destFileName);
					
		// This is set only after the full document has been written. Every early return leaves it
		// false.
		worked = true;
		for (Object str : inputsFound.keySet()) {
			logger.info("found in property '" + str + "': " + inputsFound.get(str) + " input elements");
		}

		String errmsg = "Reading from text file finished";
		logger.info(errmsg);
		JMessage.showMessageDialog(null, errmsg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);

	}


	/**
	* Return always <code>null</code>
	*/
	@Override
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


}
