/*
 * Asks the PedantWS web service for its list of databases, prints the time the request took, then
 * prints each database name. It handles errors the same way as the funcat query.
 */
package prompt.unittests;

import org.apache.axis.AxisFault;
import org.apache.log4j.Logger;

import prompt.input.wsclients.PedantWS;
import prompt.util.WSHelper;

import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

public class WsGetPedantDatabases {
	
	public static void main( String[] args ){
		Logger logger = Logger.getLogger( WsGetPedantDatabases.class.getName() );
		
		
		JMessage.showMessageDialog( null, "Hallo Welt<br>", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION );
		// Stays null if getDatabases throws, so the final loop prints nothing in that case.
		String[] dblist = null;
		long start = System.currentTimeMillis();
		try {		
			
			dblist = PedantWS.getDatabases();
			
		} 
		catch (AxisFault  f) {
			System.out.println("AXIS FAULT");
			// The text from the false call goes to the log; the text from the true call goes to
			// the console and the dialog.
			logger.error( WSHelper.axisToUser(f, false) );
			String errMsg = WSHelper.axisToUser( f, true );
			System.out.println( errMsg );
            JMessage.showMessageDialog( null, errMsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, f );
		}
		catch (Exception e) {
            logger.error("Error retrieving the database list: ", e);
            JMessage.showMessageDialog( null, "Error", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e );
		}        	 
		long end = System.currentTimeMillis();
		System.out.println("finished request: "+ (end-start) +" ms needed");
		
		if( dblist != null ){
			for( int i = 0; i < dblist.length; i++ ){
				System.out.println( dblist[i] );
			}
		}
	}
}
