package org.norvaza.common.db;

/** Encapsulates any exception in starting
 *  a transaction on an RDBMS.
 */

public class StartTransactionException extends Exception {

   public StartTransactionException(String s) {
      super(s);
   }

   public StartTransactionException() {
      this("Failed to start database transaction.");
   }

   public StartTransactionException(String s, Throwable cause) {
      super(s, cause);
   }

   public StartTransactionException(Throwable cause) {
      super(cause);
   }
}
