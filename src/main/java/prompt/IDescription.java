package prompt;

/**
 * A menu class that describes itself; the main window shows the text when the mouse is over its
 * menu item.
 */
public interface IDescription {

	/**
	 * Returns an HTML fragment describing the class.
	 */
	public String getClassDescription(Object sender);

}
