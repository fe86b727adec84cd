/*
 * Runs R's mood.test, a two-sample test of a difference in scale, on an engine result with a
 * caller-supplied R argument string. Each init overload hands the data to Test and then sets
 * super.testName to "mood". setParameter lists the title, help texts and input descriptors,
 * including the formula-interface arguments. run concatenates testParams into the R call, executes
 * it through performTest and parses the processing messages into output.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Radiobutton;
import prompt.statistic.pdef.Textarea;
import prompt.statistic.pdef.Textfield;

import dorlelix.rinterface.RParser;

public class Mood extends Test
{
    //use name from R
    public final String testName = "mood";

    private static final long serialVersionUID = -6849794470754667700L;

    public Mood()
    {
        // testName is already initialised to "mood" before this body runs, so the inherited field
        // gets the R function prefix.
        super.testName = testName;
    }

    public void init(IEngineResults result) throws Exception
    {
        super.init(result);
        // Assigned after the superclass call so the final value is this class's name.
        super.testName = testName;
    }

    public void init(IEngineResults result, String testParams, String prefix) throws Exception
    {
        super.init(result, testParams, prefix);
        super.testName = testName;
    }

    /**
     * Same pattern with an argument string, which run later places inside the parentheses of
     * mood.test.
     */
    public void init(final IEngineResults result, final String testParams) throws Exception
    {
        super.init(result, testParams);
        super.testName = testName;
    }

    /**
     * Entries follow the fixed layout of title, summary and detail text, then inputs named after
     * mood.test arguments: alternative, formula, data, subset and na.action.
     */
    protected void setParameter()
    {
        paramDescription = new Object[] {
                "Mood Test",
                "Performs Mood's two-sample test for a\n" + "difference in scale parameters.",
                "The underlying model is that the two samples are drawn from f(x-l)"
                        + "and f((x-l)/s)/s, respectively, where l is a common location"
                        + "parameter and s is a scale parameter.\n"
                        + "The null hypothesis is s = 1.\n"
                        + "There are more useful tests for this problem.",
                new Textarea("Dataselect", "dataselect", "R syntax, the Engine result objects are accessed"
                        + " with result and their number for example result0$AA==... ", ""),
                new Radiobutton("Alternative", "alternative",
                        "character string specifying the alternative hypothesis,\n"
                                + "must be one of \"two.sided\" (default), \"greater\" or \"less\".\n"
                                + "You can specify just the initial letter", new String[] { "Two sided",
                                "Greater", "Less", }, null),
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
                                + "Defaults to 'getOption(\"na.action\")'", "") };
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
     * No argument validation happens here: testParams is inserted as it is, so a null value
     * becomes the literal text null.
     */
    public void run() throws Exception
    {
        RParser p = new RParser();
        // With testParams "a, b" the second statement line is "ret = mood.test(a, b)".
        final String statement = "testm = as.matrix(data)\n" + "ret = " + testName + ".test("
                + testParams + ")\n";
        performTest(statement);
        // The parser reads the messages left by performTest, so the two calls cannot be swapped.
        output = p.parseROutput(getProcessingMessages());

    }

}
