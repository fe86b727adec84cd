/*
 * Runs the session's expressions in one GNU R child process, started from the rproject.rexe
 * setting and fed the .spl_eval driver and the bundled menu.R at construction, so R objects
 * persist between calls. Each evaluation writes the expression to a temporary file, calls
 * .spl_eval, reads R's merged output up to the done marker, then reads status, output, error,
 * warnings and data from the sibling result files, deleting each one as it is read. The busy flag
 * lets one evaluation run at a time; a concurrent call throws SplusEngineBusyException.
 * writeSplusIn keeps console text buffered while R reports it incomplete. Console results go both
 * to the out and err buffers, which readSplusOut and readSplusErr drain, and to the handler set by
 * startPollOutput.
 */
package com.dorvilix.splus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.List;

import com.dorvilix.splus.client.SessionProfile;

/**
 * STAND-IN for the session of the S engine, a commercial host program that can't be had: it
 * hands the S expressions to GNU R (the executable of the setting rproject.rexe), which speaks
 * the same language for what the program sends. One R process per session keeps the objects
 * between calls. Each expression is parsed and evaluated in R's global environment; its printed
 * output, error, warnings and value come back as a SplusDataResult. The S functions of the
 * dialogs that R lacks come from menu.R.
 */
public class SplusSessionImpl implements SplusSession {

    private static final String DONE = "<<SPL-DONE>>";

    /** the R function that evaluates a file of expressions and writes what came of it */
    private static final String DRIVER =
          ".spl_eval <- function(src, res, getData) {\n"
        + "  status <- 'OK'; err <- character(); warn <- character(); val <- NULL; out <- character()\n"
        + "  exprs <- tryCatch(parse(file = src), error = function(e) {\n"
        + "    status <<- if (grepl('unexpected end of input', conditionMessage(e))) 'INCOMPLETE' else 'ERROR'\n"
        + "    err <<- conditionMessage(e); NULL })\n"
        + "  if (!is.null(exprs)) out <- capture.output(withCallingHandlers(\n"
        + "    tryCatch(for (e in exprs) { v <- withVisible(eval(e, envir = globalenv())); val <- v$value\n"
        + "      if (v$visible) print(v$value) },\n"
        + "      error = function(e) { status <<- 'ERROR'; err <<- conditionMessage(e) },\n"
        + "      interrupt = function(i) { status <<- 'ERROR'; err <<- 'interrupted' }),\n"
        + "    warning = function(w) { warn <<- c(warn, conditionMessage(w)); invokeRestart('muffleWarning') }))\n"
        + "  writeLines(status, paste0(res, '.status')); writeLines(out, paste0(res, '.out'))\n"
        + "  writeLines(err, paste0(res, '.err')); writeLines(warn, paste0(res, '.warn'))\n"
        + "  if (getData && !is.null(val)) writeLines(as.character(unlist(val)), paste0(res, '.data'))\n"
        + "  cat('" + DONE + "\\n') }\n";

    private Process r;
    private Writer toR;
    private BufferedReader fromR;
    private volatile boolean busy = false;
    private StringBuffer stdinBuffer = new StringBuffer();
    private StringBuffer out = new StringBuffer();
    private StringBuffer err = new StringBuffer();
    private SplusOutputHandler outputHandler;
    private ClientObjectFactory clientObjectFactory;

    public SplusSessionImpl() throws RemoteException {
        try {
            String rexe = System.getProperty("rproject.rexe", "R");
            r = new ProcessBuilder(rexe, "--vanilla", "--slave").redirectErrorStream(true).start();
            toR = new OutputStreamWriter(r.getOutputStream(), StandardCharsets.UTF_8);
            fromR = new BufferedReader(new InputStreamReader(r.getInputStream(), StandardCharsets.UTF_8));
            toR.write(DRIVER);
            toR.write(new String(SplusSessionImpl.class.getResourceAsStream("menu.R").readAllBytes(), StandardCharsets.UTF_8));
            toR.flush();
        } catch (IOException e) {
            throw new RemoteException("can not start R", e);
        }
    }

    /**
     * Logs in to a session server (SplusLogin) at splus.server.host / splus.server.port as
     * splus.server.user, with the password of splus.server.password unless noPassword.
     */
    public static SplusSession getRemoteSession(boolean noPassword, ClientObjectFactory factory, String[] args)
        throws Exception {
        SessionProfile profile = new SessionProfile(System.getProperty("splus.server.host", "127.0.0.1"),
                                                    System.getProperty("splus.server.port", ""),
                                                    System.getProperty("splus.server.user", System.getProperty("user.name")));
        SplusSession session = new SplusLogin().newSession(profile,
            noPassword ? "" : System.getProperty("splus.server.password"), args);
        if (factory != null)
            session.setClientObjectFactory(factory);
        return session;
    }

    private static String read(File f) throws IOException {
        if (!f.exists())
            return null;
        List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        f.delete();
        return lines.isEmpty() ? null : String.join("\n", lines);
    }

    /**
     * Evaluates the expressions in R; the result holds all parts, the caller drops those not
     * asked for.
     */
    private SplusDataResult eval(String cmd, boolean getData)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException {
        synchronized (this) {
            if (busy)
                throw new SplusEngineBusyException("the engine is evaluating another expression");
            busy = true;
        }
        try {
            File src = File.createTempFile("Splus", ".S");
            String res = src.getPath() + ".res";
            Files.write(src.toPath(), cmd.getBytes(StandardCharsets.UTF_8));
            toR.write(".spl_eval('" + src.getPath() + "', '" + res + "', " + (getData ? "TRUE" : "FALSE") + ")\n");
            toR.flush();
            StringBuffer stray = new StringBuffer();
            for (String line = fromR.readLine(); line != null && !line.equals(DONE); line = fromR.readLine())
                stray.append(line).append('\n');
            src.delete();
            String status = read(new File(res + ".status"));
            String output = read(new File(res + ".out"));
            String error = read(new File(res + ".err"));
            String warnings = read(new File(res + ".warn"));
            String data = read(new File(res + ".data"));
            if ("INCOMPLETE".equals(status))
                throw new SplusIncompleteExpressionException(error);
            if (status == null)
                error = "R stopped: " + stray;
            SplusDataResult result = new SplusDataResult(output, error, cmd,
                warnings == null ? null : warnings.split("\n"));
            if (data != null)
                result.setStringData(data.split("\n"));
            return result;
        } catch (IOException e) {
            throw new RemoteException("R failed", e);
        } finally {
            busy = false;
        }
    }

    public SplusDataResult evalDataQuery(String cmd, boolean getCommands, boolean getTypeInfo,
                                         boolean getData, boolean getOutput, boolean getError)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException {
        SplusDataResult all = eval(cmd, getData);
        SplusDataResult result = new SplusDataResult(getOutput ? all.getOutput() : null,
                                                     getError ? all.getError() : null,
                                                     getCommands ? cmd : null,
                                                     getError && all.hasWarning() ? all.getWarning().split("\n") : null);
        if (getData)
            result.setStringData(all.getStringData());
        return result;
    }

    public SplusDataResult evalDataQuery(String cmd)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException {
        return evalDataQuery(cmd, false, true, true, true, false);
    }

    public SplusDataResult evalDataQuery(String cmd, int length)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException {
        return evalDataQuery(cmd);
    }

    public SplusDataResult evalDataQuery(String cmd, int length, boolean cacheData, boolean deleteData)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException {
        return evalDataQuery(cmd);
    }

    public SplusDataResult evalDataQuery(String cmd, boolean cacheData, boolean deleteData)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException {
        return evalDataQuery(cmd);
    }

    public SplusDataResult evalDataQuery(String cmd, boolean getCommands, boolean getTypeInfo,
                                         boolean getData, boolean getOutput, boolean getError, int length)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException {
        return evalDataQuery(cmd, getCommands, getTypeInfo, getData, getOutput, getError);
    }

    public SplusDataResult evalDataQuery(String cmd, boolean getCommands, boolean getTypeInfo,
                                         boolean getData, boolean getOutput, boolean getError, int length,
                                         boolean cacheData, boolean deleteData)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException {
        return evalDataQuery(cmd, getCommands, getTypeInfo, getData, getOutput, getError);
    }

    public SplusDataResult evalDataQuery(String cmd, boolean getCommands, boolean getAllForms,
                                         boolean getTypeInfo, boolean getDim, boolean getData,
                                         boolean getOutput, boolean getError)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException {
        return evalDataQuery(cmd, getCommands, getTypeInfo, getData, getOutput, getError);
    }

    /**
     * Console input: the text is collected until it forms complete expressions, which are then
     * evaluated; the output and a prompt go to the output handler.
     */
    public synchronized void writeSplusIn(String cmd) throws RemoteException {
        stdinBuffer.append(cmd);
        try {
            SplusDataResult result = eval(stdinBuffer.toString(), false);
            stdinBuffer.setLength(0);
            report(result);
            handle("> ", false);
        } catch (SplusIncompleteExpressionException e) {
            handle("+ ", false);
        } catch (SplusEngineBusyException e) {
            handle(e.getMessage() + "\n", true);
        }
    }

    public synchronized void writeSplusData(String cmd) throws RemoteException {
        try {
            report(eval(cmd, false));
        } catch (Exception e) {
            handle(e.getMessage() + "\n", true);
        }
    }

    private void report(SplusDataResult result) throws RemoteException {
        if (result.getOutput() != null) {
            out.append(result.getOutput()).append('\n');
            handle(result.getOutput() + "\n", false);
        }
        if (result.hasWarning()) {
            err.append("Warning: ").append(result.getWarning()).append('\n');
            handle("Warning: " + result.getWarning() + "\n", true);
        }
        if (result.hasError()) {
            err.append("Error: ").append(result.getError()).append('\n');
            handle("Error: " + result.getError() + "\n", true);
        }
    }

    private void handle(String text, boolean isError) throws RemoteException {
        if (outputHandler != null)
            outputHandler.write(text, isError);
    }

    public synchronized String readSplusOut() throws RemoteException {
        String text = out.toString();
        out.setLength(0);
        return text;
    }

    public synchronized String readSplusErr() throws RemoteException {
        String text = err.toString();
        err.setLength(0);
        return text;
    }

    public void startPollOutput(SplusOutputHandler handler) throws RemoteException {
        outputHandler = handler;
        handle("> ", false);
    }

    /**
     * Interrupts the running evaluation, if any, and drops unfinished console input.
     */
    public void Interrupt() throws RemoteException {
        stdinBuffer.setLength(0);
        if (!busy)
            return;
        try {
            new ProcessBuilder("kill", "-INT", String.valueOf(r.pid())).start().waitFor();
        } catch (Exception e) {
            throw new RemoteException("can not interrupt R", e);
        }
    }

    public void setClientObjectFactory(ClientObjectFactory factory) throws RemoteException {
        clientObjectFactory = factory;
    }

    public FileInputStreamProxy getFileInputStream(String filename) throws FileNotFoundException, RemoteException {
        return new FileInputStreamProxyImpl(filename);
    }

    public FileOutputStreamProxy getFileOutputStream(String filename) throws FileNotFoundException, RemoteException {
        return new FileOutputStreamProxyImpl(filename);
    }

    public boolean isRemote() {
        return false;
    }

    public void sessionExit() throws RemoteException {
        sessionExit(false);
    }

    public void sessionExit(boolean removeWS) throws RemoteException {
        try {
            toR.write("q('no')\n");
            toR.flush();
        } catch (IOException e) {
            // R has ended already
        }
        r.destroy();
    }

    public String getCertFilename() {
        return null;
    }

    public char[] getCertAccess() {
        return null;
    }
}
