package prompt.util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import prompt.input.filter.IFilterValue;

public class ListTools {
	
	

	
	
	/**
	 * removes all elements from the list that do not pass the value filter;
	 * a null filter leaves the list unchanged
	 * 
	 * @param list
	 * @param valFilter
	 */
	@SuppressWarnings("unchecked")
	public static synchronized void applyValFilterToList( List list, IFilterValue valFilter ){
		

		
			// Passing elements are collected first, then written back into the same list object,
			// keeping their order, so callers holding the list see the result. A null list with a
			// non-null filter throws NullPointerException.
			List neu = new LinkedList();			
			if( valFilter != null ){
				
				Iterator iter = list.iterator();
				while( iter.hasNext() ){
					Object element = iter.next();
					if( valFilter.pass( element ))
						neu.add( element );
				}
				list.clear();
				list.addAll( neu );
				neu.clear();
			}	
		

	}

}
