/*
 * Listener contract taking an error handler and receiving a table with an integer event type.
 */
package org.norvaza.common.db;

import org.norvaza.common.ApplicationErrorHandler;

public interface IDbEventListener {
	public void setErrorHandler(ApplicationErrorHandler errorHandler);
	public void onDbEvent(DbTable table, int eventType);
}
