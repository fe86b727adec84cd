/*
 * Error handler for the database layer that keeps only the last ApplicationError given to
 * handleError, until resetError clears it. Every log call goes to standard error, and the severity
 * and logger arguments are ignored.
 */
package org.norvaza.common.db;

import org.norvaza.common.ApplicationError;
import org.norvaza.common.ApplicationErrorHandler;

public class DbErrorHandler extends ApplicationErrorHandler {

    public DbErrorHandler(){
        setLogLevel(3);
    }
    
    public void handleError(ApplicationError error){
        // Overwrites any earlier error in the inherited field.
        this.error = error;
    }
    
    public ApplicationError getApplicationError(){
        return this.error;
    }
    
    public void resetError(){
        error = null;
    }
    
    public void logMessage(String message, int sev){
        System.err.println(message);
    }
    
    public void logMessage(String message, int sev, int logger){
        System.err.println(message);
    }
    
    public void logMessage(Exception e){
        e.printStackTrace();
    }
    
    public void logMessage(Exception e, int sev){
        logMessage(e);
    }
}
