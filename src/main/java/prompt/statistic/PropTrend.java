/*
 * Wraps R's prop.trend.test on engine results. Each init overload delegates to the base class and
 * then sets the inherited testName to this class's name. run() builds the R call from testName and
 * testParams, hands it to performTest, and parses the messages with RParser into output.
 * setParameter() declares the dataselect and score inputs.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Textarea;
import prompt.statistic.pdef.Textfield;

import dorlelix.rinterface.RParser;

public class PropTrend extends Test {

	public final String testName = "prop.trend";

	private static final long serialVersionUID = -6849794470754667700L;

	{
		// Sets the base field at creation, before any init call.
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
		// The help text entry is empty. Only one R argument, score, is offered besides the
		// dataselect area.
		paramDescription = new Object[] {
			"Prop Trend Test", //<title>
			"Performs chi-squared test for trend\nin proportions, i.e., a test asymptotically\noptimal for local alternatives where the log\nodds vary in proportion with 'score'.  By default,\n'score' is chosen as the group numbers.", //<description>
			"",
			new Textarea("Dataselect", "dataselect", "R syntax, the Engine result objects are accessed with result and their number"
					+ " for example result0$AA==... ", ""),
			new Textfield("Score","score","Group score","")
		};
	}

	public String toString() {
		return null;
	}
}
