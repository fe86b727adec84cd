/*
 * File and serialization helpers. One pair handles interactive writes: a confirm-and-check step
 * that asks before overwriting, and a text writer that reports errors in a dialog. The rest are
 * reader factories, Java-serialization save and load, in-memory GZIP serialization, and two string
 * splitters. Dialog and log reporting is used only by the write pair; the object methods either
 * throw or return null.
 */
package dorlelix.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;
import javax.swing.JOptionPane;


public class Saving {

    /**
     * Returns true only when writing may proceed. An existing file needs a dialog result of 0; any
     * other answer returns false. ValidLocation must also approve the path, otherwise the failure
     * is logged, shown in a dialog, and false is returned.
     */
    public static boolean shallWeWriteFile(String filename)
    {
    Logger logger=Logger.getLogger(Saving.class.getName());


    File file = new File(filename);

    if (file.exists())
      {
	int n = JMessage.showMessageDialog(null,"File '"+filename+"' already exists!\nOverwrite old file?", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);

	if (n != 0 )
	  return false;
   	    else
  	      logger.warn("Override old file '"+filename+"'");
      }

    if (ValidLocation.isWriteOk(filename)==false)
      {
	String errmsg="Writing not possible to file '"+filename+"'";
	logger.fatal(errmsg);
	JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
	return false;
      }
    else
      return true;


  }


  /**
   * Replaces the file's contents with data using FileWriter's default encoding. An IOException is
   * logged and shown in a dialog rather than thrown, so callers cannot tell failure from success.
   */
  public static void writeStringToFile(String filename, String data)
  {
    Logger logger=Logger.getLogger(Saving.class.getName());

    BufferedWriter out=null;
    try
      {
	out = new BufferedWriter(new FileWriter(filename));

	out.write(data);

	out.flush();out.close();
      }
    catch (IOException e)
      {
         logger.fatal("Err writing file '"+filename+"'", e);
          JMessage.showMessageDialog(null,
                                             "Err writing file '" + filename+"'",
                                             JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
      }
    finally
      {
	// Closes the writer when write threw before the in-try close; closing an already-closed
	// BufferedWriter has no effect.
	if (out != null) try { out.close(); } catch (IOException e) {}
      }

  }


 /**
  * Turns FileNotFoundException into an unchecked IllegalArgumentException with the same message.
  * The caller owns and must close the returned reader.
  */
 public static BufferedReader getReader(String filename)
 {
      try {
	BufferedReader reader = new BufferedReader(new FileReader(new File(filename)));
	return reader;
      }
      catch (FileNotFoundException fe)
      {
	throw new IllegalArgumentException(fe.getMessage());
      }
 }

  public static BufferedReader getReader(File file)
 {
      try {
	BufferedReader reader = new BufferedReader(new FileReader(file));
	return reader;
      }
      catch (FileNotFoundException fe)
      {
	throw new IllegalArgumentException(fe.getMessage());
      }
 }



    /**
     * Writes one serialized object. Closing the ObjectOutputStream flushes the buffer before the
     * finally block closes the file stream. A non-Serializable object causes
     * NotSerializableException to propagate.
     */
    public static void saveObject(String fileName, Object o) throws IOException {
        FileOutputStream fos;

        fos = new FileOutputStream(fileName);
        try {
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        ObjectOutputStream out = new ObjectOutputStream(bos);
        out.writeObject(o);
        out.close();
        } finally {
            fos.close();
        }

    }


    public static void saveObject(File f, Object o) throws IOException {
        FileOutputStream fos;
        BufferedOutputStream bos;

        fos = new FileOutputStream(f);
        try {
        bos = new BufferedOutputStream(fos);
        ObjectOutputStream out = new ObjectOutputStream(bos);
        out.writeObject(o);
        out.close();
        } finally {
            fos.close();
        }

    }


    /**
     * Reads back a single object written by saveObject; the stream is closed even if
     * deserialization fails.
     */
    public static Object readObject(String fileName) throws IOException, ClassNotFoundException {
        FileInputStream fis = new FileInputStream(fileName);
        Object result;
        try {
        BufferedInputStream bis = new BufferedInputStream(fis);
        ObjectInputStream in = new ObjectInputStream(bis);

        result = in.readObject();

        in.close();
        } finally {
            fis.close();
        }

        return result;

    }


    public static Object readObject(File file) throws IOException, ClassNotFoundException {
        FileInputStream fis = new FileInputStream(file);
        Object result;
        try {
        BufferedInputStream bis = new BufferedInputStream(fis);
        ObjectInputStream in = new ObjectInputStream(bis);

        result = in.readObject();

        in.close();
        } finally {
            fis.close();
        }

        return result;

    }

  /**
   * Serializes into a GZIP-compressed byte array. out.close() must come before toByteArray so the
   * GZIP trailer is written. Returns null after printing the stack trace on IOException.
   */
  public static byte[] gzipObject(Object o)
  {
    byte[] result=null;

    try{
    ByteArrayOutputStream bos=new ByteArrayOutputStream();
    GZIPOutputStream zos=new GZIPOutputStream(bos);
    ObjectOutputStream out=new ObjectOutputStream(zos);

    out.writeObject(o);
    out.close();
    result = bos.toByteArray();
    }
    catch (IOException ex)
    {ex.printStackTrace(); }

    return result;


  }

  /**
   * Reverses gzipObject. It returns null both on failure and when the stored object was itself
   * null.
   */
  public static Object gunzipObject(byte[] bytes)
  {
    Object result=null;

    try{
    ByteArrayInputStream bis=new ByteArrayInputStream(bytes);
    GZIPInputStream zis=new GZIPInputStream(bis);
    ObjectInputStream in=new ObjectInputStream(zis);

    result=in.readObject();
    in.close();

  }
   catch (IOException ex)
   {ex.printStackTrace(); }
   catch (ClassNotFoundException exc)
    {exc.printStackTrace(); }
    return result;


  }










  /**
   * Splits on a literal separator, keeping empty pieces. For example, "a,b" gives ["a","b"], ",b"
   * gives ["","b"], "a," gives ["a",""], and "" gives an empty array.
   */
  public static String[] split(String sep, String string)
  {

    int pos, max=string.length(), skip=sep.length();
    int count;
    String[] array;
    int last, loc;

    // The counting loop below always counts position 0 and then searches from skip onward. A
    // separator starting before skip would be missed, so it is pre-counted here.
    if (( pos=string.indexOf(sep, 0)) != -1 && pos < skip)
      count=1;
    else
      count=0;

    for (pos=0; pos != -1 && pos < max; pos += skip, pos=string.indexOf(sep,pos))
      {
	count++;
      }

    array=new String[count];
    if (count == 0)
      return array;

    last=0;loc=string.indexOf(sep,last);
    int i = 0;

    // Emits count-1 pieces ending at each separator; the remainder after the last separator
    // becomes the final piece.
    while( i < count - 1)
      {
	array[i++]=new String(string.substring(last, loc));
	last=loc+skip;loc=string.indexOf(sep,last);
      }

    array[i]=new String(string.substring(last));

    return array;
  }


  /**
   * Splits on single spaces and drops the empty strings that runs of spaces or a leading space
   * produce. For example, " a  b" gives [a, b]. Tabs and other whitespace stay inside words.
   */
  public static ArrayList wordSplit(String str)
  {
    Pattern p = Pattern.compile(" ");
    String[] words=p.split(str);

    ArrayList al=new ArrayList();
    for (int i=0;i<words.length;i++)
     {
      String string=new String(words[i]);
      if (string.equals("")==false)
	al.add(string);
     }

    return al;
  }






}
