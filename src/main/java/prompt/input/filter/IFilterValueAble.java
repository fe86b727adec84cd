/*
 * Lets an object hold and replace the IFilterValue that screens values.
 */
package prompt.input.filter;

public interface IFilterValueAble {
	
	public IFilterValue getFilterValue( );
	
	public void setFilterValue( IFilterValue filter );
	
	
}
