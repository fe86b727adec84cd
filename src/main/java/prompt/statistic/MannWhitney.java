/*
 * Runs R's wilcox.test on two samples in its unpaired form, the Wilcoxon rank-sum test that the
 * description text equates with Mann-Whitney. Callers either pass a prepared engine result with an
 * R argument string, or pass two raw samples to one of the typed init overloads. Those overloads
 * check the samples, write them into a tab-separated table labelled setA and setB, wrap it in an
 * EngineResults and build the argument string that selects each sample. run then sends the R
 * statement through performTest and parses the processing messages into output, so an init call
 * must come before run.
 */
package prompt.statistic;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Checkbox;
import prompt.statistic.pdef.Radiobutton;
import prompt.statistic.pdef.Spinner;
import prompt.statistic.pdef.Textarea;
import prompt.statistic.pdef.Textfield;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.RExceptionNotEnoughData;
import dorlelix.rinterface.RParser;

/**
 * Declares its own public testName that hides the inherited field; code in this class reads
 * "wilcox" directly, while the constructor and every engine-result init copy it into
 * super.testName for code in Test that reads the inherited field.
 */
public class MannWhitney extends Test
{
    //use name from R
    public final String testName = "wilcox";

    private static final long serialVersionUID = -6849794470754667700L;

    /**
     * Instance field initializers run before the constructor body, so testName already holds
     * "wilcox" when it is copied here.
     */
    public MannWhitney()
    {
        super.testName = testName;
    }

    public void init(IEngineResults result) throws Exception
    {
        super.init(result);
        // Assigned after super.init returns, so whatever the superclass did to the field, it ends
        // up holding this test's R name.
        super.testName = testName;
    }

    public void init(IEngineResults result, String testParams, String prefix) throws Exception
    {
        super.init(result, testParams, prefix);
        // Same ordering as the one-argument init: the name is set only after the superclass has
        // finished initialising.
        super.testName = testName;
    }

    /**
     * Builds the input from two lists of Number elements and delegates to the two-argument init
     * with a mu term; the whole sequence runs only if both checks below pass.
     */
    public void init(final List dataA, final List dataB, final float mu) throws Exception
    {
        // Null checks come before the size checks, so a null list fails with its own message
        // instead of a NullPointerException from size().
        if (dataA == null)
        {
            throw new RExceptionNotEnoughData("listA is null");
        }
        if (dataB == null)
        {
            throw new RExceptionNotEnoughData("listB is null");
        }
        // Each sample needs at least 10 values: a 9-element list throws here, a 10-element list
        // passes.
        if (dataA.size() < 10)
        {
            throw new RExceptionNotEnoughData("Less than 10 data values from setA");
        }
        if (dataB.size() < 10)
        {
            throw new RExceptionNotEnoughData("Less than 10 data values from setB");
        }

        // Text table with a header row and one tab-separated row per value, for example
        // "DATASET\tVALUE\nsetA\t1.5\nsetB\t2\n"; all setA rows come before all setB rows.
        StringBuffer str = new StringBuffer();
        str.append("DATASET\tVALUE\n");

        for (Iterator iter = dataA.iterator(); iter.hasNext();)
        {
            // The cast fails with ClassCastException on a non-Number element, and a null element
            // fails on toString with NullPointerException.
            Number _num = (Number) iter.next();
            str.append("setA\t" + _num.toString() + "\n");
        }
        for (Iterator iter = dataB.iterator(); iter.hasNext();)
        {
            Number _num = (Number) iter.next();
            str.append("setB\t" + _num.toString() + "\n");
        }

        IEngineResults result = new EngineResults();
        // The table is stored in a fresh EngineResults under the names setA and setB, tagged with
        // this class's name.
        result.setResult(str.toString(), "setA", "setB", false, getClass().getName());
        // Selects column 2 (VALUE) of the rows whose DATASET is setA or setB and adds mu; mu =
        // 0.5f ends the string with "mu=0.5".
        init(result, "data[data$DATASET==\"setA\",2] ," +
                "  data[data$DATASET==\"setB\",2], mu=" + mu);
    }

    /**
     * Identical steps for any Collection; a List argument binds to the List overload because it is
     * the more specific type, and both give the same table and arguments.
     */
    public void init(final Collection dataA, final Collection dataB, final float mu) throws Exception
    {
        if (dataA == null)
        {
            throw new RExceptionNotEnoughData("listA is null");
        }
        if (dataB == null)
        {
            throw new RExceptionNotEnoughData("listB is null");
        }
        if (dataA.size() < 10)
        {
            throw new RExceptionNotEnoughData("Less than 10 data values from setA");
        }
        if (dataB.size() < 10)
        {
            throw new RExceptionNotEnoughData("Less than 10 data values from setB");
        }

        StringBuffer str = new StringBuffer();
        str.append("DATASET\tVALUE\n");

        for (Iterator iter = dataA.iterator(); iter.hasNext();)
        {
            // Same cast rule as the List version: each element must be a non-null Number.
            Number _num = (Number) iter.next();
            str.append("setA\t" + _num.toString() + "\n");
        }
        for (Iterator iter = dataB.iterator(); iter.hasNext();)
        {
            Number _num = (Number) iter.next();
            str.append("setB\t" + _num.toString() + "\n");
        }

        IEngineResults result = new EngineResults();
        result.setResult(str.toString(), "setA", "setB", false, getClass().getName());
        // Same argument string as the List version, so both overloads feed R identical selectors.
        init(result, "data[data$DATASET==\"setA\",2] ," +
                "  data[data$DATASET==\"setB\",2], mu=" + mu);
    }

    /**
     * Array version; elements are used as they are, so a null entry fails on toString with
     * NullPointerException.
     */
    public void init(final Number[] dataA, final Number[] dataB, final float mu)
            throws Exception
    {
        if (dataA == null)
        {
            throw new RExceptionNotEnoughData("listA is null");
        }
        if (dataB == null)
        {
            throw new RExceptionNotEnoughData("listB is null");
        }
        if (dataA.length < 10)
        {
            throw new RExceptionNotEnoughData("Less than 10 data values from setA");
        }
        if (dataB.length < 10)
        {
            throw new RExceptionNotEnoughData("Less than 10 data values from setB");
        }

        StringBuffer str = new StringBuffer();
        str.append("DATASET\tVALUE\n");

        for (int i = 0; i < dataA.length; i++)
        {
            Number _num = dataA[i];
            str.append("setA\t" + _num.toString() + "\n");
        }
        for (int i = 0; i < dataB.length; i++)
        {
            Number _num = dataB[i];
            str.append("setB\t" + _num.toString() + "\n");
        }

        IEngineResults result = new EngineResults();
        result.setResult(str.toString(), "setA", "setB", false, getClass().getName());
        // Differs from the collection overloads only in whitespace around the comma, which R
        // ignores.
        init(result, "data[data$DATASET==\"setA\",2] " + ",  data[data$DATASET==\"setB\",2], mu=" + mu);
    }

    /**
     * Primitive doubles are appended with Java's double formatting, so 2 becomes "2.0" in the
     * table; no element can be null.
     */
    public void init(final double[] dataA, final double[] dataB, final float mu)
            throws Exception
    {
        if (dataA == null)
        {
            throw new RExceptionNotEnoughData("listA is null");
        }
        if (dataB == null)
        {
            throw new RExceptionNotEnoughData("listB is null");
        }
        if (dataA.length < 10)
        {
            throw new RExceptionNotEnoughData("Less than 10 data values from setA");
        }
        if (dataB.length < 10)
        {
            throw new RExceptionNotEnoughData("Less than 10 data values from setB");
        }

        StringBuffer str = new StringBuffer();
        str.append("DATASET\tVALUE\n");

        for (int i = 0; i < dataA.length; i++)
        {
            double _num = dataA[i];
            str.append("setA\t" + _num + "\n");
        }
        for (int i = 0; i < dataB.length; i++)
        {
            double _num = dataB[i];
            str.append("setB\t" + _num + "\n");
        }

        IEngineResults result = new EngineResults();
        result.setResult(str.toString(), "setA", "setB", false, getClass().getName());
        init(result, "data[data$DATASET==\"setA\",2] " + ",  data[data$DATASET==\"setB\",2], mu=" + mu);
    }

    /**
     * Strings are copied into the table exactly as given with no numeric check; a null entry is
     * appended as the text "null" rather than throwing.
     */
    public void init(final String[] dataA, final String[] dataB, final float mu)
            throws Exception
    {
        if (dataA == null)
        {
            throw new RExceptionNotEnoughData("listA is null");
        }
        if (dataB == null)
        {
            throw new RExceptionNotEnoughData("listB is null");
        }
        if (dataA.length < 10)
        {
            throw new RExceptionNotEnoughData("Less than 10 data values from setA");
        }
        if (dataB.length < 10)
        {
            throw new RExceptionNotEnoughData("Less than 10 data values from setB");
        }

        StringBuffer str = new StringBuffer();
        str.append("DATASET\tVALUE\n");

        for (int i = 0; i < dataA.length; i++)
        {
            String _num = dataA[i];
            str.append("setA\t" + _num + "\n");
        }
        for (int i = 0; i < dataB.length; i++)
        {
            String _num = dataB[i];
            str.append("setB\t" + _num + "\n");
        }

        IEngineResults result = new EngineResults();
        result.setResult(str.toString(), "setA", "setB", false, getClass().getName());
        init(result, "data[data$DATASET==\"setA\",2] " + ",  data[data$DATASET==\"setB\",2], mu=" + mu);
    }

    /**
     * Accepts any objects and writes their toString text, so a null entry throws
     * NullPointerException.
     */
    public void init(final Object[] dataA, final Object[] dataB, final float mu) throws Exception
    {
        if (dataA == null)
        {
            throw new RExceptionNotEnoughData("listA is null");
        }
        if (dataB == null)
        {
            throw new RExceptionNotEnoughData("listB is null");
        }
        if (dataA.length < 10)
        {
            throw new RExceptionNotEnoughData("Less than 10 data values from setA");
        }
        if (dataB.length < 10)
        {
            throw new RExceptionNotEnoughData("Less than 10 data values from setB");
        }

        StringBuffer str = new StringBuffer();
        str.append("DATASET\tVALUE\n");

        for (int i = 0; i < dataA.length; i++)
        {
            Object _num = dataA[i];
            str.append("setA\t" + _num.toString() + "\n");
        }
        for (int i = 0; i < dataB.length; i++)
        {
            Object _num = dataB[i];
            str.append("setB\t" + _num.toString() + "\n");
        }

        IEngineResults result = new EngineResults();
        result.setResult(str.toString(), "setA", "setB", false, getClass().getName());
        init(result, "data[data$DATASET==\"setA\",2] " + ",  data[data$DATASET==\"setB\",2], mu=" + mu);
    }

    /**
     * Two-argument form that every raw-data overload ends in; like the others, it restores
     * super.testName after the superclass call.
     */
    public void init(final IEngineResults result, final String testParams) throws Exception
    {
        super.init(result, testParams);
        super.testName = testName;
    }

    public int hashCode()
    {
        return 0;
    }

    /**
     * Throws RException if no test parameters were set, otherwise runs the test and stores the
     * parsed R output in output.
     */
    public void run() throws RException
    {
        RParser p = new RParser();

        // Checked before the statement is built, because concatenating a null would otherwise put
        // the text "null" into the R call.
        if (testParams == null)
        {
            throw new RException("No test parameters given");
        }
        // The call always ends in paired=FALSE, which gives the rank-sum form; with testParams "x,
        // y" the second line reads "ret = wilcox.test(x, y,paired=FALSE)".
        final String statement = "testm = as.matrix(data)\n" + "ret = " + testName + ".test("
                + testParams + ",paired=FALSE)\n";
        performTest(statement);
        // Parsing has to follow performTest, since it reads the messages that the test run
        // produced.
        output = p.parseROutput(getProcessingMessages());

    }

    /**
     * Fills paramDescription with, in order, the title, a short summary, a long help text, then
     * one input descriptor per wilcox.test argument.
     */
    protected void setParameter()
    {
        // The second argument of each descriptor (for example "alternative", "mu", "conf.level")
        // matches the R argument name in its help text; checkboxes default to false and text
        // inputs to empty.
        paramDescription = new Object[] {
                "Mann Whitney",
                "Performs one and two sample\n" + "Wilcoxon tests on vectors of data.",
                "The formula interface is only applicable for the 2-sample tests.\n"
                        + "If only 'x' is given, or if both 'x' and 'y' are given and 'paired' is 'TRUE',\n"
                        + "a Wilcoxon signed rank test of the null that the distribution of 'x' \n"
                        + "(in the one sample case) or of 'x-y' (in the paired two sample case)\n"
                        + "is symmetric about 'mu' is performed.\n\n"
                        + "Otherwise, if both 'x' and 'y' are given and 'paired' is 'FALSE', a \n"
                        + "Wilcoxon rank sum test (equivalent to the Mann-Whitney test) is carried\n"
                        + "out.  In this case, the null hypothesis is that the location of the distributions\n"
                        + "of 'x' and 'y' differ by 'mu'.\n\n"
                        + "By default (if 'exact' is not specified), an exact p-value is computed\n"
                        + "if the samples contain less than 50 finite values and there are no ties.\n"
                        + "Otherwise, a normal approximation is used.\n\n"
                        + "Optionally (if argument 'conf.int' is true), a nonparametric confidence\n"
                        + "interval and an estimator for the pseudomedian (one-sample case) or\n"
                        + "for the difference of the location parameters 'x-y' is computed. \n"
                        + "(The pseudomedian of a distribution F is the median of the distribution\n"
                        + "of (u+v)/2, where u and v are independent, each with distribution F.\n"
                        + "If F is symmetric, then the pseudomedian and median coincide.\n"
                        + "See Hollander & Wolfe (1973), page 34. If exact p-values are available,\n"
                        + "an exact confidence interval is obtained by the algorithm described in\n"
                        + " Bauer (1972), and the Hodges-Lehmann estimator is employed.\n"
                        + "Otherwise, the returned confidence interval and point estimate are based\n"
                        + "on normal approximations.",
                new Textarea("Dataselect", "dataselect", "R syntax, the Engine result objects are accessed"
                        + " with result and their number for example result0$AA==... ", ""),
                new Radiobutton("Alternative", "alternative",
                        "character string specifying the alternative hypothesis,\n"
                                + "must be one of \"two.sided\" (default), \"greater\" or \"less\".\n"
                                + "You can specify just the initial letter", new String[] { "Two sided",
                                "Greater", "Less", }, null),
                new Textfield("Mu", "mu",
                        "a number specifying an optional location parameter", ""),
                new Checkbox("Paired", "paired", "a logical indicating whether you want a paired test",
                        false),
                new Checkbox("Exact", "exact",
                        "a logical indicating whether an exact p-value should be computed", false),
                new Checkbox("Correct", "correct",
                        "a logical indicating whether to apply continuity correction in the\n"
                                + "normal approximation for the p-value", false),
                new Checkbox("Confidence interval", "conf.int",
                        "a logical indicating whether a confidence interval should be"
                                + "computed", false),
                new Spinner("Confidence level", "conf.level", "confidence level of the interval",
                        new double[] { 0.95, 0.01, 1.00, 0.01 }),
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

}
