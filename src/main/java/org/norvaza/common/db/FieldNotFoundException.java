/*
 * Thrown by DbTable2.getFieldInfo with the unknown field name as its message.
 */
package org.norvaza.common.db;

public class FieldNotFoundException extends Exception {

   public FieldNotFoundException(String s) {
      super(s);
   }
}
