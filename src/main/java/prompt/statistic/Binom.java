/*
 * Defines the exact binomial test as a Test subclass whose run builds a binom.test call in R from
 * testParams and parses the reply into output. setParameter offers a data selection, the
 * alternative hypothesis and a confidence level. Each constructor and init overload leaves "binom"
 * in the inherited testName.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Radiobutton;
import prompt.statistic.pdef.Spinner;
import prompt.statistic.pdef.Textarea;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.RParser;

public class Binom extends Test {
	private static final long serialVersionUID = -6849794470754667700L;
	
	public final String testName = "binom";

	public Binom() {
		super.testName = testName;
	}
	
	public void init( IEngineResults data ) throws Exception
	{
		super.init(data);
		// Reassigned after super.init so that the superclass field holds "binom" once init
		// returns.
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
		paramDescription = new Object[]
		{
				"Binomial Test",
				"Performs an exact test of a simple null\n" +
				"hypothesis about the probability of success\n" +
				"in a Bernoulli experiment.",
				"Confidence intervals are obtained by a procedure first given in" +
				"Clopper and Pearson (1934).  This guarantees that the confidence" +
				"level is at least 'conf.level', but in general does not give the " +
				"shortest-length" +
				"confidence intervals.",

				
				new Textarea( "Dataselect", "dataselect", "R syntax, the Engine result objects are accessed with result and their number for example "
						+ "result0$AA==... ", "" ),
				new Radiobutton( "Alternative", "alternative", "character string specifying the alternative hypothesis,\n" +
						"must be one of \"two.sided\" (default), \"greater\" or \"less\".\n" +
						"You can specify just the initial letter",
				new String[]{ "Two sided",
								"Greater",
								"Less" },
								null ), 
				new Spinner( "Confidence level", "conf.level", "confidence level of the interval", new double[]{0.95, 0.01, 1, 0.01} ),
				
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
		// testm = as.matrix(data) runs first on its own line, so with testParams x = 7, n = 20 the
		// second line is ret = binom.test(x = 7, n = 20).
		String statement = "testm = as.matrix(data)\n"+ 
				"ret = binom.test("+testParams+")\n";
		
		performTest(statement);
		// Parsed only after performTest returns, from the processing messages held at that point.
		output = p.parseROutput(this.getProcessingMessages());
	}
	
}
