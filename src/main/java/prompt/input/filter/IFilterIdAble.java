/*
 * Lets an object hold and swap the IFilterId that screens its ids.
 */
package prompt.input.filter;

public interface IFilterIdAble {

	public IFilterId getFilterId( );

	public void setFilterId( IFilterId filter );

}
