/*
 * Answers whether a path exists, is a directory, or is writable or readable, either on the local
 * disk through java.io.File or, when the splus.client.mode system property is "true", by sending
 * an engine expression through the query handler and reading back "TRUE" or "FALSE". Any failure
 * in the engine route gives false. confirmSaveAs combines the exists and writable checks to
 * decide, with user prompts, whether a save may go ahead, and transferBytes copies one stream to
 * another.
 */
package com.dorvilix.splus.util;

import com.dorvilix.splus.SplusSystem;
import com.dorvilix.splus.client.ServerFile;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

public class FileUtilities {

  /**
   * Read once when the class loads, so changing the property later does not switch modes for these
   * checks.
   */
  private static final boolean isClientMode =
    System.getProperty("splus.client.mode", "").equals("true");
  
  private FileUtilities() {
    // do not instantiate
  }

  // Escapes backslashes and single quotes so a path can sit inside a quoted engine string.
  private static String quoteForEngine(String s) {
    // A null name passes through unchanged, and the engine then receives the text null inside the
    // quotes.
    if (s == null) {
      return s;
    }
    return s.replace("\\", "\\\\").replace("'", "\\'");
  }
  
  public static boolean serverFileExists(String name) {
    boolean val = false;
    if (isClientMode) {
      try {
        // Access mode 0 tests only for existence, and a result of 0 means success. An empty result
        // array throws here, which the catch turns into false.
        String cmd = "as.character(access('" + quoteForEngine(name) + "', 0) == 0)";
        String val_str[] = SplusSystem.getEngineQueryHandler().processDataQuery(cmd).getStringData();
        val = val_str[0].equals("TRUE") ? true : false;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      File File = new File(name);
      val = File.exists();
    }

    return val;
  }
  
  public static boolean serverFileIsDirectory(String name) {
    boolean val = false;
    if (isClientMode) {
      try {
        String cmd = "as.character(is.dir('" + quoteForEngine(name) + "'))";
        String val_str[] = SplusSystem.getEngineQueryHandler().processDataQuery(cmd).getStringData();
        val = val_str[0].equals("TRUE") ? true : false;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      File File = new File(name);
      val = File.isDirectory();
    }

    return val;
  }
  
  public static boolean serverFileIsWritable(String name) {
    boolean val = false;

    if (isClientMode) {
      // The parent directory matters when the file does not exist yet, because it decides whether
      // the file can be created.
      String path;
      if (System.getProperty("splus.client.mode", "").equals("true")) {
        path = (new ServerFile(name)).getParent();
      } else {
        path = (new File(name)).getParent();
      }

      try {
        // True if the file itself is writable (mode 2), or if it is absent (-1 from mode 0) and
        // its parent directory is writable.
        String cmd = 
             "as.character("
           + "(access('" + quoteForEngine(name) + "', 2) == 0) ||("
           + "(access('" + quoteForEngine(name) + "', 0) == -1) && "
           + "(access('" + quoteForEngine(path) + "', 2) == 0))"
           + ")";
        String val_str[] = SplusSystem.getEngineQueryHandler().processDataQuery(cmd).getStringData();
        val = val_str[0].equals("TRUE") ? true : false;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      File File = new File(name);
      val = File.canWrite();
    }
    return val;
  }
  
  public static boolean serverFileIsReadable(String name) {
    boolean val = false;
    if (isClientMode) {
      try {
        // Mode 4 tests read permission.
        String cmd = "as.character((access('" + quoteForEngine(name) + "', 4) == 0))";
        String val_str[] = SplusSystem.getEngineQueryHandler().processDataQuery(cmd).getStringData();
        val = val_str[0].equals("TRUE") ? true : false;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      File File = new File(name);
      val = File.canRead();
    }

    return val;
  }
  
  public static boolean confirmSaveAs(Component cmp, String selectedFile) {

    if(cmp == null) {
      cmp = SplusSystem.getDefaultFrame();
    }
    
    boolean doSaveAs = true;

    // A missing file skips both dialogs and the save proceeds.
    boolean fileExists = FileUtilities.serverFileExists(selectedFile);
    boolean fileIsWritable = FileUtilities.serverFileIsWritable(selectedFile);

    int j1 = 0;
    int j2 = 0;

    if (fileExists && fileIsWritable) {
      Object[] options = { "Yes", "No" };
      int choice = JOptionPane.showOptionDialog(cmp,
         "File already exists:\n" + selectedFile +
         "\n\nReplace existing file?",
         "Replace File",
         JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
         null, options, options[1]);
      // Index 0 is "Yes". "No" (1) or closing the dialog (-1) cancels the save.
      if (choice != j1) {
        doSaveAs = false;
      }

    } else if (fileExists && !fileIsWritable) {

      JOptionPane.showMessageDialog(cmp,
         "File is not writable:\n" + selectedFile,
         "File Not Writable",
         JOptionPane.WARNING_MESSAGE);
      doSaveAs = false;
    }
    return doSaveAs;
  }
  
  public static void transferBytes(FileInputStream fileIn, FileOutputStream fileOut)
      throws IOException {
    byte[] buf = new byte[4096];
    int len = 0;

    // The loop runs until read returns -1. For a 10000-byte input it writes 4096, 4096, then 1808
    // bytes. Neither stream is closed here, so the caller keeps ownership of both.
    while(len != -1) {   
      len = fileIn.read(buf, 0, buf.length);
      if (len != -1) {
        fileOut.write(buf, 0, len);
      }
    }
  }
}
