/*
 * Wraps one JDBC connection, obtained in one of three modes: a JNDI lookup, a direct DriverManager
 * connection, or a named pool from ConnectionPoolRegistry. Callers pick the mode through a
 * constructor or init, call connect, then run raw SQL, prepared statements or the DbTable and
 * DbTable2 record operations, and finally call disconnect. Inserts, updates and deletes made
 * through DbTable objects notify the registered listeners after the SQL has run. Optional tracing
 * logs each statement with its elapsed whole seconds, and an identity query can be used instead of
 * driver-generated keys to fetch new primary keys.
 */
package org.norvaza.common.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.norvaza.common.ApplicationError;
import org.norvaza.common.ApplicationErrorHandler;
import org.norvaza.common.BlueprintException;

public class DbManager implements Cloneable, IDbSearcher {

    /**
     * Event codes that notifyListeners passes to IDbEventListener.onDbEvent.
     */
    public static final int INSERT_EVENT = 0;
    public static final int UPDATE_EVENT = 1;
    public static final int DELETE_EVENT = 2;
    
    /**
     * JNDI datasource mode. The datasource is looked up through the naming
     * directory under java:comp/env.
     */
    public static final int DATASOURCE = 0;
    /**
     * JDBC direct-connect mode
     */
    public static final int STANDALONE = 1; 
    /**
     * Database Connection Pooling mode. Connections are pooled using Jakarta-Commons
     * DBCP.
     */
    public static final int DBCP = 2;
    
    /**
     * The single connection this manager owns, and the one every query method runs on; it is null
     * before connect and after disconnect.
     */
    private Connection connection;
    
    protected String datasourceName;
    protected String driverClassName;
    protected String connectionURL;
    /**
     * When set, a new key is read by running this SQL with each %t replaced by the table name,
     * instead of asking the driver for generated keys.
     */
    protected String identitySQL;
    /**
     * One of DATASOURCE, STANDALONE or DBCP; it decides how connect obtains the connection.
     */
    protected int mode;
    
    /**
     * Replaced by setErrorHandler, and clone hands this same instance to the copy.
     */
    protected ApplicationErrorHandler errorHandler = new DbErrorHandler();
    /**
     * IDbEventListener instances in registration order; duplicates are allowed, and each entry is
     * notified once.
     */
    protected ArrayList listeners = new ArrayList();
    
	/**
	 * When true, notifyListeners skips every listener, but the SQL itself still runs.
	 */
	protected boolean listenersDisabled;
    protected boolean TRACE;
    
    /**
     * Set only in DBCP mode, taken from the registry when init runs.
     */
    protected BasicDataSource datasource;
    
    public DbManager() {
    }
    
    public DbManager(String datasourceName, int mode){
        this();
        init(datasourceName, mode);
    }
    
    /**
     * In DBCP mode the pool must already be registered under this name; if it is not, the error is
     * logged and a RuntimeException is thrown before mode is stored. In DATASOURCE mode nothing is
     * looked up until connect.
     */
    public void init(String datasourceName, int mode){
        this.datasourceName = datasourceName;
        if(mode == DBCP){
	        datasource = ConnectionPoolRegistry.getDataSource(datasourceName);
	        if(datasource == null){
	            errorHandler.logMessage("Invalid datasource name given", 4);
	            throw new RuntimeException("Invalid datsource name");
	        }
        }
        
        this.mode = mode;
    }
    
    public DbManager(String driverClassName, String connectionURL){
        this();
        init(driverClassName, connectionURL);
    }
    
    public void init(String driverClassName, String connectionURL){
        this.driverClassName = driverClassName;
        this.connectionURL = connectionURL;
        // In standalone mode the driver is loaded and the URL opened only when connect runs.
        mode = STANDALONE;
    }
    
    /**
     * Builds a new manager with the same mode and settings rather than sharing this one's
     * connection. The copy opens its own connection if this one is connected, and keeps the error
     * handler, the identity SQL and the trace flag. Listeners and the listenersDisabled flag are
     * not copied, so the clone starts with no listeners.
     */
    public Object clone(){
        DbManager manager = null;
        if(mode == STANDALONE){
            
            // pass in the params for this DbManager to the new one.
            manager = new DbManager(this.driverClassName, this.connectionURL);
        } 
        else {
            // Goes through init, so in DBCP mode the pool is looked up again and the same
            // unknown-name exception can be thrown here.
            manager = new DbManager(this.datasourceName, this.mode);
        }
        manager.setErrorHandler(this.errorHandler);
        manager.setIdentitySQL(this.identitySQL);
        
        if(isConnected()){
            manager.connect();
        }
        
        if(TRACE){
            manager.enableTrace();
        }
        return manager;
    }
    
    /**
     * <p><blockquote>Objects that wish to "listen" for events which occur when a change is
     * made to the database must implement the IDbEventListener interface.</blockquote></p>
     */
    public void registerDbEventListener(IDbEventListener listener){
        listeners.add(listener);
    }
    
    public void setIdentitySQL(String sql){
        this.identitySQL = sql;
    }
    
    /**
     * Returns null before connect; the caller shares this connection with the manager, so closing
     * it makes isConnected report false.
     */
    public Connection getConnection(){
        return connection;
    }

    /**
     * Returns true at once when a live connection already exists, so repeated calls never open a
     * second one. Each failure is logged through the error handler and reported as false, with the
     * connection field left as it was. A mode value other than the three constants matches no
     * branch and returns true without connecting.
     */
    public boolean connect(){
        boolean success = true;
        if(isConnected()) return true;
        
        if(mode == DbManager.STANDALONE){
            try {
                // Loads the driver class so it can register itself with DriverManager before the
                // URL is opened.
                Class.forName(driverClassName);
                connection = DriverManager.getConnection(connectionURL);
            } 
            catch(ClassNotFoundException e){
                errorHandler.logMessage(e);
                return false;
            } catch(SQLException e){
                errorHandler.logMessage(e);
                return false;
            }
        } 
        else if(mode == DbManager.DATASOURCE) {
            
            try {
                InitialContext ic = new InitialContext();
                // Names are resolved relative to the java:comp/env environment context, so
                // datasourceName is the part of the name after that prefix.
                Context ctx = (Context) ic.lookup("java:comp/env");
                DataSource ds = (DataSource)ctx.lookup(datasourceName);
                connection = ds.getConnection();
                
            } catch(NamingException e){
                errorHandler.logMessage(e);
                
                return false;
            } 
            catch(SQLException e){
                errorHandler.logMessage(e);
                return false;
            }
        } else if(mode == DBCP){
        	try {
        		connection = datasource.getConnection();
        	}
        	catch (SQLException e){
        		errorHandler.logMessage(e);
        		return false;
        	}
        }
        return success;
    }
    
    /**
     * Takes the same steps as connect but logs nothing. A successful probe leaves the new
     * connection open in this manager, so disconnect is still needed afterwards.
     */
    public boolean canConnect(){
        boolean success = true;
        if(isConnected()) return true;
        
        if(mode == DbManager.STANDALONE){
            try {
                Class.forName(driverClassName);
                connection = DriverManager.getConnection(connectionURL);
            } 
            catch(ClassNotFoundException e){
                return false;
            } catch(SQLException e){
                return false;
            }
        } 
        else if(mode == DbManager.DATASOURCE) {
            
            try {
                InitialContext ic = new InitialContext();
                Context ctx = (Context) ic.lookup("java:comp/env");
                DataSource ds = (DataSource)ctx.lookup(datasourceName);
                connection = ds.getConnection();
                
            } catch(NamingException e){
                return false;
            } 
            catch(SQLException e){
                return false;
            }
        } else if(mode == DBCP){
            try {
                connection = datasource.getConnection();
            } catch(SQLException e){
                return false;
            }
        }
        return success;
    }
    
    /**
     * Always returns true. If close throws, the error is logged, the finally block tries close
     * once more and ignores a second failure, then drops the reference so the manager counts as
     * disconnected.
     */
    public synchronized boolean disconnect(){
        if(isConnected()){
            try {
                connection.close();
                connection = null;
            } catch(SQLException e){
                errorHandler.logMessage(e);
            } finally {
                if(connection != null){
                    try {
                        connection.close();
                    } catch(SQLException e){
                    }
                    connection = null;
                }
            }
        }
        return true;
    }
    
    /**
     * A connection that the driver or pool has closed counts as disconnected. An SQLException from
     * isClosed is recorded through handleError and also reported as not connected.
     */
    public boolean isConnected(){
        if(connection == null)
            return false; 
        
        try {
            if(connection.isClosed()) return false;
            else return true;
        } catch(SQLException e){
            errorHandler.handleError(new ApplicationError(e));
            return false;
        }
    }
    
    /**
     * Turns auto-commit off, so later statements on this connection share one transaction until
     * endTransaction or rollBackTransaction.
     */
    public void startTransaction() throws StartTransactionException, DbNotConnectedException {
        if(! isConnected()) throw new DbNotConnectedException();
        try {
            connection.setAutoCommit(false);
        }catch(SQLException e){
            throw new StartTransactionException(e);
        }
    }
    
    public void endTransaction() throws EndTransactionException, DbNotConnectedException {
        if(! isConnected()) throw new DbNotConnectedException();
        try {
            // If auto-commit is still on, no transaction was started, and that is reported as an
            // EndTransactionException.
            if(connection.getAutoCommit()){
                throw new EndTransactionException("startTransaction has not been called");
            } else {
                connection.commit();
                // Auto-commit is restored only after a successful commit; if commit throws,
                // auto-commit stays off.
                connection.setAutoCommit(true);
            }
        }catch(SQLException e){
            throw new EndTransactionException(e);
        }
    }
    
    /**
     * Returns false when not connected, when no transaction is open (which is logged) or when
     * rollback fails (recorded through handleError). Auto-commit is left off after a rollback, so
     * the statements that follow still run inside a transaction.
     */
    public boolean rollBackTransaction(){
        if(! isConnected()) return false;
        try {
            if(connection.getAutoCommit()){
                errorHandler.logMessage("startTransaction has not been called", 2);
                return false;
            } else connection.rollback();
        }catch(SQLException e){
            errorHandler.handleError(new ApplicationError(e));
            return false;
        }
        return true;
    }
    
    /** Should be preferrably used for searching as this method can enable result streaming if
     * the driver supports it.
     */
    public ResultSet search(String query) throws BlueprintException {
        return executeQuery(query, true);
    }
    
    public ResultSet executeQuery(String query) throws DbNotConnectedException {
        return executeQuery(query, true);
    }
    
    /**
     * Logs a failing statement and returns null instead of throwing. The Statement stays open
     * here, because closing a Statement also closes the ResultSet it returned.
     */
    public ResultSet executeQuery(String query, boolean streaming) throws DbNotConnectedException {
        ResultSet rs = null;
        Statement stmt = null;
        Date d1 = null, d2 = null;
        
        if(! isConnected()) throw new DbNotConnectedException();
        
        if(TRACE) d1 = new Date();
        
        try {
            stmt = connection.createStatement();
            if(streaming){
                configureForStreaming(stmt);
            }
            rs = stmt.executeQuery(query);
            
        } catch(SQLException e){
            errorHandler.logMessage(e);
            return null;
        } catch(NullPointerException e){
            errorHandler.logMessage("Error in connection or statement", 2);
            return null;
        }
        
        if(TRACE) d2 = new Date();
        
        if(TRACE){
            // Milliseconds are divided as integers, so 1999 ms is logged as 0s and 2500 ms as 2s.
            long seconds = (d2.getTime() - d1.getTime())/1000;
            errorHandler.logMessage("SQLTrace: ("+seconds+"s):"+query, 1, 2);
        }
        
        return rs;
    }
    
    /**
     * Returns the number of affected rows, or 0 when the statement fails; the failure is recorded
     * and logged rather than thrown. The statement is closed on every path.
     */
    public int executeUpdate(String query) throws DbNotConnectedException {
        int result = 0;
        Statement stmt = null;
        Date d1 = null, d2 = null;
        
        if(! isConnected()) throw new DbNotConnectedException();
        
        if(TRACE) d1 = new Date();
        
        try {
            stmt = connection.createStatement();
            result = stmt.executeUpdate(query);
        } catch(SQLException e){
            errorHandler.handleError(new ApplicationError(e));
            errorHandler.logMessage(e);
        } finally {
            closeQuietly(stmt, null);
        }
        
        if(TRACE) d2 = new Date();
        
        if(TRACE){
            long seconds = (d2.getTime() - d1.getTime())/1000;
            errorHandler.logMessage("SQLTrace: ("+seconds+"s):"+query, 1, 2);
        }
        return result;
    }

    public PreparedStatement prepareStatement(String query) {
        return prepareStatement(query, true);
    }
    
    /**
     * Returns null when connect has not been called or preparing fails, and unlike executeQuery it
     * does not check whether the connection has been closed. The caller owns the returned
     * statement and closes it.
     */
    public PreparedStatement prepareStatement(String query, boolean streaming){
        try {
            if(connection != null){
                PreparedStatement stmt = connection.prepareStatement(query);
                if(streaming){
                    configureForStreaming(stmt);
                }
                return stmt;
            }
        } catch(SQLException e){
            errorHandler.logMessage(e);
            errorHandler.handleError(new ApplicationError(e));
        }
        return null;
    }
    
    /**
     * Executes a statement created by the above method, with uniform timing and
     * tracing for the sql passed in.
     */
    public ResultSet executePreparedStatement(PreparedStatement pstmt) throws SQLException {
        Date d1 = null, d2 = null;
        ResultSet rs = null;
        
        if(TRACE) d1 = new Date();
        // No connection check is made here, and an SQLException goes straight to the caller.
        rs = pstmt.executeQuery();

        if(TRACE) d2 = new Date();
                
        if(TRACE){
            long seconds = (d2.getTime() - d1.getTime())/1000;
            // The trace shows pstmt.toString(), and what that text holds depends on the driver.
            errorHandler.logMessage("SQLTrace: ("+seconds+"s):"+pstmt.toString(), 1, 2);
        }
        return rs;
    }    
    
    /**
     * <p>Internal method for insert, update & delete</p>

     * @return  -2 for Invalid SQL
     *          -1 for error
     *          otherwise the generated key, or 0 if none was returned
     */
    protected int processSQL(String sql, DbTable table, boolean returnGeneratedKey) throws DbNotConnectedException {
        // When returnGeneratedKey is false, a successful statement returns 0, so callers can only
        // tell success from failure. A -1 comes from an SQLException and -2 from null SQL. The key
        // is read from the driver's generated keys when identitySQL is null; otherwise a second
        // statement runs the identity query. In both cases the key is the first column of the
        // first row, or 0 when there is no row.
        Statement stmt = null;
        ResultSet rs = null;
        Date d1 = null, d2 = null;
        if(! isConnected()) throw new DbNotConnectedException();

        if(sql == null) return -2;
        if(TRACE) d1 = new Date();
        
        try {
            stmt = connection.createStatement();
            // The driver is asked to return generated keys only when a key is wanted and no
            // identity query is set.
            int success = (returnGeneratedKey && identitySQL == null)
                ? stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS)
                : stmt.executeUpdate(sql);
            ////////////// TRACE //////////////////////////////////////
            if(TRACE) d2 = new Date();
            if(TRACE){
                long seconds = (d2.getTime() - d1.getTime())/1000;
                errorHandler.logMessage("SQLTrace: ("+seconds+"s):"+sql, 1, 2);
            }
            ///////////// END TRACE //////////////////////////////////
            if(success == -1) return success;
            if(! returnGeneratedKey) return 0;
            
            if(identitySQL == null)
                rs = stmt.getGeneratedKeys();
            else {
                // Each %t in the identity SQL becomes the table name; the update statement is
                // closed first, and a fresh statement runs the query.
                String key_sql = identitySQL.replaceAll("%t", table.getTableName());
                stmt.close();
                stmt = connection.createStatement();
                stmt.execute(key_sql);
                rs = stmt.getResultSet();
            }
                
            if(rs != null && rs.next()) {
                return rs.getInt(1);
            } else return 0;
           
        } catch(SQLException e){
            errorHandler.handleError(new ApplicationError(e));
            errorHandler.logMessage(e);
            ///////////// TRACE //////////////////////////////////////////
            errorHandler.logMessage("SQLTrace [Failure]: "+sql, 1, 2);
            ///////////// END TRACE //////////////////////////////////////
            return -1;
        } finally {
            // Closes whichever statement is current, including the identity-query one, on every
            // return path.
            closeQuietly(stmt, rs);
        }
    }
    
    /**
     * Returns the new key, or 0 when no key came back, -1 when the SQL fails or required values
     * are missing, and -2 for null SQL. The key is stored and listeners are told only when the
     * result is 0 or more, so a result of 0 still sets the record's key to 0.
     */
    public int insert(DbTable obj) throws DbNotConnectedException {
        String sql = null;
        try {
            sql = obj.getInsertSQL();
        } catch(NullValueException e){
            errorHandler.handleError(new ApplicationError(e));
            errorHandler.logMessage(e);
            ///////////// TRACE //////////////////////////////////////////
            errorHandler.logMessage("SQLTrace [Failure]: "+sql, 1, 2);
            ///////////// END TRACE //////////////////////////////////////
            return -1;
        }
            
        int result = processSQL(sql, obj, true);
        if(result > -1){
            obj.setPrimaryKey(result);
            notifyListeners(obj, INSERT_EVENT);
        }
        
        return result;
    }
    
    public boolean delete(DbTable obj) throws DbNotConnectedException {
        // Only -1 counts as failure here, so a -2 from null delete SQL returns true and still
        // notifies the listeners.
        int result = processSQL(obj.getDeleteSQL(), obj, false);
        
        if(result == -1) 
            return false;
        
        notifyListeners(obj, DELETE_EVENT);

        return true;
    }
    
    /**
     * Returns false when required values are missing or the SQL fails, and in both cases the
     * failing SQL is logged here.
     */
    public boolean update(DbTable obj) throws DbNotConnectedException {
        String sql = null;
        try {
            sql = obj.getUpdateSQL();
        } catch(NullValueException e){
            errorHandler.handleError(new ApplicationError(e));
            errorHandler.logMessage(e);
            ///////////// TRACE //////////////////////////////////////////
            errorHandler.logMessage("SQLTrace [Failure]: "+sql, 1, 2);
            ///////////// END TRACE //////////////////////////////////////
            return false;
        }
        int result = processSQL(sql, obj, false);

        if(result == -1){
        
            ///////////// TRACE //////////////////////////////////////////
            errorHandler.logMessage("SQLTrace [Failure]: "+sql, 1, 2);
            ///////////// END TRACE //////////////////////////////////////
            return false;
        }
        notifyListeners(obj, UPDATE_EVENT);
        
        return true;
    }
    
    public boolean load(DbTable obj) throws DbNotConnectedException {
        if(! isConnected()) throw new DbNotConnectedException();
        // The connection check happens here; the record then runs its own query through this
        // manager.
        return obj.load(this);
    }

    public boolean load(DbTable obj, String sql) throws DbNotConnectedException {
        if(! isConnected()) throw new DbNotConnectedException();
        return obj.load(this, sql);
    }
    
    public void setErrorHandler(ApplicationErrorHandler errorHandler){
        this.errorHandler = errorHandler;
    }
    
    public ApplicationErrorHandler getErrorHandler(){
        return errorHandler;
    }
    
    /**
     * Listeners run one after another in registration order, after the statement has completed. An
     * exception from one listener stops the rest and reaches the caller of insert, update or
     * delete.
     */
    protected void notifyListeners(DbTable obj, int eventType){
	    if (!listenersDisabled) {
	      Iterator iter = listeners.iterator();
	      while(iter.hasNext()){
	          IDbEventListener listener = (IDbEventListener)iter.next();
	          listener.onDbEvent(obj, eventType);
	      }
	    }
    }
    
    /**
     * Returns the first registered listener that is an instance of the class or one of its
     * subclasses, or null when none matches.
     */
    public Object hasListenerType(Class classType){
        Object clistener;

        for (Iterator i = listeners.iterator(); i.hasNext();) {
            clistener = i.next();
            if (classType.isInstance(clistener)) {
                return clistener;
            }
        }
        return null;
    }
    
    public void enableTrace(){
        TRACE = true;
    }
    
    public void disableTrace(){
        TRACE = false;
    }
    
    /**
     * Unlike insert(DbTable), this reports failures as exceptions. When a key is requested, the
     * result is stored as the primary key even when it is 0 because no row was inserted.
     */
    public int insert(DbTable2 table) throws SQLException, DbNotConnectedException {
        int result = 0;
        String sql = null;
        //get the SQL statement
        SQLInsert insertObject = table.getSQLInsert();
        sql = insertObject.getGeneratedSQL();
      
        //pass SQL to private method for processing
        result = insert(sql,insertObject.returnGeneratedKey(), table.getTableName());
        
        //set the primary key (if any)
        if(insertObject.returnGeneratedKey()){
           table.setPrimaryKeyValue(new Integer(result));
        }
        
        return result;      
    }
    
    public int insert(SQLInsert insertObject) throws SQLException, DbNotConnectedException {
        int result = 0;
         
        //get the SQL statement 
        String sql = insertObject.getGeneratedSQL();
      
        //pass SQL to private method for processing
        result = insert(sql,insertObject.returnGeneratedKey(), insertObject.getTable().getTableName());
        
        //set the primary key (if any)
        if(insertObject.returnGeneratedKey()){
           insertObject.getTable().setPrimaryKeyValue(new Integer(result));
        }
          
        return result;
    }
    
    /**
     *This method is used internally for each of the overloaded variations of insert()
     */
    protected int insert(String sql, boolean returnGeneratedKey, String tableName) throws SQLException, DbNotConnectedException {
        // Checks the connection before the SQL. It returns the key only when a key was requested
        // and exactly one row was inserted; otherwise it returns the row count, for example 0 when
        // nothing was inserted or 3 for a statement that inserted three rows. An SQLException
        // propagates after the statement is closed.
        Statement stmt = null;
        ResultSet rs = null;
        int success = 0;

        if(! isConnected()) throw new DbNotConnectedException();

        if(sql == null) throw new InvalidSQLException("no SQL found"); 

        try {
            stmt = connection.createStatement();
            success = (returnGeneratedKey && identitySQL == null)
                ? stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS)
                : stmt.executeUpdate(sql);
            
            //0- insert failed, don't bother with the primary key

            if((success == 1)&&(returnGeneratedKey)){
                    
                if(identitySQL == null)
                    rs = stmt.getGeneratedKeys();
                else {
                    String key_sql = identitySQL.replaceAll("%t", tableName);
                    stmt.close();
                    stmt = connection.createStatement();
                    stmt.execute(key_sql);
                    rs = stmt.getResultSet();
                }
                         
                if(rs != null && rs.next()) {
                    return rs.getInt(1);
                }
                return 0;
            }
            
            return success;
        } finally {
            closeQuietly(stmt, rs);
        }
    }
    
    /**
     * Checks for SQL before the connection, which is the reverse of insert. It returns the number
     * of affected rows and notifies no listeners.
     */
    public int delete(SQLDelete deleteObject) throws SQLException, DbNotConnectedException {
        int success = 0;
        Statement stmt = null;
        
        String sql = deleteObject.getGeneratedSQL();
        
        if(sql == null) throw new InvalidSQLException("no SQL found"); 
        if(! isConnected()) throw new DbNotConnectedException();
        
        try {
            stmt = connection.createStatement();
            success = stmt.executeUpdate(sql);
        } finally {
            closeQuietly(stmt, null);
        }
        
        return success;
    }
    
    public int delete(DbTable2 table) throws SQLException, DbNotConnectedException {
        //DbTable Objects know how to build delete statements of themselves
        SQLDelete deleteObject = table.getSQLDelete();
        return delete(deleteObject);
    }    
    
    /**
     * Checks for SQL before the connection, returns the number of affected rows and notifies no
     * listeners.
     */
    public int update(SQLUpdate updateObject) throws SQLException, DbNotConnectedException {
        int success = 0;
        Statement stmt = null;
        
        String sql = updateObject.getGeneratedSQL();

        if(sql == null) throw new InvalidSQLException("no SQL found"); 
        if(! isConnected()) throw new DbNotConnectedException();
        
        try {
            stmt = connection.createStatement();
            success = stmt.executeUpdate(sql);
        } finally {
            closeQuietly(stmt, null);
        }
        
        return success;
    }
    
    public int update(DbTable2 table) throws SQLException, DbNotConnectedException{
        //DbTable Objects know how to build update statements of themselves
        SQLUpdate updateObject = table.getSQLUpdate();
        return update(updateObject);
    }
    
    public DbTable2Set query(SQLQuery queryObject) throws SQLException, DbNotConnectedException {
        DbTable2Set dbSet = null;
        String sql = null;
        sql = queryObject.getGeneratedSQL();
        
        if(sql == null) throw new InvalidSQLException("no SQL found"); 
        if(! isConnected()) throw new DbNotConnectedException();
        
        return dbSet;
    }
    
    public DbTable2Set query(DbTable2 table) throws SQLException, DbNotConnectedException {
        //DbTable Objects know how to build query statements of themselves
        SQLQuery queryObject = table.getSQLQuery();
        return query(queryObject);
    }

    /**
     * This method uses streaming result sets if the driver supports it.
     */
    public ResultSet search(SelectQuery query) throws BlueprintException {
        // The SelectQuery's toString text is run as the SQL, with streaming requested.
        return search(query, true);
    }
    
    public ResultSet search(SelectQuery query, boolean streaming) throws BlueprintException {
        return executeQuery(query.toString(), streaming);
    }
    
    /**
     * Some drivers take a fetch size of Integer.MIN_VALUE as a request to stream rows one at a
     * time. A driver that rejects a negative size throws, and that error is swallowed so the query
     * runs with the default fetch size.
     */
    public void configureForStreaming(Statement stmt) throws SQLException {
        try {
            stmt.setFetchSize(Integer.MIN_VALUE);
        } catch(SQLException e){
            // driver does not support streaming; keep its default fetch size
        }
    }
    
    /**
     * Closes the result set before its statement, and ignores close failures so that cleanup in a
     * finally block never replaces the real outcome.
     */
    private void closeQuietly(Statement stmt, ResultSet rs){
        if(rs != null){
            try {
                rs.close();
            } catch(SQLException e){
            }
        }
        if(stmt != null){
            try {
                stmt.close();
            } catch(SQLException e){
            }
        }
    }
    
    public boolean areListenersDisabled() {
        return listenersDisabled;
    }
    
    public void setListenersDisabled(boolean listenersDisabled) {
        this.listenersDisabled = listenersDisabled;
    }
}
