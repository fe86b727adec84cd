/*
 * Defines the Ansari-Bradley scale test as a Test subclass. setParameter lists the dialog fields
 * and the R argument name of each, and run sends an ansari.test call to R and parses the reply.
 * Every constructor and init overload ends by writing "ansari" into the inherited testName. run
 * turns data into a matrix named testm, inserts testParams verbatim as the argument list, and
 * stores the parsed processing messages in output.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Checkbox;
import prompt.statistic.pdef.Radiobutton;
import prompt.statistic.pdef.Spinner;
import prompt.statistic.pdef.Textarea;
import prompt.statistic.pdef.Textfield;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.RParser;

public class Ansari extends Test {
	private static final long serialVersionUID = -6849794470754667700L;
	
	/**
	 * Hides the superclass field of the same name; super.testName is the field the inherited code
	 * reads.
	 */
	public final String testName = "ansari";

	/**
	 * Field initializers run after the implicit super() call and before this body, so testName
	 * already holds "ansari" here.
	 */
	public Ansari() {
		super.testName = testName;
	}
	
	public void init( IEngineResults data ) throws Exception
	{
		super.init(data);
		// Set after super.init so that the superclass field holds "ansari" when init returns,
		// whatever the superclass call assigned.
		super.testName = testName;
	}
	
	
	public void init( IEngineResults data, String testParams, String prefix ) throws Exception
	{
		super.init( data, testParams, prefix );
		super.testName = testName;
	}
	
	public void init( IEngineResults data, String string ) throws Exception
	{
		super.init(data, string);
		super.testName = testName;
	}

	
	protected void setParameter()
	{
		// The array opens with three strings (title, short summary, long description), followed by
		// one parameter object per dialog field; the second string argument of each, such as
		// conf.level, is its R argument name.
		paramDescription = new Object[]
		{
				"Ansari",
				"Performs the Ansari-Bradley two-sample test for\n" +
				"a difference in scale parameters",
				"Suppose that 'x' and 'y' are independent samples from distributions with\n" +
				"densities f((t-m)/s)/s and f(t-m), respectively, where m is an unknown\n" +
				"nuisance parameter and s, the ratio of scales, is the parameter of interest.\n" +
				"The Ansari-Bradley test is used for testing the null that s equals 1, the\n" +
				"two-sided alternative being that s != 1 (the distributions differ only in\n" +
				"variance), and the one-sided alternatives being s > 1 (the distribution\n" +
				"underlying 'x' has a larger variance, \"greater\") or s < 1 (\"less\").\n" +
				"\n" +
				"By default (if 'exact' is not specified), an exact p-value is\n" +
				"computed if both samples contain less than 50 finite values and\n" +
				"there are no ties.  Otherwise, a normal approximation is used.\n" +
				"\n" +
				"Optionally, a nonparametric confidence interval and an estimator\n" +
				"for s are computed.  If exact p-values are available, an exact\n" +
				"confidence interval is obtained by the algorithm described in\n" +
				" Bauer (1972), and the Hodges-Lehmann estimator is employed.\n" +
				"Otherwise, the returned confidence interval and point estimate are\n" +
				"based on normal approximations.\n",
				

				
				new Textarea( "Dataselect", "dataselect", "R syntax, the Engine result objects are accessed with result and their number for example "
						+ "result0$AA==... ", "" ),
				new Radiobutton( "Alternative", "alternative", "character string specifying the alternative hypothesis,\n" +
						"must be one of \"two.sided\" (default), \"greater\" or \"less\".\n" +
						"You can specify just the initial letter",
				new String[]{ "Two sided",
								"Greater",
								"Less" },
								null ), 
				new Checkbox( "Exact", "exact", "a logical indicating whether an exact p-value should be computed", false ),
				new Checkbox( "Confidence interval", "conf.int", " a logical,indicating whether a confidence interval should be computed", false ),
				new Spinner( "Confidence level", "conf.level", "confidence level of the interval", new double[]{0.95, 0.01, 1, 0.01} ),
				new Textfield( "Formula", "formula", "a formula of the form 'lhs ~ rhs' where 'lhs' is a numeric variable\n" +
						"giving the data values and 'rhs' a factor with two levels giving the\n" +
						"corresponding groups", "" ),
				new Textfield( "Data", "data", "an optional data frame containing the variables in the model formula", "" ),
				new Textfield( "Subset", "subset", "an optional vector specifying a subset of observations to be used", "" ),
				new Textfield( "NA Action", "na.action", "a function which indicates what should happen when the data contain 'NA's.\n" +
						"Defaults to 'getOption(\"na.action\")'", "" ),
					
		};
	}
	@Override
	public String toString() {
		return null;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public void run() throws RException {
		RParser p = new RParser();
		// With testParams x, y the statement is testm = as.matrix(data) on one line and ret =
		// ansari.test(x, y) on the next.
		String statement = "testm = as.matrix(data)\n"+
				"ret = ansari.test("+testParams+")\n";
		
		performTest(statement);
		// Parsed only after performTest returns, from the processing messages this object holds at
		// that point.
		output = p.parseROutput(this.getProcessingMessages());
	}
}
