/*
 * Defines Pearson's chi-squared test as a Test subclass: setParameter lists the dialog fields, and
 * run sends a chisq.test call to R and parses the reply. Each constructor and init overload writes
 * "chisq" into the inherited testName after the setup it delegates to. run first turns data into a
 * matrix named testm, then inserts testParams verbatim as the argument list. Once performTest
 * returns, it parses the processing messages into output.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Checkbox;
import prompt.statistic.pdef.Textarea;
import prompt.statistic.pdef.Textfield;

import dorlelix.rinterface.RParser;

public class ChiSq extends Test {

	/**
	 * Hides the superclass field; only super.testName, set below, is seen by the inherited code.
	 */
	public final String testName = "chisq";
	private static final long serialVersionUID = -6849794470754667700L;
	
	/**
	 * The testName initializer has already run when this body executes, so "chisq" is copied into
	 * the superclass field.
	 */
	public ChiSq() {
		super.testName = testName;
	}
	
	public void init( IEngineResults data ) throws Exception
	{
		super.init(data);
		super.testName = testName;
	}
	
	
	public void init( IEngineResults data, String testParams, String prefix ) throws Exception
	{
		super.init( data, testParams, prefix );
		// Assigned after super.init so that the superclass field holds "chisq" when init returns.
		super.testName = testName;
	}

	
	public void init( IEngineResults data, String string ) throws Exception
	{
		super.init(data, string);
		super.testName = testName;
	}

	
	protected void setParameter()
	{
		// Continuity correction starts on and Monte Carlo simulation off; the p and B fields start
		// empty.
		paramDescription = new Object[]
		{
				"Pearson's Chi-squared Test",
				"'chisq.test' performs chi-squared tests\n" +
				"on contingency tables.",
				"If 'x' is a matrix with one row or column, or if 'x' is a vector" +
				"and 'y' is not given, 'x' is treated as a one-dimensional" +
				"contingency table.  In this case, the hypothesis tested is whether" +
				"the population probabilities equal those in 'p', or are all equal" +
				"if 'p' is not given.\n" +
				"If 'x' is a matrix with at least two rows and columns, it is taken" +
				"as a two-dimensional contingency table, and hence its entries" +
				"should be nonnegative integers.  Otherwise, 'x' and 'y' must be" +
				"vectors or factors of the same length; incomplete cases are" +
				"removed, the objects are coerced into factor objects, and the" +
				"contingency table is computed from these.  Then, Pearson's" +
				"chi-squared test of the null that the joint distribution of the" +
				"cell counts in a 2-dimensional contingency table is the product of" +
				"the row and column marginals is performed.  If 'simulate.p.value'" +
				"is 'FALSE', the p-value is computed from the asymptotic" +
				"chi-squared distribution of the test statistic; continuity" +
				"correction is only used in the 2-by-2 case if 'correct' is 'TRUE'." +
				"Otherwise, if 'simulate.p.value' is 'TRUE', the p-value is" +
				"computed by Monte Carlo simulation with 'B' replicates.  Thisis" +
				"done by random sampling from the set of all contingency tables" +
				"with given marginals, and works only if the marginals are" +
				"positive.  (A C translation of the algorithm of Patefield (1981)" +
				"is used.",
				

				new Textarea( "Dataselect", "dataselect", "R syntax, the Engine result objects are accessed with result and their number for example "
						+ "result0$AA==... ", "" ),				
				new Checkbox( "Correct", "correct", "a logical indicating whether to apply continuity correction " +
								"when computing the test statistic.", true ), 
				new Textfield( "p", "p", "a vector of probabilities of the same length of 'x'.", "" ),
				new Checkbox( "Simulate p value", "simulate.p.value", "a logical indicating whether to compute p-values by Monte Carlo simulation.", false ),
				new Textfield( "B", "B", "an integer specifying the number of replicates used in the Monte Carlo simulation.", "" ),
				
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
	public void run() throws Exception 
	{
		RParser p = new RParser();
		// With testParams x, correct = FALSE the statement is testm = as.matrix(data) followed by
		// ret = chisq.test(x, correct = FALSE).
		String statement = "testm = as.matrix(data)\n"+
				"ret = chisq.test("+testParams+")\n";
		
		performTest(statement);
		// Read only after performTest returns, so the parse sees the messages held at that point.
		output = p.parseROutput(this.getProcessingMessages());

	}
	
}
