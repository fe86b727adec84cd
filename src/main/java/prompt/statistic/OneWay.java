/*
 * Runs R's oneway.test, which compares the means of two or more samples, on an engine result with
 * a caller-supplied R argument string. The init overloads forward to Test and then fix
 * super.testName to "oneway". setParameter declares the inputs, including a var.equal checkbox.
 * run builds the R statement, runs it through performTest and stores the parsed processing
 * messages in output.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Checkbox;
import prompt.statistic.pdef.Textarea;
import prompt.statistic.pdef.Textfield;

import dorlelix.rinterface.RParser;

public class OneWay extends Test
{
    //use name from R
    public final String testName = "oneway";

    private static final long serialVersionUID = -6849794470754667700L;

    public OneWay()
    {
        // The field initializer has run by this point, so "oneway" is copied rather than null.
        super.testName = testName;
    }

    public void init(IEngineResults result) throws Exception
    {
        super.init(result);
        // Reassigned after super.init so the name cannot be left as anything else by the
        // superclass call.
        super.testName = testName;
    }

    public void init(IEngineResults result, String testParams, String prefix) throws Exception
    {
        super.init(result, testParams, prefix);
        super.testName = testName;
    }

    /**
     * Stores the argument string that run later splices into oneway.test(...).
     */
    public void init(final IEngineResults result, final String testParams) throws Exception
    {
        super.init(result, testParams);
        super.testName = testName;
    }

    /**
     * The detail text is empty; the inputs cover the formula interface plus var.equal, whose
     * checkbox defaults to false.
     */
    protected void setParameter()
    {
        paramDescription = new Object[] {
                "Oneway Test",
                "Test whether two or more samples from\n"
                        + "normal\n"
                        + "distributions have the same means.\n"
                        + "The variances are not necessarily assumed to be\n" + "equal.",
                "",
                new Textarea("Dataselect", "dataselect", "R syntax, the Engine result objects are accessed"
                        + " with result and their number for example result0$AA==... ", ""),
                new Textfield(
                        "Formula",
                        "formula",
                        "a formula of the form 'lhs ~ rhs' where 'lhs' is a numeric variable\n"
                                + "giving the data values and 'rhs' a factor with two levels giving the\n"
                                + "corresponding groups",
                        ""),
                new Textfield("Data", "data",
                        "an optional data frame containing the variables in the model formula", ""),
                new Textfield("Subset", "subset",
                        "an optional vector specifying a subset of observations to be used", ""),
                new Textfield("NA Action", "na.action",
                        "a function which indicates what should happen when the data contain 'NA's.\n"
                                + "Defaults to 'getOption(\"na.action\")'", ""),
                new Checkbox("Equal variances", "var.equal", " a logical variable indicating whether to treat the variances\n" +
                        "in the samples as equal.  If 'TRUE', then a simple F test for\n" +
                        "the equality of means in a one-way analysis of variance is\n" +
                        "preformed.  If 'FALSE', an approximate method of Welch (1951)\n" +
                        "is used, which generalizes the commonly known 2-sample Welch\n" +
                        "test to the case of arbitrarily many samples.",false), };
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
     * testParams is not checked here; a null value would appear in the call as the text null.
     */
    public void run() throws Exception
    {
        RParser p = new RParser();
        // For testParams "y ~ g" this produces "ret = oneway.test(y ~ g)" after the as.matrix
        // line.
        final String statement = "testm = as.matrix(data)\n" + "ret = " + testName + ".test("
                + testParams + ")\n";
        performTest(statement);
        // Parses the messages from the performTest call above, so it has to come second.
        output = p.parseROutput(getProcessingMessages());

    }

}
