/*
 * Runs an S-PLUS engine inside the current JVM through native methods and exposes it as a
 * non-remote SplusSession. The static initializer loads the native libraries for the host OS
 * before any instance exists, and the constructor starts the engine at most once per JVM. Typed
 * input goes through writeSplusIn, which buffers text until the engine parses a complete
 * expression. Every evalDataQuery overload funnels into the six-flag version that calls
 * createDataResult. Output is never read back: it is pushed to the handler registered by
 * startPollOutput, held in static state together with the engine-started flag and the client
 * object factory.
 */
package com.dorvilix.splus;

import com.dorvilix.controls.SplusWin32Tools;
import com.dorvilix.splus.util.StringUtilities;

import java.io.FileNotFoundException;
import java.rmi.RemoteException;

/**
 * SplusWinSessionImpls are new Splus sessions that cannot be remote
 * and will start an S-PLUS engine on the the local machine
 */

public class SplusWinSessionImpl implements SplusSession {

    // Load the native S-PLUS engine libraries
    static {
        if ( System.getProperty("os.name", "unknown")
                          .toLowerCase().indexOf("windows") >= 0 ) {
            // Every native path below is built from the splus.shome property, so it must point at
            // the engine installation before this class is loaded, or the load calls fail and
            // class initialization aborts.
            String splusHome = System.getProperty("splus.shome");
            String[] libsToLoad =
                {"SpPosix.dll", "stadev32.dll", "statrn32.dll",
                 "stodbc32.dll", "SpLaPack.dll", "TS_ELANL.DLL",
                 "Sqpe.dll", "sconnect.dll", "Spl.dll", "SapiObj.dll"};

            // The libraries are loaded one by one in array order, so a library that depends on
            // another should come after it in the list.
            for ( int i = 0; i<libsToLoad.length; ++i ) {
                System.load(splusHome + "/cmd/" + libsToLoad[i]);
            }

            // Swinjava.dll is loaded only after all the engine libraries from the cmd directory.
            System.load(splusHome + "/library/winjava/Swinjava.dll");

            //ensure that SHOME is set to where engine was found
            SplusWin32Tools.putenv("SHOME", splusHome);
            //ensure that the first S-PLUS in the path is the one we loaded
            String path = SplusWin32Tools.getenv("PATH");
            // The cmd directory is placed before the existing PATH value, so that copy is found
            // first.
            SplusWin32Tools.putenv("PATH", splusHome + "/cmd" + ";" + path);
        }
        else {
            // On other systems a single shared library under newfun/lib is loaded instead.
            String splusHome = System.getProperty("splus.shome");
            System.load(splusHome+"/newfun/lib/libSplJava.so");
        }
    }

    private native int createEngineConnect(String[] args);
    private native SplusDataResult createDataResult(String commands,
                                                    boolean getCommand,
                                                    boolean getTypeInfo,
                                                    boolean getData,
                                                    boolean getOutput,
                                                    boolean getError);
    private native int parseTest(String cmdIn);
    private native int syncParseEval(String cmdIn);
    private native void requestOutput();
    private native void raiseInterrupt();

    // parseTest return values
    private static final int PARSE_FAIL = -1;

    // Kernel parse buffer is empty
    private static final int PARSE_NOTHING = 0;

    /**
     * These codes are compared with the int that parseTest returns for the whole buffered text in
     * writeSplusIn.
     */
    private static final int PARSE_ERROR = PARSE_NOTHING + 1001;// Syntax Error

    private static final int PARSE_COMPLETE = PARSE_NOTHING + 1002;// Complete expression parsed

    private static final int PARSE_INCOMPLETE = PARSE_NOTHING + 1003;// Incomplete expression

    private static final int PARSE_CONTINSTR = PARSE_NOTHING + 1004;// Unbalanced String

    /**
     * This constructor allows for the passing in of S-PLUS startup arguments
     */
    public SplusWinSessionImpl(String[] args) throws RemoteException {
        // engineStarted is static, so a second instance in the same JVM is refused even after the
        // first one is no longer referenced.
        if (engineStarted)
            throw new RuntimeException("S-PLUS engine already started." +
                                       "  Cannot create a new" +
                                       " SplusWinSessionImpl");

        // With null or empty arguments the engine gets a one-element argument list holding just
        // the program name.
        if (args == null || args.length == 0)
          //java.exe should be in the path as we are running java...
          args = new String[] {"java.exe"};

        // A zero from the native start call means failure; engineStarted stays false, so
        // construction may be tried again.
        if (createEngineConnect(args) == 0)
            throw new RuntimeException("Cannot start S-PLUS engine");

        // The startup library commands go through writeSplusIn, so each is evaluated once it
        // parses as complete, and with bPrompt still true a "> " prompt is sent to any output
        // handler.
        if ( System.getProperty("os.name", "unknown")
                                    .toLowerCase().indexOf("windows") >= 0 )
            writeSplusIn( "library(\"winjava\")\n");
        else {
            writeSplusIn(
            "invisible(assign(\".useConnectCppJavaConnection\",T, frame=0))\n");
            writeSplusIn( "invisible(library(\"spjava\"))\n");
        }


        // The flag is set only after the engine and its startup library have been started without
        // an exception.
        engineStarted = true;
    }

    //the SplusSession interface makes no parameters variable
    public SplusWinSessionImpl() throws RemoteException {
        // This no-argument form is what SplusUserApp calls, so the engine starts with the default
        // argument list.
        this(new String[0]);
    }

    /**
     * Holds typed input that has not yet formed a complete expression; writeSplusIn and Interrupt
     * both empty it.
     */
    private StringBuffer stdinBuffer = new StringBuffer();

    // The session's clientObjectFactory. This is static
    // so that it can be gotten via a static call.
    private static ClientObjectFactory clientObjectFactory = null;

    /**
     * Set in the constructor and never cleared by this class, including on sessionExit, which ends
     * the JVM anyway.
     */
    private static boolean engineStarted = false;

    // Buffers the input and evaluates it once a complete expression is parsed
    public synchronized void writeSplusIn(String cmdIn) throws RemoteException {
        // The whole accumulated buffer is parsed each time, not just the new text. For example
        // "f(" followed by "1)\n" is evaluated as "f(1)\n" on the second call.
        stdinBuffer.append(cmdIn);
        String cmd = stdinBuffer.toString();
        int parseResult = parseTest(cmd);
        // Codes not handled here, such as PARSE_FAIL or PARSE_NOTHING, leave the buffer untouched,
        // so the text stays pending for the next call.
        switch (parseResult) {
            case PARSE_ERROR:
                //zero will make the string buffer empty, as it deletes to one
                //less than the parameter
                stdinBuffer.delete(0, stdinBuffer.length() + 1);
                // StringBuffer.delete clamps an end index past the length, so length + 1 removes
                // the whole contents.
                break;
            case PARSE_INCOMPLETE:
                if (bPrompt)
                   handleOutput("+ ");
                break;
            case PARSE_CONTINSTR:
                if (bPrompt)
                   handleOutput("Continue String: ");
                break;
            case PARSE_COMPLETE:
                // The complete text is evaluated before the buffer is cleared; the prompt follows
                // the evaluation.
                syncParseEval(cmd);
                //zero will make the string buffer empty, as it deletes to one
                //less than the parameter
                stdinBuffer.delete(0, stdinBuffer.length() + 1);
                if (bPrompt)
                   handleOutput("> ");
                break;
        }
    }

    /**
     * Only controls whether the prompt strings are sent to the output handler; parsing and
     * evaluation run either way.
     */
    private boolean bPrompt = true;   //tied to startPollOutput and setPromptFlag
    public void setPromptFlag(boolean state) {
        bPrompt = state;
    }

    // evaluates the data directly, without buffering
    public synchronized void writeSplusData(String cmdIn) throws RemoteException {
        // Skips the parse buffer, so pending text from writeSplusIn is neither included nor
        // cleared.
        syncParseEval(cmdIn);
    }

    public String readSplusOut() throws RemoteException {
        // Output cannot be pulled from this session; it reaches the handler passed to
        // startPollOutput.
        throw new UnsupportedOperationException(
                               "Method not supported." +
                               "  Use startPollOutput() instead.");
    }

    public String readSplusErr() throws RemoteException {
        throw new UnsupportedOperationException(
                               "Method not supported." +
                               "  Use startPollOutput() instead.");
    }

    public synchronized SplusDataResult evalDataQuery(String cmdIn,
                                                      boolean getCommand,
                                                      boolean getTypeInfo,
                                                      boolean getData,
                                                      boolean getOutput,
                                                      boolean getError)
                                           throws RemoteException,
                                                  SplusEngineBusyException,
                                                  SplusIncompleteExpressionException {

        // Empty or null input returns a result with every field null instead of calling the
        // engine.
        if ((cmdIn == null) || (cmdIn.length() == 0))
            {
                return new SplusDataResult(null, null, null, null);
            }

        // Special characters are escaped before the text reaches the native side, and a trailing
        // newline is added so the engine sees a terminated line.
        cmdIn = StringUtilities.escapeSpecialCharacters(cmdIn);

        if (!cmdIn.endsWith("\n")) {
            cmdIn = cmdIn + "\n";
        }

        SplusDataResult result = createDataResult(cmdIn,
                                                  getCommand,
                                                  getTypeInfo,
                                                  getData,
                                                  getOutput,
                                                  getError);
        // A parse problem comes back inside the result as an error; it is turned into an exception
        // so callers can tell malformed input from other engine errors.
        if ((result != null) && result.hasError()) {
            String error = result.getError();
            // Only errors starting with this text become exceptions; any other error is returned
            // inside the result.
            if (error.startsWith("Problem in parse")) {
                throw new SplusIncompleteExpressionException("Incomplete expression.\n" +
                                          "Check for mismatched quotes" +
                                          " or parentheses.");
            }
        }
        return result;
    }

    public synchronized SplusDataResult evalDataQuery(String cmdIn)
                       throws RemoteException,
                              SplusEngineBusyException,
                              SplusIncompleteExpressionException {
       // This overload fixes the flags to return type info, data and output but no commands or
       // error text.
       return this.evalDataQuery(cmdIn, false, true, true, true, false);
    }

    /**
     * The length argument is ignored; only the string itself is evaluated.
     */
    public synchronized SplusDataResult evalDataQuery(String cmdIn, int length)
                       throws RemoteException,
                              SplusEngineBusyException,
                              SplusIncompleteExpressionException {
       return this.evalDataQuery(cmdIn, false, true, true, true, false);
   }

    /**
     * The caching and deletion flags are ignored. This overload is not synchronized, but the
     * six-flag method it calls takes the lock.
     */
    public SplusDataResult evalDataQuery(String cmdIn,
                                         boolean bCacheData,
                                         boolean bDeleteData)
            throws RemoteException, SplusEngineBusyException,
                   SplusIncompleteExpressionException {
        return this.evalDataQuery(cmdIn, false, true, true, true, false);
    }

    public SplusDataResult evalDataQuery(String cmdIn,
                                         int length,
                                         boolean bCacheData,
                                         boolean bDeleteData)
            throws RemoteException, SplusEngineBusyException,
                   SplusIncompleteExpressionException {
	return this.evalDataQuery(cmdIn, false, true, true, true, false);
    }


    /**
     * Delegates with the same flags and drops length.
     */
    public synchronized SplusDataResult evalDataQuery(String cmdIn,
                                                      boolean getCommand,
                                                      boolean getTypeInfo,
                                                      boolean getData,
                                                      boolean getOutput,
                                                      boolean getError,
						      int length)
                                           throws RemoteException,
                                                  SplusEngineBusyException,
                                                  SplusIncompleteExpressionException {
       return this.evalDataQuery(cmdIn, getCommand, getTypeInfo, getData, getOutput, getError);
    }

    /**
     * getAllForms and getDim are discarded; only the five flags the native call accepts are passed
     * on.
     */
    public SplusDataResult evalDataQuery(String cmdIn,
                                         boolean getCommand,
                                         boolean getAllForms,
                                         boolean getTypeInfo,
                                         boolean getDim,
                                         boolean getData,
                                         boolean getOutput,
                                         boolean getError)
                                     throws RemoteException,
                                            SplusEngineBusyException,
                                            SplusIncompleteExpressionException {
        return this.evalDataQuery(cmdIn, getCommand, getTypeInfo, getData, getOutput, getError);
    }

    public SplusDataResult evalDataQuery(String cmdIn,
                                         boolean getCommand,
                                         boolean getAllForms,
                                         boolean getTypeInfo,
                                         boolean getDim,
                                         boolean getData,
                                         boolean getOutput,
                                         boolean getError,
					 int length)
                                     throws RemoteException,
                                            SplusEngineBusyException,
                                            SplusIncompleteExpressionException {
        return this.evalDataQuery(cmdIn, getCommand, getTypeInfo, getData, getOutput, getError);
    }

    /**
     * length, bCacheData and bDeleteData have no effect on the result.
     */
    public SplusDataResult evalDataQuery(String cmdIn,
                                         boolean getCommand,
                                         boolean getTypeInfo,
                                         boolean getData,
                                         boolean getOutput,
                                         boolean getError,
                                         int length,
                                         boolean bCacheData,
                                         boolean bDeleteData)
                                     throws RemoteException,
                                            SplusEngineBusyException,
                                            SplusIncompleteExpressionException {
        return this.evalDataQuery(cmdIn, getCommand, getTypeInfo, getData, getOutput, getError);
    }
    /**
     * Dropping buffered input first means a partial expression typed before the interrupt is not
     * joined with later input.
     */
    public void Interrupt() throws RemoteException {
        //zero will make the string buffer empty, as it deletes to one
        //less than the parameter
        stdinBuffer.delete(0, stdinBuffer.length() + 1);
        // Unlike writeSplusIn this method is not synchronized, so the interrupt can be raised
        // while another thread holds the lock during an evaluation.
        raiseInterrupt();
    }

    /**
     * The factory is stored statically, so getClientObjectFactory can return it without a session
     * instance.
     */
    public void setClientObjectFactory(ClientObjectFactory factory) throws RemoteException {
	clientObjectFactory = factory;
    }

    public static ClientObjectFactory getClientObjectFactory() {
      return clientObjectFactory;
    }

    public FileInputStreamProxy getFileInputStream(String filename)
                                throws FileNotFoundException, RemoteException {
        // A new proxy is created for every call; nothing is cached per file name.
        return new FileInputStreamProxyImpl(filename);
    }

    public FileOutputStreamProxy getFileOutputStream(String filename)
                                 throws FileNotFoundException, RemoteException {
        return new FileOutputStreamProxyImpl(filename);
    }

    /**
     * Always local, matching the class comment that these sessions cannot be remote.
     */
    public boolean isRemote() {
        return false;
    }

    /**
     * Both sessionExit forms stop the whole JVM with status 0, not just the engine, so code after
     * the call never runs.
     */
    public void sessionExit() {
        // exits the JVM
        System.exit(0);
    }

    public void sessionExit(boolean removeWS) {
        // exits the JVM; removeWS is ignored
        System.exit(0);
    }

    /**
     * Static so the static handleOutput and getPendingInput can reach it; until startPollOutput
     * runs, all output is silently dropped.
     */
    private static SplusOutputHandler outputHandler;
    public void startPollOutput(SplusOutputHandler handler)
                     throws RemoteException {

        outputHandler = handler;
        // The handler is stored before output is requested, so text produced by the request has
        // somewhere to go.
        requestOutput();
        if (bPrompt) handleOutput("> ");
    }

  // Forwards text to the output handler, if one is set
  private static void handleOutput(String s)
    throws RemoteException {

      // Text is always written as normal output, since the flag passed is false.
      if ((outputHandler != null) && (s != null))
        outputHandler.write(s, false);
  }

  public static String getPendingInput() {
      try {
        // A failure to report the notice is only printed; the fixed reply is still returned.
        handleOutput("\nInteractive text input not available.  Sending '0;q' to avoid blocking.\n");
      }
      catch(Exception rme)
      {
        rme.printStackTrace();
      }
      // The same fixed text is returned on every call, whatever the engine asked for.
      return "0;q\n";
    }

    public String getCertFilename() throws RemoteException
    {
        // No certificate file or access data exists for this local session, so both certificate
        // getters return null.
        return null;
    }
    public char[] getCertAccess() throws RemoteException
    {
        return null;
    }
}
