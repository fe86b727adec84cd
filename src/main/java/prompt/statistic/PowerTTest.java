/*
 * Wraps R's power.t.test. run() builds the R call text from testName and testParams and hands it
 * to performTest. It then parses the messages with RParser into the inherited output. The instance
 * initializer and every init overload set the inherited testName to this class's name.
 * setParameter() declares one input for each power.t.test argument: n, delta, sd, sig.level,
 * power, type, alternative and strict.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Checkbox;
import prompt.statistic.pdef.Radiobutton;
import prompt.statistic.pdef.Spinner;
import prompt.statistic.pdef.Textarea;
import prompt.statistic.pdef.Textfield;

import dorlelix.rinterface.RParser;

public class PowerTTest extends Test {

	public final String testName = "power.t";

	private static final long serialVersionUID = -6849794470754667700L;

	{
		// Fills the base field when the object is created, before any init runs.
		super.testName = testName;
	}

	public void init(IEngineResults data) throws Exception {
		super.init(data);
		super.testName = testName;
	}
	public void init(IEngineResults data, String testParams, String prefix) throws Exception {
		super.init(data,testParams,prefix);
		super.testName = testName;
	}
	
	public void init(IEngineResults data, String testParams) throws Exception {
		super.init(data,testParams);
		// Done after super.init, so this class's name stays in the field whatever the base call
		// stored.
		super.testName = testName;
	}
	

	public int hashCode() {
		return 0;
	}

	public void run() throws Exception {
		RParser parser = new RParser();
		
		String statement = "testm = as.matrix(data)\n" +
						   "ret = " + testName + ".test(" + testParams + ")\n";
		
		performTest(statement);
		output = parser.parseROutput(getProcessingMessages());
	}

	protected void setParameter() {
		// Order is title, description, help text, then descriptors whose second argument is the R
		// argument name. The option labels, such as "Two sample", are not translated into R values
		// anywhere in this class.
		paramDescription = new Object[] {
			"Power T Test", //<title>
			"Compute power of test, or determine parameters\nto obtain target power.", //<description>
			"Exactly one of the parameters 'n', 'delta', 'power', 'sd', and'sig.level' must be passed as NULL, and that parameter isdetermined from the others. Notice that the last two have non-NULLdefaults so NULL must be explicitly passed if you want to computethem.\nIf 'strict=TRUE' is used, the power will include the probabilityof rejection in the opposite direction of the true effect, in thetwo-sided  case. Without this the power will be half thesignificance level if the  true difference is zero.",
			new Textarea("Dataselect", "dataselect", "R syntax, the Engine result objects are accessed with result and their number"
					+ " for example result0$AA==... ", ""),
			new Textfield("n","n","Number of observations (per group)",""),
			new Textfield("Delta","delta","True difference in means",""),
			new Textfield("Sd","sd","Standard deviation",""),
			new Spinner("Significance level","sig.level","Significance level (Type I error probability)",new double[]{0.05,0.01,1,0.01}),
			new Textfield("Power","power","Power of test (1 minus Type II error probability)",""),
			new Radiobutton("Type","type","Type of t test",new String[]{"Two sample","One sample","Paired"},null),
			new Radiobutton("Alternative","alternative","character string specifying the alternative hypothesis,\nmust be one of \"two.sided\" (default), \"greater\" or \"less\".\nYou can specify just the initial letter",new String[]{"Two sided","One sided"},null),
			new Checkbox("Strict","strict","Use strict interpretation in two-sided case",false)
		};
	}

	public String toString() {
		return null;
	}
}
