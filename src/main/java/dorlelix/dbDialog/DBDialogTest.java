/*
 * Puts default connection values into the def.db* system properties, opens the database dialog
 * with a null argument and prints the returned DBProperties.
 */
package dorlelix.dbDialog;

@SuppressWarnings("unused")
public class DBDialogTest {

	public static void main(String[] args) {

		String host = "jdbc:mysql://db.example/";
	    String user = "dbuser";
	    String pwd  = "";
	    String driver = "com.mysql.jdbc.Driver";

	    String database="testdb";

	    // These keys must match the ones DBProperties.setToSystemDefaults reads.
	    System.setProperty("def.dbUrl", host);
	    System.setProperty("def.dbDriver", driver);
	    System.setProperty("def.dbUser", user);
	    System.setProperty("def.dbPassword", pwd);

	    DBProperties res = DBDialog.showDBDialog(null);

	    System.out.println(res);


	}

}
