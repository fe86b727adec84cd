/*
 * Base for the SQL builders. It holds the generator that subclass constructors assign and declares
 * getGeneratedSQL.
 */
package org.norvaza.common.db;

public abstract class SQLOperation {

   protected SQLGenerator generator = null;
   public abstract String getGeneratedSQL() throws InvalidSQLException;
}
