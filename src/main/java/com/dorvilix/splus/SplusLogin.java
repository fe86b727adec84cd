package com.dorvilix.splus;

import com.dorvilix.splus.client.SessionProfile;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.swing.SwingUtilities;

/**
 * Login functionality for creating remote S-PLUS sessions, with optional
 * progress notification on the Swing event thread.
 */
public class SplusLogin {
    /**
     * Line separator used in messages.
     */
    private static final String s_strEOL = "\n";

    /**
     * Encapsulated exception type for recoverable login errors.
     */
    public static class SplusLoginException extends Exception
    {
        /** Store the owner object of this error.
         */
        private final SplusLogin owner;
        
        /**
         * Construct an exception instance owned by the enclosing SplusLogin type.
         */
        public SplusLoginException(SplusLogin jloOwner, String strMsg)
        {
            super(strMsg);
            owner = jloOwner;
        }
    }

    /**
     * Encapsulated exception type for fatal login errors.
     */
    public static class SplusLoginFatalException extends Exception
    {
        /** Store the owner object of this error.
         */
        private final SplusLogin owner;
        
        /**
         * Construct an exception instance owned by the enclosing SplusLogin type.
         */
        public SplusLoginFatalException(SplusLogin jloOwner, String strMsg)
        {
            super(strMsg);
            owner = jloOwner;
        }
    }

    /**
     * Creates a remote session from a session profile.
     */
    public SplusSession newSession(SessionProfile profile, String password, String[] args)
        throws SplusLoginException, SplusLoginFatalException {

        /* Get the rmi Port as a usable int */
        int rmiPort = 1099;
        // An empty port string keeps 1099, the standard RMI registry port. Non-numeric text is a
        // recoverable error.
        if ( profile.getServerRmiport().length() > 0) {
            try {
                rmiPort = Integer.parseInt(profile.getServerRmiport());
            }
            catch (NumberFormatException e) {
                throw new SplusLoginException(this, "RMI Port must be an integer");
            }
        }

        // Call appropriate method.
        return newSession(profile.getServerHost(), profile.getUserName(),
                                 password, rmiPort, profile.getServerCwd(),
                                 profile.getXserverDisplay(),
                                 profile.getServerPrompt(),
                                 profile.getServerTelnetScript(),
                                 args);
    }
    

    /**
     * Creates a remote session using default connection parameters.
     */
    public SplusSession newSession(String host, String username,
                                   String password)
        throws SplusLoginException, SplusLoginFatalException {
        /* Default connection parameters. */
        int rmiPort = 1099;
        // Empty strings here mean "use the default" in the full overload below.
        String cwd = "";
        String xDisplayName = "";
        String prompt = "";
        String telnetscript = "";
        String []args = new String[0];

        return newSession(host, username, password,
                          rmiPort, cwd, xDisplayName, prompt,
                          telnetscript, args);
    }


    public SplusSession newSession(String host,
                                   String username, String password,
                                   int rmiPort,
                                   String cwd, String xDisplayName,
                                   String prompt, 
                                   String telnetscript,
                                   String []args)
        throws SplusLoginException, SplusLoginFatalException {
        // Get more Session profile characteristics
        
        // Current working Directory recognized as empty field
        if ( cwd.length() == 0 ) {
            cwd = ".";
        }
        
        if ( xDisplayName.length() == 0 ) {
            try {

                // The default display is this machine's name plus ":0.0", for example "wsA:0.0".
                xDisplayName = InetAddress.getLocalHost().getHostName() + ":0.0";
            }
            catch (UnknownHostException e) {
                throw new SplusLoginException(this,
                    "Unable to determine a default X Server Display.\n"+
                    "Please provide one explicitely.");
            }
        }
        
        // Prompt recognized as empty field
        if (prompt.length() == 0) {
            // An empty prompt is sent as a single space.
            prompt = " ";
        }

        // If help host is not defined, then use the session host name:
        String helpHost = getHelpHost();
        // Stored as a JVM-wide system property, which launchHelp reads as splus.help.host. It is
        // set before any lookup, so it persists even if login fails.
        if( helpHost == null || helpHost.length() == 0 ) {
            helpHost = host;
            setHelpHost(helpHost);
        }
        
        setProgressText("Contacting the session factory...");
        // The lookup runs on its own thread so a hanging RMI call can be cut off by the join
        // timeout. A timed-out thread is left running.
        LookupThread keeper = new LookupThread(this, host, rmiPort);
        keeper.start();
        // 10 seconds timeout for RMI response.
        try { keeper.join(10000); } catch( InterruptedException ie ) {}
        // An interrupted join falls through to this check as well.
        if( keeper.isAlive() ) {
          throw new SplusLoginFatalException(this,
                                             "The host \"" + host + "\" is not responding." +
                                             "\n" +
                                             "Make sure that this machine is accessible "+
                                             "from the network.");
        }
        // Reached only after the lookup thread has ended, so its result field is safe to read. A
        // failed lookup throws a recoverable error carrying the thread's message.
        SplusSessionFactory SplusSession = keeper.getFactory();

        // Lookup succeded, let's create a session
        setProgressText("Creating a session...");
        SplusConnectSpec sessionSpec = null;

        try {
          sessionSpec = SplusSession.getSession(String.valueOf(rmiPort),
                                                username, password, cwd,
                                                xDisplayName, helpHost,
                                                prompt, telnetscript,
                                                args);
        } catch (Exception s_ex) {
            // Server failures are classified by message text. Bad credentials and the session
            // limit are recoverable; everything else is fatal.
            if( s_ex.getMessage() != null && s_ex.getMessage().indexOf( "Bad login" ) != -1 )
            throw new SplusLoginException(this, "Remote session login failed.\n"+
                                          "Make sure that the username and password are correct.");

            if( s_ex.getMessage() != null && s_ex.getMessage().indexOf( "Too many sessions" ) != -1 )
            throw new SplusLoginException(this,
                "The server has reached its session limit.\n"+
                "Try again later or contact the server administrator for help.");

            throw new SplusLoginFatalException(this, "Network configuration error:\n" +
                                               "\n" +
                                               "\tMake sure that the server has a well-defined\n" +
                                               "\tIP address (other than 127.0.0.1)");
        }
        

        setProgressText("Connecting to the session...");
        
        /* Try to acquire the session 30 times, with a 1 second delay.
         */
        final int cMaxAttempts = 30;
        int numAttempts;
        String remoteStr = "rmi://" + host + ':' + rmiPort +
                           '/' + sessionSpec.getSessionID();
        SplusSession rs;
        // NotBoundException means the new session has not registered yet, so the loop waits and
        // retries, for about 30 seconds in all. Any other error aborts at once.
        for (numAttempts = 0;numAttempts < cMaxAttempts;numAttempts++) {
            try {
                rs = (SplusSession)Naming.lookup(remoteStr);
                return rs;
            }
            catch(NotBoundException st_ex) {
                try {
                    Thread.currentThread().sleep(1000); // One Second
                } catch (InterruptedException ie) { 
                }
            }
            catch (Exception s_ex) {
                throw new SplusLoginException(this, "Unexpected error during session connection!");
            }
        }

        throw new SplusLoginFatalException(this,
                                           "Timeout occured while acquiring remote session."+s_strEOL+
                                           "Either the session failed at startup or the startup was too slow.");

    }


    /** Hold an optional runnable to be executed on Progress notification event.
     */
    protected Runnable m_runUpdateGui = null;

    /** Main set method.
     */
    public void setProgressUpdateCode(Runnable runUpdateGui) { m_runUpdateGui = runUpdateGui; }

    /** The main progress String.
     */
    protected String m_strProgress = null;

    /** The progress string monitor.
     */
    protected Object m_lock = new Object();

    /** Main accessor for text.
     */
    public String getProgressText()
    {
        synchronized(m_lock)
        { return m_strProgress; }
    }

    /** Main setter for progress text.
     */
    protected void setProgressText(String strProgress)
    {
        // Sync on the lock for the property.
        synchronized(m_lock)
        {
            // The GUI callback reads the text back through getProgressText. Because invokeLater
            // may run after a later update, the callback can see newer text than the one that
            // triggered it.
            m_strProgress = strProgress;
        }

        // If an update script has been provided, let it be invoked.
        if (m_runUpdateGui != null)
        { SwingUtilities.invokeLater(m_runUpdateGui); }
    }    

    /** Defining propery for the host to use for Java help
     */
    public final static String HELP_HOST_PROPERTY = "splus.help.host";

    /** Set up the Java help host location */
    public static String setHelpHost( String helpHost ) {
	// Returns the previous value of the property, or null if it was unset.
	return System.setProperty( HELP_HOST_PROPERTY, helpHost );
    }

    /** Get the Java help host */
    public static String getHelpHost() {
	return System.getProperty( HELP_HOST_PROPERTY );
    }
    
    /** Thread that looks up the session factory over RMI; errors are
     * reported to the caller through getFactory().
     */
    protected static class LookupThread extends Thread
    {
        /** Store the owner object of this lookup.
         */
        private final SplusLogin owner;

        /** Store the resulting factory.  Null by default.
         */
        protected SplusSessionFactory m_factory;

        /** Optional error message.
         */
        protected String m_strErrorMsg;

        /** The URL used to perform the lookup.
         */
        protected String m_strLookupURL;

        /** Retrieve the factory, or throw an exception if the lookup failed.
         */
        public SplusSessionFactory getFactory() throws SplusLoginException
        {
            if (m_factory == null)
            { throw new SplusLoginException(owner, m_strErrorMsg); }

            return m_factory;
        }

        /** Builds the lookup URL for the given host and port.
         */
        public LookupThread(SplusLogin jloOwner, String strHost, int nRMIPort)
        {
            owner = jloOwner;

            m_factory = null;
            m_strErrorMsg = null;
            // The session factory is expected under the fixed name "SplusSessionServer" in the
            // registry.
            m_strLookupURL = "rmi://" + strHost + ':' + nRMIPort +
                             "/SplusSessionServer";
        }

        /** Performs the lookup, recording an error message on failure.
         */
        public void run()
        {
            // Exceptions other than the three caught below leave the error message null, so
            // getFactory then throws with no message.
            try
            { m_factory = (SplusSessionFactory)Naming.lookup(m_strLookupURL); }

            catch (MalformedURLException st_ex)
            {
                m_strErrorMsg = "Could not access RMI host"+s_strEOL+
                                "Bad URL:  \""+ m_strLookupURL + '"'+s_strEOL+
                                "Check server hostname and rmi port.";
            }

            catch (RemoteException st_ex)
            {
                m_strErrorMsg = "RMI server not responding at"+s_strEOL+
                                "  \""+ m_strLookupURL + '"'+s_strEOL+
                                "Make sure that the hostname is correct and "+
                                "that an RMI server has been started.";
            }

            catch (NotBoundException st_ex)
            {
                m_strErrorMsg = "The S-PLUS session factory is not responding" +
                                "\n" +
                                "Make sure that an S-PLUS session factory is running on host" +
                                "\n" + 
                                "  " + '"' + m_strLookupURL + '"';
            }
        }
    }
}
