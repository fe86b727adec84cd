package org.norvaza.common.db;

/** Encapsulates any exception in issuing 
 *  "COMMIT" or "ROLLBACK" commands to an RDBMS.
 */

public class EndTransactionException extends Exception {

   public EndTransactionException(String s) {
      super(s);
   }

   public EndTransactionException() {
      this("Failed to commit database transaction.");
   }

   public EndTransactionException(String s, Throwable cause) {
      super(s, cause);
   }

   public EndTransactionException(Throwable cause) {
      super(cause);
   }
}
