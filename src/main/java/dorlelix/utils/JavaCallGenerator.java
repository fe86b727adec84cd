/*
 * Builds a java command line that starts a given class with the current JVM's class path,
 * optionally with a maximum heap size. It can also write that line, plus descriptive comment
 * lines, into a shell script. Every genCallString overload accepts a Class, an object (whose
 * runtime class is used) or a class name and passes it to doGenCallString. Every genCallFile
 * overload chooses the target directory, either the working directory or user.home, and passes it
 * to doGenCallFile, which writes the file only when its text differs from what is already on disk.
 */
package dorlelix.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Helper to generate call strings and shell scripts that start a java class.
 */
public class JavaCallGenerator {

    // *nix
    public static String paramPassing= " $1 $2 $3 $4 $5 $6 $7 $8 $9 ${10}";
   
    /**
     * MaxMem is placed directly after -Xmx, so 512m gives java -Xmx512m -cp <class path>
     * <className>; a null MaxMem leaves the flag out.
     */
    protected static String doGenCallString(String className, String MaxMem) {
        String os = System.getProperty("os.name");
        String cp = System.getProperty("java.class.path");
        if(MaxMem!=null) {
            return "java -Xmx"+MaxMem + " -cp "+cp+" "+className;
        } else{
            return "java -cp "+cp+" "+className;    
        }
    }
    
    public static String genCallString(Class c) {
        return doGenCallString(c.getName(), null);
    }

    public static String genCallString(Class c, String MaxMem) {
        return doGenCallString(c.getName(), MaxMem);
    }

    public static String genCallString(Object obj) {
        return doGenCallString(obj.getClass().getName(), null);
    }
    
    public static String genCallString(Object obj, String MaxMem) {
        return doGenCallString(obj.getClass().getName(), MaxMem);
    }
    
    public static String genCallString(String className, String MaxMem) {
        return doGenCallString(className, MaxMem);
    }    

    public static String doGenCallFile(String className, String path, String MaxMem, String filename) {

        // A null path falls back to the working directory, and a null filename to className.sh, so
        // a.B becomes a.B.sh.
        if (path == null) {
            path = System.getProperty("user.dir");
        }

        if (filename == null) {
            filename = className + ".sh";
        }
               
        String pathDelimiter = File.separator;
        String fullName = path + pathDelimiter + filename;        
        String old= StringUtils.fromFile(fullName);
        StringBuffer neu= new StringBuffer();
        
        // Appending paramPassing makes the script forward up to ten of its own arguments to the
        // java call.
        neu.append(genCallString(className, MaxMem) + paramPassing + "\n");
        neu.append("#Automatic generated java class caller file: \n");
        neu.append("#saved class '"+ className + "'\n");
        neu.append("#saved to  '"+ path + pathDelimiter + filename + "'\n");
        neu.append("#saved in directory '"+ System.getProperty("user.dir") +"'\n");
        neu.append("#call '" + path + pathDelimiter + filename + "'\n");
        
        String neuStr= neu.toString();
        
        // only rewrite the file when its content changed
        if (!neuStr.equals(old)) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream( fullName );
                // The script is encoded as Cp850. Closing the writer also closes fos, and the
                // finally block closes fos again for the case where building or writing the writer
                // threw.
                Writer w = new BufferedWriter( new OutputStreamWriter(fos, "Cp850"));
                w.write(neuStr);
                w.flush();
                w.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The report gives the bare filename, the JVM working directory and the full script path,
        // whichever directory was chosen.
        return "saved to '" + filename + "'\n" + 
            "saved in directory '" + System.getProperty("user.dir") + "'\n" +             
            "call '" + path + pathDelimiter + filename + "'\n";
    }    
    
    public static String genCallFile(Class c) {        
        String className = c.getName();
        return doGenCallFile(className, null, null, null);
    }

    public static String genCallFile(Object obj) {
        String className = obj.getClass().getName();
        return doGenCallFile(className, null, null, null);
    }
    
    /**
     * Like genCallFile, but the script is written into the user.home directory.
     */
    public static String genCallFileInUserHome(Class c) {
        String className = c.getName();
        return doGenCallFile(className, System.getProperty("user.home"), null, null);
    }

    public static String genCallFileInUserHome(Object obj) {
        String className = obj.getClass().getName();
        return doGenCallFile(className, System.getProperty("user.home"), null, null);
    }

    public static String genCallFile(Class c, String MaxMem) {        
        String className = c.getName();
        return doGenCallFile(className, null, MaxMem, null);
    }

    public static String genCallFile(Object obj, String MaxMem) {
        String className = obj.getClass().getName();
        return doGenCallFile(className, null, MaxMem, null);
    }
    
    public static String genCallFileInUserHome(Class c, String MaxMem) {
        String className = c.getName();
        return doGenCallFile(className, System.getProperty("user.home"), MaxMem, null);
    }

    public static String genCallFileInUserHome(Object obj, String MaxMem) {
        String className = obj.getClass().getName();
        return doGenCallFile(className, System.getProperty("user.home"), MaxMem, null);
    }

    /**
     * Writes every system property as a key=value line, in the enumeration order of the Properties
     * table; keys and values are cast to String.
     */
    public static synchronized String showSystemProperties( ) {
        StringBuffer sb= new StringBuffer();
        String actKey;
        String actVal;
        Properties probs= System.getProperties();
        Enumeration enumVar= probs.keys();
        while (enumVar.hasMoreElements()) { 
            actKey=(String)enumVar.nextElement();
            actVal=(String)probs.get(actKey);
            sb.append(actKey + "=" + actVal + "\n" );
        }
        return sb.toString();
    }

    /**
     * Formats the current local time with a two-digit year and a 24-hour clock.
     */
    protected static synchronized String dat() {
        return new SimpleDateFormat("dd.MM.yy HH:mm:ss").format(new Date());
    }

    /**
     * Prints the operating system name, working directory, home directory and class path, which
     * are the values the generated calls and files depend on.
     */
    public static void main(String[] args) throws IOException {
        System.out.println("This is a gaga-class, see 'Small epsilon algorithms in Vapnik-Chervonenkis Dimension' pp.1234, Rome BD 1978");
        String os= System.getProperty("os.name");
        String cp= System.getProperty("java.class.path");
        String userDir= System.getProperty("user.dir");
        String userHome= System.getProperty("user.home");
        System.out.println("os=" + os );
        System.out.println("userDir=" + userDir );
        System.out.println("userHome=" + userHome );
        System.out.println("cp=" + cp );
    }
}
