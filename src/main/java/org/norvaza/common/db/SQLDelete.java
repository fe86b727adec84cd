/*
 * Builds a DELETE statement for a table, reusing SQLUpdate's default primary-key WHERE clause and
 * its recorded failure.
 */
package org.norvaza.common.db;

public class SQLDelete extends SQLUpdate {

   public SQLDelete(DbTable2 table,SQLGenerator generator) {
      super(table,generator);
   }

   public String getGeneratedSQL() throws InvalidSQLException {
      StringBuffer buf = new StringBuffer();
      buf.append("DELETE FROM ");
      buf.append(table.getTableName());
      // Refuses to generate SQL when the default key clause could not be built and no clause was
      // set afterwards. If a clause is null with no recorded error, which happens only after
      // setWhereClause(null), the text has no WHERE.
      if (whereClause == null && whereClauseError != null) {
         throw new InvalidSQLException("No where clause for table " + table.getTableName() + ": " + whereClauseError);
      }
      if (whereClause != null) {
         buf.append(" WHERE ");
         buf.append(getWhereClause());
      }

      return buf.toString();
   }
}
