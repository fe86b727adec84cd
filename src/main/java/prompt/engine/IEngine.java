package prompt.engine;

import prompt.input.IInput;
import prompt.input.IJobTemplate;
import prompt.input.filter.IFilterValueAble;

public interface IEngine extends IJobTemplate, IFilterValueAble {

	public static final long serialVersionUID = -6849794470754667700L;

	/**
	 * Writes a String containing the results to a temporary location on the system
	 */
	public String writeResultsToTmpFile() throws Exception;

	/**
	 * toString should to the same as writeResultsToTmpFile but keep the data as object
	 */
	@Override
	public abstract String toString();

	/**
	 * Marks the results as having row names
	 */
	public void setRownames();

	/**
	 * Returns a IEngineResult
	 */
	public IEngineResults getResults() throws Exception;

	/**
	 * Returns all IEngineResults as Array (Engines can have multiple Results)
	 */
	public IEngineResults[] getResultsAll() throws Exception;

	/**
	 * Returns all IInputs an Engne can provide Just returns null for IEngine1/2, returns Array of IInputs for IEngineN Engines
	 */
	public IInput[] getInputsAll() throws Exception;

	/**
	 * Engine appends this count to its instance name, so 3 gives "engine3".
	 */
	public int getLogCount();

	public void setLogCount(int count);
}
