package org.norvaza.common;

/**
 * An error that an ApplicationErrorHandler is given to keep or report.
 */
public class ApplicationError {

    private Throwable cause;

    public ApplicationError(Throwable cause){
        this.cause = cause;
    }

    public Throwable getCause(){
        return cause;
    }

    public String toString(){
        return "ApplicationError: " + cause;
    }
}
