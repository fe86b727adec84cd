/*
 * Runs R's PP.test, the Phillips-Perron unit-root test, on an engine result with a caller-supplied
 * R argument string. The init overloads hand the data to Test and then set super.testName to "PP",
 * whose capitals match the R function name. setParameter offers a data selector and an lshort
 * checkbox. run builds the statement, calls performTest and parses the processing messages into
 * output.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Checkbox;
import prompt.statistic.pdef.Textarea;

import dorlelix.rinterface.RParser;

public class PP extends Test
{
    //use name from R
    public final String testName = "PP";

    private static final long serialVersionUID = -6849794470754667700L;

    public PP()
    {
        // The field already holds "PP" here, because field initializers run before the constructor
        // body.
        super.testName = testName;
    }

    public void init(IEngineResults result) throws Exception
    {
        super.init(result);
        super.testName = testName;
    }

    public void init(IEngineResults result, String testParams, String prefix) throws Exception
    {
        super.init(result, testParams, prefix);
        super.testName = testName;
    }

    public void init(final IEngineResults result, final String string) throws Exception
    {
        super.init(result, string);
        // Like the other init overloads, this sets the name after the superclass has finished.
        super.testName = testName;
    }

    /**
     * Only two inputs are described: the data selector and lshort, which defaults to false.
     */
    protected void setParameter()
    {
        paramDescription = new Object[] {
                "Phillips-Perron Test",
                "Computes the Phillips-Perron test for the\n"
                        + "null hypothesis that 'x' has a unit root against\n"
                        + "a stationary alternative.",
                "The general regression equation which incorporates a constant and"
                        + "a linear trend is used and the corrected t-statistic for a first"
                        + "order autoregressive coefficient equals one is computed.  To"
                        + "estimate 'sigma^2' the Newey-West estimator is used.  If 'lshort'"
                        + "is 'TRUE', then the truncation lag parameter is set to"
                        + "'trunc(4*(n/100)^0.25)', otherwise 'trunc(12*(n/100)^0.25)' is"
                        + "used.  The p-values are interpolated from Table 4.2, page 103 of"
                        + "Banerjee _et al._ (1993).\n"
                        + "Missing values are not handled.",
                new Textarea("Dataselect", "dataselect", "R syntax, the Engine result objects are accessed"
                        + " with result and their number for example result0$AA==... ", ""),
                new Checkbox("Lshort", "lshort",
                        "a logical indicating whether the short or long version\n"
                                + "of the truncation lag parameter is used.", false) };
    }

    public String toString()
    {
        return null;
    }

    public int hashCode()
    {
        return 0;
    }

    /**
     * testParams is used without a null check, so a missing value becomes the text null inside the
     * call.
     */
    public void run() throws Exception
    {
        RParser p = new RParser();
        // With testParams "x" this yields "ret = PP.test(x)"; the case of testName has to be kept,
        // since R names are case-sensitive.
        final String statement = "testm = as.matrix(data)\n" + "ret = " + testName + ".test("
                + testParams + ")\n";
        performTest(statement);
        // Runs after performTest because it parses that run's processing messages.
        output = p.parseROutput(getProcessingMessages());

    }

}
