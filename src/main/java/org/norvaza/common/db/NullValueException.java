/*
 * Carries a field name as its message. toString prefixes the class name, e.g. "NullValueException:
 * name".
 */
package org.norvaza.common.db;

public class NullValueException extends Exception {

   public NullValueException(String field) {
      super(field);
   }

   public String toString() {
      return new StringBuffer("NullValueException: ").append(getMessage()).toString();
   }
}
