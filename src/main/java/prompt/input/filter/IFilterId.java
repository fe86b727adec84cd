package prompt.input.filter;

import java.io.IOException;
import java.util.List;

import prompt.input.IInput;

/**
 * A set of ids with a pass flag. contains tests plain membership, while pass applies the flag:
 * with false only the listed ids get through, and with true every id except the listed ones does.
 */
public interface IFilterId {

	/**
	 * Sets the input this filter belongs to; this interface fixes no order between this call and
	 * adding ids.
	 */
	public abstract void setDestination(IInput input);

	/**
	 * add a single element to the filter. if the element already exists, it is
	 * overwritten.
	 * 
	 * @param elem
	 */
	public abstract void addSingleId(String elem);

	/**
	 * Add multiple elements to the filter.
	 * 
	 * @param elems
	 *            - String[] containing the elements to be added.
	 */
	public abstract void addArray(String[] elems);

	/**
	 * Add multiple elements to the filter.
	 * 
	 * @param elems
	 *            - List containing the elements to be added. The elements must
	 *            be of class String.
	 */
	public abstract void addList(List elems);

	/**
	 * Adds a list of new elements to the filter.
	 * 
	 * 
	 * @param elems
	 *            - list of elements, seperated by [\s,;]+
	 */
	public abstract void addStringList(String elems);

	/**
	 * Checks if the given id is contained in this filter.
	 * 
	 * @param elem
	 *            - the Id to check.
	 * @return - true if the id is contained in this
	 *         filter.
	 * 
	 * @see {@link InputFilter#pass(String)}
	 */
	public abstract boolean contains(String elem);

	/**
	 * Checks if the given ID passes this filters.
	 * 
	 * @param elem
	 *            - the id to check.
	 * @return - true if elem passes through this filter.
	 * 
	 */
	public abstract boolean pass(String elem);

	/**
	 * Sets the semantics of this filter.
	 * 
	 * @param pass
	 *            - the pass parameters, which is false by default. it tells
	 *            this filter, if either the ids in the list are allowed (false)
	 *            of if all ids, but the list should be allowed (true).
	 */
	public abstract void setPass(boolean pass);

	/**
	 * saves a filter to a file.
	 * 
	 * @param filename
	 *            - the filename of the filter
	 * @throws IOException
	 *             - throws an exception if an io error occurs.
	 */
	public abstract void saveToFile(String filename) throws IOException;

	/**
	 * loads a filter from a file.
	 * 
	 * @param filename
	 *            - the filename of the filter
	 * @throws IOException
	 *             - throws an exception if an io error occurs.
	 */
	public abstract void loadFromFile(String filename) throws IOException;

}
