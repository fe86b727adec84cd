/*
 * Turns field values into SQL literal text, quoting and escaping strings, for use by every
 * builder.
 */
package org.norvaza.common.db;

public class SQLGenerator {

   public SQLGenerator() {}

   /**
    * Escapes a SQL string by replacing each single quote with two single quotes.
    */
   public String escapeSQLString(String in) {
      if (in == null) return in;
      
      in = in.replaceAll("'", "''");
      return in;
   }

   /**
    * Integers become decimal text and Strings become quoted literals, e.g. it's becomes 'it''s'.
    * Any other type, including a null value, throws InvalidSQLException.
    */
   public String getSQLValue(DbTable2.FieldInfo field) throws InvalidSQLException {
      if (field.getFieldValue() instanceof Integer) {
         return String.valueOf(((Integer) field.getFieldValue()).intValue());
      } else if (field.getFieldValue() instanceof String) {
         return(new String("'" + escapeSQLString((String) field.getFieldValue()) + "'"));
      } else {
         throw new InvalidSQLException(field.getFieldName() + " must have a value");
      }
   }
}
