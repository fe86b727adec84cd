/*
 * Converts a Swissprot text file into a GenericXML document written through a streaming XML
 * writer. run resolves the source name, asking through SaveUI when none is set. It has setReader
 * parse the file unless a result is already present, then resolves the destination name the same
 * way. It writes one dataset element holding nine symbolic properties built from summary tables
 * and one setdef property built from paired sequence names and sequences. insertInputTag2 flattens
 * each summary table into input elements. The worked flag is cleared when run starts and set only
 * after the file is fully written and closed.
 */
package prompt.engine.genericxml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;

import prompt.engine.Engine;
import prompt.input.classes.swissprot2.internals.Description;
import prompt.input.classes.swissprot2.internals.Domain;
import prompt.input.classes.swissprot2.internals.FeatureTable;
import prompt.input.classes.swissprot2.internals.Keywords;
import prompt.input.classes.swissprot2.internals.Organelle;
import prompt.input.classes.swissprot2.internals.OrganismClassification;
import prompt.input.classes.swissprot2.internals.OrganismSpecies;
import prompt.input.classes.swissprot2.internals.Reference;
import prompt.input.classes.swissprot2.internals.SwissProtFileReader2;
import prompt.input.swissProt.ISwissProtFileReader2;
import prompt.ui.SaveUI;

import dorlelix.iter.TupelIter;
import dorlelix.utils.JMessage;

public class Swissprot2Xml extends Engine {
  private static final long serialVersionUID = 1L;
  /**
   * Parsed result; it stays null if readFile throws in setReader, and run then stops before asking
   * for a destination.
   */
  private ISwissProtFileReader2 readingResult;
  boolean worked = false;

  void warn(String message, long lineNr) {
    // Both warn and fatal log under Txt2Xml's logger name, not this class's.
    Logger logger = Logger.getLogger(Txt2Xml.class.getName());
    String errmsg = "WARNING AT LINE " + lineNr + ": <br>" + message;
    logger.warn(errmsg);
    JMessage.showMessageDialog(null, errmsg, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
  }

  void fatal(String message, long lineNr) {
    Logger logger = Logger.getLogger(Txt2Xml.class.getName());
    String errmsg = "FATAL ERROR AT LINE " + lineNr + ":<br> " + message;
    logger.fatal(errmsg);
    JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
  }

  /**
   * When null at run time the user is asked through SaveUI. run stores the chosen name back here,
   * so a later run reuses it without asking.
   */
  String destFileName = null;
  String srcFileName = null;

  /**
   * Converts a parsed Swissprot file into one GenericXML document: one symbolic property per
   * summary, then a setdef property holding the sequences. Without a reader set, the source file is
   * read here.
   */
  public void run() throws Exception {
    Logger logger = Logger.getLogger(Swissprot2Xml.class.getName());
    worked = false;

    if (srcFileName == null) {
      srcFileName = SaveUI.load("Load a Swissprot file", ".txt");
    }
    if (srcFileName == null) {
      String errmsg = "Converting canceled (no src file choosen)";
      logger.fatal(errmsg);
      JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
      return;
    }
    File srcFile = new File(srcFileName);
    if (!srcFile.canRead()) {
      String errmsg = "Can not read file. Check filename,access and permissions";
      logger.fatal(errmsg);
      JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
      return;
    }
    // A result supplied earlier through setReader is used as is. setReader swallows parse errors
    // and leaves readingResult null, hence the second check.
    if (readingResult == null)
      setReader(new SwissProtFileReader2(srcFileName));
    if (readingResult == null)
      return;

    if (destFileName == null) {
      destFileName = SaveUI.save("Save data to GenericXML file", ".xml");
    }
    if (destFileName == null) {
      String errmsg = "Converting canceled (destination file not choosen)";
      logger.fatal(errmsg);
      JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
      return;
    }
    XMLOutputFactory xof = XMLOutputFactory.newInstance();
    XMLStreamWriter xtw = null;

    OutputStreamWriter fw;
    try {
      // The stream is encoded as UTF-8 to match the utf-8 declaration written below.
      fw = new OutputStreamWriter(new FileOutputStream(destFileName), "UTF8");
    } catch (IOException e) {
      String errmsg = "I/O Error saving Generic XML file '" + destFileName + "'";
      logger.fatal(errmsg);
      JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
      return;
    }
    // The finally closes the file stream even when a write throws; the exception still leaves run,
    // so worked stays false.
    try {
    xtw = xof.createXMLStreamWriter(fw);
    xtw.writeStartDocument("utf-8", "1.0");

    xtw.writeStartElement("dataset");
    xtw.writeAttribute("label", srcFile.toString());

    // Parsing happened in setReader; this only logs.
    logger.info("Finished parsing the SwissProt file");
    // Description
    xtw.writeStartElement("property");
    xtw.writeAttribute("type", "symbolic");
    xtw.writeAttribute("id", "EC-numbers");

    // Each summary maps a value, written as the value attribute, to a list of ids; see
    // insertInputTag2.
    Description de = readingResult.getDE();
    Hashtable sum = de.getDESummary();
    insertInputTag2(xtw, sum);

    xtw.writeEndElement();
    // Organism Species
    xtw.writeStartElement("property");
    xtw.writeAttribute("type", "symbolic");
    xtw.writeAttribute("id", "OrganismSpecies");

    OrganismSpecies os = readingResult.getOS();
    sum = os.getOSSummary();
    insertInputTag2(xtw, sum);

    xtw.writeEndElement();
    // Organism Classification
    xtw.writeStartElement("property");
    xtw.writeAttribute("type", "symbolic");
    xtw.writeAttribute("id", "OrganismClassification");

    OrganismClassification oc = readingResult.getOC();
    sum = oc.getOCSummary();
    insertInputTag2(xtw, sum);
    xtw.writeEndElement();
    // Organelle
    xtw.writeStartElement("property");
    xtw.writeAttribute("type", "symbolic");
    xtw.writeAttribute("id", "Organelle");

    Organelle og = readingResult.getOG();
    sum = og.getOGSummary();
    insertInputTag2(xtw, sum);

    xtw.writeEndElement();
    // Medline
    xtw.writeStartElement("property");
    xtw.writeAttribute("type", "symbolic");
    xtw.writeAttribute("id", "Medline");

    // One reference object supplies both the Medline and the PubMed property.
    Reference rx = readingResult.getRX();
    sum = rx.getMedlineSummary();
    insertInputTag2(xtw, sum);

    xtw.writeEndElement();
    // PubMed
    xtw.writeStartElement("property");
    xtw.writeAttribute("type", "symbolic");
    xtw.writeAttribute("id", "PubMed");
    sum = rx.getPubMedSummary();
    insertInputTag2(xtw, sum);

    xtw.writeEndElement();
    // Feature Table
    xtw.writeStartElement("property");
    xtw.writeAttribute("type", "symbolic");
    xtw.writeAttribute("id", "FeatureTable");

    FeatureTable ft = readingResult.getFT();
    sum = ft.getFTSummary();
    insertInputTag2(xtw, sum);

    xtw.writeEndElement();
    // Domain
    xtw.writeStartElement("property");
    xtw.writeAttribute("type", "symbolic");
    xtw.writeAttribute("id", "Domain");

    Domain dom = readingResult.getDOM();
    sum = dom.getDOMSummary();
    insertInputTag2(xtw, sum);
    xtw.writeEndElement();
    // Keyword
    xtw.writeStartElement("property");
    xtw.writeAttribute("type", "symbolic");
    xtw.writeAttribute("id", "Keyword");

    Keywords kw = readingResult.getKW();
    sum = kw.getKWSummary();
    insertInputTag2(xtw, sum);
    xtw.writeEndElement();
    // Sequence
    xtw.writeStartElement("property");
    xtw.writeAttribute("type", "setdef");
    xtw.writeAttribute("id", "setdef");

    // Each next() is read as an Object array with the sequence name at index 0 and the sequence at
    // index 1. A null or too-short entry ends the loop, so no later pairs are written.
    TupelIter inputA = new TupelIter(readingResult.getSequencesNames(), readingResult.getSequences());
    int i = 0;
    while (inputA.hasNext()) {
      i++;
      Object[] entry = (Object[]) inputA.next();
      if (entry == null) {
        logger.warn("entry " + i + " is null");
        break;
      }
      if (entry.length < 2) {
        logger.warn("entry " + i + " is needs at least two elements> id, and sequence");
        break;
      }
      Object id = entry[0];
      // A null id or seq is only logged and the element is still written; "" + null gives the
      // attribute text null.
      if (id == null) {
        logger.warn("entry " + i + " has a NULL id, set description to 'UNKNOWN_" + i + "'");
      }
      Object seq = entry[1];
      if (seq == null) {
        logger.warn("entry " + i + " has a NULL seq, set sequence to 'XXX_" + i + "'");
      }
      xtw.writeStartElement("input");
      xtw.writeAttribute("id", "" + id);
      xtw.writeAttribute("value", "" + seq);
      xtw.writeEndElement();
    }

    // write setdef
    xtw.writeEndElement();

    // write dataset
    xtw.writeEndElement();
    // Closing the XML writer does not close fw; the finally block does that.
    xtw.writeEndDocument();
    xtw.flush();
    xtw.close();
    } finally {
      fw.close();
    }
    logger.info("finished output " + destFileName);

    // Reached only after a complete write; every earlier return or exception leaves the flag
    // false.
    worked = true;
    String errmsg = "Reading from text file finished successfully";
    logger.info(errmsg);
    JMessage.showMessageDialog(null, errmsg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
  }

  private void insertInputTag2(XMLStreamWriter xtw, Hashtable sum) throws Exception {
    Enumeration e = sum.keys();
    while (e.hasMoreElements()) {
      Object key = e.nextElement();
      if (!sum.isEmpty()) {
        ArrayList values = (ArrayList) sum.get(key);
        Iterator iter = values.iterator();
        while (iter.hasNext()) {

          xtw.writeStartElement("input");
          xtw.writeAttribute("id", iter.next().toString());
          xtw.writeAttribute("value", key.toString());
          xtw.writeEndElement();
        }
      }
    }
  }

  public void addCommand(String command) {

  }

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

  /**
   * Parses at once through readFile. On failure the error is logged at info level and shown, and
   * readingResult keeps its previous value, so callers must check it for null.
   */
  public void setReader(SwissProtFileReader2 reader) {
    Logger logger = Logger.getLogger(Swissprot2Xml.class.getName());
    try {
      readingResult = reader.readFile();
    } catch (Exception e) {
      String errmsg = "<html>File not valid/not found<br>" + e.getLocalizedMessage() + "</html>";
      logger.info(errmsg, e);
      JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
    }
  }

  /**
   * Reports the outcome of the most recent run only.
   */
  public boolean hasWorked() {
    return worked;
  }

}
