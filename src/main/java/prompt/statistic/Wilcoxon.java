/*
 * Runs R's wilcox.test, a one- or two-sample rank test, on engine result data. Each init overload
 * stores the data, optionally the R argument text and a prefix of extra R code, and sets the test
 * name to "wilcoxon". run builds the wilcox.test call, has the base class execute it and parses
 * R's printed output into the result table. setParameter supplies the title, help text and input
 * widgets shown for the test.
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

public class Wilcoxon extends Test{


	private static final long serialVersionUID = -6849794470754667700L;

	/**
	 * Hides the inherited testName; the constructor and every init overload copy its value into
	 * the base-class field, so getTestName returns "wilcoxon".
	 */
	public final String testName = "wilcoxon";	
	
	public Wilcoxon(){
		super.testName = testName;
	}
	
	/**
	 * The base init stores data and runs setParameter but leaves testParams and prefix as they
	 * were, so they keep earlier values or stay null.
	 */
	@Override
    public void init(IEngineResults data) throws Exception {
        super.init(data);
        super.testName = testName;
    }
	
	/**
	 * The base call runs setParameter and stores data and testParams before the name is set.
	 */
	public void init(IEngineResults data, String testParams) throws Exception{
		super.init(data, testParams);
		super.testName = testName;
	}
	/**
	 * prefix is R code placed before the read.table command, or used on its own when there is no
	 * data.
	 */
	public void init(IEngineResults data, String testParams, String prefix) throws Exception{
		super.init(data, testParams, prefix);
		super.testName = testName;
	}
	
	public int hashCode() {
		
		return 0;
	}

	public void run() throws RException{
		RParser p = new RParser();
    	
    	// testm is the read table as a matrix and can be used in testParams alongside data.
    	// testParams becomes the argument list verbatim, so "testm[,1], mu=0" gives "ret =
    	// wilcox.test(testm[,1], mu=0)".
    	String statement = "testm = as.matrix(data)\n" +
           "ret = wilcox.test(" + this.testParams + ")\n";
    	
    	// There is no data check here. When data is null, performTest ignores this statement and
    	// runs testParams as the R code, preceded by prefix.
    	performTest(statement);
			
        // Parsing reads the text captured by performTest, so it must come after that call; the
        // result replaces output.
        output = p.parseROutput(
        		getProcessingMessages());
	}
	public String toString() {

		return null;
	}
	
	protected void setParameter(){
		// Index 0 is the title and index 1 the short description shown by getClassDescription,
		// while index 2 holds the longer help text. Every widget after the Dataselect text area
		// carries a key named after a wilcox.test argument, such as paired, exact or conf.int.
		Object[] description = {
				// param name:
				"Wilcoxon Test",
				// param description:
				"Performs one and two sample Wilcoxon\n" +
				"tests on vectors of data.",
				// text after param description:
				"The formula interface is only applicable for the 2-sample tests.\n" +
				"If only 'x' is given, or if both 'x' and 'y' are given and 'paired' is 'TRUE',\n" +
				"a Wilcoxon signed rank test of the null that the distribution of 'x' \n" +
				"(in the one sample case) or of 'x-y' (in the paired two sample case)\n" +
				"is symmetric about 'mu' is performed.\n\n" + 
				"Otherwise, if both 'x' and 'y' are given and 'paired' is 'FALSE', a \n" +
				"Wilcoxon rank sum test (equivalent to the Mann-Whitney test) is carried\n" +
				"out.  In this case, the null hypothesis is that the location of the distributions\n" +
				"of 'x' and 'y' differ by 'mu'.\n\n" + 
				"By default (if 'exact' is not specified), an exact p-value is computed\n" +
				"if the samples contain less than 50 finite values and there are no ties.\n" +
				"Otherwise, a normal approximation is used.\n\n" + 
				"Optionally (if argument 'conf.int' is true), a nonparametric confidence\n" +
				"interval and an estimator for the pseudomedian (one-sample case) or\n" +
				"for the difference of the location parameters 'x-y' is computed. \n" +
				"(The pseudomedian of a distribution F is the median of the distribution\n" +
				"of (u+v)/2, where u and v are independent, each with distribution F.\n" + 
				"If F is symmetric, then the pseudomedian and median coincide.\n" +
				"See Hollander & Wolfe (1973), page 34. If exact p-values are available,\n" +
				"an exact confidence interval is obtained by the algorithm described in\n Bauer (1972), and the Hodges-Lehmann estimator is employed.\n" +
				"Otherwise, the returned confidence interval and point estimate are based\n" +
				"on normal approximations.", 
				new Textarea("Dataselect", "dataselect", //Dataselect
						Test.DATASELECTHELP, ""),
				new Radiobutton("Alternative", "alternative", //Alternative
						"character string specifying the alternative hypothesis,\n" +
						"must be one of \"two.sided\" (default), \"greater\" or \"less\".\n" +
						"You can specify just the initial letter",
						new String[]{"Two sided", "Greater", "Less"}, null),
				new Textfield("Mu", "mu", //Mu
						"a number specifying an optional location parameter", 
						""),
				new Checkbox("Paired", "paired",
						"a logical indicating whether you want a paired test", 
						false),
				new Checkbox("Exact", "exact",
						"a logical indicating whether an exact p-value should be computed", 
						false),
				new Checkbox("Correct", "correct",
						"a logical indicating whether to apply continuity correction\n" +
						"in the normal approximation for the p-value", 
						false),
				new Checkbox("Confidence interval", "conf.int", //Confidence Interval
						"a logical indicating whether a confidence interval should be" +
						"computed", 
						false),
				new Spinner("Confidence level", "conf.level", //Confidence level
						 "confidence level of the interval",
						 new double[] {.95, .01, 1, .01}),
				new Textfield("Formula", "formula", //Formula
						"a formula of the form 'lhs ~ rhs' where 'lhs' is a numeric variable giving\n" +
						"the data values and 'rhs' a factor with two levels giving the corresponding\n"+
						"groups", 
						""),
				new Textfield("Data", "data", //Data
						"an optional data frame containing the variables in the model formula", 
						""),
				new Textfield("Subset", "subset",
						"an optional vector specifying a subset of observations to be used", 
						""),
				new Textfield("NA Action", "na.action",
						"a function which indicates what should happen when the data contain " +
						"'NA's.\n Defaults to 'getOption(\"na.action\")'", 
						"")
		};
		
		// Stored in the base-class field that getParamDescription and getClassDescription read.
		paramDescription = description;
	}
}
