/*
 * Converts a tab-separated text description of properties into a GenericXML document held in
 * memory, then writes that document to a file. run reads the source line by line through a small
 * state machine: a '>property' line opens a property, which must be followed by an ID line and
 * then a TYPE line before its tab-separated data lines become 'input' children. split, the found*
 * tests and warn/fatal support this loop, and each message is both logged and shown in a dialog.
 * The source and destination names come from the setters or, while still null, from file dialogs,
 * and hasWorked reports whether the last run wrote the file.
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

import dorlelix.iter.FileLineIter;
import dorlelix.utils.JMessage;

public class Txt2Xml_InMemory extends Engine 
{
   private static final long serialVersionUID = 1L;
   
   /**
    * Reset at the start of each run and set only after the XML has been written, so hasWorked
    * reports on the most recent run.
    */
   boolean worked = false;
   
   /**
    * Matches only a line that is exactly '>property' after trimming, in any letter case; any extra
    * text on the line makes it an ordinary data line.
    */
   boolean foundProperty(String line)
   {
      if (line.trim().equalsIgnoreCase(">property"))
         return true;
      return false;
   }
   
   /**
    * Prefix test on the trimmed, lower-cased line, so 'ID', 'id x' and also a line such as
    * 'identifier' all count as an ID line.
    */
   boolean foundId(String line)
   {
      if (line.toLowerCase().trim().startsWith("id"))
         return true;
      return false;
   }
   
   /**
    * Same prefix test as foundId but for 'type', so a line such as 'typeface' also counts as a
    * TYPE line.
    */
   boolean foundType(String line)
   {
      if (line.toLowerCase().trim().startsWith("type"))
         return true;
      return false;
   }
   
   /**
    * Returns the first two tab-separated columns, trimmed, or null after reporting why the line
    * was unusable. Callers skip the line on null and keep parsing, so a 'fatal' report from here
    * does not stop the run; lineNr is used only in the messages.
    */
   String[] split(String line,long lineNr)
   {
      if (line == null)
      {
         fatal("NULL line", lineNr);
         return null;
      }
      if (line.trim().length()==0)
      {
         warn("empty line found", lineNr);
         return null;
      }
      // The whole line is trimmed before splitting, which also strips leading and trailing tabs: a
      // line that begins with a tab before 'red' becomes just 'red', yields one column and is
      // rejected below, while ' id ' tab ' color ' yields 'id ' and ' color' before the per-column
      // trim.
      String ret[] = line.trim().split("\\\t");
      if (ret == null)
      {
         fatal("No tab char found!<br>The line must contain two colums seperated by a tabulator character",lineNr);
         return null;
      }
      if (ret.length < 2)
      {
         fatal("The line must contain two colums seperated by a tabulator character", lineNr);
         return null;
      }
      // Extra columns only cause a warning; the full array is still returned, but every caller
      // reads just indexes 0 and 1.
      if (ret.length > 2)
      {
         warn("More than two columns found, the others will be ignored and only the first 2 cols processed", lineNr);
      }
   
      String col1 = ret[0];
      if (col1 == null || col1.trim().length()==0)
      {
         fatal("No characters before the tabulator character",lineNr);
         return null;
      }
      
      String col2 = ret[1];
      if (col2 == null || col2.trim().length()==0)
      {
         fatal("No characters in the second colum found",lineNr);
         return null;
      }
      
      ret[0] = ret[0].trim();
      ret[1] = ret[1].trim();
      
      return ret;
   }
   
   /**
    * Treats null, whitespace-only and '#' lines as skippable; the '#' test runs after trimming, so
    * indented comment lines are skipped too.
    */
   boolean foundBlank(String line)
   {
      if (line == null)
         return true;
      if (line.trim().startsWith("#"))
         return true;
      if (line.trim().length()==0)
         return true;
      return false;
   }
   
   /**
    * Logs at WARN level and shows a warning dialog; the text is prefixed with the line number and
    * uses '<br>' to separate its parts.
    */
   void warn(String str, long lineNr)
   {
      Logger logger = Logger.getLogger(Txt2Xml_InMemory.class.getName()); 
      String errmsg = "WARNING AT LINE "+lineNr+": <br>"+str;
      logger.warn(errmsg);
      JMessage.showMessageDialog(null, errmsg, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
   }
   
   /**
    * Only reports the error; leaving run is up to the caller, and split's callers continue with
    * the next line instead.
    */
   void fatal(String str, long lineNr)
   {
       Logger logger = Logger.getLogger(Txt2Xml_InMemory.class.getName()); 
       String errmsg = "FATAL ERROR AT LINE "+lineNr+":<br> "+str;
       logger.fatal(errmsg);
       JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
   }
   
   /***************************************************************************************/
   /* INTERFACE                                                                           */
   /***************************************************************************************/
   
   public void addCommand(String cmd)
   {
   }
   
   /***************************************************************************************/
   
   String destFileName = null;
   /**
    * Once set by a setter or chosen in a dialog, both names outlive the run, so a later run reuses
    * them without asking again.
    */
   String srcFileName = null;
   
   /**
    * The state variable is -1 before any property, 1 after '>property' while waiting for ID, 2
    * after ID while waiting for TYPE, and 0 once a property is complete and data lines may follow.
    * Every early return leaves worked false.
    */
   public void run() throws Exception
   {
      Logger logger = Logger.getLogger(Txt2Xml_InMemory.class.getName());
      worked = false;
      
      // The load dialog is shown only when no source name was set beforehand; a null result means
      // the user cancelled it.
      if (srcFileName == null)
         srcFileName = SaveUI.load("Load a TEXT file", ".txt");
      
      if (srcFileName == null)
      {
         String errmsg = "Converting canceled (no src file choosen)";
         logger.fatal(errmsg);
         JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
         return;
      }
      
      File srcFile = new File(srcFileName);
      if (srcFile.canRead() == false)
      {
         String errmsg = "Can not read file. Check filename,access and permissions";
         logger.fatal(errmsg);
         JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
         return;
      }
      
      Document doc = new Document();
      Element xmlRoot = new Element("dataset");
      // The root element is labelled with the source path as given, for example 'data/props.txt'.
      xmlRoot.setAttribute("label", srcFile.toString());
      doc.addContent(xmlRoot);
      
      byte state = -1;
      long linenr = 0;
      boolean      someDataFound=false;
      FileLineIter fiter = null;
      
      try
      {
         fiter = new FileLineIter(srcFileName);
         
         Element curProp = null;
         // The state blocks below are separate ifs, not an else chain; each branch that changes
         // state ends with continue or sits in the last block, so no line is handled by two
         // states.
         while (fiter.hasNext())
         {
            String line = (String)fiter.next();
            linenr++;
            
            // The ID and TYPE tests run before the blank and data handling, so in state 0 a data
            // line whose text starts with 'id' or 'type' in any case stops the run as a misplaced
            // header instead of becoming an input.
            if (state == -1 || state == 0)
            {
               if (foundProperty(line))
               { 
                  curProp = new Element("property");
                  xmlRoot.addContent(curProp);
                  state = 1;
                  continue;
               }
               if (foundId(line))
               {
                  fatal("ID line found, but no preceding 'PROPERTY' line found yet!<br>"+
                        "Each property description must start with a PROPERTY line first, "+
                        "afterwards the ID and TYPE line must follow.<br>"+
                        "The PROPERTY line must contain simply '>property' alone in one line", linenr);
                  return;
               }
               if (foundType(line))
               {
                  fatal("TYPE line found, but no preceding 'PROPERTY' line found yet!<br>"+
                        "Each property description must start with a PROPERTY line first, "+
                        "afterwards the ID and TYPE line must follow.<br>"+
                        "The PROPERTY line must contain simply '>property' alone in one line", linenr);
                  return;
               }
               if (foundBlank(line)) continue;
               
               // curProp is null only in state -1, so data before the first property is warned
               // about and dropped; in state 0 it is the most recently completed property.
               if (curProp == null)
               {
                  warn("Some data found, but no preceding 'PROPERTY' line found before!<br>" +
                  		 "<b>This input line will be ignored!</b><br>Each property description must start with a PROPERTY line first, "+
                  		 "afterwards the ID and TYPE line must follow.<br>"+
                  		 "The PROPERTY line must contain simply '>property' alone in one line<br>"+
                  		 "Comments must start with an # at the first position", linenr);
               }
               else
               {
                  // A data line 'color', tab, 'red' becomes an input element with id 'color' and
                  // value 'red' under the current property; a line rejected by split is skipped
                  // while parsing goes on.
                  String cols[] = split(line, linenr);
                  if (cols == null) continue;
                  Element item = new Element("input");
                  curProp.addContent(item);
                  item.setAttribute("id", cols[0]);
                  item.setAttribute("value", cols[1]);
                  // Only data lines set this flag; a file with well-formed property headers but no
                  // data lines is refused after parsing.
                  someDataFound = true; 
               }
            }
            
            if (state == 1)
            {
               if (foundId(line))
               {
                  // For an ID line with 'color' in its second column the property gets id 'color';
                  // the first column's text is not used. If split rejects the line, the state
                  // stays 1 and a later ID line can still complete the property.
                  String cols[] = split(line, linenr);
                  if (cols == null) continue;
                  curProp.setAttribute("id", cols[1]);
                  state = 2;
                  continue;
               }
               else 
               if (foundProperty(line))
               {
                  fatal("Another PROPERTY line found, but the preceding PROPERTY description is not complete yet<br>"+
                        "After the last PROPERTY line at least an ID and TYPE line must follow.<br>", linenr);
                  return;
               }
               else
               if (foundType(line))
               {
                  fatal("TYPE line found, but ID line expected first<br>" +
                          "After the last PROPERTY first the ID line must follow.<br>", linenr);
                  return;
               }
               else 
               if (foundBlank(line)) continue;
               
               // Reached for non-blank lines that are none of ID, TYPE or PROPERTY; the line is
               // dropped and the state stays 1.
               warn("Some data found, but the ID line is expected<br>" +
               		  "<b>This input line will be ignored!</b><br>"+
               		  "After the PROPERTY line an ID line must follow<br>"+
                      "The ID line must simply start with 'ID' followed by the identifier description,<br>"+
                      " seperated with a tabulator character<br>", linenr);
            }
            
            if (state == 2)
            {
               if (foundType(line))
               {
                  String cols[] = split(line, linenr);
                  if (cols == null) continue;
                  
                  // Type names are matched case-insensitively and stored in lower case, so a
                  // second column 'Numeric' yields type 'numeric'.
                  String type  = cols[1];
                  String type2 = null;
                  if (type.equalsIgnoreCase("numeric"))
                     type2 = "numeric";
                  if (type.equalsIgnoreCase("symbolic"))
                     type2 = "symbolic";
                  if (type.equalsIgnoreCase("setdef"))
                     type2 = "setdef";
                  
                  if (type2 == null)
                  {
                     fatal("Unknown type '"+type+"' found.<br>"+
                           "Only 'setdef', 'numeric' or 'symbolic' is allowed as type definition", linenr);
                     return;
                  }
                  
                  curProp.setAttribute("type", type2);
                  // No continue is needed here: the state 0 block has already been passed for this
                  // line, so the next line is the first one handled as data.
                  state = 0;   
               }
               else
               {
                  if (foundProperty(line))
                  {
                     fatal("Another PROPERTY line found, but the preceding PROPERTY description is not complete yet<br>"+
                           "After the last PROPERTY and ID line a TYPE must still follow.<br>", linenr);
                     return;
                  }
                  else
                  if (foundId(line))
                  {
                     fatal("Another ID line found, but a TYPE line is expected<br>"+
                           "After an ID line a TYPE must always follow<br>", linenr);
                           return;
                  }
                  else
                  if (foundBlank(line)) continue;
                  
                  // As in state 1, the line is ignored and the property keeps waiting for its TYPE
                  // line.
                  warn("Some data found, but the TYPE line is expected<br>" +
                        "<b>This input line will be ignored!</b><br>"+
                        "After the ID line a TYPE line must follow<br>"+
                        "The TYPE line must simply start with 'TYPE' followed by 'setdef', 'numeric' or 'symbolic',<br>"+
                        " seperated with a tabulator character<br>", linenr);
               }
            }
         }
         
         logger.info("Finished parsing the TEXT file");
      }
      catch (Exception ex)
      {
         // An exception from reading is reported here, and control then goes on to the final state
         // checks below instead of returning.
         String errmsg = "Error parsing the TEXT file '"+srcFileName+"'";
         logger.error(errmsg,ex);
         JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, ex);
      }
      finally
      {
         // The finally block also runs for the returns inside the loop, so the iterator is closed
         // on every exit from the try.
         if (fiter != null)
         {
            // A failure while closing is swallowed and does not change the outcome.
            try { fiter.close(); } catch (Exception ce) { }
         }
      }
      
      // State -1 means no '>property' line was seen, and states 1 and 2 mean the last property
      // block ended early; only state 0 goes on to the data check and the output.
      if (state == -1)
      {
         String errmsg = "No PROPERTY line at all found.<br>At least one property is needed in the text file.";
         logger.error(errmsg);
         JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
         return;
      }
      
      if (state == 1)
      {
         String errmsg = "INCOMPLETE last property block. <BR>"+
                         "Although a PROPERTY line was found the following ID line is missing";
         logger.error(errmsg);
         JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
         return;
      }     
      
      if (state == 2)
      {
         String errmsg = "INCOMPLETE last property block. <BR>"+
           "Although a PROPERTY and ID line was found the following TYPE line is missing";
         logger.error(errmsg);
         JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
         return;
      }
      
      if (someDataFound == false)
      {
         String errmsg = "Sorry, although the syntax is of the file '"+
                         srcFileName+"' is correct no annotation data was found";
         logger.error(errmsg);
         JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
         return;
      }
      
      // As with the source, the save dialog appears only when no destination name was set.
      if (destFileName == null)
         destFileName = SaveUI.save("Save data to GenericXML file", ".xml");
      
      if (destFileName == null)
      {
         String errmsg = "Converting canceled (destination file not choosen)";
         logger.fatal(errmsg);
         JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
         return;
      }
        // Output is indented by two spaces with '\n' line ends on every platform; the changed
        // format takes effect through setFormat.
        XMLOutputter outputter = new XMLOutputter();
        Format fmt = outputter.getFormat();
        fmt.setIndent("  ");
        fmt.setLineSeparator("\n");
        outputter.setFormat(fmt);
        FileOutputStream fs=null;
        try
        {
           logger.debug("save Generic XML file '"+destFileName+"'");
           // FileNotFoundException here covers names that cannot be opened for writing, such as a
           // directory or a path whose parent folder does not exist.
           fs =  new FileOutputStream(destFileName);
        }
        catch (FileNotFoundException e)
        {
           String errmsg = "Output filename is invalid";
           logger.fatal(errmsg);
           JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
           return;
        }
        try
        {
           outputter.output(doc, fs);
        }
        catch (IOException ioe)
        {
           String errmsg = "I/O Error saving Generic XML file '"+destFileName+"'";
           logger.fatal(errmsg);
           JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, ioe);
           // The stream is closed before returning so the file handle is not left open; worked
           // stays false.
           try { fs.close(); } catch (IOException ce) { }
           return;
        }
        
        worked = true;
        fs.close();
        
        String errmsg = "Reading from text file finished successfully";
        logger.info(errmsg);
        JMessage.showMessageDialog(null, errmsg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
   }
   
   public String toString()
   {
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
    * True only if the most recent run wrote the XML file.
    */
   public boolean hasWorked()
   {
      return worked;
   }
}
