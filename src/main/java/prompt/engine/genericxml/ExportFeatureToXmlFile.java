/*
 * Writes selected properties of a generic XML data set to a UTF-8 XML file: a dataset root
 * carrying the set's label, a property element per run of consecutive same-id properties, and one
 * input element per value entry. run() takes the properties from preset ids when non-interactive,
 * or from a preset array or a checkbox dialog otherwise, then asks for a destination if none was
 * set. Along the way it logs macro lines that replay the same export without dialogs. Each value
 * key goes through the overridable replaceIds, and actionIfNotMapped decides what happens to keys
 * it maps to null. After a successful write, toString returns a per-property table of counts.
 */
package prompt.engine.genericxml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;

import prompt.engine.Engine1;
import prompt.engine.IEngineResults;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.IInput;
import prompt.ui.SaveUI;

import dorlelix.utils.JMessage;

public class ExportFeatureToXmlFile extends Engine1  {
	protected IGenericXML set;
	private static final long serialVersionUID = 1L;	
	
	String resultStr=null;
	boolean worked=false;
	boolean interactive=true;
	private String[] propertyId;
	String desFilename;
	IGenericProperty[] propArray;
	
	@Override
	public void init(IInput set) throws Exception {
		super.init(set);
		this.set= (IGenericXML)set;
	}
	/**
	 * Modes for keys that replaceIds maps to null; the "always" answers in the dialog overwrite
	 * actionIfNotMapped, so later unmapped keys in this run and in later runs on this instance are
	 * handled without asking.
	 */
	public int IF_NOT_MAPPED_DO_SKIP     = 0x1;
	public int IF_NOT_MAPPED_KEEP_OLD_ID = 0x2;
	public int IF_NOT_MAPPED_ABORT       = 0x3;
	public int IF_NOT_MAPPED_ASK_USER    = 0x0;  // default
	public int actionIfNotMapped         = IF_NOT_MAPPED_ASK_USER;
	
	/**
	 * Header of a tab-separated table that gets three rows per exported array entry; run never
	 * resets it, so a second run on the same instance appends further rows.
	 */
	public String runResult = "PROPERTY\tACTION\tVALUE\n";
	@Override
	public @SuppressWarnings("unchecked") void run() throws Exception {
		Logger logger = Logger.getLogger(ExportFeatureToXmlFile.class .getName());
		String eng = "engine"+(logCount)+".";
        // Non-interactive mode looks the preset ids up among properties of any type (11); ids that
        // are not found leave null slots, which the export loop skips.
        if(interactive == false)  {	
    		// 11: properties of any type
    		propArray=GenericHelper.getPropertiesByID(set, 11,getPropertyIds());  
        }
  		if (interactive) {
  			// maybe still propertys where preselected 
  			// so choose via " interactive == true " is no good idea
  			// we check if propery array is empty  
  			if (propArray == null || propArray.length <1) {
	      		propArray = GenericHelper.getProperties(set,11);
	  		}
        }
		// Also reached when the checkbox dialog was cancelled or the preset ids matched nothing at
		// all.
		if (propArray == null || propArray.length == 0) {
			String errmsg = "Canceled because no feature(s) was/were choosen)";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null,errmsg,JOptionPane.ERROR_MESSAGE, JOptionPane.CLOSED_OPTION);			
		}else {
			
			
			// add the command lines for a non-interactive replay
			addCommand(eng+"setInteractive(false);");
			
			// Records the chosen ids as quoted, comma-terminated entries between an opening and a
			// closing line, so a replay selects the same properties.
			addCommand("property_ids = new String[] {");
			for (int i  = 0 ; i < propArray.length ; i++) {
				addCommand("\""+propArray[i].getId()+"\",");
			}
			addCommand("};" );
			
			// add the command line: setPropertyIds(property_ids);
			addCommand(eng+"setPropertyIds(property_ids);");
			
			// A filename preset through setFilename, as a replayed macro does, skips the save
			// dialog; the dialog suggests the set's description as the name.
			if (desFilename==null) {
				String vorschlag="data";
				if (set!=null)vorschlag=set.getDescription();
				desFilename=SaveUI.saveDefault("Save properties to a Generic XML file", ".xml",vorschlag);
				
			}
			if (desFilename==null) {
				String errmsg= "Saving canceled (no destination file choosen)";
				logger.fatal(errmsg);
				JMessage.showMessageDialog(null,errmsg,JOptionPane.ERROR_MESSAGE, JOptionPane.CLOSED_OPTION);						
			} else  {
				
				// if the file path conatins backshlases we would have problems reading the file
				// so we normalize ...
				String file = desFilename;
				String os   = System.getProperty("os.name");
				if(os.matches(".*?Windows.*") || os == null && os.length() > 0) {
				}
				// Only the recorded macro string is normalised; the file is still opened under
				// desFilename as given. For example, C:\out\a.xml is recorded as "C:/out/a.xml",
				// so the quoted literal holds no backslash escapes.
				file = file.replace("\\","/");
				
				addCommand("filename = \""+file+"\";");
				addCommand(eng+"setFilename(filename);");
					
				
				XMLOutputFactory xof = XMLOutputFactory.newInstance();
				XMLStreamWriter xtw = null;
				OutputStreamWriter fw = null;
				// The false append flag truncates an existing file. On an I/O error the method
				// returns early, so worked stays false and no run() macro line is recorded.
				try {
					// overwrite an existing file
					fw = new OutputStreamWriter(new FileOutputStream(desFilename,false),"UTF8");
				}catch ( IOException e) {
					String errmsg= "I/O Error saving Generic XML file '"+desFilename+"'";
					logger.fatal(errmsg);
					JMessage.showMessageDialog(null,errmsg,JOptionPane.ERROR_MESSAGE, JOptionPane.CLOSED_OPTION,e);		
					return;
				}
				xtw = xof.createXMLStreamWriter( fw );
				xtw.writeStartDocument("utf-8", "1.0");
				xtw.writeStartElement("dataset");
				String label="data";
			    if (set!=null && set.getLabel()!=null)label=set.getLabel();
				xtw.writeAttribute("label",label);
				
				// Tracks the previous entry's id so that adjacent entries with equal ids share one
				// property element; for ids A, A, B the file gets two property elements, with both
				// A arrays' inputs under the first.
				String lastID=null;
				
				for (int i=0;i<propArray.length;i++) {
					IGenericProperty prop = propArray[i];
					if (prop==null) continue;
					String currentID = prop.getId();
					// A new id closes the element opened for the previous id; on the first
					// non-null entry nothing is open yet.
					if (lastID!=null && lastID.equals(currentID)==false) {
						// we want to capsule the children with proterty tags
						xtw.writeEndElement();
					}
					if (lastID==null || lastID.equals(currentID)==false) {
						xtw.writeStartElement("property");
						String typeLabel = "unkown";
						if (prop.getType()==0) typeLabel="numeric";
						if (prop.getType()==1) typeLabel="symbolic";
						if (prop.getType()==2) typeLabel="setdef";
						xtw.writeAttribute("id",	 prop.getId());
						xtw.writeAttribute("type",	 typeLabel);
					}
                    // The counters are per array entry, so two adjacent entries with the same id
                    // still produce separate result rows.
                    int anz_processed = 0;
					int anz_skipped=0;
					int anz_mapped=0;
					
					// A null value map only triggers a warning; the property element is still
					// written (empty), and zero counts are recorded.
					HashMap hash = prop.getValues();
					if (hash==null) {
						String errmsg= "The property  '"+prop.getId()+"' has no elements";
						logger.warn(errmsg);
						JMessage.showMessageDialog(null,errmsg,JOptionPane.WARNING_MESSAGE, JOptionPane.CLOSED_OPTION);									
					}else {
						Iterator it = hash.keySet().iterator();
						while(it.hasNext()) {
							Object key = it.next();
							// Null keys are dropped before counting, so they appear in neither the
							// file nor the processed count.
							if (key==null) continue;
							Object val = hash.get(key);
							String valS = val.toString();
							anz_processed++;
							// With the default identity replaceIds this is never null, so the
							// mapping branch runs only in subclasses that return null for some
							// ids.
							Object key2=replaceIds(key);
							if (key2==null) {
								int actionNow = actionIfNotMapped;
								// The dialog preselects "Skip Always"; only the answers at index 1
								// and 3 change actionIfNotMapped for later keys.
								if (actionNow == IF_NOT_MAPPED_ASK_USER) {
									String msg = "No mapping assignment for the id '"+key+" was found. How do you want to proceed?";
									logger.debug(msg);
									Object options[] = new Object[] { "Skip", "Skip Always", "Keep old Id","Keep old Id always", "Abort"};
									int answ = JOptionPane.showOptionDialog(
									    null,
									    msg,
									    "Mapping",
									    JOptionPane.YES_NO_CANCEL_OPTION,
									    JOptionPane.QUESTION_MESSAGE,
									    null,
									    options,
									    options[1]);
									 // showOptionDialog returns the index of the clicked option,
									 // or a negative value when the dialog is closed, which the
									 // default case treats as abort.
									 switch (answ) {
									 	case 0:
									 		// skip
									 		actionNow = IF_NOT_MAPPED_DO_SKIP;
									 		break;
									 	case 1:
									 		// skip always
									 		actionNow = IF_NOT_MAPPED_DO_SKIP;
									 		actionIfNotMapped=IF_NOT_MAPPED_DO_SKIP;
									 		break;
									 	case 2:
									 		// keep old
									 		actionNow = IF_NOT_MAPPED_KEEP_OLD_ID;
									 		break;
									 	case 3:
									 		// keep old always
									 		actionNow = IF_NOT_MAPPED_KEEP_OLD_ID;
									 		actionIfNotMapped=IF_NOT_MAPPED_KEEP_OLD_ID;
									 		break;		 		
									 	case 4:
									 		// abort
									 		actionNow = IF_NOT_MAPPED_ABORT;
									 		break;		
									 	default:
									 		// dialog closed without a choice: abort
									 		actionNow = IF_NOT_MAPPED_ABORT;
									 		break;
									 }
									
								}
								// Abort closes the writer and the stream and deletes the partly
								// written file. worked stays false and no run() macro line is
								// recorded, but rows of already finished entries stay in
								// runResult.
								if (actionNow == IF_NOT_MAPPED_ABORT) {
									String errmsg= prop.getId()+" - ABORTED as no id replacement of element '"+key+"'='"+valS+"' is possible"; 	
									logger.warn(errmsg);
									JMessage.showMessageDialog(null,errmsg,JOptionPane.WARNING_MESSAGE, JOptionPane.CLOSED_OPTION);									
									xtw.close();
									fw.close();
									new File(desFilename).delete();
									return;
								}else if (actionNow == IF_NOT_MAPPED_DO_SKIP) {
									anz_skipped++;
									logger.debug(prop.getId()+" - SKIPPED id replacement of element '"+key+"'='"+valS+"' ");
									continue;
								}else if (actionNow == IF_NOT_MAPPED_KEEP_OLD_ID) {
									logger.debug(prop.getId()+" - KEPT old id of element '"+key+"'='"+valS+"' "); 
									key2 = key;
								}
							}
							xtw.writeStartElement("input");
							// Reference comparison: a key kept as is, or returned unchanged by
							// replaceIds, is not counted as mapped, while an equal but distinct
							// object returned by replaceIds is.
							if (key2!=key) anz_mapped++;
							xtw.writeAttribute("id",	"" +key2);
							xtw.writeAttribute("value", valS );
							xtw.writeEndElement();
						}  // ...while
					} // ...else
					runResult += prop.getId()+"\t"+"Processed\t"+anz_processed+"\n";
					runResult += prop.getId()+"\t"+"Mapped\t"+anz_mapped+"\n";
					runResult += prop.getId()+"\t"+"Skipped\t"+anz_skipped+"\n";
					lastID = currentID;
				}
				xtw.writeEndElement();
				     
				xtw.writeEndElement();
				xtw.writeEndDocument();

				xtw.flush();

				xtw.close();
				fw.close();
				// The final replay line is logged only after the file was fully written and
				// closed.
				addCommand(eng+"run();");
				
				if (showSuccessMsg) {
					String errmsg= "Exported "+propArray.length+" properties sucessfully to file '"+desFilename+"'";
					logger.info(errmsg);
					JMessage.showMessageDialog(null,errmsg,JOptionPane.INFORMATION_MESSAGE, JOptionPane.CLOSED_OPTION);						
				}
				// Marks success, so toString returns the table.
				worked=true;
			} // ... else clause
		}
		
	}
	public boolean showSuccessMsg =true;
	
	
	// can be overridden;
	// if null is returned, actionIfNotMapped decides what happens; if the id is returned unchanged, it is not replaced
	public Object replaceIds(Object id)  {
		return id;

	}
	
	
	/**
	 * get the string representation
	 */
	@Override
	public String toString() {
		// Returns null before any successful run and after an aborted or failed one.
		if (worked)
			return runResult;
		else
			return null;
	}
	
	
	
	@Override
	public IEngineResults getResults() throws Exception {		
		return null;
	}
	public String getFilename() {
		return desFilename;
	}
	
	public void setFilename(String filename) {
		this.desFilename= filename;
	}
	
	public IGenericProperty[] getPropArray() {
		return propArray;
	}

	/*
	 * @param propArray The property array you want to export
	 */
	public void setPropArray(IGenericProperty[] propArray) {
		this.propArray = propArray;
	}
	
	
	////  setter and getter /////
	/**
	 * IF_NOT_MAPPED_DO_SKIP     = 0x1;
	 * IF_NOT_MAPPED_KEEP_OLD_ID = 0x2;
	 * IF_NOT_MAPPED_ABORT       = 0x3;
	 * IF_NOT_MAPPED_ASK_USER    = 0x0; 
	 * @return the action taken when an id is not mapped
	 */
	public int getActionIfNotMapped() {
		return actionIfNotMapped;
	}
	

	/**
	 * Takes one of the IF_NOT_MAPPED_* values; ASK_USER makes run show the mapping dialog for each
	 * unmapped key.
	 */
	public void setActionIfNotMapped(int actionIfNotMapped) {
		this.actionIfNotMapped = actionIfNotMapped;
	}
	
	
	public boolean hasWorked() {
		return worked;
	}



	public boolean getInteractive() {
		return interactive;
	}

	public void setInteractive(boolean b) {
		interactive = b;
	}
	
	/**
	 * The ids are read only when run is in non-interactive mode.
	 */
	public void setPropertyIds(String[] p) {
		this.propertyId = p;
	}
	
	public String [] getPropertyIds() {
		return this.propertyId;
	}	
	//////////////////////////////////////////
	/**
	 * adds the command to the macro logger (macrowindow)
	 * @param s
	 */
	public void addCommand(String s) {
		// The logger name has the prefix "macro." plus the runtime class name, so subclasses log
		// their replay lines under their own names.
		Logger macroLog = Logger.getLogger("macro."+this.getClass().getCanonicalName());
		macroLog.info(s);
	}
}
