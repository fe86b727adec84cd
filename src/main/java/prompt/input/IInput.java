package prompt.input;

import java.awt.Component;

/**
 * A set of data that the user loads and that engines, tests and visualisations work on. Engine
 * results are inputs too.
 */
public interface IInput extends IJobTemplate {

	public String getDescription();

	public void setDescription(String description);

	/**
	 * Returns an HTML text describing where the data come from.
	 */
	public String getMetaData();

	public void setParentWindow(Component win);

	public int getLogCount();

	public void setLogCount(int count);

	/**
	 * The variable name of this input in the macro script, e.g. "input3".
	 */
	public String getInstanceName();

	public void addCommand(String command);

}
