/*
 * Abstract model of one database table. Subclasses register typed fields with addField, mark a
 * primary key and not-null fields, and supply the table name and default SQL builders. Each
 * field's value lives in a FieldInfo object keyed by field name. The SQLInsert, SQLUpdate,
 * SQLDelete and SQLQuery builders hold those same FieldInfo objects and read their values when
 * generating SQL text. Each get*SQL method returns the builder given to the matching setter, or
 * the subclass default when none was set. A field must be added before setPrimaryKey, setNotNull
 * or the value accessors name it.
 */
package org.norvaza.common.db;

import java.util.HashMap;
import java.util.Iterator;

public abstract class DbTable2 {

   /**
    * Field name to FieldInfo. A HashMap has no defined iteration order, so builders that copy
    * every field get the columns in that unspecified order.
    */
   private HashMap valueMap      = null;
   private SQLInsert insertObject = null;
   private SQLDelete deleteObject = null;
   private SQLUpdate updateObject = null;
   private SQLQuery queryObject  = null;
   /**
    * Stays null until setPrimaryKey is called. While it is null, setPrimaryKeyValue does nothing
    * and the default where clauses cannot be built.
    */
   private String    primaryKeyFieldName = null;

   protected DbTable2() {
      valueMap = new HashMap();
   }

   public Iterator getFieldInfoIterator() {
      return valueMap.values().iterator();
   }

   public void setSQLInsert(SQLInsert in) {
      insertObject = in;
   }

   public void setSQLDelete(SQLDelete in) {
      deleteObject = in;
   }

   public void setSQLUpdate(SQLUpdate in) {
      updateObject = in;
   }

   public void setSQLQuery(SQLQuery in) {
      queryObject = in;
   }

   public abstract SQLInsert getDefaultSQLInsert();

   public abstract SQLDelete getDefaultSQLDelete();

   public abstract SQLUpdate getDefaultSQLUpdate();

   public abstract SQLQuery getDefaultSQLQuery();

   /**
    * An explicitly set builder takes precedence. The default is asked for only while no builder
    * has been set; the same pattern holds for delete, update and query.
    */
   public SQLInsert getSQLInsert() {
      if (insertObject == null) {
         return getDefaultSQLInsert();
      }

      return insertObject;
   }

   public SQLDelete getSQLDelete() {
      if (deleteObject == null) {
         return getDefaultSQLDelete();
      }

      return deleteObject;
   }

   public SQLUpdate getSQLUpdate() {
      if (updateObject == null) {
         return getDefaultSQLUpdate();
      }

      return updateObject;
   }

   public SQLQuery getSQLQuery() {
      if (queryObject == null) {
         return getDefaultSQLQuery();
      }

      return queryObject;
   }

   public SQLGenerator getDefaultSQLGenerator() {
      return new SQLGenerator();
   }

   /**
    * Adding a name a second time replaces the earlier FieldInfo, so its key, not-null flag and
    * value are lost.
    */
   protected void addField(String fieldName, Class fieldType) {
      FieldInfo field = new FieldInfo();
      field.setFieldName(fieldName);
      field.setFieldType(fieldType);
      valueMap.put(fieldName, field);
   }

   public String getPrimaryKeyFieldName() {
      return primaryKeyFieldName;
   }


   /**
    * Writes directly to the FieldInfo, so neither the type check nor the not-null check of
    * setFieldValue applies.
    */
   protected void setPrimaryKeyValue(Object value) {
      if (primaryKeyFieldName != null) {
         FieldInfo field = (FieldInfo)valueMap.get(primaryKeyFieldName);
         field.setFieldValue(value);
      }
   }

   /**
    * Marks the field's FieldInfo so SQLInsert can skip it. It also records the name used by the
    * builders' default WHERE clauses.
    */
   protected void setPrimaryKey(String fieldName) {
      FieldInfo field = (FieldInfo)valueMap.get(fieldName);
      field.setPrimaryKey(true);
      primaryKeyFieldName = fieldName;
   }

   protected void setNotNull(String fieldName) {
      FieldInfo field = (FieldInfo) valueMap.get(fieldName);
      field.setNotNull(true);
   }

   public Object getFieldValue(String fieldName) {
      FieldInfo field = (FieldInfo)valueMap.get(fieldName);
      return field.getFieldValue();
   }

   public boolean setFieldValue(String fieldName, Object value) {
      FieldInfo field = (FieldInfo) valueMap.get(fieldName);
      if (field == null) {
         return false;
      }
      // A null value is refused only for not-null fields. A non-null value is refused unless it is
      // an instance of the declared type: "5" for a field added with Integer.class returns false
      // and leaves the old value in place.
      if (value == null ? field.getNotNull() : !field.getFieldType().isInstance(value)) {
         return false;
      }
      field.setFieldValue(value);
      return true;
   }

   /**
    * Unlike the value accessors, an unknown name is reported with FieldNotFoundException. The
    * builders catch it to report failure or skip the field.
    */
   public FieldInfo getFieldInfo(String fieldName) throws FieldNotFoundException {
      FieldInfo field = (FieldInfo)valueMap.get(fieldName);
      if (field == null) {
         throw new FieldNotFoundException(fieldName);
      }

      return field;
   }

   public abstract String getTableName();

   /**
    * Inner class, so each instance belongs to one DbTable2. It holds a field's name, declared
    * type, current value, primary-key flag and not-null flag. addField uses the no-argument
    * constructor and then the setters.
    */
   class FieldInfo {
      private String fieldName  = null;
      private Class fieldType  = null;
      private Object fieldValue = null;
      private boolean primaryKey = false;
      private boolean notNull = false;

      public FieldInfo() {
         fieldName = null;
         fieldType = null;
         fieldValue = null;
   }

      public FieldInfo(String fieldName, Class fieldType) {
         setFieldName(fieldName);
         setFieldType(fieldType);
      }

      public FieldInfo(String fieldName, Class fieldType, Object fieldValue) {
         this(fieldName, fieldType);
         setFieldValue(fieldValue);
      }

      public void setFieldName(String fieldName) {
         this.fieldName = fieldName;
      }

      public String getFieldName() {
         return fieldName;
      }

      public void setFieldType(Class fieldType) {
         this.fieldType = fieldType;
      }

      public Class getFieldType() {
         return fieldType;
      }

      public void setFieldValue(Object fieldValue) {
         this.fieldValue = fieldValue;
      }

      public Object getFieldValue() {
         return fieldValue;
      }

      public void setPrimaryKey(boolean isPK) {
         this.primaryKey = isPK;
      }

      public boolean getPrimaryKey() {
         return primaryKey;
      }

      public void setNotNull(boolean notNull) {
         this.notNull = notNull;
      }

      public boolean getNotNull() {
         return notNull;
      }
   }
}
