/*
 * Restricts a CYGD source with an id filter of four identifiers, prints the filtered set size,
 * then times one call to getSequences in milliseconds.
 */
package prompt.unittests;

import prompt.input.classes.CYGD;
import prompt.input.classes.Filter;
import prompt.input.filter.IFilterId;

public class TestCYGD_getSeqs {
	
	public static void main( String[] args )throws Exception{
		
		CYGD db = new CYGD();
		IFilterId filter = new Filter();
		filter.addArray( new String[]{"YBL021c", "i-b_x133i", "intron_UTR_YBL092w", "YBL098w"} );
		// The filter is set before getSize and getSequences so that both calls run on the filtered
		// set.
		db.setFilterId( filter );
		System.out.println("SET SIZE: " + db.getSize() );
		
		
		long start = System.currentTimeMillis();
		// The returned sequences are discarded; only the elapsed time is printed.
		db.getSequences();
		long end = System.currentTimeMillis();
		System.out.println("needed: " + (end-start));
	}
	
	

}
