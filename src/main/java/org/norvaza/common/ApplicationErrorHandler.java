package org.norvaza.common;

/**
 * Receives the errors and log messages of the common library. Messages whose severity is below
 * the log level are dropped.
 */
public abstract class ApplicationErrorHandler {

    protected ApplicationError error;

    protected int logLevel = 0;

    public void setLogLevel(int level){
        this.logLevel = level;
    }

    public void handleError(ApplicationError error){
        this.error = error;
        logMessage(error.toString(), logLevel);
    }

    public void logMessage(String message, int sev){
        if (sev >= logLevel)
            System.err.println(message);
    }

    public void logMessage(String message, int sev, int logger){
        logMessage(message, sev);
    }

    public void logMessage(Exception e){
        e.printStackTrace();
    }

    public void logMessage(Exception e, int sev){
        if (sev >= logLevel)
            logMessage(e);
    }
}
