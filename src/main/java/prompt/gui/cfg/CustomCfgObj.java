package prompt.gui.cfg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import prompt.util.DynamicLoading;

import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

/**
 * This object holds all data in cfg
 * 
 */

public class CustomCfgObj {
	private URL filename;
	Logger logger = Logger.getLogger(this.getClass());
	private LinkedList<GUIMenu> menus;
	private String[][] e2vs;

	public CustomCfgObj(URL filename) {
		this.filename = filename;
		// now load file
		readCustomCfgFile();
	}

	protected int counterNoLabels = 0;
	private int menuWithoutLabel;
	/**
	 * holds all classesStrings that should be readable
	 */
	private ArrayList<String> allDynamicallyLoaded = new ArrayList<String>();

	/**
	 * parses the menu and do a recursive parsing if called in subitems !
	 */
	protected LinkedList<GUIMenu> readNode(Element node) {
		LinkedList<GUIMenu> res = new LinkedList<GUIMenu>();
		Object[] content = node.getChildren().toArray();

		// gehe die Menueeintraege durch
		for (int i = 0; i < content.length; i++) {

			Element curNode = (Element) content[i];
			String curName = curNode.getName();

			boolean isGoodNode = false;

			// Tag names match ignoring case. Children other than menu, item and sep are skipped
			// without a warning.
			if (curName.equalsIgnoreCase("menu"))
				isGoodNode = true;
			if (curName.equalsIgnoreCase("item"))
				isGoodNode = true;
			if (curName.equalsIgnoreCase("sep"))
				isGoodNode = true;

			// this is a good node
			if (isGoodNode) {

				GUIMenu curMenu = new GUIMenu();

				if (curName.equalsIgnoreCase("sep")) {
					// this is a separator

					curMenu.isSeperator = true;
					res.add(curMenu);

				} else {

					// this is a deeper item

					boolean visible = true;
					boolean enabled = true;
					String label = null;
					String clname = null;

					// get attributes

					Attribute attrVisible = curNode.getAttribute("visible");
					Attribute attrEnabled = curNode.getAttribute("enabled");
					Attribute attrLabel = curNode.getAttribute("label");
					Attribute attrClassname = curNode.getAttribute("class");

					if (attrVisible != null) {
						String buf = attrVisible.getValue();
						if (buf != null && buf.trim().length() > 0) {
							// Boolean.parseBoolean yields true only for "true" in any case, so any
							// other non-blank text hides the entry. Absent or blank attributes
							// keep the default true.
							visible = Boolean.parseBoolean(buf.trim());
						}
					}

					if (attrEnabled != null) {
						String buf = attrEnabled.getValue();
						if (buf != null && buf.trim().length() > 0) {
							enabled = Boolean.parseBoolean(buf.trim());
						}
					}
					if (attrClassname != null) {
						String buf = attrClassname.getValue();
						if (buf != null && buf.trim().length() > 0) {
							clname = buf.trim();
						}
					}

					// now, if it is a submenu --> recursiv call !!!

					if (curName.equalsIgnoreCase("menu")) {

						// this is a menu
						label = "menu" + menuWithoutLabel;
						if (attrLabel == null) {
							logger
									.warn("Error in your cfg file '"
											+ filename
											+ "'. A 'menu' xml-element needs an attribute 'label'");
							// error
							menuWithoutLabel++;

						} else {
							// set label
							label = attrLabel.getValue();

						}

						// do recursiv

						curMenu.children = readNode(curNode);
					}
					if (curName.equalsIgnoreCase("item")) {

						if (attrLabel != null)
							label = attrLabel.getValue();
						if (label == null || label.trim().length() == 0)
							label = GuiCfg.getLabelName(clname);
						if (label == null || label.trim().length() == 0) {
							// Here the counter is bumped first, so the first item with no usable
							// label becomes "NoName1".
							counterNoLabels++;
							label = "NoName" + counterNoLabels;
						}

						// an item has no children
						curMenu.children = null;

					}

					curMenu.className = clname;

					// Class names are collected only while the "retro" system property is set, and
					// the same property gates the debug listing written at the end of
					// readCustomCfgFile.
					if (clname != null && System.getProperty("retro") != null)
						allDynamicallyLoaded.add(clname);

					curMenu.label = label;
					curMenu.visible = visible;
					curMenu.enabled = enabled;

					res.add(curMenu);
				}
			}

		}

		return res;
	}


	/**
	 * reads the customized cfg file <br>
	 */
	
	protected void readCustomCfgFile() {
		ArrayList<Element> tags = new ArrayList<Element>();

		// resets all counters
		counterNoLabels = 0;
		menuWithoutLabel = 0;

		InputStream f = null;
		// open the document
		SAXBuilder builder;
		try {
			logger.info("loading custom cfg from '" + filename + "'");

			URLConnection uc = filename.openConnection();
			f = uc.getInputStream();

			// create the builder
			builder = new SAXBuilder();

		} catch (Exception e) {
			// in case of a loading-error !!!
			String errmsg = "Error loading custom config file<br> '" + filename
					+ "'.";
			logger.error(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE,
					JOptionPane.DEFAULT_OPTION, e);
			// menus and e2vs keep their previous values, which are null for a new object.
			return;
		}

		// okay, start parsing
		try {
			logger.info("parsing custom cfg from '" + filename + "'");

			Document doc = builder.build(f);
			Element xmlRoot = doc.getRootElement();

			String rootName = xmlRoot.getName();

			// Here we could give the user some more information as he asked for
			// by the Java-Exception
			if (!rootName.equals("custom"))
				throw new Exception("Does not seem to be a valid config file");

			// read in menus
			menus = readNode(xmlRoot);
			for (GUIMenu curM : menus)
				logger.debug(curM);

			// read e2v's
			e2vs = GuiCfg.readNodes(xmlRoot.getChild("e2vs"), "e2v",
					new String[] { "engine", "visualisation" });

			/**
			 * Test all e2v's and how they implement correct interfaces
			 */

			for (int i = 0; i < e2vs.length; i++) {
				// Index 1 corresponds to the second requested attribute, "visualisation", and that
				// is the class being checked.
				String[] row = e2vs[i];

				// add classesStrings by e2v
				if (row[1] != null && System.getProperty("retro") != null)
					allDynamicallyLoaded.add(row[1]);

				int ret = DynamicLoading.getType(row[1]);

				int NOTFOUND = 100;
				// A class that is missing or has no suitable interface is only logged. Loading
				// goes on, and the row stays in e2vs.
				if (ret == NOTFOUND) {
					logger.warn("can not found class '" + row[1] + "'");
				}
				int NONE = 0;
				if (ret == NONE) {
					logger.warn("this class '" + row[1]
							+ "' does not implement any correct interface '"
							+ row[1] + "'");

				}
			}

			/**
			 * End of testing
			 */

		}

		catch (Exception ex) {
			// in case of a parsing-error !!!
			String errmsg = "Error parsing custom config file<br> '" + filename
					+ "'.";
			logger.error(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE,
					JOptionPane.DEFAULT_OPTION, ex);
		} finally {
			try {
				f.close();
			} catch (IOException e) {
				logger.warn("can not close custom cfg stream", e);
			}
		}

		// try to create a file with ALL dynamically loaded classes in it
		if (System.getProperty("retro") != null) {
			logger.info("Write all dynamically loaded classes to debug file");
			PrintWriter writer = null;
			if (System.getProperty("retro") != null)
				try {
					writer = new PrintWriter("C:\\retro1.txt");
				} catch (Exception e) {
					logger.error("can not log dynamically loaded classes", e);
				}
			if (allDynamicallyLoaded != null)
				for (String name : allDynamicallyLoaded) {
					if (name == null || name.length() == 0)
						continue;
					// Each name becomes one line, for example "a.b.C" turns into ".class a/b/C
					// public method".
					name = name.replace('.', '/');
					try {
						writer.print(".class " + name + " public method\n");
					} catch (Exception e) {
						logger.warn("can not log .class entries", e);
					}
				}
			if (writer != null)
				try {
					writer.flush();
					writer.close();
				} catch (Exception e) {
				}
		}

	}

	/**
	 * make a XML file out of a MenuTag
	 */
	protected Element makeNode(GUIMenu menu) {
		Element xmlElement;

		if (menu.children == null)
			xmlElement = new Element("item");
		else
			xmlElement = new Element("menu");

		// set attributes
		// set only if not defaults

		if (!menu.visible)
			xmlElement.setAttribute("visible", menu.visible + "");
		if (!menu.enabled)
			xmlElement.setAttribute("enabled", menu.enabled + "");

		// Generated fallback labels such as "NoName1" are written too, so after a save they become
		// real labels.
		if (menu.label != null)
			xmlElement.setAttribute("label", menu.label);
		if (menu.className != null)
			xmlElement.setAttribute("class", menu.className);

		// if not an action item --> do recursive call

		if (menu.children != null) {

			for (GUIMenu subMenu : menu.children)
				xmlElement.addContent(makeNode(subMenu));
		}

		return xmlElement;
	}

	/**
	 * method saves all menus into the custom cfg file
	 */

	public void saveCustomMenuFile() {
		Logger logger = Logger.getLogger(this.getClass());

		Document doc = new Document();
		Element xmlRoot = new Element("custom");

		// go through all mains
		for (GUIMenu currentMenu : menus) {
			xmlRoot.addContent(makeNode(currentMenu));
		}

		doc.addContent(xmlRoot);

		// output xml to file
		XMLOutputter outputter = new XMLOutputter();
		Format fmt = outputter.getFormat();
		// A fixed two-space indent and "\n" separators make the saved file identical on every
		// platform.
		fmt.setIndent("  ");
		fmt.setLineSeparator("\n");
		outputter.setFormat(fmt);

		FileOutputStream fs = null;
		try {
			logger.debug("save custom menu file to '"
					+ filename.toExternalForm() + "'");
			fs = new FileOutputStream(new File(filename.toURI()));
		} catch (Exception e) {
			logger.error(e);
			JMessage.showMessageDialog(null, "Error saving custom config file<br> '"
					+ filename + "'.", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
			return;
		}
		try {
			outputter.output(doc, fs);
		} catch (IOException e1) {
			logger.error(e1);
		} finally {
			try {
				fs.close();
			} catch (IOException e2) {
				logger.error(e2);
			}
		}

	}

	public String[][] getE2vs() {
		return e2vs;
	}

	public void setE2vs(String[][] e2vs) {
		this.e2vs = e2vs;
	}

	public LinkedList<GUIMenu> getMenus() {
		return menus;
	}

	public void setMenus(LinkedList<GUIMenu> menus) {
		this.menus = menus;
	}

}
