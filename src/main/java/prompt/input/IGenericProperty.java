package prompt.input;

import java.util.HashMap;

/**
 * One property of a generic XML data set: its values per sequence id.
 */
public interface IGenericProperty {

	/**
	 * 0 numeric, 1 symbolic, 2 set definition
	 */
	public int getType();

	public String getId();

	public HashMap getValues();

}
