/*
 * Converts a WEKA ARFF file into one XML document per value of its nominal class attribute. Each
 * document holds every non-class attribute as a "property" element, with one "input" child per
 * instance of that class. run() reads the header structure and checks it, then builds a grid of
 * property elements indexed by class value and attribute. It then streams the instances into that
 * grid and writes each class's row of the grid to its own file. The source path and output prefix
 * can be set before run(); when they are null, file dialogs ask the user, and every failure shows
 * a dialog and returns with hasWorked() false.
 */
package prompt.engine.genericxml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import prompt.engine.Engine;
import prompt.ui.SaveUI;

import dorlelix.utils.JMessage;

import weka.core.Attribute;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.converters.ArffLoader;

public class Weka2Xml_InMemory extends Engine {

	private static final long serialVersionUID = 1L;

	/**
	 * Path of the ARFF input; when null at run(), a load dialog asks for it and the chosen path
	 * stays stored for later runs.
	 */
	String srcFileName = null;
	/**
	 * When set, each output name is prefix_classAttr_value with no extension added, e.g. prefix
	 * "out", class "label", value "pos" gives "out_label_pos"; when null, a save dialog is shown
	 * for each class value.
	 */
	String destFileNamePrefix = null;

	String[] resultFiles = null;
	/**
	 * Becomes true only when run() reaches its success message.
	 */
	boolean worked=false;
	
	public Weka2Xml_InMemory() {
		super();
		
	}

	public void run() throws Exception {
		
		// Reset first so an aborted run never reports the outcome of an earlier run.
		worked=false;

		Logger logger = Logger.getLogger(Weka2Xml_InMemory.class.getName());

		if (srcFileName == null) {
			srcFileName = SaveUI.load("Load a WEKA arff file", ".arff");
		}
		if (srcFileName == null) {
			String errmsg = "Converting canceled (no src file choosen)";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg,
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
		File srcFile = new File(srcFileName);

		try {

			ArffLoader atf = new ArffLoader();
			atf.setSource(srcFile);
			Instances struc = atf.getStructure();

			logger.debug(struc);
			int numAttr = struc.numAttributes();
			// At least two attributes are needed: one class attribute and at least one feature.
			if (numAttr <= 1) {
				String errmsg = "Not enough attributes in the WEKA file. <br>You need a class attribute and at least one feature attribute.";
				logger.fatal(errmsg);
				JMessage.showMessageDialog(null, errmsg,
						JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return;
			}

			// classIndex() is -1 when the header names no class; the last attribute is then used,
			// e.g. index 4 with five attributes.
			int clIndex = struc.classIndex();
			if (clIndex == -1) {
				clIndex = numAttr - 1;
				struc.setClassIndex(clIndex);
				logger.debug("set class attribute to index nr " + clIndex);
			}

			// String attributes get null grid cells below, so their values never reach the XML.
			if (struc.checkForStringAttributes()) {
				logger
						.warn("Attention STRING attributes found. They will not converted");
			}

			Attribute clAttr = struc.classAttribute();
			if (!clAttr.isNominal()) {
				String errmsg = "The last class attribute '" + clAttr.name()
						+ "' must be of the type nominal";
				logger.fatal(errmsg);
				JMessage.showMessageDialog(null, errmsg,
						JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return;
			}

			int clNumValues = clAttr.numValues();
			if (clNumValues == 0) {
				String errmsg = "The last class attribute '" + clAttr.name()
						+ "' needs at least one value";
				logger.fatal(errmsg);
				JMessage.showMessageDialog(null, errmsg,
						JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return;
			}

			// One row per class value and one cell per attribute index 0..numAttr-2, e.g. class
			// values {pos, neg} and three features give a 2x3 grid. Every cell is a separate
			// Element, so each can be attached to exactly one output document.
			Element[][] vec = new Element[clNumValues][numAttr - 1];

			for (int i = 0; i < clNumValues; i++) {

				for (int j = 0; j < numAttr - 1; j++) {

					Element el = new Element("property");
					Attribute wekaAttr = struc.attribute(j);
					el.setAttribute("id", wekaAttr.name());
					if (wekaAttr.isNumeric()) {
						el.setAttribute("type", "numeric");
					}
					if (wekaAttr.isNominal()) {
						el.setAttribute("type", "symbolic");
					}
					if (wekaAttr.isString()) {
						// Null cells make the instance loop drop string and date values.
						el = null;
					}
					if (wekaAttr.isDate()) {
						el = null;
					}
					vec[i][j] = el;
				}
			}
			
			// resultFiles[k] is filled only when the first instance with class value k arrives;
			// protCount[k] numbers that class's instances starting at 1.
			resultFiles = new String[clNumValues];
			int[] protCount = new int[clNumValues];
			
			Instance temp;
			int i=0;
			// getNextInstance returns null at end of data, which ends the loop; i counts the
			// instances read, starting at 1, for the warning below.
			do {
				temp = atf.getNextInstance(struc);
				if (temp!=null) {
					i++;
					temp.setDataset(struc);

					if (!temp.classIsMissing()) {

						// A nominal class value is the index of its label, so it picks the grid
						// row and file slot directly.
						int currentIndex = (int)temp.classValue();
						String out = resultFiles[currentIndex]; 
						if (out==null) {
							String destFileName = null;
							if (destFileNamePrefix==null) {
								destFileName = SaveUI.save("Save data of '" + clAttr.name() + "'='" + clAttr.value(currentIndex) + "'", ".xml");
							} else {
								destFileName = destFileNamePrefix + "_" + clAttr.name() + "_" + clAttr.value(currentIndex);
							}
							// Cancelling the dialog aborts the whole conversion before any file is
							// written, though earlier names stay in resultFiles.
							if (destFileName==null) {
								String errmsg = "Converting canceled (destination file not choosen)";
								logger.fatal(errmsg);
								JMessage.showMessageDialog(null, errmsg,
										JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
								return;
							}
							resultFiles[currentIndex] = destFileName;
							logger.debug("file "+currentIndex+" is '"+destFileName+"'");
						}
						
						protCount[currentIndex]++;
						// Ids count per class, e.g. the third "neg" instance gets id 3 even if it
						// is the tenth instance in the file.
						int currentId = protCount[currentIndex];

						for (int attrIdx = 0; attrIdx < numAttr - 1; attrIdx++) {
							Attribute atr = temp.attribute(attrIdx);
							double val = temp.value(attrIdx);
							// Values start as Java double text, e.g. 5 becomes "5.0"; nominal
							// values are replaced by their label unless missing, in which case the
							// raw double text stays.
							String value = "" + val;
							if (atr.isNominal() && !temp.isMissing(attrIdx)) {
								value = atr.value((int) val);
							}
							Element property = vec[currentIndex][attrIdx];
							if (property != null) {
								Element item = new Element("input");
								item.setAttribute("id", ""+currentId);
								item.setAttribute("value",value);
								property.addContent(item);
							}
						}
					} else {
						logger.warn("Class attribute is missing at instance number "+i);
					}

				}
			} while (temp!=null);
			
			
			
			// Class values that never occurred have no file name and are skipped, so no empty
			// documents are written.
			for (int j = 0; j < vec.length; j++) {
				if (resultFiles[j] == null) {
					continue;
				}
				Element[] props = vec[j];
				Document doc = new Document();
				Element xmlRoot = new Element("dataset");
				// E.g. relation "iris", class "class", value "setosa" gives the label "iris
				// class=setosa".
				xmlRoot.setAttribute("label",struc.relationName()+ " "+ clAttr.name()+"="+clAttr.value(j));
				doc.addContent(xmlRoot);

				for (Element child : props) {
					if (child!=null) {
						xmlRoot.addContent(child);
					}
				}

				XMLOutputter outputter = new XMLOutputter();
				Format fmt = outputter.getFormat();
				fmt.setIndent("  ");
				fmt.setLineSeparator("\n");

				outputter.setFormat(fmt);

				FileOutputStream fs = null;
				try {
					logger
							.debug("save Generic XML file '" + resultFiles[j] + "'");

					fs = new FileOutputStream(resultFiles[j]);
				} catch (FileNotFoundException e) {
					String errmsg = "Output filename is invalid";
					logger.fatal(errmsg);
					JMessage.showMessageDialog(null, errmsg,
							JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
					return;
				}
				try {
					outputter.output(doc, fs);
				} catch (IOException ioe) {
					String errmsg = "I/O Error saving Generic XML file '" + resultFiles[j]
							+ "'";
					logger.fatal(errmsg);
					JMessage.showMessageDialog(null, errmsg,
							JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, ioe);
					return;
				} finally {
					// fs is non-null here because a failed open returned above; an IOException
					// from close reaches the outer catch and shows the generic conversion error.
					fs.close();
				}
			}
			
			

		} catch (Exception ex) {
			// Any other exception from loading, parsing or writing ends here, after the user has
			// already been shown a message.
			String errmsg = "Error converting the WEKA arff file '"
					+ srcFileName + "'";
			logger.error(errmsg, ex);
			JMessage.showMessageDialog(null, errmsg,
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, ex);
			return;
		}
		
		worked = true;
		String errmsg = "Finished successfully";
		logger.info(errmsg);
		JMessage.showMessageDialog(null, errmsg,
				JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);

	}

	public String toString() {
		return null;
	}

	public void addCommand(String s) {
	}
	
	/**
	 * Null before run(). Otherwise it holds one entry per class value, in label order; an entry
	 * stays null if no instance carries that value.
	 */
	public String[] getResultFiles() {
		return resultFiles;
	}

	public String getDestFileNamePrefix() {
		return destFileNamePrefix;
	}

	public void setDestFileNamePrefix(String destFileNamePrefix) {
		this.destFileNamePrefix = destFileNamePrefix;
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
