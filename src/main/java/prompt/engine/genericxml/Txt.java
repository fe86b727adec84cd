/*
 * Imports a plain text file by converting it with Txt2Xml into a temporary GenericXML file and
 * then loading that file through GenericXMLFile. run resolves the source name, asking through
 * SaveUI when unset, and runs the converter. Only when the converter reports success does it log
 * scripting commands, configure the GenericXMLFile and run it. getInputsAll then exposes that
 * loaded input.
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

public class Txt extends Engine {
  String srcFileName;
  String description;

  private static final long serialVersionUID = 1L;

  GenericXMLFile in = null;

  public void run() throws Exception {
    Logger logger = Logger.getLogger(getClass().getName());
    logger.debug("msg");

    if (srcFileName == null) {
      srcFileName = SaveUI.load("Load a TEXT file", ".txt");
    }
    if (srcFileName == null) {
      String errmsg = "Converting canceled (no src file choosen)";
      logger.fatal(errmsg);
      JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
      return;
    }
    if (srcFileName != null && srcFileName.length() != 0) {
      logger.debug("src file='" + srcFileName + "'");
      Txt2Xml converter = new Txt2Xml();
      File f2 = new File(srcFileName);
      logger.debug(f2.getName());

      String osys = System.getProperty("os.name");

      // The prefix is the source name plus an underscore. createTempFile needs at least three
      // characters, so a one-character name makes it throw.
      File f = File.createTempFile(f2.getName() + "_", ".xml");
      converter.setDestFileName(f.getAbsolutePath());
      converter.setSrcFileName(srcFileName);
      converter.run();

      if (converter.hasWorked()) {
        // compose scripting command
        String inp = "input" + logCount;
        // get the actual path
        String src = f2.getAbsolutePath();
        if (osys.matches(".*?Windows.*") || osys == null || osys.length() == 0) {
          // all ok
        }
        // use forward slashes in the path for the scripting file
        src = src.replace("\\", "/");

        // The commands record the bare file name, with the absolute path in forward slashes as a
        // comment line.
        addCommand("filename = \"" + f2.getName() + "\";");
        addCommand("// " + src);
        addCommand(inp + ".setFilename(filename);");

        in = new GenericXMLFile();
        in.setLogCount(logCount);
        in.setIsWekaInput(false);
        in.setIsTXTinput(true);
        if (description != null) {
          in.setDescription(description);
        }

        /**
         * The interactive mode is disabled when the script is executed
         * automatically, i.e. when the system property "scriptingMode" is "true".
         */
        String tmp = System.getProperty("scriptingMode");
        if (tmp != null && tmp.length() != 0 && tmp.equals("true")) {
          in.setIsInteractive(false);
        }

        // init receives the temporary XML file, not the original text file.
        in.init(f.getAbsolutePath());
        in.run();
      }
    }
  }

  /**
   * Always a one-element array; the element is null until a run converts successfully.
   */
  public IInput[] getInputsAll() throws Exception {
    IInput[] objs = new GenericXMLFile[1];
    objs[0] = in;
    return objs;
  }

  public String toString() {
    return null;
  }

  public void setSrcFileName(String srcFileName) {
    this.srcFileName = srcFileName;
  }

  public void setDescription(String description) {
    this.description = description;
  }

	public void addCommand(String command) {
		// Each command goes to an info log named macro. plus this class's canonical name, for
		// example macro.prompt.engine.genericxml.Txt.
		Logger macroLog = Logger.getLogger(new StringBuilder("macro.").append(getClass().getCanonicalName()).toString());
		macroLog.info(command);
	}
	
}
