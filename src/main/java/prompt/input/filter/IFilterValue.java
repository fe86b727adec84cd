package prompt.input.filter;

/**
 * Value-level counterpart to IFilterId: it tests any object instead of an id string.
 */
public interface IFilterValue {
	
	/**
	 * determines if a given value passes this filter.
	 * 
	 * @param value - the object to check.
	 * @return - true if the object passes the filter, otherwise false.
	 */
	public boolean pass( Object value );
	
	
}
