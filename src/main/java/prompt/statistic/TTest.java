/*
 * Runs R's t.test on engine result data, or on raw R code when no data is set, and exposes the
 * parsed output. The init overloads store the data, the R argument text and an optional prefix,
 * and set the test name to "t". run builds the t.test call, hands it to the base class to execute
 * and parses what R printed into the result table. setParameter lists the texts and input widgets
 * shown for this test.
 */
package prompt.statistic;

import java.util.Hashtable;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Checkbox;
import prompt.statistic.pdef.Radiobutton;
import prompt.statistic.pdef.Spinner;
import prompt.statistic.pdef.Textarea;
import prompt.statistic.pdef.Textfield;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.RParser;

public class TTest extends Test{

	/**
	 * This field hides the inherited testName; the constructor and two init overloads copy its
	 * value into the base-class field, which is what getTestName returns.
	 */
	public final String testName = "t";
		
	private static final long serialVersionUID = -6849794470754667700L;

	public TTest(){
		super.testName = testName;
	}
	public void init(IEngineResults data, String testParams) throws Exception{
		// The base call runs setParameter and stores data and testParams, after which the name is
		// set again.
		super.init(data, testParams);
		super.testName = testName;
	}
	public void init(IEngineResults data, String testParams, String prefix) throws Exception{
		super.init(data, testParams, prefix);
		super.testName = testName;
	}
	
	public int hashCode() {
		
		return 0;
	}

	public void run() throws RException{
		RParser p = new RParser();
    	// With data present, t.test runs on testParams after the read table is turned into the
    	// matrix testm. With no data, performTest gets null and runs testParams, preceded by
    	// prefix, as the whole R script.
    	if(this.data != null){
	    	
	    	// For example, testParams "data[,1], mu=0" yields "ret = t.test(data[,1], mu=0)". The
	    	// name ret is required because performTest's trailing script prints each element of
	    	// ret.
	    	String statement = "testm = as.matrix(data)\n" +
	           "ret = t.test(" + this.testParams+")\n";
	    	
	    	performTest(statement);
    	} else {
    		performTest(null);
    	}
			
        // performTest clears data on success, so a second run without a new init or setData takes
        // the no-data branch.
        output = p.parseROutput(
        		getProcessingMessages());
	}
	/**
	 * Returns the table replaced by the latest run, the same one the inherited method would
	 * return.
	 */
	public Hashtable getTestResults(){
		return output;
	}
	public String toString() {

		return null;
	}
	
	
	protected void setParameter(){
		// Entries 0 to 2 are the title, short description and longer help text, of which
		// getClassDescription shows the first two. The rest are input widgets, each with a label
		// and a key such as alternative, mu or paired.
		Object[] description = {
				// param name:
				"T Test",
				// param description:
				"Performs one and two sample t-tests\non vectors of data",
				// text after param description:
				"The formula interface is only applicable for the 2-sample tests." +
				"If 'paired' is 'TRUE' then both 'x' and 'y' must be specified and they must be the same length." +
				"  Missing values are removed (in pairs if 'paired' is 'TRUE').  If 'var.equal' is 'TRUE' then the pooled estimate of the variance is used." +
				"  By default, if 'var.equal' is 'FALSE' then the variance is estimated separately for both" +
				"groups and the Welch modification to the degrees of freedom is used.",
				new Textarea("Dataselect", "dataselect", //Dataselect
						Test.DATASELECTHELP, ""),
				new Radiobutton("Alternative", "alternative", //Alternative
						"character string specifying the alternative hypothesis,\n" +
						"must be one of \"two.sided\" (default), \"greater\" or \"less\".\n" +
						"You can specify just the initial letter",
						new String[]{"Two sided", "Greater", "Less"}, "Two sided"),
				new Textfield("Mu", "mu", //Mu
						"a number indicating the true value of the mean (or difference\n" +
						"in means if you are performing a two sample test)", 
						"0"),
				new Checkbox("Paired", "paired", //Paired
						"a logical indicating whether you want a paired t-test", 
						false),
				new Checkbox("Equal variances", "var.equal",
						"a logical variable indicating whether to treat the two\n" +
						"variances as being equal. If 'TRUE' then the pooled variance\n" +
						"is used to estimate the variance otherwise the Welch (or\n" +
						"Satterthwaite) approximation to the degrees of freedom is\n" +
						"used",
						false),
				new Spinner("Conf Level", "conf.level",//Confidence level
						 "confidence level of the interval",
						 new double[] {.95, .01, 1, .01}),
				new Textfield("Formula", "formula", //Formula
						"a formula of the form 'lhs ~ rhs' where 'lhs' is a numeric\n" +
						"variable giving the data values and 'rhs' a factor with two\n" +
						"levels giving the corresponding groups", 
						""),
				new Textfield("Data", "data", //Data
						"an optional data frame containing the variables in the model\n" +
						"formula", 
						""),
				new Textfield("Subset", "subset",
						"an optional vector specifying a subset of observations to be\n" +
						"used", 
						""),
				new Textfield("NA Action", "na.action",
						"a function which indicates what should happen when the data\n" +
						"contain 'NA's", 
						"")
		};
		
		// Stored in the base-class field read by getParamDescription and getClassDescription.
		paramDescription = description;
	}	
}
