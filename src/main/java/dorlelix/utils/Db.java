/*
 * Static JDBC helper that keeps the default connection settings (URL, user, password and driver
 * class) in the def.db* system properties, and opens connections and runs queries from them.
 * Loading the class runs checkDBSettings. If any of the four properties is missing, it guesses a
 * location code from the machine's network addresses with detectLocation and lets setDbCfg write
 * the preset for that code. Most query helpers come in pairs. One takes an open Connection that
 * the caller keeps and closes; the other opens its own connection from the defaults and closes it
 * before returning. Array results are sized by counting the rows once and then reading them again.
 */
package dorlelix.utils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import org.apache.log4j.Logger;

import dorlelix.dbDialog.DBProperties;

public class Db {
  
  private static Logger logger = Logger.getLogger(Db.class);

  static {
    // Runs on first use of Db, so def.db* values set earlier, for example on the command line,
    // take precedence over detection. If only some of the four are set, detection still runs, and
    // for any known location it overwrites all four.
    checkDBSettings();
  }

  /**
   * Tests the code against each preset with separate ifs. UNKNOWN, or any value without a preset,
   * leaves the properties as they were; only UNKNOWN logs a warning. The two TUNNEL codes use a
   * local URL with the same user as WZW and MIPS respectively. Every preset URL ends in a slash,
   * which lets connectDb and the name-taking helpers append a database name directly.
   */
  public static void setDbCfg(int locat){

    if (locat==WZW){
      System.setProperty("def.dbUrl", "jdbc:mysql://db1.example/");
      System.setProperty("def.dbDriver", "com.mysql.jdbc.Driver");
      System.setProperty("def.dbUser", "appuser");
      System.setProperty("def.dbPassword", "");
      logger.debug("Database access configurated for WZW");
      logger.debug("Any previously def.db* setting was overriden");
    }

    if (locat==MIPS) {
      System.setProperty("def.dbUrl", "jdbc:mysql://db2.example/");
      System.setProperty("def.dbDriver", "com.mysql.jdbc.Driver");
      System.setProperty("def.dbUser", "webuser");
      System.setProperty("def.dbPassword", "");
      logger.debug("Database access configurated for MIPS ");
      logger.debug("Any previously def.db* setting was overriden");
    }

    if (locat==TUNNELWZW) {
      System.setProperty("def.dbUrl", "jdbc:mysql://localhost/");
      System.setProperty("def.dbDriver", "com.mysql.jdbc.Driver");
      System.setProperty("def.dbUser", "appuser");
      System.setProperty("def.dbPassword", "");
      logger.debug("Database access configurated for TUNNELWZW ");
      logger.debug("Any previously def.db* setting was overriden");
    }

    if (locat==TUNNELMIPS) {
      System.setProperty("def.dbUrl", "jdbc:mysql://localhost/");
      System.setProperty("def.dbDriver", "com.mysql.jdbc.Driver");
      System.setProperty("def.dbUser", "webuser");
      System.setProperty("def.dbPassword", "");
      logger.debug("Database access configurated for TUNNELMIPS ");
      logger.debug("Any previously def.db* setting was overriden");
    }

    if (locat==UNKNOWN){
      logger.warn("Unknown location");
    }
  }

  /**
   * Scans every address of every network interface and returns at the first match. An address with
   * a fixed IPv4 prefix maps to WZW, and a non-loopback host name ending in one of two domain
   * suffixes maps to MIPS or WZW. With no match the result is TUNNELWZW; UNKNOWN is returned only
   * when the interface list cannot be read.
   */
  public static int detectLocation(){
    int ret = UNKNOWN;

    logger.debug("DETECT LOCATION");

    // This fallback replaces the initial UNKNOWN, so UNKNOWN can only come from the early return
    // on SocketException.
    ret=TUNNELWZW;

    Enumeration netInter = null;
    try {
      netInter = NetworkInterface.getNetworkInterfaces();
    } catch (SocketException e1) {
      e1.printStackTrace();
      return UNKNOWN;
    }


    while(netInter.hasMoreElements()) {
      NetworkInterface ni=(NetworkInterface) netInter.nextElement();
      Enumeration addresses = ni.getInetAddresses();
      while(addresses.hasMoreElements()) {

        Object o = addresses.nextElement();
        // Compares exact runtime classes rather than using instanceof, so an address object of any
        // other class is skipped.
        if (o.getClass()==InetAddress.class||
            o.getClass()==Inet4Address.class||
            o.getClass()== Inet6Address.class) {
          InetAddress iaddress = (InetAddress) o;
          // getCanonicalHostName may perform a reverse name lookup per address, which can make
          // detection slow when name resolution is slow.
          String currentHostName = iaddress.getCanonicalHostName();
          
          // The prefix test runs before the loopback check and, when it matches, wins regardless
          // of the host name.
          if (iaddress.getHostAddress().startsWith("10.152.30")==true){
            logger.info("Auto-Detect Location: Guess (by IP) we are at WZW");
            return WZW;
          }
          boolean isLoopback = iaddress.isLoopbackAddress();
          if (isLoopback==false){
            // When several addresses would match, interface and address enumeration order decides,
            // because the first hit returns.
            if (currentHostName.endsWith("site-b.example")==true){
              logger.info("Auto-Detect Location: Guess (by host name) we are at MIPS");
              return MIPS;
            }
            else if (currentHostName.endsWith("site-a.example")==true) {
              logger.info("Auto-Detect Location: Guess (by host name) we are at WZW");
              return WZW;
            }
          }
        }

      }
    }
     logger.debug("Auto-Detect Location: NOT in MIPS or in WZW, so we try tunneling over localhost to WZW");
    return ret;
  }



  /**
   * Builds one key=value line per system property, in Properties enumeration order, which shows
   * the def.db* values currently in effect.
   */
  public static String showSystemProperties(){
    StringBuffer sb= new StringBuffer();
    Properties probs=System.getProperties();
    Enumeration enu=probs.keys();
    while (enu.hasMoreElements()){

      String actKey=(String)enu.nextElement();
      String actVal=(String)probs.get(actKey);
      sb.append (actKey+"="+actVal+"\n");
    }

    return sb.toString();
  }

  /**
   * If any one of the four properties is missing, a full detection runs, and setDbCfg then
   * replaces all four, including those that were already set, unless the code is UNKNOWN.
   */
  public static void checkDBSettings(){
    logger.debug("CHECK DEFAULT DB SETTINGS");
    boolean autocfg=false;
    if (System.getProperty("def.dbUrl")==null){
      logger.warn("System-property 'def.dbUrl' is NOT SET. We'll try an automatic location detection and assignment");
      autocfg=true;
    }
    if (System.getProperty("def.dbUser")==null){
      logger.warn("System-property 'def.dbUser' is NOT SET. We'll try an automatic location detection and assignment");
      autocfg=true;
    }
    if (System.getProperty("def.dbPassword")==null){
      logger.warn("System-property 'def.dbPassword' is NOT SET. We'll try an automatic location detection and assignment");
      autocfg=true;
    }
    if (System.getProperty("def.dbDriver")==null){
      logger.warn("System-property 'def.dbDriver' is NOT SET. We'll try an automatic location detection and assignment");
      autocfg=true;
    }
    if (autocfg==true){
      setDbCfg(detectLocation());
    }
  }



  /**
   * These getters return null while a property is unset, for example after an UNKNOWN location
   * left it empty.
   */
  public static String getCurrentDefaultUrl(){
    return System.getProperty("def.dbUrl");
  }

  public static String getCurrentDefaultUser(){
    return System.getProperty("def.dbUser");
  }

  public static String getCurrentDefaultPassword(){
    return System.getProperty("def.dbPassword");
  }

  public static String getCurrentDefaultDriver(){
    return System.getProperty("def.dbDriver");
  }




  /**
   * System.setProperty throws NullPointerException for a null value, so these setters cannot clear
   * a setting. A change applies to every later connect call in the same JVM.
   */
  public static void setCurrentDefaultUrl(String url){
    System.setProperty("def.dbUrl", url);
  }

  public static void setCurrentDefaultUser(String user){
    System.setProperty("def.dbUser", user);
  }

  public static void setCurrentDefaultPassword(String password){
    System.setProperty("def.dbPassword", password);

  }

  public static void setCurrentDefaultDriver(String driver){
    System.setProperty("def.dbDriver", driver);

  }






  /**
   * Connects to the server-level def.dbUrl without selecting a database, using the default user
   * and password.
   */
  public static Connection connect() throws SQLException {

    return connect(System.getProperty("def.dbUrl"), System.getProperty("def.dbUser"), System.getProperty("def.dbPassword"));
  }

  /**
   * Appends the name directly to def.dbUrl. For example, a URL ending in '/' plus "test" selects
   * database test.
   */
  public static Connection connectDb(String database) throws SQLException {

    return connect(System.getProperty("def.dbUrl") + database, System.getProperty("def.dbUser"), System.getProperty("def.dbPassword"));
  }



/**
 * Unlike the other connect methods, this takes the driver class from the DBProperties rather than
 * def.dbDriver. It falls back to the MySQL driver when that value is null or shorter than two
 * characters after trimming. The URL is the host immediately followed by the database name, so the
 * host value must already end with its separator.
 */
public static Connection connectDb( DBProperties database) throws SQLException {
    
    try {
      
        String drivername =  database.getDriver();
     
        if(drivername == null || drivername.trim().length() < 2){
            System.out.println("No database driver set up, set to default mysql");
            drivername = "com.mysql.jdbc.Driver";
        }
        // Loading the class lets drivers that self-register join DriverManager. A missing class
        // only prints a stack trace, and getConnection then fails if no registered driver accepts
        // the URL.
        Class.forName( drivername  );
        
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    
    Connection con = DriverManager.getConnection( database.getHost() + database.getDatabaseName(), database.getUsername(), database.getPassword() );
      return con;
    }

  public static Connection connect(String url) throws SQLException {

    return connect(url, System.getProperty("def.dbUser"), System.getProperty("def.dbPassword"));
  }

  /**
   * Every connect overload except the DBProperties one ends here, so for all of them the driver
   * class comes from def.dbDriver.
   */
  public static Connection connect(String url, String user, String password) throws SQLException {

    Connection con = null;
    try {
      Class.forName(System.getProperty("def.dbDriver"));
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    con = DriverManager.getConnection(url, user, password);
    return con;
  }

  /**
   * Like connectDb(String), but with explicit credentials instead of the default user and
   * password.
   */
  public static Connection connectDb(String database, String user, String password) throws SQLException {

    return connect(System.getProperty("def.dbUrl") + database, user, password);
  }


  /**
   * Returns column 1 of the first row as an int; later rows and columns are ignored. A SQL NULL
   * reads as 0 through getInt. Closing the statement also closes its result set.
   */
  public static int selectInt(Connection con, String selectCmd) throws SQLException {

    Statement stmt = con.createStatement();
    stmt.executeQuery(selectCmd);

    ResultSet rs = stmt.getResultSet();

    int ret = -1;
    rs.next();
    ret = rs.getInt(1);

    stmt.close();
    return ret;
  }

  /**
   * Opens a connection to def.dbUrl plus database and delegates to the Connection overload. The
   * connection is closed in finally, so it is released even when the query throws.
   */
  public static int selectInt(String database, String selectCmd) throws SQLException {

    Connection con = null;

    con = connect(System.getProperty("def.dbUrl") + database);
    int tmp;
    try {
      tmp = selectInt(con, selectCmd);
    } finally {
      con.close();
    }

    return tmp;
  }





  /**
   * Same single-value pattern as selectInt; a SQL NULL yields 0.0 from getDouble.
   */
  public static double selectDouble(Connection con, String selectCmd) throws SQLException {

    Statement stmt = con.createStatement();
    stmt.executeQuery(selectCmd);

    ResultSet rs = stmt.getResultSet();

    double ret = Double.NaN;
    rs.next();
    ret = rs.getDouble(1);

    stmt.close();
    return ret;
  }

  public static double selectDouble(String database, String selectCmd) throws SQLException {

    Connection con = null;

    con = connect(System.getProperty("def.dbUrl") + database);
    double tmp;
    try {
      tmp = selectDouble(con, selectCmd);
    } finally {
      con.close();
    }

    return tmp;
  }





  /**
   * Same single-value pattern; a SQL NULL yields 0.0f from getFloat.
   */
  public static float selectFloat(Connection con, String selectCmd) throws SQLException {

    Statement stmt = con.createStatement();
    stmt.executeQuery(selectCmd);

    ResultSet rs = stmt.getResultSet();

    float ret = Float.NaN;
    rs.next();
    ret = rs.getFloat(1);

    stmt.close();
    return ret;
  }

  public static float selectFloat(String database, String selectCmd) throws SQLException {

    Connection con = null;

    con = connect(System.getProperty("def.dbUrl") + database);
    float tmp;
    try {
      tmp = selectFloat(con, selectCmd);
    } finally {
      con.close();
    }

    return tmp;
  }





  /**
   * Unlike the numeric variants, a SQL NULL comes back as null.
   */
  public static String selectString(Connection con, String selectCmd) throws SQLException {

    Statement stmt = con.createStatement();
    stmt.executeQuery(selectCmd);

    ResultSet rs = stmt.getResultSet();

    String ret = null;
    rs.next();
    ret = rs.getString(1);

    stmt.close();
    return ret;
  }

  public static String selectString(String database, String selectCmd) throws SQLException {

    Connection con = null;

    con = connect(System.getProperty("def.dbUrl") + database);
    String tmp;
    try {
      tmp = selectString(con, selectCmd);
    } finally {
      con.close();
    }

    return tmp;
  }




  /**
   * Lists the databases reachable through the server-level default URL and compares each name with
   * equals, so matching is exact and case-sensitive. The loop stops at the first match.
   */
  public static boolean existsDatabase(String dbName) throws SQLException {

    boolean ret = false;

    Connection con = null;

    con = connect(System.getProperty("def.dbUrl"));

    try {
      Statement stmt = con.createStatement();
      stmt.executeQuery("show databases");

      ResultSet rs = stmt.getResultSet();
      while(rs.next()){
        String s = rs.getString(1);
        if (s.equals(dbName)){
          ret = true;
          break;
        }
      }
    } finally {
      con.close();
    }

    return ret;
  }

  /**
   * Probes the table with a one-row SELECT through selectString. Any SQLException, whatever its
   * cause, is reported as false.
   */
  public static boolean existTable(Connection con, String dbTable){
    boolean ret = false;
    try {
      selectString(con, "SELECT * FROM "+dbTable+" LIMIT 1");
      ret=true;
    } catch (SQLException e) {
      ret=false;
    }
    return ret;
  }
  /**
   * Uses the server-level default connection, so dbTable must be qualified with its database
   * unless def.dbUrl already names one.
   */
  public static boolean existTable(String dbTable){
    boolean ret = false;
    try {
      Connection con = connect();
      try {
        ret = existTable(con, dbTable);
      } finally {
        con.close();
      }
    } catch (SQLException e) {
      ret=false;
    }
    return ret;
  }



  /**
   * DESCRIBE yields one row per column, with the column name in the first field. The rows are
   * counted, the cursor is rewound and the names are read into an array of that size; a 3-column
   * table gives a length-3 array.
   */
  public static String[] getColumnNames(Connection con, String tableName) throws SQLException {


    int rowCount = 0;

    Statement stmt = con.createStatement();
    ResultSet rs = stmt.executeQuery("describe " + tableName);

    while (rs.next()) {
      rowCount++;
    }

    String[] ret = new String[rowCount];
    rowCount = 0;

    // Rewinds so the second pass fills exactly the slots counted by the first.
    rs.beforeFirst();

    while (rs.next()) {
      ret[rowCount] = rs.getString(1);
      rowCount++;
    }

    stmt.close();
    return ret;
  }

  /**
   * Switches the fresh connection to dbName with USE so that the unqualified table name resolves
   * there. The connection is closed in finally.
   */
  public static String[] getColumnNames(String dbName, String tableName) throws SQLException {

    Connection con = null;
    con = connect(System.getProperty("def.dbUrl"), System.getProperty("def.dbUser"), System.getProperty("def.dbPassword"));

    String[] tmp;
    try {
      Statement stmt = con.createStatement();
      stmt.executeQuery("use " + dbName);

      tmp = getColumnNames(con, tableName);
    } finally {
      con.close();
    }

    return tmp;
  }



  /**
   * Same count, rewind and read approach as getColumnNames, applied to SHOW DATABASES.
   */
  public static String[] getDatabases(Connection con) throws SQLException {


    int rowCount = 0;

    Statement stmt = con.createStatement();
    stmt.executeQuery("show databases");

    ResultSet rs = stmt.getResultSet();

    while (rs.next()) {
      rowCount++;
    }

    String[] ret = new String[rowCount];
    rowCount = 0;

    rs.beforeFirst();

    while (rs.next()) {
      ret[rowCount] = rs.getString(1);

      rowCount++;
    }
    stmt.close();
    return ret;
  }

  /**
   * Lists from the server-level default URL on a connection opened and closed here.
   */
  public static String[] getDatabases() throws SQLException {


    Connection con = null;
    con = connect(System.getProperty("def.dbUrl"), System.getProperty("def.dbUser"), System.getProperty("def.dbPassword"));

    String[] tmp = getDatabases(con);

    con.close();
    return tmp;
  }

  /**
   * Lists the tables of the connection's current database, reading the result through getResultSet
   * after execute.
   */
  public static String[] getTables(Connection con) throws SQLException {

    int rowCount = 0;

    Statement stmt = con.createStatement();
    stmt.execute("show tables");

    ResultSet rs = stmt.getResultSet();
    while (rs.next()) {
      rowCount++;
    }
    rs.beforeFirst();

    String[] ret = new String[rowCount];
    rowCount = 0;

    while (rs.next()) {
      ret[rowCount] = rs.getString(1);

      rowCount++;
    }
    stmt.close();
    return ret;
  }

  /**
   * Selects dbName with USE on a fresh connection before listing, so the names come from that
   * database.
   */
  public static String[] getTables(String dbName) throws SQLException {


    Connection con = null;
    con = connect(System.getProperty("def.dbUrl"), System.getProperty("def.dbUser"), System.getProperty("def.dbPassword"));

    Statement stmt = con.createStatement();
    stmt.execute("use " + dbName);
    String[] tmp = getTables(con);

    con.close();
    return tmp;
  }

  /**
   * Reads each value as text and parses it with Double.parseDouble. Non-numeric text throws
   * NumberFormatException and a SQL NULL throws NullPointerException. Example: rows "1.5" and "2"
   * give {1.5, 2.0}.
   */
  public static double[] selectDoubleArray(Connection con, String selectCmd) throws SQLException {

    Statement stmt = con.createStatement();
    stmt.executeQuery(selectCmd);

    ResultSet rs = stmt.getResultSet();

    int rowNumber = 0;
    while (rs.next()) {
      rowNumber++;
    }

    double[] data = new double[rowNumber];

    rs.beforeFirst();

    int rowCount = 0;

    while (rs.next()) {
      String value = rs.getString(1);

      data[rowCount] = Double.parseDouble(value);
      rowCount++;
    }

    stmt.close();
    return data;
  }

  public static double[] selectDoubleArray(String database, String selectCmd) throws SQLException {

    Connection con = null;

    con = connect(System.getProperty("def.dbUrl") + database);
    double[] tmp;
    try {
      tmp = selectDoubleArray(con, selectCmd);
    } finally {
      con.close();
    }

    return tmp;
  }


  /**
   * Parsed with Integer.parseInt, so text such as "2.0", or a SQL NULL, throws
   * NumberFormatException.
   */
  public static int[] selectIntArray(Connection con, String selectCmd) throws SQLException {

    Statement stmt = con.createStatement();
    stmt.executeQuery(selectCmd);

    ResultSet rs = stmt.getResultSet();

    int rowNumber = 0;
    while (rs.next()) {
      rowNumber++;
    }

    int[] data = new int[rowNumber];

    rs.beforeFirst();

    int rowCount = 0;

    while (rs.next()) {
      String value = rs.getString(1);

      data[rowCount] = Integer.parseInt(value);
      rowCount++;
    }

    stmt.close();
    return data;
  }

  public static int[] selectIntArray(String database, String selectCmd) throws SQLException {

    Connection con = null;

    con = connect(System.getProperty("def.dbUrl") + database);
    int[] tmp;
    try {
      tmp = selectIntArray(con, selectCmd);
    } finally {
      con.close();
    }

    return tmp;
  }




  /**
   * Returns column 1 of every row in query order; SQL NULLs stay as null entries.
   */
  public static String[] selectStringArray(Connection con, String selectCmd) throws SQLException {

    Statement stmt = con.createStatement();
    stmt.executeQuery(selectCmd);

    ResultSet rs = stmt.getResultSet();

    int rowNumber = 0;
    while (rs.next()) {
      rowNumber++;
    }

    String[] data = new String[rowNumber];


    // a forward-only result set cannot be rewound, so the query is run again
    if(rs.getType()==ResultSet.TYPE_FORWARD_ONLY){
      stmt.executeQuery(selectCmd);
      rs = stmt.getResultSet();
    }
    else{
      rs.beforeFirst();
    }

    int rowCount = 0;

    while (rs.next()) {
      String value = rs.getString(1);

      data[rowCount] = value;
      rowCount++;
    }

    stmt.close();
    return data;
  }

  public static String[] selectStringArray(String database, String selectCmd) throws SQLException {

    Connection con = null;

    con = connect(System.getProperty("def.dbUrl") + database);
    String[] tmp;
    try {
      tmp = selectStringArray(con, selectCmd);
    } finally {
      con.close();
    }

    return tmp;
  }


  /**
   * Takes the column count from the result-set metadata and builds a rows by columns string
   * matrix. For example, 3 rows of a 2-column query give String[3][2], with data[r][c] holding
   * column c+1 of row r.
   */
  public static String[][] selectStringArray2D(Connection con, String selectCmd) throws SQLException {

    Statement stmt = con.createStatement();
    stmt.executeQuery(selectCmd);

    ResultSet rs = stmt.getResultSet();


    ResultSetMetaData rsmds = rs.getMetaData();
    int numberOfColumns = rsmds.getColumnCount();


    int rowNumber = 0;
    while (rs.next()) {
      rowNumber++;
    }

    String[][] data = new String[rowNumber][numberOfColumns];


    // a forward-only result set cannot be rewound, so the query is run again
    if(rs.getType()==ResultSet.TYPE_FORWARD_ONLY){
      stmt.executeQuery(selectCmd);
      rs = stmt.getResultSet();
    }
    else{
      rs.beforeFirst();
    }

    int rowCount = 0;

    while (rs.next()) {
      for (int i=0;i<numberOfColumns;i++){
        String value = rs.getString(i+1);
        data[rowCount][i] = value;
      }
      rowCount++;
    }

    stmt.close();
    return data;
  }

  public static String[][] selectStringArray2D(String database, String selectCmd) throws SQLException {
    Connection con = null;

    con = connect(System.getProperty("def.dbUrl") + database);
    String[][] tmp;
    try {
      tmp = selectStringArray2D(con, selectCmd);
    } finally {
      con.close();
    }

    return tmp;
  }


  /**
   * Uses the first column as the key and the second as the value, both as strings. With duplicate
   * keys the later row wins, so rows (a,1),(a,2) give a→2. Fewer than two columns throws
   * ArrayIndexOutOfBoundsException; extra columns are ignored.
   */
  public static HashMap selectHash(Connection con, String cmd) throws SQLException{

    HashMap hash = new HashMap();

    String [][] data = selectStringArray2D(con, cmd);

    for (int i = 0; i < data.length; i++) {
      String[] strings = data[i];
      hash.put(strings[0], strings[1]);
    }
    return hash;
  }

  /**
   * Same mapping, but the query runs on a connection to def.dbUrl plus database that
   * selectStringArray2D opens and closes.
   */
  public static HashMap selectHash(String database, String cmd) throws SQLException{

    HashMap hash = new HashMap();

    String [][] data = selectStringArray2D(database, cmd);

    for (int i = 0; i < data.length; i++) {
      String[] strings = data[i];
      hash.put(strings[0], strings[1]);
    }
    return hash;
  }

  /**
   * Adds WHERE only for a non-null, non-empty condition. For example, where "id>3" gives SELECT
   * k,v FROM t WHERE id>3.
   */
  public static HashMap selectHash(Connection con, String table, String keyField, String valueField, String where) throws SQLException{
    String cmd = "SELECT "+keyField+","+valueField+" FROM "+table;
    if (where != null&&where.length()>0){
      cmd+=" WHERE "+where;
    }
    return selectHash(con, cmd);
  }

  public static HashMap selectHash(String database, String table, String keyField, String valueField, String where) throws SQLException{
    String cmd = "SELECT "+keyField+","+valueField+" FROM "+table;
    if (where != null&&where.length()>0){
      cmd+=" WHERE "+where;
    }
    return selectHash(database, cmd);
  }

  /**
   * A null condition selects every row of the table.
   */
  public static HashMap selectHash(Connection con, String table, String keyField, String valueField) throws SQLException{

    return selectHash(con, table, keyField, valueField, null);

  }

  public static HashMap selectHash(String database, String table, String keyField, String valueField) throws SQLException{

    return selectHash(database, table, keyField, valueField, null);

  }
  /**
   * Location codes produced by detectLocation and consumed by setDbCfg; UNKNOWN is the only one
   * without a preset.
   */
  public static final int UNKNOWN = 0;
  public static final int WZW = 1;
  public static final int MIPS = 2;
  public static final int TUNNELWZW = 3;
  public static final int TUNNELMIPS = 4;
  
  
}
