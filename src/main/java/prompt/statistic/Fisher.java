/*
 * Wraps R's fisher.test as a Test subclass. setParameter lists the title, help texts and input
 * widgets that describe the test's R arguments. The init overloads pass the data and an R argument
 * string up to Test, then copy the name "fisher" into the inherited testName. run wraps the
 * inherited testParams string in a two-line R script, runs it through performTest and parses the
 * resulting processing messages into output.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;

import dorlelix.rinterface.RParser;

public class Fisher extends Test
{
    /**
     * Shadows Test's own testName field. Code in Test only ever sees super.testName, so this value
     * reaches it solely through the copies made in the constructor and in each init below.
     */
    public final String testName = "fisher";

    /**
     * Same value as in ITest and every other test class in this package shown here.
     */
    private static final long serialVersionUID = -6849794470754667700L;

    /**
     * @see Test
     */
    public Fisher()
    {
        // Assigned here so the name is in place even before any init overload runs.
        super.testName = testName;
    }

    /**
     * @see ITest
     */
    public void init(IEngineResults data) throws Exception
    {
        super.init(data);
        // Done after super.init returns, so that whatever super.init leaves in testName, the
        // object ends up named "fisher".
        super.testName = testName;
    }

    /**
     * @see prompt.statistic.ITest#init(prompt.engine.IEngineResults, java.lang.String, java.lang.String)
     */
    public void init(IEngineResults data, String testParams, String prefix)
            throws Exception {
        super.init(data, testParams, prefix);
        // Same ordering as the one-argument init: the name is stamped last so it survives the
        // superclass call.
        super.testName = testName;
    }

    /**
     * @see prompt.statistic.ITest#init(prompt.engine.IEngineResults, java.lang.String)
     */
    public void init(IEngineResults data, String testParams) throws Exception {
        super.init(data, testParams);
        // Again set after delegation, so this overload also leaves testName as "fisher".
        super.testName = testName;
    }

    /**
     * @see prompt.statistic.Test#setParameter()
     */
    protected void setParameter() {
        // Element order is title, short summary, long help text, then one widget per R argument.
        // Each widget takes a label, the R argument name, a help text and an initial value. For
        // example, the Hybrid checkbox starts unchecked and maps to hybrid. The Alternative radio
        // button receives null as its last value, and the confidence-level Spinner receives its
        // numbers as one array whose order Spinner defines.
        paramDescription = new Object[] {
                "Fisher's Test",
                "Performs Fisher's exact test for testing\n" +
                "the null of independence of rows and columns\n" +
                "in a contingency table with fixed marginals.",
                "If 'x' is a matrix, it is taken as a two-dimensional contingency" +
                "table, and hence its entries should be nonnegative integers." +
                "Otherwise, both 'x' and 'y' must be vectors of the same length." +
                "Incomplete cases are removed, the vectors are coerced into factor" +
                "objects, and the contingency table is computed from these." +
                "In the one-sided 2 by 2 cases, p-values are obtained directly" +
                "using the hypergeometric distribution.  Otherwise, computations" +
                "are based on a C version of the FORTRAN subroutine FEXACT which" +
                "implements the network developed by Mehta and Patel (1986) and" +
                "improved by Clarkson, Fan & Joe (1993).  The FORTRAN code can be" +
                "obtained from <URL: http://www.netlib.org/toms/643>.  Note this" +
                "fails (with an error message) when the entries of the table are" +
                "too large.\n" +
                "In the 2 by 2 case, the null of conditional independence is" +
                "equivalent to the hypothesis that the odds ratio equals one." +
                "Exact inference can be based on observing that in general, given" +
                "all marginal totals fixed, the first element of the contingency" +
                "table has a non-central hypergeometric distribution with" +
                "non-centrality parameter given by the odds ratio (Fisher, 1935).",
                 new prompt.statistic.pdef.Textarea(
                        "Dataselect", "dataselect",
                        "R syntax, the Engine result objects are accessed with " +
                        "result and their number for example result0$AA==... ", ""),
                new prompt.statistic.pdef.Textfield(
                        "Workspace", "workspace",
                        "an integer specifying the size of the workspace used " +
                        "in the network algorithm.", ""),
                new prompt.statistic.pdef.Checkbox(
                        "Hybrid", "hybrid",
                        "a logical indicating whether the exact probabilities" +
                        "(default) or a hybrid approximation thereof should be computed. " +
                        "In the hybrid case, asymptotic chi-squared" +
                        "probabilities are only used provided that the \"Cochran\"" +
                        "conditions are satisfied.", false),
                new prompt.statistic.pdef.Textfield(
                        "Control", "control",
                        "a list with named components for low level algorithm control.", ""),
                new prompt.statistic.pdef.Textfield(
                        "Or", "or",
                        "the hypothesized odds ratio.  Only used in the 2 by 2 case.", ""),
                new prompt.statistic.pdef.Radiobutton(
                        "Alternative", "alternative",
                        "character string specifying the alternative hypothesis," +
                        "\nmust be one of \"two.sided\" (default), \"greater\" or " +
                        "\"less\".\nYou can specify just the initial letter",
                        new String[] {"Two sided", "Greater", "Less"}, null),
                new prompt.statistic.pdef.Spinner(
                        "Confidence level", "conf.level",
                        "confidence level of the interval", new double[]{0.95, 0.01, 1, 0.01}) };

    }

    /**
     * Returns null rather than a description, so string concatenation prints "null" for this
     * object.
     */
    public String toString() {
        return null;
    }

    /**
     * Every instance returns the same hash code, 0.
     */
    public int hashCode() {
        return 0;
    }

    public void run() throws Exception
    {
        // A fresh parser is used for each run; it is only needed after performTest has finished.
        RParser parser = new RParser();

        // testParams is pasted in verbatim as the argument list. For example, "x,
        // alternative=\"less\"" yields "ret = fisher.test(x, alternative=\"less\")". The matrix
        // copy of data is bound to testm, so the argument string can refer to it by that name.
        String statement = "testm = as.matrix(data)\n"
                         + "ret = fisher.test(" + testParams + ")\n";

        performTest(statement);
        // Reads getProcessingMessages only after performTest has returned, so the parsed output
        // reflects the statement that was just run.
        output = parser.parseROutput(getProcessingMessages());
    }
}
