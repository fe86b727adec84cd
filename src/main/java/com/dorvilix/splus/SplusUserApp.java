package com.dorvilix.splus;

import com.dorvilix.gdevice.SCanvas;
import com.dorvilix.splus.graph.CanvasTabbedPane;

/**
   Main interface between the S-PLUS session and a user application.
   A single instance is created when the class is loaded; it registers
   itself with SplusSystem as the engine query handler and the
   server file handler.
   @see SplusSystem#setServerFileHandler
   @see SplusSystem#setEngineQueryHandler
**/
public class SplusUserApp implements SplusEngineQueryHandler, SplusServerFileHandler
{

    /**
     * Null until the first getSession call, and set back to null by endSession.
     */
    static SplusSession m_splusSession = null; // the session to eval on
    static CanvasTabbedPane m_canvasPanel = null;
    /**
     * Guards only the check-and-set of m_evalInProgress, so one eval runs at a time. A second
     * caller, or a nested call made from inside an eval, gets an exception instead of waiting.
     */
    static Object m_evalSync = new Object();
    static boolean m_evalInProgress = false;
    /**
     * Created when the class loads, so loading the class is enough to register the handlers. It is
     * declared after the other static fields, so those are already set when the constructor runs.
     */
    private static SplusUserApp theApp = new SplusUserApp();


    private SplusUserApp()
    { 
        // register this instance as the engine query and server file handler
        SplusSystem.setEngineQueryHandler(this);
        SplusSystem.setServerFileHandler(this);
    }




    /**
       Gets an instance of the current S-PLUS session used for this user app.
       If the session has not been created, it will be created on the first call to this
       function.
       @see SplusSession
    **/ 
    static SplusSession getSession()
    {
        try
        {
            // If creation throws, the field stays null and the next call tries again. Otherwise
            // later calls return the cached session.
            if( m_splusSession == null )
            {

                // no previously-created session
                if( System.getProperty("splus.client.mode") == null )
                {
                    // not running in client mode
                    // so make a local instance

                    String osName = System.getProperty("os.name", "");
                    // A missing os.name becomes "", which selects the non-Windows session. The
                    // match ignores case, so "Windows 10" selects the Windows session.
                    if( osName.toLowerCase().indexOf("windows") < 0 )
                    {
                        // we're not on Windows...
                        m_splusSession = new SplusSessionImpl();
                    }
                    else
                    {
                        // we're on Windows
                        m_splusSession = new SplusWinSessionImpl();
                    }

                }
                else if( System.getProperty("splus.server.password") == null )
                {
                    // client mode with no password property set
                    String certSetting = System.getProperty("splus.use.ssl");
                    // SSL is used only when the property is exactly "true"; "TRUE" counts as off.
                    // With SSL no client object factory is passed (null); without it a new
                    // ClientObjectFactoryImpl is passed.
                    if (certSetting != null && certSetting.equals("true"))
                    {
                        m_splusSession = SplusSessionImpl.getRemoteSession(true, null, new String[] {});
                    }
                    else
                    {
                        m_splusSession = SplusSessionImpl.getRemoteSession(true, new ClientObjectFactoryImpl(), new String[] {});
                    }

                }
                else
                {
                    // use ssl?
                    String certSetting = System.getProperty("splus.use.ssl");
                    // Same choice as above. The only difference from the branch with no password
                    // property is that the first argument is false.
                    if (certSetting != null && certSetting.equals("true"))
                    {
                        m_splusSession = SplusSessionImpl.getRemoteSession(false, null, new String[] {});
                    }
                    else
                    {
                        m_splusSession = SplusSessionImpl.getRemoteSession(false, new ClientObjectFactoryImpl(), new String[] {});
                    }

                }

                // if we're running in client mode, add a hook to
                // end the session upon process termination
                if(System.getProperty("splus.client.mode") != null )
                {
                    // looked up by reflection; skipped if the runtime has no shutdown hooks
                    try
                    {
                        Runtime r = Runtime.getRuntime();

                        Class v[] = new Class[1];
                        Object o[] = new Object[1];
                        v[0] = Class.forName("java.lang.Thread");
                        o[0] = new Thread(new Runnable()
                        {
                            public void run()
                            {
                                // Passes kill=false. endSession itself repeats the client-mode
                                // check.
                                SplusUserApp.endSession(false);
                            }
                        });

                        r.getClass().getMethod("addShutdownHook",v).invoke(r,o);

                    }
                    catch(NoSuchMethodException e) {} // no shutdown hook support
                    catch(Exception e) { e.printStackTrace(); }
                }

                // The canvas panel is built only after the session is assigned. If session
                // creation throws, the panel stays null.
                m_canvasPanel = new CanvasTabbedPane(false);
                // The SplusMinGui instance is not stored. Each new canvas replaces every tab, so
                // the panel always shows only the latest canvas.
                new SplusMinGui(false)
                    {
                        public void showNewCanvas( SCanvas canvas )
                        {
                            m_canvasPanel.removeAllTabs();
                            m_canvasPanel.setActiveCanvas(canvas);
                            m_canvasPanel.addCanvasTab(canvas);
                        }
                    };

            }
        }
        catch(Exception e)
        {
            // Errors are printed and swallowed, so the caller gets null. If the failure comes
            // after the session was assigned, that session is still returned and cached.
            e.printStackTrace(System.out);
        }

        return m_splusSession;
    }

    /**
       Ends the S-PLUS session currently in use by the SplusUserApp.
       Only done when the 'splus.client.mode' system property is set;
       in that case a shutdown hook calling this method is added
       when the session is created.
    **/
    static void endSession(boolean kill)
    {
        // Does nothing outside client mode, even when a session exists.
        if(      m_splusSession != null
                 && System.getProperty("splus.client.mode") != null    )
        {
            try
            {
                m_splusSession.sessionExit(kill);
            }
            catch( Exception e )
            {
                // don't care
            }
            // Cleared even when sessionExit throws, so the next getSession builds a fresh session.
            m_splusSession = null;
        }
    }

    /**
       Evaluates a local S-PLUS command or script on the server.
       @param express the expression/script to evaluate
       @see SplusDataResult
    **/
    public static SplusDataResult eval(String express)
    {
        return eval(express, false, true, true, true, false);
    }


    /**
       Evaluates a local S-PLUS command or script on the server
       @param express the expression/script to evaluate
       @param getCommands true if you want to get the commands in the SplusDataResult
       @param getTypeInfo true if you want to get the type information of data in the SplusDataResult
       @param getData true if you want to get any data that is in the SplusDataResult
       @param getOutput true if you want to get output and messages in the SplusDataResult
       @param getError true if you want to get any error in the SplusDataResult
       @see SplusDataResult
    **/
    public static SplusDataResult eval( String express,
                                        boolean getCommands,
                                        boolean getTypeInfo,
                                        boolean getData,
                                        boolean getOutput,
                                        boolean getError      )
    {
        // The flag is set under the lock, but the engine call runs outside it. This
        // RuntimeException is thrown before the try block, so the catch below never turns it into
        // an error result.
        synchronized (m_evalSync)
        {
            if (m_evalInProgress)
                throw new RuntimeException("SplusUserApp.eval called while eval in progress");
            m_evalInProgress = true;
        }

        Exception e = null;
        try
        {
            if( getSession() == null )
            {
                throw new Exception( "Can't access S-PLUS session" );
            }
            else
            {
                // the expression is wrapped in braces before evaluation
                return getSession().evalDataQuery("{" + express + "}",
                                                  getCommands, getTypeInfo, getData, getOutput, getError);
            }
        }
        catch( Exception f )
        {
            // Failures are returned, not thrown: the message goes in the second argument and the
            // original expression in the third. For example, with no session the message is
            // "SplusUserApp.eval error: Can't access S-PLUS session".
            e = f;
        }
        finally
        {
           // Runs on the successful return as well, so the flag is always released.
           synchronized (m_evalSync)
           {
               m_evalInProgress = false;
           }
        }


        return new SplusDataResult( "",
                                    "SplusUserApp.eval error: " + e.getLocalizedMessage(),
                                    express,
                                    new String[] {}
                                    );
    }



    /**
       Gets an onscreen graphics canvas to display graphical output on the server
    **/
    public static javax.swing.JComponent getGraph()
    {
        getSession();
        // Returns null if session creation failed before the panel was built.
        return m_canvasPanel;
    }


    /**
       Implementation of the SplusServerFileHandler interface function.
       In client mode a view of the server file system is returned,
       otherwise the local file system view.
       @see SplusSystem#setServerFileHandler
       @see SplusServerFileHandler
    **/
    public javax.swing.filechooser.FileSystemView getServerFileSystemView()
    {
        // Here client mode means the property equals "true". getSession and endSession only test
        // whether it is present, so a value like "false" still creates a remote session but gives
        // the local file view.
        if( System.getProperty("splus.client.mode",
                               "").equals("true")  )
        {
            return new com.dorvilix.splus.client.ServerFileSystemView();
        }
        else
        {
            return javax.swing.filechooser.FileSystemView.getFileSystemView();
        }
    }


    /**
       Implementation of the SplusServerFileHandler interface function.
       In client mode the file is read from the server through the session.

       @param fileName the file to open for reading
       @see SplusSystem#setServerFileHandler
       @see SplusServerFileHandler
    **/
    public java.io.FileInputStream getServerFileInputStream( String fileName ) throws java.io.FileNotFoundException
    {
        if( System.getProperty("splus.client.mode",
                               "").equals("true")  )
        {
            return new RemoteFileInputStream( fileName, getSession() );
        }
        else
        {
            return new java.io.FileInputStream( fileName );
        }
    }


    /**
       Implementation of the SplusServerFileHandler interface function.
       In client mode the file is written on the server through the session.

       @param fileName the file to open for writing (overwrite if it exists)
       @see SplusSystem#setServerFileHandler
       @see SplusServerFileHandler
    **/
    public java.io.FileOutputStream getServerFileOutputStream( String fileName )
        throws java.io.FileNotFoundException, java.io.IOException
    {
        if (System.getProperty("splus.client.mode","").equals("true"))
        {
            return new RemoteFileOutputStream( fileName, getSession() );
        }
        else
        {
            return new java.io.FileOutputStream( fileName );
        }
    }


    /**
       Implementation of the SplusEngineQueryHandler interface function;
       evaluates the expression with eval().
       @param queryExpression a String to be evaluated by the engine

       @see SplusSystem#setEngineQueryHandler
       @see SplusEngineQueryHandler
    **/
    public SplusDataResult processDataQuery(String queryExpression)
    {
        // Goes through eval, so a query that arrives while another eval is running gets a
        // RuntimeException.
        return eval(queryExpression);
    }

    /**
       Same as 'processDataQuery(String queryExpression)'; the length is ignored.

       @param queryExpression a String to be evaluated by the engine
       @param length the length of the string

       @see #processDataQuery(String)
    **/
    public SplusDataResult processDataQuery(String queryExpression, int length) {
	// The length argument is not used.
	return eval(queryExpression);
 
    }

    /**
       Implementation of the SplusEngineQueryHandler interface function;
       evaluates the command with eval().
       @param command a String to be evaluated by the engine
       @see SplusSystem#setEngineQueryHandler
       @see SplusEngineQueryHandler
    **/
    public void processDialogCommand(String command)
    {
        SplusDataResult result = eval(command, false, false, false, true, true);
        if (result.getOutput() != null)
            writeEngineOutput(result.getOutput(), false);
        if (result.hasWarning())
            writeEngineOutput("Warning: " + result.getWarning(), true);
        if (result.hasError())
            writeEngineOutput("Error: " + result.getError(), true);
    }


    /**
       Implementation of the SplusEngineQueryHandler interface function.
       @param text a String to send to the standard output or error stream
       @param bError if the text is to be formatted as an error
       @see SplusSystem#setEngineQueryHandler
       @see SplusEngineQueryHandler
    **/
    public void writeEngineOutput(String text, boolean bError)
    {
        (bError ? System.err : System.out).println(text);
    }


}

// end of SplusUserApp class;
