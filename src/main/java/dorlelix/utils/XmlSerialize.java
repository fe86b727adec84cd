package dorlelix.utils;

import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Serialize an object to, or deserialize an object from,  a XML text file.
 */
public class XmlSerialize {

    static Logger logger = Logger.getLogger(XmlSerialize.class.getName());

    static String lastDirectory;

    /**
     * save an object to an file
     * 
     * @param fileName
     * @param obj
     * @return false on error
     * @throws IOException
     */
    public static synchronized boolean saveToFile(String fileName, Object obj) throws IOException {
        logger.debug("write object file to '" + fileName + "'"); 
        /* test is writing possible */
        if (!ValidLocation.isWriteOk(fileName)) { 
            logger.fatal("writing not possible to '" + fileName + "'");
            return false;
        }

        XStream xstream = new XStream();

        FileOutputStream fos = new FileOutputStream(fileName);
        Writer w = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
        try {
            xstream.toXML(obj, w);

            w.flush();
        } finally {
            w.close();
        }
        return true;
    }

    /**
     * save an object to an file, first retrieve filename using a GUI dialog<br>
     * 
     * @param obj
     * @param message  text displayed as title of the file save dialog
     * @throws IOException 
     */
    public static String saveToFileGui(Object obj, String message) throws IOException {
        String filename = showFileChooser(JFileChooser.SAVE_DIALOG, message);
        if (filename != null) {
            if (!filename.endsWith(".xmlser"))
                filename = filename + ".xmlser"; 
            if (!shallWeWriteFile(filename) || !saveToFile(filename, obj)) {
                filename = null;
            }
        }
        return filename;
    }

    /**
     * save an object to an file, first retrieve filename using a GUI dialog
     * 
     * @param obj
     * @throws IOException 
     */
    public static String saveToFileGui(Object obj) throws IOException {
        return saveToFileGui(obj, null);
    }

    /**
     * read and return an object from a file
     * 
     * @param fileName
     * @return object read from File 
     * @throws IOException 
     */
    public static synchronized Object readFromFile(String fileName) throws IOException {
        logger.debug("read object from file '" + fileName + "'");
        /* test is reading possible */
        if (!ValidLocation.isReadOk(fileName)) { 
            logger.fatal("Reading not possible from '" + fileName + "'");
            return null;
        }

        XStream xstream = new XStream();

        FileInputStream fis = new FileInputStream(fileName);
        Reader r = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
 
        Object obj;
        try {
            obj = xstream.fromXML(r);
        } finally {
            r.close();
        }
        return obj;
    }

    /**
     * read and return an object from a file
     * select filename using GUI
     * 
     * @param message  text displayed as title of the file open dialog
     * 
     * @return the persistent object or null on cancel or error;
     * @throws IOException 
     */
    public static Object readFromFileGui(String message) throws IOException {
        String filename = showFileChooser(JFileChooser.OPEN_DIALOG, message);
        Object ret = null;
        if (filename != null) {
            ret = readFromFile(filename);
        }
        return ret;
    }

    /**
     * read and return an object from a file select filename using GUI
     *      
     * @return the persistent object or null on cancel or error;
     * @throws IOException 
     */
    public static Object readFromFileGui() throws IOException {
        return readFromFileGui(null);
    }

    /**
     * overwrite an already existing file ?<br>
     * <br>
     * check
     * -is file already existing  
     * -if yes ask user to override it
     * -check is it possible to write to file
     * 
     * @param fileName
     * @return true if the file may be written
     */
    public synchronized static boolean shallWeWriteFile(String fileName) {
        File file = new File(fileName); 
        if (file.exists()) {
            String msg = "File '" + fileName + "' already exists!\nOverwrite old file?";
            String title = "Override file?";
            int n = JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
            if (n != JOptionPane.OK_OPTION)
                return false;
            logger.warn("Override old file '" + fileName + "'");
        }
        if (!ValidLocation.isWriteOk(fileName)) { 
            logger.fatal("Writing not possible to file '" + fileName + "'");
            return false;
        }
        return true;
    }

    /**
     * get a filename using a GUI file chooser
     * 
     * @param dialogType
     * @param title
     * @return the chosen filename or null on cancel or error
     */
    public static String showFileChooser(int dialogType, String title) {
        JFileChooser fc = new JFileChooser();
        String filename = null;
        try {
            // Set the type of this file choose
            fc.setDialogType(dialogType);

            // Set the directory in which the files are displayed
            if (lastDirectory != null)
                fc.setCurrentDirectory(new File(lastDirectory));

            if (title != null)
                fc.setDialogTitle(title);
            title = fc.getDialogTitle();

            // filter the files - let see only xmlser files
            ExampleFileFilter filter = new ExampleFileFilter(); 
            filter.addExtension("xmlser"); 
            filter.setDescription("Objects serialized to XML"); 
            fc.setFileFilter(filter);

            boolean ok = false;
            while (!ok) {
                int userRet = JFileChooser.CANCEL_OPTION;
                if (dialogType == JFileChooser.SAVE_DIALOG)
                    userRet = fc.showSaveDialog(null);
                else
                    userRet = fc.showOpenDialog(null);

                switch (userRet) {
                case JFileChooser.APPROVE_OPTION:
                    if (fc.getSelectedFile() != null)
                        filename = fc.getSelectedFile().getAbsolutePath();
                    lastDirectory = filename.substring(0, filename.lastIndexOf(File.separator));
                    ok = true;

                    if (dialogType == JFileChooser.SAVE_DIALOG) {
                        if (!ValidLocation.isWriteOk(filename)) { 
                            String msg = "You will not be able to write to the file '" + filename + "'"; 
                            msg += "\nPlease choose another filename or press the cancel button"; 
                            JOptionPane.showMessageDialog(null, msg, title, JOptionPane.INFORMATION_MESSAGE);
                            logger.debug(msg);
                            ok = false; 
                        } 
                    }
                    if (dialogType == JFileChooser.OPEN_DIALOG) {
                        if (!ValidLocation.isReadOk(filename)) { 
                            String msg = "You will not be able to read from the file '" + filename + "'"; 
                            msg += "\nPlease choose another file or press the cancel button"; 
                            JOptionPane.showMessageDialog(null, msg, title, JOptionPane.INFORMATION_MESSAGE);
                            logger.debug(msg);
                            ok = false; 
                        } 
                    } 
                    break;
                case JFileChooser.CANCEL_OPTION:
                    filename = null;
                    ok = true;
                    break;
                default:
                    // no action
                    break;
                }
            }
        } catch (Exception e1) {
            logger.error("exception in showFileChooser ", e1);
        }
        return filename;
    }

}
