/*
 * Shows one error dialog whose text is a long HTML message, so you can check how JMessage displays
 * a multi-line fault report built from a bold heading, line breaks and a quoted exception.
 */
package prompt.unittests;

import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

public class JMsgTest {
	
	public static void main( String[] args ){
		
		// The text starts with <html> and uses <br>, so Swing components that display it treat it
		// as markup rather than literal text.
		String errMsgLong = "<html><b>An error occurred during executing " +
				"the Web Service:</b>" +
				"<br>" +
				"<br>" +
				"A timeout has occurred on (a socket) read or accept<br>" +
				"Frequent reasons are that you, the server or the connection between " +
				"went/is currently offline,<br>" +
				"or that the remote server/the connection is simply to slow to react within " +
				"the time window.<br>" +
				"Please try it again. If the error consists check whether firefall or " +
				"private network settings are the cause of the time out.<br>" +
				"<br>" +
				"Fault-Reason: 'java.net.SocketTimeoutException: connect timed out'<br></html>"
				;
		
		// The message type is ERROR_MESSAGE and the option type is DEFAULT_OPTION; no exception is
		// passed, unlike the web-service tests.
		JMessage.showMessageDialog(null, errMsgLong, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
	}

}
