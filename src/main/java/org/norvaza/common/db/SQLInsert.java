/*
 * Builds an INSERT statement from a table's FieldInfo objects. The constructor copies every field
 * into an ordered map. addInsertField and removeInsertField adjust that map, and getGeneratedSQL
 * walks it twice: once for the column list and once for the values. The builder holds the table's
 * own FieldInfo objects, so values set on the table after construction appear in the generated
 * text. The primary-key column is left out unless includePrimaryKey(true) was called.
 */
package org.norvaza.common.db;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class SQLInsert extends SQLOperation {

   private DbTable2 table = null;
   private LinkedHashMap fieldMap = null;
   private boolean    includePrimaryKey = false;
   /**
    * Only stored and reported by the accessor pair; getGeneratedSQL does not read it.
    */
   private boolean returnGeneratedKey = false;

   /**
    * The generator must be assigned before any SQL is generated, because getGeneratedSQL calls it
    * for every value.
    */
   public SQLInsert(DbTable2 table,SQLGenerator generator) {
      this.table = table;
      this.generator = generator;
      fieldMap = new LinkedHashMap();
      addAllFields();
   }

   public DbTable2 getTable() {
      return table;
   }

   /**
    * Adds the fields for all values in the table
    * to the insert SQL.
    */
   public boolean addAllFields() {
      boolean ret = true;

      Iterator iter = table.getFieldInfoIterator();
      while (iter.hasNext()) {
         DbTable2.FieldInfo field = (DbTable2.FieldInfo) iter.next();
         addInsertField(field.getFieldName());
      }

      return ret;
   }

   public void returnGeneratedKey(boolean returnKey) {
      returnGeneratedKey = returnKey;
   }

   public boolean returnGeneratedKey() {
      return returnGeneratedKey;
   }

   public void includePrimaryKey(boolean in) {
      includePrimaryKey = in;
   }

   /**
    * Returns false for a name the table lacks. A name already present keeps its original position
    * in the LinkedHashMap.
    */
   public boolean addInsertField(String fieldName) {
      DbTable2.FieldInfo field = null;
      try {
         field = table.getFieldInfo(fieldName);
      } catch (FieldNotFoundException e) {
         return false;
      }

      fieldMap.put(fieldName, field);
      return true;
   }

   public void removeInsertField(String fieldName) {
      fieldMap.remove(fieldName);
   }

   /**
    * Example: fields id (primary key, 7) and name ("Ann") without includePrimaryKey give INSERT
    * INTO t (name) VALUES ('Ann'). With it set, both columns appear in map order. If every field
    * is skipped, the text is INSERT INTO t () VALUES ().
    */
   public String getGeneratedSQL() throws InvalidSQLException {
      Iterator iter  = null;
      boolean first = true;
      StringBuffer buf = new StringBuffer();
      buf.append(new StringBuffer("INSERT INTO ").append(table.getTableName()).append(" (").toString());
      
      iter = fieldMap.keySet().iterator();
      while (iter.hasNext()) {
         DbTable2.FieldInfo field = (DbTable2.FieldInfo) fieldMap.get((String) iter.next());
         if (!includePrimaryKey && field.getPrimaryKey()) continue;
         // separator goes before each field but the first written
         if (!first) buf.append(",");
         buf.append(field.getFieldName());
         first = false;
      }

      buf.append(") VALUES (");
      
      first = true;
      iter = fieldMap.keySet().iterator();
      while (iter.hasNext()) {
         DbTable2.FieldInfo field = (DbTable2.FieldInfo) fieldMap.get((String) iter.next());
         // This skip test must match the one in the column loop, or the columns and values would
         // no longer line up.
         if (!includePrimaryKey && field.getPrimaryKey()) continue;
         if (!first) 
            buf.append(",");
         buf.append(generator.getSQLValue(field));
         first = false;
      }
      
      buf.append(")");
      
      return buf.toString();
   }
}
