/*
 * Wraps R's friedman.test for unreplicated blocked data. setParameter lists the input widgets,
 * init stores data and arguments through Test and names the object "friedman", and run executes
 * the generated R call and parses its messages into output.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;

import dorlelix.rinterface.RParser;

public class Friedman extends Test
{
    /**
     * The shadowing copy of the test name; it takes effect only through the assignments to
     * super.testName below.
     */
    public final String testName = "friedman";

    /**
     * Shared with ITest and the sibling test classes.
     */
    private static final long serialVersionUID = -6849794470754667700L;

    /**
     * @see Test
     */
    public Friedman()
    {
        // Names the object immediately, so getTestName-style access in Test sees "friedman" even
        // without init.
        super.testName = testName;
    }

    /**
     * @see ITest
     */
    public void init(IEngineResults data) throws Exception
    {
        super.init(data);
        // Reassigned after super.init so the subclass name wins over anything the superclass set.
        super.testName = testName;
    }

    /**
     * @see prompt.statistic.ITest#init(prompt.engine.IEngineResults, java.lang.String, java.lang.String)
     */
    public void init(IEngineResults data, String testParams, String prefix)
            throws Exception {
        super.init(data, testParams, prefix);
        // Same post-delegation assignment as in the other overloads.
        super.testName = testName;
    }

    /**
     * @see prompt.statistic.ITest#init(prompt.engine.IEngineResults, java.lang.String)
     */
    public void init(IEngineResults data, String testParams) throws Exception {
        super.init(data, testParams);
        // Again the name is written after the superclass call returns.
        super.testName = testName;
    }

    /**
     * @see prompt.statistic.Test#setParameter()
     */
    protected void setParameter() {
        // The long-help slot is an empty string, so this test has no extended description. Widgets
        // follow for dataselect, groups, blocks, formula, data, subset and na.action, each
        // starting empty.
        paramDescription = new Object[] {
                "Friedman Test",
                "Performs a Friedman rank sum test with unreplicated\n" +
                "blocked data.",
                "",
                new prompt.statistic.pdef.Textarea(
                        "Dataselect", "dataselect",
                        "R syntax, the Engine result objects are accessed with " +
                        "result and their number for example result0$AA==... ", ""),
                new prompt.statistic.pdef.Textfield(
                        "Groups", "groups",
                        "a vector giving the group for the corresponding elements of" +
                        "'y' if this is a vector;  ignored if 'y' is a matrix.  If not" +
                        "a factor object, it is coerced to one.", ""),
                new prompt.statistic.pdef.Textfield(
                        "Blocks", "blocks",
                        " a vector giving the block for the corresponding elements of\n" +
                        "'y' if this is a vector;  ignored if 'y' is a matrix.  If not\n" +
                        "a factor object, it is coerced to one.", ""),
                new prompt.statistic.pdef.Textfield(
                        "Formula", "formula",
                        "a formula of the form 'lhs ~ rhs' where 'lhs' is a numeric " +
                        "variable\ngiving the data values and 'rhs' a factor with two " +
                        "levels giving the\ncorresponding groups", ""),
                new prompt.statistic.pdef.Textfield(
                        "Data", "data",
                        "an optional data frame containing the variables in " +
                        "the model formula", ""),
                new prompt.statistic.pdef.Textfield(
                        "Subset", "subset",
                        "an optional vector specifying a subset of observations " +
                        "to be used", ""),
                new prompt.statistic.pdef.Textfield(
                        "NA Action", "na.action",
                        "a function which indicates what should happen when the data " +
                        "contain 'NA's.\nDefaults to 'getOption(\"na.action\")'", "")};
    }

    /**
     * Always null for this class.
     */
    public String toString() {
        return null;
    }

    /**
     * All instances hash to 0.
     */
    public int hashCode() {
        return 0;
    }

    public void run() throws Exception
    {
        RParser parser = new RParser();

        // testParams becomes the whole argument list of friedman.test, with the matrix form of
        // data bound to testm beforehand.
        String statement = "testm = as.matrix(data)\n"
                         + "ret = friedman.test(" + testParams + ")\n";

        performTest(statement);
        // Converts the messages that performTest produced into the output field.
        output = parser.parseROutput(getProcessingMessages());
    }
}
