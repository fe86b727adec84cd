/*
 * Keeps a process-wide table of DBCP pools keyed by name, which DbManager in DBCP mode reads
 * through getDataSource. A pool must be created under a name before any manager uses that name,
 * and creating another under the same name replaces the earlier pool in the map.
 */
package org.norvaza.common.db;

import java.util.HashMap;

import org.apache.commons.dbcp.BasicDataSource;

public class ConnectionPoolRegistry {
    /**
     * Maps each pool name to its BasicDataSource and is filled only by the two createDataSource
     * methods.
     */
    private static HashMap map = null;
    private static boolean inited = false;
    
    static {
        map = new HashMap();
    }
    
    public static void createDataSource(String name, String driverClassName, String connectionUrl){
        BasicDataSource datasource = new BasicDataSource() ;
        datasource.setDriverClassName(driverClassName);
        datasource.setUrl(connectionUrl);
        datasource.setMaxActive(500);
        datasource.setMaxIdle(500);
        map.put(name, datasource);
        // Set by either factory and never cleared, so isInited reports whether any pool has been
        // registered.
        ConnectionPoolRegistry.inited = true;
    }
    
    public static void createDataSource(String name, String driverClassName, String connectionUrl, int maxActive, int maxIdle, int minIdle){
        BasicDataSource datasource = new BasicDataSource() ;
        datasource.setDriverClassName(driverClassName);
        datasource.setUrl(connectionUrl);
        datasource.setMaxActive(maxActive);
        datasource.setMaxIdle(maxIdle);
        datasource.setMinIdle(minIdle);
        map.put(name, datasource);
        ConnectionPoolRegistry.inited = true;
    }    
    
    /**
     * @param name - the name of the DataSource to retrieve
     */    
    public static BasicDataSource getDataSource(String name){
        // Returns null for a name that was never registered.
        return (BasicDataSource)map.get(name);
    }
    
    public static boolean isInited(){
        return inited;
    }
}
