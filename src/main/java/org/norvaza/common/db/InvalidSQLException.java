/*
 * SQLException subtype thrown when generated SQL lacks a usable value or WHERE clause.
 */
package org.norvaza.common.db;

import java.sql.SQLException;

public class InvalidSQLException extends SQLException {

   public InvalidSQLException() {
      super();
   }

   public InvalidSQLException(String s) {
      super(s);
   }
}
