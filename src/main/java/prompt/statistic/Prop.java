/*
 * Wraps R's prop.test on engine results. Each init overload calls the matching base init and then
 * rewrites the inherited testName with this class's name. A maintainer must call an init first,
 * because run() reads testParams. run() builds the R call, hands it to performTest, and parses
 * getProcessingMessages() with RParser into output. setParameter() describes the p, alternative,
 * conf.level and correct arguments for the parameter input.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Checkbox;
import prompt.statistic.pdef.Radiobutton;
import prompt.statistic.pdef.Spinner;
import prompt.statistic.pdef.Textarea;
import prompt.statistic.pdef.Textfield;

import dorlelix.rinterface.RParser;

public class Prop extends Test {

	/**
	 * Final and shadowing the base field; run() reads this copy, so the generated function name is
	 * always prop.test.
	 */
	public final String testName = "prop";

	private static final long serialVersionUID = -6849794470754667700L;

	{
		// Puts the name into the base class field at construction, so it is set even when no init
		// overload is called.
		super.testName = testName;
	}

	public void init(IEngineResults data) throws Exception {
		super.init(data);
		super.testName = testName;
	}
	
	public void init(IEngineResults data, String testParams, String prefix) throws Exception {
		super.init(data,testParams,prefix);
		// Placed after the base call, so the name survives whatever the base init writes to the
		// field.
		super.testName = testName;
	}
	
	public void init(IEngineResults data, String testParams) throws Exception {
		super.init(data,testParams);
		super.testName = testName;
	}
	

	public int hashCode() {
		// Every instance returns the same constant, so all instances share one hash bucket in
		// hash-based collections.
		return 0;
	}

	public void run() throws Exception {
		RParser parser = new RParser();
		
		String statement = "testm = as.matrix(data)\n" +
						   "ret = " + testName + ".test(" + testParams + ")\n";
		
		performTest(statement);
		// The parser reads the messages captured by performTest just before, so the two calls must
		// stay in this order.
		output = parser.parseROutput(getProcessingMessages());
	}

	protected void setParameter() {
		// Order is title, description, help text, then descriptors. The help text has words run
		// together because line breaks were dropped inside the string literal.
		paramDescription = new Object[] {
			"Prop Test", //<title>
			"'prop.test' can be used for testing the null\nthat the proportions(probabilities of success)\nin several groups are the same, or that they\nequal certain given values.", //<description>
			"Only groups with finite numbers of successes and failures areused. Counts of successes and failures must be nonnegative andhence not greater than the corresponding numbers of trials whichmust be positive.  All finite counts should be integers.\nIf 'p' is 'NULL' and there is more than one group, the null testedis that the proportions in each group are the same.  If there aretwo groups, the alternatives are that the probability of successin the first group is less than, not equal to, or greater than theprobability of success in the second group, as specified by'alternative'.  A confidence interval for the difference ofproportions with confidence level as specified by 'conf.level' andclipped to [-1,1] is returned.  Continuity correction is used onlyif it does not exceed the difference of the sample proportions inabsolute value.  Otherwise, if there are more than 2 groups, thealternative is always '\"two.sided\"', the returned confidenceinterval is 'NULL', and continuity correction is never used.\nIf there is only one group, then the null tested is that theunderlying probability of success is 'p', or .5 if 'p' is notgiven.  The alternative is that the probability of success if lessthan, not equal to, or greater than 'p' or 0.5, respectively, asspecified by 'alternative'.  A confidence interval for theunderlying proportion with confidence level as specified byconf.level' and clipped to [0,1] is returned.  Continuitycorrection is used only if it does not exceed the differencebetween sample and null proportions in absolute value. Theconfidence interval  is computed by inverting the score test.\nFinally, if 'p' is given and there are more than 2 groups, thenull tested is that the underlying probabilities of success arethose given by 'p'.  The alternative is always '\"two.sided\"', thereturned confidence interval is 'NULL', and continuity correctionis never used.",
			new Textarea("Dataselect", "dataselect", "R syntax, the Engine result objects are accessed with result and their number"
					+ " for example result0$AA==... ", ""),
			new Textfield("p","p","a vector of probabilities of success.  The length of 'p' must\nbe the same as the number of groups specified by 'x', and its\nelements must be greater than 0 and less than 1.",""),
			new Radiobutton("Alternative","alternative","character string specifying the alternative hypothesis,\nmust be one of \"two.sided\" (default), \"greater\" or \"less\".\nYou can specify just the initial letter",new String[]{"Two sided","Greater","Less"},null),
			new Spinner("Confidence level","conf.level","confidence level of the returned confidence interval.  Must\nbe a single number between 0 and 1.  Only used when testing\nthe null that a single proportion equals a given value, or\nthat two proportions are equal; ignored otherwise.",new double[]{0.95,0.01,1,0.01}),
			new Checkbox("Correct","correct"," a logical indicating whether Yates' continuity correctionshould be applied.",false)
		};
	}

	public String toString() {
		return null;
	}
}
