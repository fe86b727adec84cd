/*
 * Wraps R's kruskal.test in the common Test pattern. setParameter publishes the title, help text
 * and the g, formula, data, subset and na.action inputs. Each init passes data and the R argument
 * string to Test and then names the object "kruskal". run embeds the argument string in a
 * kruskal.test call, executes it through performTest, and stores the parsed processing messages in
 * output.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;

import dorlelix.rinterface.RParser;

public class Kruskal extends Test
{
    /**
     * The subclass's copy of the name; Test only sees it after one of the assignments to
     * super.testName.
     */
    public final String testName = "kruskal";

    /**
     * Equal to the serialVersionUID in ITest and the sibling classes.
     */
    private static final long serialVersionUID = -6849794470754667700L;

    /**
     * @see Test
     */
    public Kruskal()
    {
        // Names the object at construction, before any data is supplied.
        super.testName = testName;
    }

    /**
     * @see ITest
     */
    public void init(IEngineResults data) throws Exception
    {
        super.init(data);
        // Placed after super.init so "kruskal" is the name left behind.
        super.testName = testName;
    }

    /**
     * @see prompt.statistic.ITest#init(prompt.engine.IEngineResults, java.lang.String, java.lang.String)
     */
    public void init(IEngineResults data, String testParams, String prefix)
            throws Exception {
        super.init(data, testParams, prefix);
        // Same ordering as the other overloads: delegate first, then rename.
        super.testName = testName;
    }

    /**
     * @see prompt.statistic.ITest#init(prompt.engine.IEngineResults, java.lang.String)
     */
    public void init(IEngineResults data, String testParams) throws Exception {
        super.init(data, testParams);
        // The name is written last, after the superclass call.
        super.testName = testName;
    }

    /**
     * @see prompt.statistic.Test#setParameter()
     */
    protected void setParameter() {
        // Beyond the three leading strings, each widget maps to one kruskal.test argument. The g
        // field is the grouping vector and starts empty like the other text fields.
        paramDescription = new Object[] {
                "Kruskal-Wallis Test",
                "Performs a Kruskal-Wallis rank sum test.",
                "'kruskal.test' performs a Kruskal-Wallis rank sum test of the null" +
                "that the location parameters of the distribution of 'x' are the" +
                "same in each group (sample).  The alternative is that they differ" +
                "in at least one.\n" +
                "If 'x' is a list, its elements are taken as the samples to be" +
                "compared, and hence have to be numeric data vectors.  In this" +
                "case, 'g' is ignored, and one can simply use 'kruskal.test(x)' to" +
                "perform the test.  If the samples are not yet contained in a list," +
                "use 'kruskal.test(list(x, ...))'.\n" +
                "Otherwise, 'x' must be a numeric data vector, and 'g' must be a" +
                "vector or factor object of the same length as 'x' giving the group" +
                "for the corresponding elements of 'x'.",
                 new prompt.statistic.pdef.Textarea(
                        "Dataselect", "dataselect",
                        "R syntax, the Engine result objects are accessed with " +
                        "result and their number for example result0$AA==... ", ""),
                new prompt.statistic.pdef.Textfield(
                        "g", "g",
                        "a vector or factor object giving the group for the\n" +
                        "corresponding elements of 'x'.  Ignored if 'x' is a list.", ""),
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
     * Gives null instead of text.
     */
    public String toString() {
        return null;
    }

    /**
     * Every instance hashes to 0.
     */
    public int hashCode() {
        return 0;
    }

    public void run() throws Exception
    {
        RParser parser = new RParser();

        // With testParams "x, g", the second line becomes "ret = kruskal.test(x, g)". The matrix
        // form of data is available to the arguments as testm.
        String statement = "testm = as.matrix(data)\n"
                         + "ret = kruskal.test(" + testParams + ")\n";

        performTest(statement);
        // Runs after performTest so RParser sees the messages from this statement.
        output = parser.parseROutput(getProcessingMessages());
    }
}
