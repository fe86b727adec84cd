/*
 * Checked exception with an optional message; no handling logic of its own.
 */
package org.norvaza.common.db;

public class InvalidTypeException extends Exception {

   public InvalidTypeException() {
      super();
   }

   public InvalidTypeException(String s) {
      super(s);
   }
}
