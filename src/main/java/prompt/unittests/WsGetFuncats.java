/*
 * Sends one command to the PedantWS web service that asks for protein functional categories in one
 * genome database, prints each returned row as two tab-separated columns, and reports how long the
 * request took. An AxisFault is turned into readable text by WSHelper.axisToUser, then logged,
 * printed and shown in an error dialog with the fault attached. Any other exception is logged and
 * shown in a generic error dialog.
 */
package prompt.unittests;

import org.apache.axis.AxisFault;
import org.apache.log4j.Logger;

import prompt.input.wsclients.PedantWS;
import prompt.util.WSHelper;

import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

public class WsGetFuncats {
	
	public static void main( String[] args ){
		Logger logger = Logger.getLogger( WsGetFuncats.class.getName() );
		
		
		JMessage.showMessageDialog( null, "Hallo Welt<br>", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION );
		String[] dblist = null;
		long start = System.currentTimeMillis();
		try {		
			

			// The funcats of the proteins (code, fun_num) with a pval below 1e-4 (0.0001), in the
			// command form of PedantWS: what,first,second,function,eValue.
			String cmd = "queryOnFullGenome,code,value,getFuncat2ByProtein,1e-4";
			// The database name is the second argument to selectStringArray2D; the command string
			// says what is queried in it.
			String db = "Escherichia_coli_K12_updated";
			// Only the first two columns of each row are printed.
			for (String[] row : PedantWS.selectStringArray2D( cmd, db ))
				System.out.println( row[0] + "\t" + row[1] );
		} 
		catch (AxisFault  f) {
			System.out.println("AXIS FAULT");
			// axisToUser is called twice: the text from the false call goes to the log, and the
			// text from the true call goes to the console and the dialog.
			logger.error( WSHelper.axisToUser(f, false) );
			String errMsg = WSHelper.axisToUser( f, true );
			System.out.println( errMsg );
            JMessage.showMessageDialog( null, errMsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, f );
		}
		catch (Exception e) {
            logger.error("Error retrieving the database list: ", e);
            JMessage.showMessageDialog( null, "Error", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e );
		}        	 
		// The end time is taken after both catch blocks, so the elapsed time is printed whether
		// the request succeeded or failed.
		long end = System.currentTimeMillis();
		System.out.println("finished request: "+ (end-start) +" ms needed");
		
		if( dblist != null ){
			for( int i = 0; i < dblist.length; i++ ){
				System.out.println( dblist[i] );
			}
		}
	}
}
