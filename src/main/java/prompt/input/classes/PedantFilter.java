package prompt.input.classes;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import prompt.input.IInput;
import prompt.input.IPedant;
import prompt.input.filter.IPedantFilter;

import dorlelix.utils.Db;

/**
 * The goal of this class is:
 * <ul>
 *  <li>Be able to filter out entries by id</li>  
 * </ul> 
 * 
 * <p>Implementational details:</p>
 * <ul>
 *  <li>If we have a PedantFilter object called <b>pf</b> and it has a destination called <b>d</b></li> 
 *  <li>We create a view table with a unique name (saved in <b>viewTableName</b>)</li>  
 *  <li>And call <b>setDataTableName(viewTableName)</b> on <b>d</b></li>
 * </ul>
 * <p>Each change of the destination or of the filter ids calls <b>updateViewTable()</b>:</p>
 * <ul>
 *  <li>Creates the view table in the database if it has no name yet</li>
 *  <li>Fills it with all ids of prot_data that pass the filter</li>
 * </ul>
 */
public class PedantFilter extends Filter implements IPedantFilter
{
	private static final long serialVersionUID = -6849794470754667700L;
	
	/** Name of View Table */
	protected String viewTableName = null;
	
	/** Table definition for the view table => id */
	protected final String DEFAULT_PROT_DATA_TABLE_SQL = "(`id` int(11) NOT NULL default '0')";
	
	/** Random number generator for creation of unique view name */
	protected Random rnd = new Random();
	
	/**
	 * Sets the destination of the filter and updates the view table.
	 * @param dest new destination
	 */
	public void setDestination (IInput dest)
	{
		// updateViewTable returns without building anything while input is null or is not an
		// IPedant.
		super.setDestination(dest);
		updateViewTable();
	}
	
	
	/**
	 * Handle the deletion of "view_" table on exit
	 *
	 */
	public void delViewTable ()
	{
		Logger logger = Logger.getLogger(this.getClass().getName());
		
		// Nothing is dropped unless a destination is set and a view table name has been chosen.
		if (input != null && viewTableName != null) {
			String dbname = ((IPedant)input).getDatabaseName();
			Connection connection = null;
			try {
				logger.debug(dbname+": drop view table '"+viewTableName+
						"' for '"+input.getDescription()+"'");
				connection = Db.connectDb(((IPedant)input).getDbProperties());
				Statement stmt = connection.createStatement();
				String sql = "DROP TABLE "+viewTableName;
				stmt.executeUpdate(sql);
				// Only reached when the DROP succeeded. The destination is pointed back at
				// prot_data so it no longer reads the dropped table.
				viewTableName = null;
				((IPedant)input).setDataTableName("prot_data");
			}
			catch (Exception e) {
				// A failed drop is only logged. viewTableName stays set, so a later call tries
				// again.
				logger.debug(dbname+":error dropping view table '"+viewTableName+"'");
			}
			finally {
				closeQuietly(connection);
			}
		}
	}
	
	/**
	 * Runs only if and when the object is garbage collected, so the view table may outlive it.
	 */
	protected void finalize() throws Throwable {
		delViewTable ();
		super.finalize();
	}
	
	/**
	 * Check if table exists in currently selected database
	 * @return true table exist, otherwise false.
	 */
	private boolean existTable (String tableName)
	{
		Connection connection = null;
		try {
			connection = Db.connectDb(((IPedant)input).getDbProperties());
			return Db.existTable(connection, tableName);
		}
		catch (SQLException e) {
			return false;
		}
		finally {
			closeQuietly(connection);
		}
	}
	
	/**
	 * Close a connection, ignoring errors
	 */
	private void closeQuietly (Connection connection)
	{
		if (connection == null) return;
		try {
			connection.close();
		}
		catch (SQLException e) {
		}
	}
	/**
	 * Set the name of the view table as the data table name
	 *
	 */
	private void setViewTableName (String name)
	{
		// The destination reads from this name from now on, even though the table is created later
		// in updateViewTable.
		viewTableName = name;
		((IPedant)input).setDataTableName(viewTableName);
	}
	
	/**
	 * Update the view table. Stategy:
	 * <ul>
	 * <li>If there is no tablename yet try to find one and set it as tablename</li>
	 * <li>Copy all values to tablename</li>
	 * </ul>
	 *
	 */
	protected void updateViewTable ()
	{
		Logger logger = Logger.getLogger(this.getClass().getName());
		
		if (input == null) {
			logger.debug("Not connected to a Pedant database yet");
			return;
		} else {
			if (!(input instanceof IPedant)) {
				logger.fatal("This filter works only with PEDANT databases");
				return;
			}
		}
		
		
		
		String dbname = ((IPedant)input).getDatabaseName();
		if (dbname == null) {
			logger.fatal("Pedant input object's database name can not be resolved");
			return;
		}
		
		Connection connection = null; 
		try {
			connection = Db.connectDb(((IPedant)input).getDbProperties());
		}
		catch (SQLException e) {
			logger.fatal("Can not connect to Pedant database '"+dbname+"'", e);
			return;
		}
		
		// A name is chosen once and kept for all later updates. Each try multiplies two doubles in
		// [0,1) by 10000000 and floors the result, e.g. 0.5*0.4 gives view_2000000. After 10 names
		// that are all taken, no view table is built.
		if (viewTableName == null) {
			logger.debug(dbname+": set up viewDataTableName");
			int tries = 10;
			for (int i = 0; i < tries; i++) {
				double random = rnd.nextDouble()*rnd.nextDouble();
				random *= 10000000.0;
				int random_int = (int)Math.floor(random);
				String tmpName = "view_"+random_int;
				logger.debug(dbname+": try table name '"+tmpName+"'");
				if (existTable (tmpName) == false) {
					setViewTableName(tmpName);
					break;
				}
			}
			if (viewTableName == null) {
				logger.fatal(dbname+": we could not create a unique table name");
				closeQuietly(connection);
				return;
			}
		}
		
		// Check if table exists already
		if (existTable(viewTableName)) {
			// if it exists drop it, we should start from scratch...
			String sql = "DROP TABLE `"+viewTableName+"`";
			try {
				Statement stmt = connection.createStatement();
				stmt.executeUpdate(sql);
				stmt.close();
			}
			catch (SQLException e) {
				logger.fatal(dbname+": error dropping table '"+viewTableName+"' ", e);
				closeQuietly(connection);
				return;
			}
		}
		
		// At this stage we have a nice, unique view table name
		// Start to add fields to it
		
		// 1. Create table:
		try {
			Statement stmt = connection.createStatement();
			String sql = "CREATE TABLE IF NOT EXISTS `"+viewTableName+"` "+
			DEFAULT_PROT_DATA_TABLE_SQL;
			stmt.executeUpdate(sql);
			stmt.close();
		}
		catch (SQLException e) {
			logger.fatal(dbname+": error creating view table '"+viewTableName+"' ", e);
			// Resetting the name makes the next update pick a fresh one.
			viewTableName = null;
			((IPedant)input).setDataTableName("prot_data");
			closeQuietly(connection);
			return;
		}
		
		// 2. Fill view table
		logger.debug(dbname+": START fill view table '"+viewTableName+"'");
		Statement stmt = null;
		Statement update = null;
		try {
			stmt = connection.createStatement();
			String sql = "SELECT id FROM prot_data";
			stmt.executeQuery(sql);
			ResultSet rs = stmt.getResultSet();
			// Every prot_data id is tested, and each one that passes is inserted with its own
			// statement.
			while (rs.next()) {
				String value = rs.getString(1);
				boolean isOK = pass (value);
				if (isOK) {
					update = connection.createStatement();
					sql = "INSERT INTO "+viewTableName+" SET id="+value;
					update.executeUpdate(sql);
					update.close();
				}
			}
			stmt.close();
		}
		catch (SQLException e) {
			// After an error the view table keeps only the rows inserted so far.
			logger.fatal(dbname+": error copying data to view table '"+viewTableName+"' ", e);
		}
		finally {
			try {
				if (update != null) update.close();
				if (stmt != null) stmt.close();
			}
			catch (SQLException e) {
			}
			closeQuietly(connection);
		}
		logger.debug(dbname+": FINISHED fill view table '"+viewTableName+"'");
	}
		
	
	
	
	/**
	 * Ids are map keys, so duplicates collapse. Each call rebuilds the whole view table.
	 */
	public void addArray(String[] ids) {
		for (int i = 0; i < ids.length; i++) {
			String string = ids[i];
			hash.put(string, new Integer(1));
		}
		updateViewTable();
	}
	/**
	 * Adds all ids of the list to the filter and updates the view table.
	 *  
	 * @param list list of ids
	 */
	public void addList (List list)
	{
		Iterator iter = list.iterator();
		while(iter.hasNext())
		{
			// Elements must be Strings; any other type throws ClassCastException.
			String element = (String)iter.next();
			hash.put(element, new Integer(1));
		}
		updateViewTable();
	}
	/**
	 * This will add a single Id to the hash TreeMap.
	 * @param id
	 */
	public void addSingleId (String id)
	{
		super.addSingleId(id);
		updateViewTable();
	}
	
	/**
	 * Adds the ids of a string, one id per line, to the filter.
	 * @param str String, lines separated by \n
	 */
	public void addStringList(String str){
			// Splits on newline characters. Trailing empty lines are dropped, a '\r' stays part of
			// the id, and an empty string adds "" as an id.
			String[] lines = Pattern.compile("\\\n").split(str);
			if (lines != null && lines.length > 0) {
		  		for(int i=0; i < lines.length; i++){
					hash.put(lines[i], new Integer(1));
				}
			}
		updateViewTable();
	}
	
	/**
	 * Earlier ids are discarded before the file is opened, so a missing file leaves the filter
	 * empty. The suffix is appended, e.g. "ids" opens "ids.filter".
	 */
	public void loadFromFile(String filename) throws IOException 
	{
		hash = null;
		hash = new TreeMap();
	
		// Read file variables
		String thisLine = null;
		// Open the filter file
		FileInputStream fin = new FileInputStream(filename+".filter");
		// Get an input stream reader
		BufferedReader myInput = new BufferedReader(new InputStreamReader(fin));
		// Add filter ids to the hash map
		while ((thisLine = myInput.readLine()) != null) {
			// Each line is taken verbatim as an id, blank lines included.
			hash.put(thisLine, new Integer(1));
		}
		myInput.close();
		fin.close();
		
		updateViewTable();
	} 
	/**
	 * Sets the filter mode
	 * @param bool true = all ids but the listed ones pass, false = only the listed ones pass
	 */
	public void setPass(boolean bool)
	{
		// Switching between pass and not-pass changes which ids qualify, so the table is rebuilt.
		super.setPass(bool);
		updateViewTable();
	}

	/**
	 * Possible usage PedantFilter.filterAddFromSqlQuery("test_yeast1",
	 * "select id from prot_data where id%2=0");
	 * 
	 * @param dbname
	 * @param sql
	 */
	public void filterAddFromSqlQuery(String dbname, String sql) {
		// On an SQL error it is only logged and the filter is left unchanged.
		try {
			String[] ret = Db.selectStringArray(dbname, sql);
			addArray(ret);
		} catch (SQLException e) {
			Logger logger = Logger.getLogger(this.getClass());
			logger.error(e);
		}
	}

}
