/*
 * Builds an UPDATE that sets every chosen field to its current value, restricted by a WHERE clause
 * defaulting to "key=value" from the primary key at construction time. If that default cannot be
 * built, the exception is kept and reported when SQL is generated, unless setWhereClause supplied
 * a clause first. SQLDelete extends this class to reuse the table, the default clause and the
 * recorded error. The field map holds the table's live FieldInfo objects, so SET values reflect
 * the latest setFieldValue calls.
 */
package org.norvaza.common.db;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class SQLUpdate extends SQLOperation {

   DbTable2 table = null;
   String whereClause = null;

   private LinkedHashMap fieldMap = null;
   /**
    * Set only by setDefaultWhereClause. It is embedded in the InvalidSQLException message from
    * getGeneratedSQL here and in SQLDelete.
    */
   Exception whereClauseError = null;

   /**
    * The generator is assigned before setDefaultWhereClause, which calls it to render the key
    * value.
    */
   public SQLUpdate(DbTable2 table, SQLGenerator generator) {
      this.generator = generator;
      this.table = table;
      fieldMap = new LinkedHashMap();
      addAllFields();
      setDefaultWhereClause();
   }

   public boolean addAllFields() {
      boolean ret = true;
      Iterator iter = table.getFieldInfoIterator();
      while (iter.hasNext()) {
         DbTable2.FieldInfo field = (DbTable2.FieldInfo) iter.next();
         addUpdateField(field.getFieldName());
      }
      return ret;
   }

   public boolean addUpdateField(String fieldName) {
      DbTable2.FieldInfo field = null;
      try {
         field = table.getFieldInfo(fieldName);
      } catch (FieldNotFoundException e) {
         return false;
      }

      fieldMap.put(fieldName, field);

      return true;
   }

   public void removeUpdateField(String fieldName) {
      fieldMap.remove(fieldName);
   }

   public String getWhereClause() {
      return whereClause;
   }

   public void setWhereClause(String where) {
      whereClause = where;
   }

   /**
    * A missing primary key or an unrenderable key value leaves whereClause null and records the
    * cause.
    */
   protected void setDefaultWhereClause() {
      String keyFieldName = table.getPrimaryKeyFieldName();
      try {
         StringBuffer buf;
         DbTable2.FieldInfo field = table.getFieldInfo(keyFieldName);
         buf = new StringBuffer().append(keyFieldName).append("=").append(generator.getSQLValue(field));
         setWhereClause(buf.toString());
      } catch (Exception e) {
         whereClauseError = e;
      }
   }

   /**
    * The primary key is not skipped, so it also appears in SET. Example: id=7, name="Ann" gives
    * UPDATE t SET id=7, name='Ann' WHERE id=7. Every value must be an Integer or String, or
    * getSQLValue throws.
    */
   public String getGeneratedSQL() throws InvalidSQLException {
      Iterator iter = null;
      StringBuffer buf = new StringBuffer();
      buf.append("UPDATE ");
      buf.append(table.getTableName());
      buf.append(" ");

      iter = fieldMap.keySet().iterator();
      if (iter.hasNext()) {
         buf.append("SET ");
      }

      while (iter.hasNext()) {
         DbTable2.FieldInfo field = (DbTable2.FieldInfo) fieldMap.get((String) iter.next());
         buf.append(field.getFieldName());
         buf.append("=");
         buf.append(generator.getSQLValue(field));

         if (iter.hasNext())
            buf.append(", ");
      }

      // Checked after SET is built, so a bad field value is reported before a missing WHERE
      // clause.
      if (getWhereClause() == null) {
         throw new InvalidSQLException("No where clause for table " + table.getTableName() + ": " + whereClauseError);
      }
      buf.append(" WHERE ");
      buf.append(getWhereClause());
      return buf.toString();
   }
}
