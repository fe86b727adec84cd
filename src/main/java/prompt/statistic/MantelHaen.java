/*
 * Runs R's mantelhaen.test, a Cochran-Mantel-Haenszel chi-squared test, on an engine result with a
 * caller-supplied R argument string. The constructors and init methods store the data and set the
 * test name, setParameter describes the user-facing arguments, and run builds the R statement,
 * executes it through performTest and parses the processing messages into output.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Checkbox;
import prompt.statistic.pdef.Radiobutton;
import prompt.statistic.pdef.Spinner;
import prompt.statistic.pdef.Textarea;

import dorlelix.rinterface.RParser;

public class MantelHaen extends Test
{
    //use name from R
    public final String testName = "mantelhaen";

    private static final long serialVersionUID = -6849794470754667700L;

    /**
     * testName's initializer has already run when this body executes, so "mantelhaen" is copied to
     * the inherited field.
     */
    public MantelHaen()
    {
        super.testName = testName;
    }

    public void init(IEngineResults result) throws Exception
    {
        super.init(result);
        // The name is restored only after super.init, so it holds this test's R name when init
        // returns.
        super.testName = testName;
    }

    public void init(IEngineResults result, String testParams, String prefix) throws Exception
    {
        super.init(result, testParams, prefix);
        super.testName = testName;
    }

    /**
     * Unlike the other constructors, this one initialises fully, so run can be called right after
     * construction.
     */
    public MantelHaen(final IEngineResults result, final String string) throws Exception
    {
        super.init(result, string);
        super.testName = testName;
    }

    /**
     * The third entry, the long help text, is empty for this test; the remaining entries describe
     * the inputs in the order shown.
     */
    protected void setParameter()
    {
        paramDescription = new Object[] {
                "Cochran-Mantel-Haenszel Test",
                "Performs a Cochran-Mantel-Haenszel\n"
                        + "chi-squared test of the null that two nominal\n"
                        + "variables are conditionally independent in each\n"
                        + "stratum, assuming that there is no three-way\n" + "interaction.",
                "",
                new Textarea("Dataselect", "dataselect", "R syntax, the Engine result objects are accessed"
                        + " with result and their number for example result0$AA==... ", ""),
                new Radiobutton("Alternative", "alternative",
                        "character string specifying the alternative hypothesis,\n"
                                + "must be one of \"two.sided\" (default), \"greater\" or \"less\".\n"
                                + "You can specify just the initial letter", new String[] { "Two sided",
                                "Greater", "Less", }, null),
                new Checkbox("Correct", "correct",
                        "a logical indicating whether to apply continuity correction\n"
                                + "when computing the test statistic. Only used in the 2 by 2 by\n"
                                + "K case.", false),
                new Checkbox("Exact", "exact",
                        "a logical indicating whether the Mantel-Haenszel test or the\n"
                                + "exact conditional test (given the strata margins) should be\n"
                                + "computed. Only used in the 2 by 2 by K case.", false),
                new Spinner("Confidence level", "conf.level", "confidence level of the interval",
                        new double[] { 0.95, 0.01, 1.00, 0.01 }), };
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
     * Unlike MannWhitney, there is no null check here: a null testParams is concatenated into the
     * call as the text null.
     */
    public void run() throws Exception
    {
        RParser p = new RParser();
        // The argument string goes into the call unchanged, e.g. testParams "x" gives "ret =
        // mantelhaen.test(x)".
        final String statement = "testm = as.matrix(data)\n" + "ret = " + testName + ".test("
                + testParams + ")\n";
        performTest(statement);
        // Reads the messages of the run just performed, so this must stay after performTest.
        output = p.parseROutput(getProcessingMessages());

    }

}
