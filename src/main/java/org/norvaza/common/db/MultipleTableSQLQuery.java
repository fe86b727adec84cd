/*
 * Adds nothing to SQLQuery, so it builds the same single-table SELECT.
 */
package org.norvaza.common.db;

public class MultipleTableSQLQuery extends SQLQuery {

   public MultipleTableSQLQuery(DbTable2 table,SQLGenerator generator) {
      super(table,generator);
   }
}
