/*
 * Defines the Box-Pierce and Ljung-Box independence test as a Test subclass. run builds a Box.test
 * call in R from testParams and parses the reply into output, and every constructor and init
 * overload leaves "Box" in the inherited testName.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Radiobutton;
import prompt.statistic.pdef.Textarea;
import prompt.statistic.pdef.Textfield;

import dorlelix.rinterface.RParser;

public class Box extends Test {
	private static final long serialVersionUID = -6849794470754667700L;
	
	/**
	 * Unlike the other tests, this name starts with a capital letter.
	 */
	public final String testName = "Box";

	public Box() {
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

	
	public void init( IEngineResults data, String string ) throws Exception
	{
		super.init(data, string);
		super.testName = testName;
	}

	
	protected void setParameter()
	{
		// The lag field starts at 1, the type choice offers the two statistics, and the long
		// description string is empty.
		paramDescription = new Object[]
		{
				"Box Test",
				"Compute the Box-Pierce or Ljung-Box test statistic\n" +
				"for examining the null hypothesis of independence in a\n" +
				"given time series.",
				"",

				
				new Textarea( "Dataselect", "dataselect", "R syntax, the Engine result objects are accessed with result and their number for example "
						+ "result0$AA==... ", "" ),
				new Textfield( "Lag", "lag", "the statistic will be based on 'lag' autocorrelation coefficients.", "1" ),
				new Radiobutton( "Type", "type", "test to be performed: partial matching is used.",
					new String[]{ "Box-Pierce",
									"Ljung-Box" },
									null ),
				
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
	public void run() throws Exception {
		RParser p = new RParser();
		// With testParams x, lag = 5 the second line reads ret = Box.test(x, lag = 5).
		String statement = "testm = as.matrix(data)\n"+
				"ret = Box.test("+testParams+")\n";
		
		performTest(statement);
		output = p.parseROutput(this.getProcessingMessages());
	}
}
