/*
 * Holds the values describing a JDBC connection, filled through the constructor, the setters or
 * the def.db* system properties, and renders them as a multi-line text block.
 */
package dorlelix.dbDialog;

import java.io.Serializable;

/**
 * Container class for Database Connection Properties.
 */
public class DBProperties implements Serializable {
	/**
	 * Fixed serialization identifier; changing it stops previously serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = 3366404220592928025L;

	private String host;
    private String driver;
    private String username;
    private String database_name;
    private String password;


    /**
     * Leaves every field null until the setters or setToSystemDefaults fill them.
     */
    public DBProperties(){}

    /**
     * The parameter order differs from the field order: password comes before database, so callers
     * must pass them in that sequence.
     */
    public DBProperties(String host,
                        String driver,
                        String username,
                        String password,
                        String database) {
        this.host=host;
        this.driver=driver;
        this.username=username;
        this.database_name=database;
        this.password=password;
    }

    /**
     * Reads the same four keys the test launcher sets. A key that is not set yields null, and the
     * database name is left as it was.
     */
    public void setToSystemDefaults()
    {
        this.host=System.getProperty("def.dbUrl");
        this.driver=System.getProperty("def.dbDriver");
        this.username=System.getProperty("def.dbUser");
        this.password=System.getProperty("def.dbPassword");
    }

    /**
     * Emits one labelled line per field, all five included, and prints null for unset values.
     */
    public String toString(){
        StringBuffer buf=new StringBuffer();
        buf.append("Host: "+getHost()+"\n");
        buf.append("Driver: "+getDriver()+"\n");
        buf.append("Username: "+getUsername()+"\n");
        buf.append("Password: "+getPassword()+"\n");
        buf.append("Database: "+getDatabaseName()+"\n");
        return buf.toString();
    }


    public void setHost(String s){this.host=s;}
    public void setDriver(String s){this.driver=s;}
    public void setUsername(String s){this.username=s;}
    public void setDatabaseName(String s){this.database_name=s;}
    public String getHost(){return host;}
    public String getDriver(){return driver;}
    public String getUsername(){return username;}
    public String getPassword(){return password;}
    public String getDatabaseName(){return database_name;}

    /**
     * sets the password
     * @param password the new password
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
