package prompt.input.filter;

/**
 * the PedantFilter provides the possibility to perform a pedant filter with
 * QueryOnGeneticElement or QueryOnGenome filter functions.
 * 
 *
 */
public interface IPedantFilter extends IFilterId {
	
	/**
	 * adds the entries for the specified SQL statement form the pedant
	 * database.
	 * 
	 * @param select
	 * @param tableName
	 */
	public void filterAddFromSqlQuery( String select, String tableName );
	
	/**
	 * Deletes the view table.
	 *
	 */
	public void delViewTable();
	
}
