package org.norvaza.common.db;

import java.sql.ResultSet;

import org.norvaza.common.BlueprintException;

/** An Interface describing functions to be implemented by a client to search
  * a database.
  * This interface is specifically designed to connect to an
  * SQL database and search for objects.
  * @see SelectQuery
  */

public interface IDbSearcher {
	/**
	 * This method executes a select query (as described in <code>query</code>).
	 * @param query the select query to execute.
	 * @return the resulting set.  Note: the result set must be closed by the calling
	 * program.
	 * @see SelectQuery
	 */
	public ResultSet search(SelectQuery query) throws BlueprintException;

	public ResultSet search(String query) throws BlueprintException;
	
	public boolean connect();
	
	public boolean isConnected();
	
	public boolean disconnect();
}
