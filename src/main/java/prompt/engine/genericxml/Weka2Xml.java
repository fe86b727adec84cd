/*
 * Converts a WEKA ARFF file into one XML file per value of its nominal class attribute. run reads
 * the header, picks the class attribute (the last one when none is set) and names one output file
 * per class value, either by dialog or from destFileNamePrefix. It then streams the rows and
 * appends each feature value to a temp file per class and attribute; each temp file starts with
 * the attribute name. Once all writers are closed, buildXML turns each class's temp files into a
 * dataset document, and a finally block deletes the temp files.
 */
package prompt.engine.genericxml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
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

import weka.core.Attribute;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.converters.ArffLoader;
import javax.swing.JOptionPane;

/**
 * Engine whose run performs the conversion; set srcFileName and destFileNamePrefix before run to
 * skip the file dialogs, and read hasWorked and getResultFiles afterwards.
 */
public class Weka2Xml extends Engine {
    private static final long serialVersionUID = 1L;

    /**
     * optional user data
     */
    String srcFileName = null;
    /**
     * When non-null, run builds each output name from this prefix instead of asking the user, so
     * the conversion can run without dialogs.
     */
    String destFileNamePrefix = null;
    
    /**
     * One output path per class value, indexed like the class attribute's values; allocated only
     * after the header checks pass.
     */
    String[] resultFiles = null;
    /**
     * Reset at the start of run and set only after every class's XML file has been written, so a
     * cancel or exception leaves it false.
     */
    boolean worked = false;

    /**
     * @param files Array of attribute files of one class
     */
    void buildXML(File[] files, HashMap<String, String> attrTypes, String desFilename) throws Exception {
        // Each call receives the temp files of one class in attribute order, so the property
        // elements follow the order of the ARFF attributes.
        Logger logger = Logger.getLogger(Weka2Xml.class.getName());

        XMLOutputFactory xof = XMLOutputFactory.newInstance();
        XMLStreamWriter xtw = null;

        // Set the output to UTF-8 format.
        java.io.OutputStreamWriter                  fw;
        
        // The writer is opened before the try/finally below, so a failed open is reported here and
        // rethrown with nothing to close.
        try {
            // Opens in overwrite mode, so if the destination file already exists, its old content
            // is replaced by this XML document.
            fw = new OutputStreamWriter(new FileOutputStream(desFilename, false), "UTF8");
        } catch (IOException e) {
            String errmsg = "I/O Error saving Generic XML file '" + desFilename + "'";
            logger.fatal(errmsg);
            JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
            throw e;
        }
        // The finally block closes the UTF-8 writer even when a StAX or file-reading call throws
        // partway through the document.
        try {
        xtw = xof.createXMLStreamWriter(fw);

        // /////////////////////////////////////////////////////////
        // write XML document start
        // /////////////////////////////////////////////////////////
        xtw.writeStartDocument("utf-8", "1.0");

        // Root element; it stays open across all files and is closed by writeEndDocument, which
        // ends any elements still open.
        xtw.writeStartElement("dataset");
        String label = "weka2xml";
        xtw.writeAttribute("label", label);

        //
        // Read all data (one line one attribute value ) of one class from an
        // array of files (maybe one file for one attribute)
        //
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            logger.debug("read now " + file.getName());
            FileLineIter iter = new FileLineIter(file);
            try {
            int lineNr = 0;
            while (iter.hasNext()) {
                // Each temp file holds the attribute name on its first line, then one value per
                // row of this class in row order.
                String line = (String) iter.next();

                // ////////////////////////////////////////////////////
                // Write elements
                // /////////////////////////////////////////////////////

                if (lineNr == 0) {
                    // first line is property
                    xtw.writeStartElement("property");

                    String id = line.trim();
                    // The type comes from the map run fills while creating the temp files, keyed
                    // by the attribute name written as the header line.
                    String typeLabel = attrTypes.get(line);

                    logger.debug("property id='" + id + "' type='" + typeLabel + "' ");

                    xtw.writeAttribute("id", id);
                    xtw.writeAttribute("type", typeLabel);

                } else {
                    xtw.writeStartElement("input");
                    xtw.writeAttribute("id", lineNr + "");
                    xtw.writeAttribute("value", line);

                    xtw.writeEndElement();
                }

                lineNr++;
            }

            // Closes the property element opened for the file's first line, if the file had one;
            // all input elements of that file sit inside it.
            if (lineNr > 0) {
                // A class with no rows never gets its writers created, so its temp files are empty
                // and this skips the end tag; the dataset element then stays empty.
                xtw.writeEndElement(); // property element
            }
            
            } finally {
                iter.close();
            }
        } // for each file of one class

        // //////////////////////////////////////////////////////////
        // Write XML document end
        // /////////////////////////////////////////////////////////
        xtw.writeEndDocument();

        xtw.flush();
        xtw.close();

        // The stream writer's close does not close fw, so fw is flushed and closed here
        // explicitly.
        fw.flush();
        fw.close();
        logger.info("finished output " + desFilename);
        } finally {
            fw.close();
        }
    }

    /**
     * Main convert 
     */
    @Override
    public void run() throws Exception {
        // Cleared first so a run that is cancelled or fails after an earlier successful run still
        // reports false.
        worked = false;

        Logger logger = Logger.getLogger(Weka2Xml.class.getName());

        //
        // select file?
        //
        if (srcFileName == null) {
            // A chosen path is kept in the field, so later runs reuse it without asking again; a
            // null result means the dialog was cancelled.
            srcFileName = SaveUI.load("Load a WEKA arff file", ".arff");
        }

        // check file again
        if (srcFileName == null) {
            String errmsg = "Converting canceled (no src file choosen)";
            logger.fatal(errmsg);
            JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return;
        }
        File srcFile = new File(srcFileName);

        //
        // Workspace for all streams
        //
        File[][] files = null;
        FileWriter[][] writers = null;

        // Every failure below, including one from buildXML, is caught once, shown to the user and
        // ends run with worked still false; the finally block cleans up in every case.
        try {
            ArffLoader loader;

                //
                // read arff file front end
                //
                loader = new ArffLoader();
                loader.setSource(srcFile);
                // Only the header is read here; the rows are streamed later with getNextInstance,
                // which must receive this same structure.
                Instances structure = loader.getStructure();
                logger.debug(structure);

                //
                // check number of attributes
                //
                int numAttributes = structure.numAttributes();
                // One attribute is the class and the rest are features, so at least two are needed
                // to write anything.
                if (numAttributes <= 1) {
                    String errmsg = "Not enough attributes in the WEKA file. <br>You need a class attribute and at least one feature attribute.";
                    logger.fatal(errmsg);
                    JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                    return;
                }

                //
                // Check the class attribute
                //
                int clIndex = structure.classIndex();
                // A class index of -1 means the ARFF data declared none; the feature loops below
                // take attributes 0 to numAttributes-2 as features and so count on the class being
                // last.
                if (clIndex == -1) {
                    // Set the last attribute as the class index
                    clIndex = numAttributes - 1;
                    structure.setClassIndex(clIndex);
                    logger.debug("set class attribute to index nr " + clIndex);
                }

                //
                // string attributes are not supported
                //
                if (structure.checkForStringAttributes()) {
                    logger.warn("Attention STRING attributes found. They will not converted");
                }

                //
                // class attribute must be nominal
                //
                Attribute clAttr = structure.classAttribute();

                // The class must be nominal because its value index selects the row of files,
                // writers and protCount and the output file.
                if (!clAttr.isNominal()) {
                    String errmsg = "The last class attribute '" + clAttr.name() + "' must be of the type nominal";
                    logger.fatal(errmsg);
                    JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                    return;

                }

                //
                // find class values (often boolean)
                // IMPORTANT: We make one output file for one class value!!!
                //
                int clNumValues = clAttr.numValues();

                if (clNumValues == 0) {
                    String errmsg = "The last class attribute '" + clAttr.name() + "' needs at least one value";
                    logger.fatal(errmsg);
                    JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                    return;
                }

                //
                // workspace for the temp files and their writers
                //
                files = new File[clNumValues][numAttributes - 1];
                writers = new FileWriter[clNumValues][numAttributes - 1];

                //
                // Hashmap for mapping attribute names -> types (numeric,
                // nominal...)
                //
                HashMap<String, String> attrTypes = new HashMap<String, String>();

                logger.info("Number of different classes declared " + clNumValues);
                logger.info("Number of attributes declared " + numAttributes);

                //
                // Result files
                //
                resultFiles = new String[clNumValues];

                // All output names are settled before any temp file exists, so cancelling here
                // returns with nothing to delete.
                for (int i = 0; i < resultFiles.length; i++) {
                    //
                    // find a class file name
                    //
                    String destFileName = null;

                    if (destFileNamePrefix == null) {
                        destFileName = SaveUI.save("Save data of '" + clAttr.name() + "'='" + clAttr.value(i) + "'", ".xml");
                    } else {
                        // For example, prefix "out", class attribute "play" and value "yes" give
                        // "out_play_yes"; unlike the dialog path, no ".xml" is added.
                        destFileName = destFileNamePrefix + "_" + clAttr.name() + "_" + clAttr.value(i);
                    }

                    // check file again
                    if (destFileName == null) {
                        String errmsg = "Converting canceled (destination file not choosen)";
                        logger.fatal(errmsg);
                        JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                        return;
                    }
                    resultFiles[i] = destFileName;

                    logger.debug("file " + i + " is '" + destFileName + "'");
                } // for all classes: find file name

                //
                // create all attribute files (one file for one attribute of one class)
                //
                for (int i = 0; i < clNumValues; i++) {
                    // The type checks run in order and a later match overrides an earlier one; an
                    // attribute that matches none stays "unknown".
                    for (int j = 0; j < numAttributes - 1; j++) {
                        Attribute wekaAttr = structure.attribute(j);
                        String attrName = wekaAttr.name();
                        String attrType = "unknown";
                        if (wekaAttr.isNumeric()) {
                            attrType = "numeric";
                        }
                        if (wekaAttr.isNominal()) {
                            attrType = "symbolic";
                        }
                        if (wekaAttr.isString()) {
                            attrType = "string";
                        }
                        if (wekaAttr.isDate()) {
                            attrType = "date";
                        }

                        attrTypes.put(attrName, attrType);

                        // create a temp file
                        File file = File.createTempFile("class" + i + "_attr" + j + "_tmp", "weka2xml.tmp");

                        files[i][j] = file;
                      
                    }

                } // for all classes: create temp files

                //
                // read rows
                //
                Instance instance;
                int instanceIndex = 0;
                long lastmsg = System.currentTimeMillis();
                // Counts the rows seen per class, indexed by the class value index.
                int[] protCount = new int[clNumValues];
                // Rows are pulled one at a time until getNextInstance returns null, so the whole
                // data set is never held in memory.
                do {
                    instance = loader.getNextInstance(structure);

                    if (instance != null) {
                        instanceIndex++;
                        // Binds the row to the structure whose class index was set above, so
                        // classValue and classIsMissing refer to that attribute.
                        instance.setDataset(structure);

                        // Rows without a class value are logged and skipped, so they appear in no
                        // output file but still count towards instanceIndex.
                        if (!instance.classIsMissing()) {
                            //
                            // read all column
                            //
                            int currentIndex = (int) instance.classValue();
                            protCount[currentIndex]++;
                            int currentId = protCount[currentIndex];

                            for (int j = 0; j < numAttributes - 1; j++) {
                            	
                                //
                                // Property by property
                                //
                                Attribute attribute = instance.attribute(j);

                                double numericValue = instance.value(j);
                                String value = String.valueOf(numericValue);
                                // Numeric values are written as Java's text for a double (for
                                // example 23 becomes "23.0"); nominal values become their label
                                // unless missing, in which case the numeric text stays.
                                if (attribute.isNominal() && !instance.isMissing(j)) {
                                    value = attribute.value((int) numericValue);
                                }

                                //
                                // Incremental store
                                // 
                                    FileWriter fw = writers[currentIndex][j];
                                // Writers are opened on a class's first row and write the
                                // attribute name as the header line that buildXML reads as the
                                // property id.
                                if(fw == null) {         
                                	File curFile = files[currentIndex][j];
                                	fw = new FileWriter(curFile, true); 
                                	writers[currentIndex][j] = fw;
                                	fw.write(attribute.name() + "\n");
                                }
                                fw.write(value + "\n");

                            } // for mapping

                            //
                            // Give a message to the logger
                            //
                            if (System.currentTimeMillis() - lastmsg > 4000) {
                                logger.info("finished until record " + instanceIndex);
                                lastmsg = System.currentTimeMillis();
                            }

                        } else {
                            logger.warn("Class attribute is missing at instance number " + instanceIndex);

                        }
                    } // if data record
                } while (instance != null);

                //
                // close all streams
                //
                logger.debug("flush filewriter");
            	// Everything must be flushed and closed before buildXML reads the temp files back,
            	// or their last lines could be missing.
            	for(int i = 0; i < writers.length; i++) {
            		for(int j = 0; j < writers[i].length; j++) {
            			FileWriter fw = writers[i][j];
            			if(fw != null) {
            				fw.flush();
            				fw.close();
            			}
            		}
            	}

                for(int i = 0; i < clNumValues; i++) {
                	logger.info("read data of class "+i);
                	
                	// resultFiles[i] and files[i] share the class value index, so each class's
                	// temp files go to the output chosen for that value.
                	buildXML(files[i], attrTypes, resultFiles[i]);
                }

                // Set before the success dialog, so the flag already reflects the finished
                // conversion.
                worked = true;
                String msg = "Finished successfully (records " + instanceIndex + ")";
                logger.info(msg);
                JMessage.showMessageDialog(null, msg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);

        } catch (Exception ex) {
            String errmsg = "Error converting the WEKA arff file '" + srcFileName + "'";
            logger.error(errmsg, ex);
            JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, ex);
            return;
        }
        	finally {
        		//
            	// finally remove all tmp files
            	//
            	logger.debug("remove tmp files");
            	// writers is allocated right after files with the same size, so whenever files is
            	// non-null, writers[i][j] can be read. Writers already closed on success are
            	// closed again without harm, and each temp file is deleted with the result of
            	// delete logged.
            	if(files != null && files.length > 0) {
            		for(int i = 0; i < files.length; i++) {
            			if(files[i] != null && files[i].length > 0) {
            				for(int j = 0; j < files[i].length; j++) {
            					FileWriter fw = writers[i][j];
            					if(fw != null) {
            						fw.close();
            					}
            					File f = files[i][j];
            					if(f != null) {
            						String name = f.getName();
            						logger.debug(f.delete() + " " + name);
            					}
            				}
            			}
            		}
            	}
        }
    }// run

    public void addCommand(String cmd) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see prompt.engine.Engine#toString()
     */
    @Override
    public String toString() {
        return null;
    }

    /**
     * Getter
     * 
     * @return String[] files of export
     */

    public String[] getResultFiles() {
        // Null before run reaches the naming step; if naming is cancelled partway, the entries
        // from that class value on stay null.
        return resultFiles;
    }

    /**
     * Getter setter
     * 
     * @return Returns the destFileNamePrefix.
     */
    public String getDestFileNamePrefix() {
        return destFileNamePrefix;
    }

    /**
     * @param destFileNamePrefix The destFileNamePrefix to set.
     */
    public void setDestFileNamePrefix(String destFileNamePrefix) {
        this.destFileNamePrefix = destFileNamePrefix;
    }

    /**
     * @return Returns the srcFileName.
     */
    public String getSrcFileName() {
        return srcFileName;
    }

    /**
     * @param srcFileName The srcFileName to set.
     */
    public void setSrcFileName(String srcFileName) {
        this.srcFileName = srcFileName;
    }

    /**
     * @return Returns the worked.
     */
    public boolean hasWorked() {
        // True only when the last run wrote every class's XML file.
        return worked;
    }

    
}
