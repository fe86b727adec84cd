/*
 * Restricts a CYGD source with an id filter of four identifiers, prints the filtered set size,
 * then prints the id and type of each property that getProperties returns, with a *** line after
 * each one.
 */
package prompt.unittests;

import prompt.input.IGenericProperty;
import prompt.input.classes.CYGD;
import prompt.input.classes.Filter;
import prompt.input.filter.IFilterId;

public class TestCygd {
	
	
	
	public static void main( String[] args )throws Exception{
		
		CYGD db = new CYGD();
		
		
		IFilterId filter = new Filter();
		filter.addArray( new String[]{"YBL021c", "i-b_x133i", "intron_UTR_YBL092w", "YBL098w"} );
		db.setFilterId( filter );
		
		System.out.println("SET SIZE: " + db.getSize() );
		
		IGenericProperty[] props = db.getProperties();
		for( int i = 0; i < props.length; i++ ){
			IGenericProperty property = props[i];
			System.out.println(property.getId() + " - " + property.getType());
			System.out.println("***");
		}
		
	}
	


}
