/*
 * Wraps R's fligner.test for comparing group variances, following the same pattern as the other
 * Test subclasses. setParameter describes the title, help text and the formula, data, subset and
 * na.action inputs. Each init overload delegates to Test and then stores the name "fligner". run
 * places the inherited testParams inside a fligner.test call, executes it through performTest, and
 * turns the processing messages into output with RParser.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;

import dorlelix.rinterface.RParser;

public class Fligner extends Test
{
    /**
     * Kept separate from the inherited field; the constructor and every init copy it into
     * super.testName, which is what Test reads.
     */
    public final String testName = "fligner";

    /**
     * Identical to the serialVersionUID used by ITest and the other test classes shown.
     */
    private static final long serialVersionUID = -6849794470754667700L;

    /**
     * @see Test
     */
    public Fligner()
    {
        // Gives the object its name at construction time, before init is called.
        super.testName = testName;
    }

    /**
     * @see ITest
     */
    public void init(IEngineResults data) throws Exception
    {
        super.init(data);
        // Runs after super.init so the final value of testName is "fligner" no matter what the
        // superclass set.
        super.testName = testName;
    }

    /**
     * @see prompt.statistic.ITest#init(prompt.engine.IEngineResults, java.lang.String, java.lang.String)
     */
    public void init(IEngineResults data, String testParams, String prefix)
            throws Exception {
        super.init(data, testParams, prefix);
        // The name is written after delegation, keeping this overload consistent with the other
        // two.
        super.testName = testName;
    }

    /**
     * @see prompt.statistic.ITest#init(prompt.engine.IEngineResults, java.lang.String)
     */
    public void init(IEngineResults data, String testParams) throws Exception {
        super.init(data, testParams);
        // Stamped last here as well.
        super.testName = testName;
    }

    /**
     * @see prompt.statistic.Test#setParameter()
     */
    protected void setParameter() {
        // The first three entries are plain strings (title, summary, long help); the rest are
        // widgets keyed by the R argument names dataselect, formula, data, subset and na.action.
        // Every Textfield here starts with an empty string as its initial value.
        paramDescription = new Object[] {
                "Fligner Test",
                "Performs a Fligner-Killeen (median) test\n" +
                "of the null that the variances in each of the\n" +
                "groups (samples) are the same.",
                " If 'x' is a list, its elements are taken as the samples to be" +
                "compared for homogeneity of variances, and hence have to be" +
                "numeric data vectors.  In this case, 'g' is ignored, and one can" +
                "simply use 'fligner.test(x)' to perform the test.  If the samples" +
                "are not yet contained in a list, use 'fligner.test(list(x, ...))'.\n" +
                "Otherwise, 'x' must be a numeric data vector, and 'g' must be a" +
                "vector or factor object of the same length as 'x' giving the group" +
                "for the corresponding elements of 'x'.\n" +
                "The Fligner-Killeen (median) test has been determined in a" +
                "simulation study as one of the many tests for homogeneity of" +
                "variances which is most robust against departures from normality," +
                "see Conover, Johnson & Johnson (1981).  It is a k-sample simple" +
                "linear rank which uses the ranks of the absolute values of the" +
                "centered samples and weights a(i) = qnorm((1 + i/(n+1))/2).  The" +
                "version implemented here uses median centering in each of the" +
                "samples (F-K:med X^2 in the reference).",
                new prompt.statistic.pdef.Textarea(
                        "Dataselect", "dataselect",
                        "R syntax, the Engine result objects are accessed with " +
                        "result and their number for example result0$AA==... ", ""),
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
     * Yields null instead of a text form of the test.
     */
    public String toString() {
        return null;
    }

    /**
     * Constant 0 for all instances.
     */
    public int hashCode() {
        return 0;
    }

    public void run() throws Exception
    {
        RParser parser = new RParser();

        // Builds two R lines: the first binds as.matrix(data) to testm, the second assigns
        // fligner.test applied to the caller's argument string to ret. With testParams "x ~ g",
        // the second line reads "ret = fligner.test(x ~ g)".
        String statement = "testm = as.matrix(data)\n"
                         + "ret = fligner.test(" + testParams + ")\n";

        performTest(statement);
        // Parsing happens strictly after performTest, because it consumes the messages available
        // once the statement has run.
        output = parser.parseROutput(getProcessingMessages());
    }
}
