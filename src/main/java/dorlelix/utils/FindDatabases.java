/*
 * Loads the JDBC driver named by def.dbDriver and connects with def.dbUrl, def.dbUser and
 * def.dbPassword from the system properties. It then runs a show databases statement and returns
 * the first column of each row as a String array.
 */
package dorlelix.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Lists the databases of the server configured by the def.db* system properties.
 */
public class FindDatabases {

  public FindDatabases() {}

  public static String[] getDbNames() {
    StringSequence dbnames= new StringSequence();
    
    try {
          Class.forName(System.getProperty("def.dbDriver"));
    }
    catch (ClassNotFoundException e) {
          System.err.print("Driver-Class Not Found Exception: ");
          System.err.println(e.getMessage());
    }

    try {
          Connection con = DriverManager.getConnection(
              System.getProperty("def.dbUrl"),
              System.getProperty("def.dbUser"),
              System.getProperty("def.dbPassword"));

      // The nested finally blocks close the statement and then the connection, even when the query
      // throws.
      try {
      Statement stmt = con.createStatement();
      try {
      String query = "show databases";
      ResultSet rss = stmt.executeQuery(query);
      int rowCount = 0;

      while (rss.next()) {
            String value = rss.getString(1);
            dbnames.add(value);
            rowCount++;
      }

      } finally {
      stmt.close();
      }
      } finally {
      con.close();
      }

    }
    catch (SQLException ex) {
          System.err.print("SQLException: ");
          System.err.println(ex.getMessage());
    }

    return dbnames.toArray();
  }

  public static void main(String[] args) throws Exception {
    String[] dbnames = FindDatabases.getDbNames();
    for (int i= 0; i< dbnames.length; i++) {
    	String dbname= dbnames[i];
    	System.out.println(dbname);
    }
    System.out.println("finished");
  }
}
