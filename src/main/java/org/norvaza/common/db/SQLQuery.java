/*
 * Builds a single-table SELECT from a table's FieldInfo objects, optional computed columns, and a
 * WHERE clause. The constructor selects every field, then tries to derive "key=value" from the
 * primary key's current value. That clause is a snapshot, so the key value should be set on the
 * table before the query object is created, or replaced later with setWhereClause. getGeneratedSQL
 * lists the plain fields, then the custom expressions, then FROM and WHERE.
 */
package org.norvaza.common.db;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class SQLQuery extends SQLOperation {

   DbTable2       table           = null;
   private LinkedHashMap fieldMap        = null;
   /**
    * Output column name to SQL expression, kept in insertion order.
    */
   private LinkedHashMap customFieldMap  = null;

   protected String whereClause     = null;

   /**
    * addAllFields and setDefaultWhereClause both read the table, and the default clause needs the
    * generator, so it is assigned first.
    */
   public SQLQuery(DbTable2 table,SQLGenerator generator) {
      this.table = table;
      this.generator = generator;
      fieldMap = new LinkedHashMap();
      customFieldMap = new LinkedHashMap();
      addAllFields();
      setDefaultWhereClause();
   }

   /**
    * Adds all fields to the SQL query.
    */
   public boolean addAllFields() {
      boolean ret = true;

      Iterator iter = table.getFieldInfoIterator();
      while (iter.hasNext()) {
         DbTable2.FieldInfo field = (DbTable2.FieldInfo) iter.next();
         addSelectField(field.getFieldName());
      }

      return ret;
   }

   /**
    * Returns false for an unknown field. A repeated name keeps its first position.
    */
   public boolean addSelectField(String fieldName) {
      DbTable2.FieldInfo field = null;
      try {
         field = table.getFieldInfo(fieldName);
      } catch (FieldNotFoundException e) { return false; }

      fieldMap.put(fieldName, field);
      return true;
   }


   public void removeSelectField(String fieldName) {
      fieldMap.remove(fieldName);
   }

   /**
    * Adds a custom select field to the SQL query.
    * @param selectExpr the expression to put in the SELECT clause of the query (e.g., "to_char(startDate,'YYYY/MM/DD HH24:MI')")
    * @param colName the name of the column to embed it in
    * @return always returns true
    */
   public boolean addCustomSelectField(String selectExpr, String colName) {
      // Keyed by column name, so a second expression under the same name replaces the first.
      customFieldMap.put(colName, selectExpr);
      return true;
   }

   public void removeCustomSelectField(String colName) {
      customFieldMap.remove(colName);
   }

   public String getWhereClause() {
      return whereClause;
   }

   public void setWhereClause(String where) {
      whereClause = where;
   }

   /**
    * Any failure leaves whereClause as it was: no primary key, so getFieldInfo(null) throws, or a
    * key value that is neither Integer nor String. Unlike SQLUpdate, the cause is not kept.
    */
   protected void setDefaultWhereClause() {
      String keyFieldName = table.getPrimaryKeyFieldName();
      try {
         StringBuffer    buf;
         DbTable2.FieldInfo field = table.getFieldInfo(keyFieldName);
         buf = new StringBuffer().append(keyFieldName).append("=").append(generator.getSQLValue(field));
         setWhereClause(buf.toString());
      } catch (Exception e) {}
   }

   /**
    * Example: fields id and name, custom upper(name) as uname, and where id=7 give SELECT
    * id,name,upper(name) AS uname FROM t WHERE id=7.
    */
   public String getGeneratedSQL() throws InvalidSQLException {
      boolean selectCommaNeeded = false;
      Iterator    iter = null;
      StringBuffer buf = new StringBuffer();
      buf.append("SELECT ");

      iter = fieldMap.keySet().iterator();
      while (iter.hasNext()) {
         selectCommaNeeded = true;
         DbTable2.FieldInfo field = (DbTable2.FieldInfo)fieldMap.get((String) iter.next());
            buf.append(field.getFieldName());
         if (iter.hasNext()) buf.append(",");
      }

      iter = customFieldMap.keySet().iterator();
      // Adds the one comma between the plain list and the custom list, only when both are
      // non-empty.
      if (iter.hasNext() && selectCommaNeeded) {
         buf.append(",");
      }

      while (iter.hasNext()) {
         String colName = (String)iter.next();
         String expr = (String)customFieldMap.get(colName);
         buf.append(expr + " AS " + colName);
         if (iter.hasNext()) buf.append(",");
      }

      buf.append(" FROM ");
      buf.append(table.getTableName());
      // WHERE is appended unconditionally, with whatever getWhereClause returns.
      buf.append(" WHERE ");
      buf.append(getWhereClause());

      return buf.toString();
   }
}
