/*
 * Wraps R's pairwise.t.test for engine results. run() builds the R call text from this class's
 * testName and from testParams. It passes the text to performTest, then parses
 * getProcessingMessages() with RParser into the inherited output. setParameter() declares the
 * dataselect area, the p.adjust.method field and a pool.sd checkbox.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Checkbox;
import prompt.statistic.pdef.Textarea;
import prompt.statistic.pdef.Textfield;

import dorlelix.rinterface.RParser;

public class PairwiseTTest extends Test {

	public final String testName = "pairwise.t";

	private static final long serialVersionUID = -6849794470754667700L;

	{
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
		// Unlike the other overloads, this one leaves the inherited testName as the base init left
		// it. run() is unaffected, because it reads this class's final field.
		super.init(data,testParams);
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
		// Element order matters: title, description, help text (empty here), then one input
		// descriptor per R argument. Each descriptor's second constructor argument is the R
		// argument name.
		paramDescription = new Object[] {
			"Pairwise T Test", //<title>
			"Calculate pairwise comparisons between\ngroup levels with corrections for multiple testing", //<description>
			"",
			new Textarea("Dataselect", "dataselect", "R syntax, the Engine result objects are accessed with result and their number"
					+ " for example result0$AA==... ", ""),
			new Textfield("p adjust method","p.adjust.method","Method for adjusting p values (see 'p.adjust')",""),
			new Checkbox("Pool SD","pool.sd","Switch to allow/disallow the use of a pooled SD",false)
		};
	}

	public String toString() {
		return null;
	}
}
