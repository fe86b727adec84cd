/*
 * Loads and saves the studio settings as an XML file of key/value pairs. At class load it also
 * reads a second XML file that holds the custom menus and the engine-to-visualisation mappings.
 * Both files are found by chkForFile, which tries the user's home folder, then the working
 * directory, then the classpath root. readCfgStudio copies each stored pair into a system property
 * unless that property is already set. saveCfgStudio writes a fixed list of system properties to
 * the home folder, so a saved file is the one found on the next lookup. makeNodes and readNodes
 * convert between string tables and flat XML elements.
 */
package prompt.gui.cfg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import prompt.util.DynamicLoading;

import dorlelix.utils.JMessage;
import dorlelix.utils.StringSequence;

public class GuiCfg
{
	static Logger logger = Logger.getLogger(GuiCfg.class);
	
	public static final String CFG_STUDIO = "bs_studio.cfg.xml";
	public static final String CFG_CUSTOM_MENU = "bs_custom.cfg.xml";
	/**
	 * Holds one entry when the custom menu file was found at class load and stays null otherwise;
	 * getAllMenus and getVisualisationsForEngine read index 0 without a check.
	 */
	protected static CustomCfgObj[] cfgObjs;
	
	public static final String DEMO_WORKSPACE = "/res/demo_workspace.bsw";
	
	/**
	 * Runs once when the class loads, so the custom file is searched and parsed before any static
	 * method here is used.
	 */
	static 
	{
		logger.info("Looking for custom configuration information");
		URL url = chkForFile(CFG_CUSTOM_MENU);
		if (url!=null)
		{
			logger.info("Found. Loading custom menus from: '"+url.toExternalForm()+"'");
			cfgObjs = new CustomCfgObj[]
     		{   
                    new CustomCfgObj(url)
			};
		}
		else 
		{
			logger.fatal("A custom config file for the menus and the engine-to-visualisation connections could not be found");
		}
	}
	
	
	/**
	 * Appends one child element per row, using column j as the value of attribute j, so each row
	 * needs at least as many entries as attributNames. Null or blank values are written as empty
	 * strings, and a null or blank attribute name skips that column. For example, row
	 * {"proxyHost", null} with names {"key","value"} becomes key="proxyHost" value="". A null
	 * table adds nothing.
	 */
	protected static void makeNodes(Element xmlStart, String[][] data, 
			String nodeName, String[] attributNames)
	{
		if (data==null) return;
		
		for (int i = 0; i < data.length; i++) 
		{
			String[] current = data[i];
			Element xmlElement = new Element(nodeName);
			for (int j = 0; j < attributNames.length; j++) 
			{
				String value = current[j];
				if (value==null || value.trim().length()==0) value = "";
				String key = attributNames[j];
				if (key!=null && key.trim().length()>0) xmlElement.setAttribute(key, value);
			}
			xmlStart.addContent(xmlElement);
		}		
	}
	
	
	/**
	 * Collects the direct children named NodeName in document order, giving one row per element
	 * and one column per attribute name. A missing attribute gives a null cell, so <config
	 * key="a"/> read with {"key","value"} yields {"a", null}. Returns null for a null start
	 * element, and an empty table when no child matches.
	 */
	protected static String[][] readNodes(Element xmlStart, String NodeName, String[] attributeNames)
	{
		String[][] result = null;
		ArrayList rows = new ArrayList();
		
		if (xmlStart==null) return null;
		List xmlElements = xmlStart.getChildren();
		if (xmlElements==null) return null; 
		
		Iterator iter = xmlElements.iterator();
		while(iter.hasNext())
		{
			Element element = (Element)iter.next();
			if (element.getName().equals(NodeName))
			{				
				StringSequence attr = new StringSequence();
				for(int i=0; i<attributeNames.length; i++)
				{
					String currentAttr = attributeNames[i];
					Attribute at = element.getAttribute(currentAttr);
					String currentValue = null;
					if (at!=null) currentValue = at.getValue();
					attr.add(currentValue);
				}
				rows.add(attr.toArray());
			}
		}
		result = new String[rows.size()][attributeNames.length];
		for(int i=0; i<rows.size(); i++)
		{
			String[] current = (String[])rows.get(i);
			for(int j=0; j<current.length; j++)
			{
				result[i][j] = current[j];
			}
		}
		return result;
	}
	
	/**
	 * Nests the pairs as configuration > config > config elements, which is the shape
	 * readCfgStudio reads back. Errors are logged and shown in a dialog, and success is also
	 * reported in a dialog.
	 */
	public static void saveCfgStudio() 
	{
		String[][] data = getConfigurationData();
		if (data==null) 
		{
			logger.fatal("No Cfg Data received");
			return;
		}
		
		Document doc = new Document();
		
		Element xmlRoot = new Element("configuration");			
		Element xmlInput = new Element("config");
	
		makeNodes(xmlInput, data, "config", new String[]{"key","value"});
		
		xmlRoot.addContent(xmlInput);

		doc.addContent(xmlRoot);
		XMLOutputter outputter = new XMLOutputter();
		Format fmt = outputter.getFormat();
		fmt.setIndent("  ");
		fmt.setLineSeparator("\n");
		outputter.setFormat(fmt);
		FileOutputStream fs = null;
		String filename = System.getProperty("user.home")+File.separator+CFG_STUDIO;
		try
		{
			fs = new FileOutputStream(filename);
		} catch (FileNotFoundException e)
		{
			String errmsg = "BS-Studio cfg file could not be written";
			logger.fatal(errmsg,e);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION,e);
			return;
		}
		try
		{
			// The document is printed to standard output before it is written to the file.
			outputter.output(doc,System.out);
			outputter.output(doc,fs);
			fs.close();
		} catch (IOException e)
		{
			String errmsg = "I/O-Error saving studio configuration";
			logger.fatal(errmsg,e);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION,e);
			try { fs.close(); } catch (IOException e2) { logger.error(e2); }
			return;
		}
		
		String msg = "Config file save to '"+filename+"'"; 
		logger.debug(msg);
		JMessage.showMessageDialog(null, msg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
	}
	
	
	
	/**
	 * A missing file shows an error and returns. A wrong root element ends the process with exit
	 * code 3, and a read or parse failure with code 4. Missing or empty config entries end it with
	 * code 5.
	 */
	public static void readCfgStudio() 
	{
		String[][] data = null;
	
		URL url = chkForFile(CFG_STUDIO);
		
		if (url==null) 
		{
			String errmsg = "<html>Studio configuration file '"+CFG_STUDIO+"' not found or not accessible.<br>" +
			"PLEASE CHECK YOUR INSTALLATION!</html>"; 			
			logger.error(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
	        
	    try 
		{
	    	logger.debug("Start reading studio configuration file");
	    	URLConnection uc = url.openConnection();
	        InputStream f = uc.getInputStream();
	        SAXBuilder builder = new SAXBuilder();
	        // no external entities or DTDs are resolved while parsing
	        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        Document doc;
	        // Closing in finally releases the stream even when parsing throws.
	        try
	        {
	        	doc = builder.build(f);
	        }
	        finally
	        {
	        	f.close();
	        }
		    Element xmlRoot = doc.getRootElement();
	        String rootName = xmlRoot.getName();
	        if (!rootName.equals("configuration")) 
			{
	        	String errmsg =  "<html>Configuration file '"+url.toExternalForm() +"' broken.<br>"+
	        		"Must have the root node 'configuration'<br>" +
	        		"STARTUP CANCELED</html>";
	        	logger.fatal(errmsg);
	        	JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
	            System.exit(3);
			}
			
			// Reads the children of the first config element under the root; if that element is
			// absent the result is null, which leads to exit code 5 below.
			data = readNodes(xmlRoot.getChild("config"), "config", new String[] { "key", "value" });
			
		} catch (Exception e) 
		{
			String errmsg = "<html>Error reading configuration file '"+url.toExternalForm()+"'<br>" +
				"STARTUP CANCELED</html>";
			logger.fatal(errmsg,e);
			System.exit(4);
		}
		
		if (data==null || data.length==0) 
		{
			String errmsg = "<html>Empty configuration file '"+url.toExternalForm()+"'<br>" +
				"STARTUP CANCELED</html>";
			logger.fatal(errmsg);
        	System.exit(5);
		}
		
		// A row missing either attribute is skipped. An empty value attribute still sets the
		// property, as an empty string after trimming.
		for (int i = 0; i < data.length; i++) 
		{
			String key = data[i][0];
			String value = data[i][1];
			// password values are masked in the log
			boolean secret = key!=null && key.toLowerCase().indexOf("password")>=0;
			logger.debug("found setting in the cfg file: '"+key+"'='"+(secret ? "****" : value)+"'");
			if (key==null || value==null) 
			{
				logger.debug("skip this because at least one value is NULL");
				continue;
			}
			key = key.trim();
			value = value.trim();
			// A property that is already set, for example with -D on the command line, wins over
			// the file.
			String sysValue = System.getProperty(key);
			if (sysValue==null)
			{
				System.setProperty(key, value);
				logger.debug("TAKE this setting from cfg file: '"+key+"='"+(secret ? "****" : value)+"'");
			}
			else 
			{
				logger.debug("DISMISS this setting from cfg file: '"+key+"='"+(secret ? "****" : value) +"' because this System property is set already to '"+(secret ? "****" : sysValue)+"'");
			}
		}
		logger.debug("Finished reading studio configuration file");
		
	}
	
	/**
	 * Pairs each persisted key with its current system property; an unset property is null here
	 * and is written as an empty string by makeNodes.
	 */
	private static String[][] getConfigurationData()
	{
		String[][] data = {
				  {"def.dbUser", System.getProperty("def.dbUser")},
				  {"def.dbPassword",System.getProperty("def.dbPassword")},
				  {"def.dbDriver",System.getProperty("def.dbDriver")},
				  {"def.dbUrl",System.getProperty("def.dbUrl")},
				  {"cygd.dbUser",System.getProperty("cygd.dbUser")},
				  {"cygd.dbPassword",System.getProperty("cygd.dbPassword")},
				  {"cygd.dbDriver",System.getProperty("cygd.dbDriver")},
				  {"cygd.dbUrl",System.getProperty("cygd.dbUrl")},
				  {"cygd.dbName",System.getProperty("cygd.dbName")},
				  {"rproject.rexe",System.getProperty("rproject.rexe")},
				  {"splus.shome",System.getProperty("splus.shome")},
				  {"chk4updates",System.getProperty("chk4updates")},
				  {"colorScheme",System.getProperty("colorScheme")},
				  {"proxySet",System.getProperty("proxySet")},
				  {"proxyHost",System.getProperty("proxyHost")},
				  {"proxyPort",System.getProperty("proxyPort")}				 
		};
		return data;
	}
	
	/**
	 * Returns the URL of the first place the file exists, in this order: home folder, working
	 * directory, classpath root. Returns null when none of them has it, or when a path cannot
	 * become a URL.
	 */
	private static URL chkForFile(String filename) 
	{
		try {
			logger.info(filename + " Looking up..");
			String nameLocal = System.getProperty("user.home")+File.separator+filename;
			File f = new File(nameLocal);
			logger.info(filename + " Check in user.home: '"+f.toURL().toExternalForm()+"'");
			if (f.exists())
			{
				logger.info(filename + " Found. Loading from user.home: '"+f.toURL().toExternalForm()+"'");
				return f.toURL();
			}

			File f2 = new File(filename);
			logger.info(filename + " Check in working directory: '"+f2.toURL().toExternalForm()+"'");
			if (f2.exists())
			{
				logger.info(filename + " Found. Loading from working directory: '"+f2.toURL().toExternalForm()+"'");
				return f2.toURL();
			}			
			URL url = GuiCfg.class.getResource("/"+filename);
			logger.info(filename + " Check in resources root (inside jar or classpath)");
			if (url == null)
			{
				return null;
			}
			logger.info(filename + " Found. Loading from resources: '"+url.toExternalForm()+"'");
			return url;
		} 
		catch (MalformedURLException e)
		{
			logger.error(e);
			return null;
		}
	}
	
	/**
	 * Returns the menus of the single custom configuration object loaded by the static
	 * initializer.
	 */
	public static LinkedList<GUIMenu> getAllMenus()
	{
		return cfgObjs[0].getMenus();
	}
	
	/**
	 * Uses the simple class name when DynamicLoading resolves the class, and otherwise the text
	 * after the last dot. For example, an unresolved "a.b.PlotView" gives "PlotView", and a name
	 * without a dot comes back unchanged.
	 */
	public static String getLabelName(String className)
	{
		Class clazz = DynamicLoading.getClass(className);
		if (clazz==null)
		{
			int lastIndex = className.lastIndexOf(".");
			if (lastIndex==-1) return className;
			String suffix = className.substring(lastIndex+1, className.length());
			return suffix;
		}
		return clazz.getSimpleName();
	}
	
	public static String getLabelName(Object obj) 
	{
		// A null object gets the label "null" instead of failing.
		if (obj==null) return "null";
		String name = obj.getClass().getSimpleName();
		return name;
	}
	
	
	/**
	 * Keeps the mapping rows whose first column equals the engine class name exactly. Each match
	 * becomes {label, visualisation class name}, in table order. No match gives an empty array.
	 */
	public static String[][] getVisualisationsForEngine(String engineClassName)
	{
        String[][] e2vs = cfgObjs[0].getE2vs();
        ArrayList arraylist = new ArrayList();
        for(int i=0; i<e2vs.length;i++)
        {
        	String[] e2v = e2vs[i];
        	if (e2v[0].equals(engineClassName))
        	{
        		arraylist.add(new String[] {getLabelName(e2v[1]), e2v[1]});
        	}
        }
        String[][] res = new String[arraylist.size()][2];
        for(int j=0; j<arraylist.size();j++)
        {
        	res[j] = (String[])arraylist.get(j);
        }
        return res;
	}
}
