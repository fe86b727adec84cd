/*
 * Runs R's mcnemar.test on an engine result with a caller-supplied R argument string. The init
 * overloads pass the data to Test and then set the test name, setParameter describes the two user
 * inputs, and run builds the statement, calls performTest and parses the resulting processing
 * messages into output. An init call is needed first, because run uses testParams directly.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Checkbox;
import prompt.statistic.pdef.Textarea;

import dorlelix.rinterface.RParser;

public class McNemar extends Test
{
    //use name from R
    public final String testName = "mcnemar";

    private static final long serialVersionUID = -6849794470754667700L;

    public McNemar()
    {
        // Field initializers have already run, so "mcnemar" is what reaches super.testName.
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
        // Setting the name after super.init keeps it correct whatever the superclass does during
        // initialisation.
        super.testName = testName;
    }

    public void init(final IEngineResults result, final String testParams) throws Exception
    {
        super.init(result, testParams);
        super.testName = testName;
    }

    /**
     * Only a data selector and a correct checkbox (default false) are offered, matching
     * mcnemar.test's short argument list.
     */
    protected void setParameter()
    {
        paramDescription = new Object[] {
                "McNemar Test",
                "Performs McNemar's chi-squared test\n"
                        + "for symmetry of rows and columns in a\n"
                        + "two-dimensional contingency table.",
                "The null is that the probabilities of being classified into cells"
                        + "'[i,j]' and '[j,i]' are the same."
                        + "If 'x' is a matrix, it is taken as a two-dimensional contingency"
                        + "table, and hence its entries should be nonnegative integers."
                        + "Otherwise, both 'x' and 'y' must be vectors of the same length."
                        + "Incomplete cases are removed, the vectors are coerced into factor"
                        + "objects, and the contingency table is computed from these.\n"
                        + "Continuity correction is only used in the 2-by-2 case if 'correct'" + "is 'TRUE'.",
                new Textarea("Dataselect", "dataselect", "R syntax, the Engine result objects are accessed"
                        + " with result and their number for example result0$AA==... ", ""),
                new Checkbox("Correct", "correct",
                        "a logical indicating whether to apply continuity correction\n"
                                + "when computing the test statistic.", false), };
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
     * Builds "ret = mcnemar.test(<testParams>)" after the as.matrix line; a null testParams
     * becomes the text null in the call.
     */
    public void run() throws Exception
    {
        RParser p = new RParser();
        final String statement = "testm = as.matrix(data)\n" + "ret = " + testName + ".test("
                + testParams + ")\n";
        performTest(statement);
        // Must run after performTest, whose processing messages it parses.
        output = p.parseROutput(getProcessingMessages());

    }

}
