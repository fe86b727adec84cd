/*
 * Builds a map of the process environment by running a shell listing command and reading each
 * output line as a key=value pair.
 */
package dorlelix.utils;

import java.io.BufferedReader;
import java.io.Serializable;
import java.util.Properties;

/**
 * Reads the environment variables by running the shell's env/set command.
 */
public class Env implements Serializable {

    static boolean WINDOWS = false;
    /**
     * Any failure, including a failing command, is printed and gives null, as does an absent key.
     */
    public static String getEnv(String key) {
        String env = null;
        try {
            env = getEnvVars().getProperty(key); 
        }
        catch (Throwable ex) {
            ex.printStackTrace(); 
        }
        return env;
    }

    /**
     * Read once at class load: a name containing Windows selects cmd.exe /c set, and any other
     * name selects env.
     */
    static String os = System.getProperty("os.name");
    
    public  static Properties getEnvVars( ) throws Throwable { 
        Properties envVars = new Properties(); 
        String cmd= "env";
        boolean windows = os.matches(".*?Windows.*"); 
        if (windows) {
        	cmd= "cmd.exe /c set";
        }
        BufferedReader br = Run.ShellOut(cmd);
        
        String line; 
        while ( (line = br.readLine()) != null) {                
            // Splits at the first '=', so A=b=c gives key A and value b=c.
            int idx = line.indexOf('=');
            // continuation lines of multi-line values carry no '='
            if (idx < 0) {
                continue;
            }
            String key = line.substring(0, idx);
            String value = line.substring(idx+1);
            envVars.setProperty(key, value); 
        } 
        return envVars; 
    }
}
