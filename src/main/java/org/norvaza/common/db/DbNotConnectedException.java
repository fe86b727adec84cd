/*
 * Checked error thrown by DbManager operations called while no open connection is held.
 */
package org.norvaza.common.db;

import org.norvaza.common.BlueprintException;

public class DbNotConnectedException extends BlueprintException {
    
    public DbNotConnectedException(String msg){
        super(msg);
    }
    
    public DbNotConnectedException(){
        this("Database connection is currently not open");
    }
}
