/*
 * Exports chosen properties of a generic XML dataset to an XML file with JDOM. A "dataset" root
 * carries a label attribute and holds one "property" element per property, with id and type
 * attributes and one "input" child per non-null key carrying id and value. Properties come from
 * GenericHelper.getProperties and the path from SaveUI.saveDefault, with the dataset description
 * passed along; canceling either step shows an error and returns. Unlike the text exporter, it
 * logs no macro commands, since addCommand is empty, and keeps no results.
 */
package prompt.engine.genericxml;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import prompt.engine.Engine1;
import prompt.engine.IEngineResults;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.IInput;
import prompt.ui.SaveUI;

import dorlelix.utils.JMessage;

/**
 * 
 * 
 * export selected properties of a Generic-XML dataset
 * into a Generic XML file (JDOM based)
 *
 */
public class ExportFeatureToXMLFileOLDWITHJDOM extends Engine1 {
	protected IGenericXML set;
	private static final long serialVersionUID = 1L;
	String resultStr = null;
	
	  public void init(IInput set) throws Exception {
	        super.init(set);
	        this.set = (IGenericXML) set;
	     }
	  


	@Override
	public void run() throws Exception {
		Logger logger = Logger.getLogger(ExportFeatureToXMLFileOLDWITHJDOM.class.getName());
		IGenericProperty[] propArray = GenericHelper.getProperties(set, 11);
		if (propArray==null) {
			String errmsg = "Saving canceled (no feature(s) choosen)";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}

		String destFile = SaveUI.saveDefault("Save properties to a Generic XML file", ".xml",set.getDescription());
		if (destFile==null) {
			String errmsg = "Saving canceled (no destination file choosen)";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}

			
		// Holds one element per chosen property, in the same order as propArray, and is attached
		// under the root later.
		Element vec[] = new Element[propArray.length];
		for(int i=0; i<propArray.length; i++) {
			IGenericProperty prop = propArray[i]; 
			Element el = new Element("property");
			el.setAttribute("id", prop.getId());
			// Codes other than 0, 1 and 2 keep the label "unkown" exactly as spelled.
			String typeLabel = "unkown";
			if(prop.getType() == 0) {
				typeLabel = "numeric";
			}
			if(prop.getType() == 1) {
				typeLabel = "symbolic";
			}
			if(prop.getType() == 2) {
				typeLabel = "setdef";
			} 
			el.setAttribute("type", typeLabel);
			vec[i] = el;
			HashMap hash = prop.getValues();
			if(hash!=null) {          
				// Children follow HashMap iteration order, and null keys are left out.
				for(Iterator iter = hash.keySet().iterator(); iter.hasNext();) {
					Object key = iter.next();
					if(key==null) continue;
					Object val = hash.get(key);
					String valS = val.toString();
					Element item = new Element("input");
					item.setAttribute("id", key+"");
					item.setAttribute("value", valS);
					el.addContent(item);
				}
			} else {
				String errmsg = "The property  '"+prop.getId()+"' has no elements";
				logger.warn(errmsg);
			    JMessage.showMessageDialog(null, errmsg, JOptionPane.WARNING_MESSAGE,JOptionPane.DEFAULT_OPTION);
			}

		}

		 
		Document doc = new Document();
		Element xmlRoot = new Element("dataset");
		String label = "";
		// A null dataset label becomes an empty label attribute rather than leaving the attribute
		// out.
		if(set.getLabel()!=null) {
			label = set.getLabel();
		}
		xmlRoot.setAttribute("label", label);
		doc.addContent(xmlRoot);
		            
		for(int j=0; j< vec.length; j++) {
			Element element1 = vec[j];
			if(element1 != null) {
				xmlRoot.addContent( element1); 
			}
		}   
		    

		// Two-space indentation and "\n" line endings are used on every platform.
		XMLOutputter outputter = new XMLOutputter();
		Format fmt = outputter.getFormat();
		fmt.setIndent("  ");
		fmt.setLineSeparator("\n");
		outputter.setFormat(fmt);

		FileOutputStream fs = null;
		try {
			logger.debug("save Generic XML file '"+destFile+"'");
			// A path that cannot be opened raises FileNotFoundException, which ends the export
			// with a dialog before anything is written.
			fs = new FileOutputStream(destFile);
		} catch (FileNotFoundException e) {
			String errmsg = "Output filename is invalid";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION,e);
			return;
		}

		try {
			// On an I/O error the stream is closed before returning, so the file may be left
			// partly written.
			outputter.output(doc, fs);
		} catch (IOException e ) {
			String errmsg = "I/O Error saving Generic XML file '"+destFile+"'";;
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION,e);
			fs.close();
			return;
		}
		fs.close();
		
		// The count includes every chosen property, including ones that were written without
		// values.
		String errmsg = "Exported "+propArray.length+" properties sucessfully to file '"+destFile+"'";
		logger.info(errmsg);
		JMessage.showMessageDialog(null, errmsg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
	}
	

	@Override
	public String toString() {
		return null;
	}


	@Override
	  public IEngineResults getResults() throws Exception {
			return null;
	 }

	  //addCommand
	  public void addCommand(String command) {
	  }

}
