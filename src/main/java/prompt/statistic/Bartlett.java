/*
 * Defines Bartlett's test of equal group variances as a Test subclass: setParameter lists its
 * dialog fields, and run calls bartlett.test in R and parses the reply into output. Unlike the
 * other tests, its two-argument setup is a constructor that initializes through super.init(data,
 * string) straight away. Each constructor and init overload leaves "bartlett" in the inherited
 * testName.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Textarea;
import prompt.statistic.pdef.Textfield;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.RParser;

public class Bartlett extends Test {
	private static final long serialVersionUID = -6849794470754667700L;
	
	/**
	 * Hides the superclass field; the assignments below write super.testName so the inherited code
	 * sees "bartlett".
	 */
	public final String testName = "bartlett";

	public Bartlett() {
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
		super.testName = testName;
	}


	
	/**
	 * The implicit no-argument superclass constructor runs first, then the testName initializer,
	 * then this body, so the object is initialized as soon as it is built.
	 */
	public Bartlett( IEngineResults data, String string ) throws Exception
	{
		super.init(data, string);
		super.testName = testName;
	}

	
	protected void setParameter()
	{
		// After the three description strings come only a data-selection area and four text
		// fields: formula, data, subset and na.action.
		paramDescription = new Object[]
		{
				"Bartlett Test",
				" Performs Bartlett's test of the null that the\n" +
				"variances in each of the groups (samples)\n" +
				"are the same.",
				"If 'x' is a list, its elements are taken as the samples or fitted" +
				"linear models to be compared for homogeneity of variances.  In" +
				"this case, the elements must either all be numeric data vectors or" +
				"fitted linear model objects, 'g' is ignored, and one can simply" +
				"use 'bartlett.test(x)' to perform the test.  If the samples are" +
				"not yet contained in a list, use 'bartlett.test(list(x, ...))'.\n" +
				"Otherwise, 'x' must be a numeric data vector, and 'g' must be " +
				"a vector or factor object of the same length as 'x' giving the" +
				"group for the corresponding elements of 'x'.",

				new Textarea( "Dataselect", "dataselect", "R syntax, the Engine result objects are accessed with result and their number for example "
						+ "result0$AA==... ", "" ),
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
		// testParams is the whole argument list; if it is values ~ group, the second line reads
		// ret = bartlett.test(values ~ group).
		String statement = "testm = as.matrix(data)\n"+
				"ret = bartlett.test("+testParams+")\n";
		
		performTest(statement);
		output = p.parseROutput(this.getProcessingMessages());
	}
	

}
