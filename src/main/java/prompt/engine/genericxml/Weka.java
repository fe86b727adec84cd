/*
 * Converts a WEKA arff file into GenericXML inputs and loads each of them. run hands the source to
 * a Weka2Xml converter, then creates, initialises and runs one GenericXMLFile per result file and
 * keeps them for getInputsAll. Along the way it records, through addCommand, macro commands that
 * would repeat the same steps non-interactively.
 */
package prompt.engine.genericxml;

import java.io.File;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import prompt.engine.Engine;
import prompt.input.IInput;
import prompt.input.classes.GenericXMLFile;
import prompt.ui.SaveUI;

import dorlelix.utils.JMessage;

public class Weka
   extends Engine
{
   private static final long serialVersionUID = 1L;

   /**
    * Filled by run only when the converter reports success; otherwise it keeps its previous value,
    * which is null at first.
    */
   GenericXMLFile[] in = null;
   String srcFileName = null;
	private String osys;

   /**
    * When false, each GenericXMLFile created by run is switched to non-interactive before it runs.
    */
   private boolean isInteractive = true;

   public void run() throws Exception
   {
      Logger logger = Logger.getLogger(Txt2Xml.class.getName());

      if (srcFileName == null)
         srcFileName = SaveUI.load("Load a WEKA arff file", ".arff");

      if (srcFileName == null)
      {
         String errmsg = "Converting canceled (no src file choosen)";
         logger.fatal(errmsg);
         JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
         return;
      }
      
      osys = System.getProperty("os.name");
      String arff = getSrcFileName();
      // On Windows, backslashes become forward slashes only in the path written into the macro
      // text, so 'C:\data\x.arff' is recorded as 'C:/data/x.arff'; the converter still receives
      // the original name.
      if(osys.matches(".*?Windows.*"))
      	 arff = arff.replace("\\", "/");
      

      addCommand("arff_file = \"" + arff + "\";");
      addCommand("weka = new Weka();");
      addCommand("weka.setSrcFileName(arff_file);");
      addCommand("weka.setIsInteractive(false);");
      addCommand("weka.run();");

      logger.debug("src file='" + srcFileName + "'");
      Weka2Xml converter = new Weka2Xml();
      File srcFile = new File(srcFileName);
      logger.debug(srcFile.getName());

      // The temporary file serves only to obtain a unique absolute path, which becomes the
      // converter's output name prefix; the file itself is deleted once the converter has run.
      File tempFile = File.createTempFile(srcFile.getName() + "_", "");
      converter.setDestFileNamePrefix(tempFile.getAbsolutePath());
      converter.setSrcFileName(srcFileName);
      converter.run();
      tempFile.delete();

      // logCount numbers the macro variables: starting at 3, two result files are recorded as
      // input3 and input4.
      logCount = getLogCount();

      if (converter.hasWorked())
      {
         in = new GenericXMLFile[converter.resultFiles.length];
         for (int i = 0; i < converter.resultFiles.length; i++)
         {
            String fname = converter.resultFiles[i];
				String src = fname;
            String inp = "input" + logCount;
            if(osys.matches(".*?Windows.*"))
            	  src = src.replace("\\", "/");
            	  
            addCommand("\ntmp = \""+src+"\";");
            in[i] = new GenericXMLFile();
            // The macro line uses the canonical name of the runtime class, so replaying it builds
            // the same input type.
            addCommand(inp + " = new " + in[i].getClass().getCanonicalName() + "();");
            in[i].setIsWekaInput(true);
            in[i].setLogCount(logCount);
            in[i].init(fname);
            addCommand(inp + ".init(tmp);");
            addCommand(inp + ".setIsWekaInput(true);");
            if (isInteractive == false)
               in[i].setIsInteractive(false);

            in[i].run();
            addCommand(inp + ".run();");
            logCount ++;
         }
      }
   }

   @Override
   public String toString()
   {
      return null;
   }

   @Override
   public IInput[] getInputsAll() throws Exception {
      return in;
   }

   public String getSrcFileName()
   {
      return srcFileName;
   }

   public void setSrcFileName(String s)
   {
      srcFileName = s;
   }

	/**
    * Writes the command to the macro logger of this class.
    */
	public void addCommand(String cmd) {
		 // The logger name follows the runtime class, so a subclass writes to its own 'macro.'
		 // logger.
		 Logger macroLog = Logger.getLogger("macro." + this.getClass().getCanonicalName());
	    macroLog.info(cmd);
	}

	@Override
	public String getInstanceName() {

		return null;
	}

   public void setIsInteractive(boolean interactive)
   {
      isInteractive = interactive;
   }

   public boolean getIsInteractive()
   {
      return isInteractive;
   }
}
