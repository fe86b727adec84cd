/*
 * Writes chosen properties of a generic XML dataset to a tab-delimited text file and logs macro
 * lines that replay the export. run resolves the properties (by stored ids when non-interactive,
 * otherwise from GenericHelper.getProperties), asks for a destination only when none is set, then
 * writes a "#dataset" header and one ">property" block per property with id, type label and
 * key/value lines. Keys follow the dataset's sequence-name order when that list is non-empty, and
 * the values map's own order otherwise. getResults returns null, so nothing reaches a results
 * view.
 */
package prompt.engine.genericxml;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import prompt.engine.Engine1;
import prompt.engine.IEngineResults;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.IInput;
import prompt.ui.SaveUI;

import dorlelix.utils.JMessage;

public class ExportFeatureToTxtFile extends Engine1 {
	protected IGenericXML set;
	private static final long serialVersionUID = 1L;
	String resultStr = null;
	/**
	 * Null until setFilename or the save dialog fills it; once set, later runs write to the same
	 * file without asking.
	 */
	String destFile;
	boolean interactive = true; //IO
	IGenericProperty[] propArray;
	private String[] propertyId; //IO
	
	  public void init(IInput set) throws Exception {
	        super.init(set);
	        this.set = (IGenericXML) set;
	     }
	  

	 


	@Override
	public void run() throws Exception {
		Logger logger = Logger.getLogger(ExportFeatureToTxtFile.class.getName());
		/***********************************************************************
		 * log (macro) this action 
		 **********************************************************************/
		String eng = "engine"+logCount+".";

		/***********************************************************************
		 * interaction with user, build parameter for 
		 **********************************************************************/
		if(!interactive) {
			propArray = GenericHelper.getPropertiesByID(set, 11, getPropertyIds());
		}
		
		// Only prompts when no earlier run left an array behind.
		if(interactive && propArray == null)
			propArray = GenericHelper.getProperties(set, 11);
		if (propArray==null) {
			String errmsg = "Saving canceled (no feature(s) choosen)";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}

		addCommand(eng+ "setInteractive(false);");
		// Emits a String array initializer one id per line; the trailing comma after the last id
		// is legal Java inside braces.
		addCommand("property_ids = new String[] {"); //yes, curly braces
		for(int i=0; i<propArray.length; i++) {
			addCommand("\""+propArray[i].getId()+"\",");
		}
		addCommand("};");
		addCommand(eng+ "setPropertyIds(property_ids);");

		if (destFile == null) {
			destFile = SaveUI.save("Save properties to tab-delimited text file", ".txt");
		}
		if (destFile==null) {
			String errmsg = "Saving canceled (no destination file choosen)";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
		//missing internal filename: put this one into the macro
		
		
		/*****************************************************
		 * normalize path separators for the macro
		 ****************************************************/
		String file = destFile;
		String os = System.getProperty("os.name");
		if(os.matches(".*?Windows.*") || os==null || os.length()==0) {
		} else {
		}

		// Only the macro copy is changed, so a path like C:\data\out.txt is logged as
		// C:/data/out.txt and stays a valid string literal; the file itself is opened under
		// destFile as given.
		file = file.replace("\\", "/");
		addCommand("filename = \""+file+"\";"); //semicolon at the end!
		addCommand(eng+ "setFilename(filename);");
		
		/***********************************************************************
		 * start the 'real' action here ...
		 **********************************************************************/
		
		

		
		FileOutputStream out = new FileOutputStream(destFile);
		PrintStream p = new PrintStream( out );
		// The header line is followed by a blank line before the first property block.
		p.println("#dataset"+"\t"+set.getDescription());
		p.println("");
		for(IGenericProperty prop : propArray) {
			// desc2 is inherited and ends up holding the id of the last property written.
			desc2 = prop.getId();
			// Codes other than 0, 1 and 2 leave the type label empty.
			String typeLabel = "";
			if(prop.getType() == 0) {
				typeLabel = "numeric";
			}
			if(prop.getType() == 1) {
				typeLabel = "symbolic";
			}
			if(prop.getType() == 2) {
				typeLabel = "setdef";
			} 
			try {
				p.println(">property");
				p.println("id"+"\t"+prop.getId());
				p.println("type"+"\t"+typeLabel);
				HashMap hash = prop.getValues();
				// An empty property keeps its ">property", id and type lines but gets no values
				// and no trailing blank line, because continue skips the println below.
				if(hash==null || hash.size() == 0) {
					logger.warn("The "+typeLabel+" property '"+prop.getId()+"' has no data attached");
					continue;
				} 
				logger.debug("number of items in this property: "+hash.keySet().size());
				LinkedList ids = (LinkedList)set.getSequencesNames();
				// Without sequence names the keys come out in HashMap order, which is unspecified.
				if(ids==null || ids.size()<=0) {
					//sorted print of keys is not possible
					for(Object key : hash.keySet()) {
						Object value = hash.get(key);
						if(value!=null) {
							if(value instanceof String) {
								String value2 = (String)value;
								// Strips newline characters from String values so each key/value
								// pair stays on one line; non-String values are written through
								// toString unchanged, and null values are skipped.
								value2 = value2.replaceAll("\\\n","");
								p.println(""+key+"\t"+value2);
							} else {
								p.println(""+key+"\t"+value.toString());
							}
						}
					}
				} else {
					//sorted print of keys is available
					for(Object key : ids) {
						// Keys in the sequence list that are absent from the map produce no line,
						// and map keys not in the list are not written at all.
						if(key==null)
							continue;
						Object value = hash.get(key);
						if(value!=null) {
							if(value instanceof String) {
							  String value2 = (String)value;
						      value2 = value2.replaceAll("\\\n","");
						      p.println(""+key+"\t"+value2);
							} else {
						      p.println(""+key+"\t"+value.toString());
							}
						}
					}
				}
				
				p.println();
			} catch (Exception e) {
				String errmsg = "Error saving to file";
				logger.fatal(errmsg,e);
				JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,e);
				p.close();
				return;
			}
		}
		p.close();
		out.close();

		/***********************************************************************
		 * execute macro
		 **********************************************************************/
		addCommand(eng+ "run();");

		
		String errmsg = "Exported "+propArray.length+" properties sucessfully to file '"+destFile+"'";
		logger.info(errmsg);
		JMessage.showMessageDialog(null, errmsg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
	}


	
	public void setFilename(String filename) {
		destFile=filename;
	}
	public String getFilename() {
		return destFile;
	}

	@Override
	public String toString() {
		return null;
	}


	@Override
	  public IEngineResults getResults() throws Exception {
			return null;
	 }

	  //IO Interactive
	   public boolean getInteractive() {
	       return interactive;
	   }
	   public void setInteractive(boolean enabled) {
	       interactive=enabled;
	   }


	    // IO - ids of the properties to export
	    public void setPropertyIds(String[] id) {
	        propertyId = id;
	    }
	    public String[] getPropertyIds() {
	        return propertyId;
	    }

	  //addCommand
	  public void addCommand(String command) {
		  Logger macroLog = Logger.getLogger("macro."+getClass().getCanonicalName());
		  macroLog.info(command);
	  }

}
