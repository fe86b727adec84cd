package prompt.input;

/**
 * A job that the GUI or a macro script runs: inputs, engines and tests.
 */
public interface IJobTemplate {

	public void run() throws Exception;

}
