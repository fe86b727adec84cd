package com.dorvilix.splus;

import com.dorvilix.splus.commands.CommandsWindow;

import java.io.InputStream;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * This class launches a separate Java process that brings up Java help.
 */
public class SplusHelpManagerInstanceImpl extends UnicastRemoteObject
    implements SplusHelpManagerInstance {
  private InputStream helpErr = null, helpOut = null;
  private PrintWriter output = null;
  private Process extHelp;
  private CommandsWindow cWindow = null;

  /**
   * Constructor: optionally starts a JVM for Java help
   * 
   * @param window
   *            Commands window used for startup messages
   * @param launchIt
   *            Whether to launch the help process right away
   */
    public SplusHelpManagerInstanceImpl(CommandsWindow window,boolean launchIt) throws RemoteException {
	    // When launchIt is false no process is started here, and output stays null; the first
	    // sendCmd then launches help on demand.
	    if(launchIt == true)
		launchHelp( );  
	    cWindow = window;
	}
    
    public SplusHelpManagerInstanceImpl(CommandsWindow window) throws  RemoteException 
	{ this(window, true); 
	}
    
       
    /**
     * cWindow stays null here, so a later restart announces itself on System.out rather than in a
     * commands window.
     */
    public SplusHelpManagerInstanceImpl() throws RemoteException {
	launchHelp();
    }

    /**
     * Builds a single command line: the bundled JRE launcher, optional -D properties, the caller's
     * classpath and the SplusEJhelp main class. Errors are printed, not thrown, so a failed launch
     * leaves the fields as they were.
     */
    private void launchHelp() {
	try {
	    String execName;
	    String homeDirPath = System.getProperty("splus.shome");
	    String osArch = System.getProperty("os.name", "");
	    // Any os.name without "windows", including an empty or missing one, takes the Unix-style
	    // launcher path.
	    if( osArch.toLowerCase().indexOf("windows") < 0 ) {
		execName = homeDirPath + "/java/jre/bin/java";
		
		osArch = System.getProperty("os.name", "unknown");
		if( osArch.toLowerCase().indexOf("irix") >= 0 )
		    execName = execName + " -native";
	    } else {
		// The quoted javaw path keeps help from opening a console window on Windows.
		execName = '"'+homeDirPath.replace('/', '\\')+"\\java\\jre\\bin\\javaw\"";
	    }

	    // Additional java args:
	    String helpHost = System.getProperty( "splus.help.host" );
	    if( helpHost != null ) {
		String helpLink = null;
		// A value such as "hostA/help/top" yields host "hostA" and helplink "help/top". A trailing
		// slash, as in "hostA/", yields an empty link, which is not passed on.
		if( helpHost.toLowerCase().startsWith("http://") )
		    helpHost = helpHost.substring(7);
		if( helpHost.length() > 0 ) {
		    int slash = helpHost.indexOf("/");
		    if( slash != -1 ) {
			helpLink = (helpHost.length() > (slash+1)) ?
			    helpHost.substring(slash+1) : "";
			helpHost = helpHost.substring(0, slash);
		    }
		    if( helpHost != null && helpHost.length() > 0 )
			execName = execName +
			    " -Dsplus.server.host=" + helpHost;
		    if( helpLink != null && helpLink.length() > 0 )
			execName = execName +
			    " -Dsplus.server.helplink=" + helpLink;
		}
	    }

	    // The child reuses this JVM's classpath so it can load SplusEJhelp.
	    String jcp = System.getProperty( "java.class.path" );
	    if( jcp != null )
		execName = execName + " -classpath " + jcp;
	    execName = execName + " com.dorvilix.splus.SplusEJhelp &";

	    extHelp = Runtime.getRuntime().exec(execName);
	    output = new PrintWriter( extHelp.getOutputStream() );
	    helpOut = extHelp.getInputStream();
	    helpErr = extHelp.getErrorStream();
	    // Now consume and ignore output and error streams:
	    (new Thread(new Runnable() {
		    public void run() {
			try {
			    while( helpOut.read() != -1 ) {
			    }

			} catch( Exception e ) { }
		    }
		})).start();
	    (new Thread(new Runnable() {
		    public void run() {
			try {
			    while( helpErr.read() != -1 ) {
			    }

			} catch( Exception e ) { }
		    }
		})).start();

	} catch (Exception e) {
	    System.out.println(e);
	    e.printStackTrace();
	}
    }

    /**
     * 
     * @see com.dorvilix.splus.SplusHelpManagerInstance#createJhelp(java.lang.String)
     * @param alias
     *            Name given to the help object to be created
     */
    public void createJhelp(String alias) throws RemoteException {
        /* Intentionally does nothing. */
    }

    /**
     * 
     * @see com.dorvilix.splus.SplusHelpManagerInstance#createJhelp(java.lang.String, int,
     *      int)
     * @param alias
     *            Name given to the help object to be created
     * @param width
     *            Width of help object
     * @param height
     *            Height of help object
     */
    public void createJhelp(String alias, int width, int height)
	throws RemoteException {
        /* Intentionally does nothing. */
    }

    /**
     * @see com.dorvilix.splus.SplusHelpManagerInstance#addHelpSet(java.lang.String,
     *      java.lang.String)
     * @param alias
     *            Name
     * @param helpsetURL
     *            URL of the help set
     */
    public void addHelpSet(String alias, String helpsetURL)
	throws RemoteException {
	// Arguments are wrapped in '&' delimiters. addHelpSet("a", "u") sends "addHelpset &a& &u&"
	// followed by a newline.
	sendCmd("addHelpset &"+alias+"& &"+helpsetURL+"&\n");
    }

    /**
     * @see com.dorvilix.splus.SplusHelpManagerInstance#removeHelpSet(java.lang.String)
     * @param alias
     *            Name of help set
     */
    public void removeHelpSet(String alias) throws RemoteException {
	sendCmd("removeHelpset &"+alias+"&\n");
    }

    /**
     * @see com.dorvilix.splus.SplusHelpManagerInstance#openJhelp()
     */
    public void openJhelp() throws RemoteException {
 	sendCmd("openJhelp\n");
    }
    

    /**
     * @see com.dorvilix.splus.SplusHelpManagerInstance#openJhelp(java.lang.String)
     * @param alias
     *            Name
     */
    public void openJhelp(String alias) throws RemoteException {
 	sendCmd("openJhelp &"+alias+"&\n");
   
    }
    
    public void displayJhelp(String alias) throws RemoteException {
 	sendCmd("displayJhelp &"+alias+"&\n");
   
    }

    /**
     * @see com.dorvilix.splus.SplusHelpManagerInstance#closeJhelp()
     */
    public void closeJhelp() throws RemoteException {
	// Clearing output makes the next sendCmd start a fresh help process.
	extHelp.destroy();
	output = null;
    }

    // Internal method: sends a command, restarting the help process if needed
    private void sendCmd( String cmd ) {
	boolean helpDead = false;
	try {
	    // exitValue throws while the process is still running, so reaching the next line means the
	    // process has exited. A null extHelp also throws and is treated as not dead, but output is
	    // then null too.
	    extHelp.exitValue();
	    helpDead = true;
	} catch(Exception e) {}
	// Relaunch if help was closed, never started, or has exited since the last command.
	if( output == null || helpDead ) {
            if (cWindow == null)
                System.out.println("Starting up Java help system.  This " +
                                   "may take a minute.");
            else {
                (new Thread(
                new Runnable() {
                    // The notice is appended a second later from another thread, under the default
                    // frame's lock, so it does not hold up launchHelp.
                    public void run()  {
                        try {
                            Thread.currentThread().sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    synchronized (SplusSystem.getDefaultFrame()) {
                        cWindow.append("Starting up Java help system.  This " +
                                       "may take a minute.\n> ");
                    }
                    }
                })).start();
            }
	    launchHelp();
	}
	// Commands are newline-terminated. The flush is needed because PrintWriter buffers, and the
	// child would otherwise not see the command.
	output.print(cmd);
	output.flush();
   
    }

}
