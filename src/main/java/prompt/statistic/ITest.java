package prompt.statistic;

import java.util.Hashtable;

import prompt.engine.IEngineResults;
import prompt.input.IJobTemplate;

/**
 * This interface defines the signatures of all statistical-tests.
*/
public interface ITest extends IJobTemplate
{
    long serialVersionUID = -6849794470754667700L;

    /**
     * Set the data for the statistical test.
     *
     * @param data
     */
    void init(IEngineResults data) throws Exception;

    /**
     * Set the data for the statistical test, and all test specific
     * parameters.
     *
     * @param data
     * @param testParams the test params like "a <- c(2,2,2,3,3,3,4,4,4)"
     * @param prefix
     */
    void init(IEngineResults data, String testParams, String prefix) throws Exception;

    void init(IEngineResults data, String testParams) throws Exception;

    /**
     * @return Returns the processingMessages.
     */
    public String getProcessingMessages();

    /**
     * The test results as a hashtable.
     *
     * @return testResults the result of the test
     */
    Hashtable getTestResults();

    /**
     * Returns a result object for this test.
     * @return The result object
     */
    IEngineResults getResults();

    public String toString();

    /**
     * @return Returns the paramDescription.
     */
    public Object[] getParamDescription();

    /**
     * @return Returns the data.
     */
    public IEngineResults getData();

    /**
     * @return Returns the testName.
     */
    public String getTestName();

    /**
     * @param data The data to set.
     */
    public void setData(IEngineResults data);

    /**
     * @param cleanUpTmpFiles The cleanUpTmpFiles to set.
     */
    public void cleanUpTmpFiles(boolean cleanUpTmpFiles);

    /**
     * @return p-value
     */
    public double getPValue();

    /**
     * @return Returns the logCount.
     */
    public int getLogCount();

    /**
     * @param logCount The logCount to set.
     */
    public void setLogCount(int logCount);
}
