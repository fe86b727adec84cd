package prompt;

/**
 * A class that records what it does as lines of a BeanShell macro script.
 */
public interface IScriptingLog {

	/**
	 * Writes one script line to the log4j logger "macro." plus the class name.
	 */
	public void addCommand(String command);

}
