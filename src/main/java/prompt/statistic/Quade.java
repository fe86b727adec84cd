/*
 * Wraps R's quade.test for unreplicated blocked data from engine results. Each init overload calls
 * the base init and then stores this class's name in the inherited testName field. run() builds
 * the quade.test call text and passes it to performTest. It then parses getProcessingMessages()
 * with RParser into the inherited output. setParameter() declares the dataselect, groups and
 * blocks inputs, with a help text on how R reads matrices and NA values.
 */
package prompt.statistic;

import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Textarea;
import prompt.statistic.pdef.Textfield;

import dorlelix.rinterface.RParser;

public class Quade extends Test {

	public final String testName = "quade";

	private static final long serialVersionUID = -6849794470754667700L;

	{
		// Fills the base name field at construction, so run() and the base class agree even
		// without an init call.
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
		// Set after the base init, so the base call cannot leave a different name in the field.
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
		// Order is title, description, help text, then the dataselect, groups and blocks
		// descriptors. Their second constructor argument is the R argument name.
		paramDescription = new Object[] {
			"Quade Test", //<title>
			"Performs a Quade test with unreplicated\nblocked data.", //<description>
			"'quade.test' can be used for analyzing unreplicated complete blockdesigns (i.e., there is exactly one observation in 'y' for eachcombination of levels of 'groups' and 'blocks') where thenormality assumption may be violated.\nThe null hypothesis is that apart from an effect of 'blocks', thelocation parameter of 'y' is the same in each of the 'groups'.\nIf 'y' is a matrix, 'groups' and 'blocks' are obtained from thecolumn and row indices, respectively.  'NA''s are not allowed in'groups' or 'blocks';  if 'y' contains 'NA''s, correspondingblocks are removed.",
			new Textarea("Dataselect", "dataselect", "R syntax, the Engine result objects are accessed with result and their number"
					+ " for example result0$AA==... ", ""),
			new Textfield("Groups","groups","a vector giving the group for the corresponding elements of\n'y' if this is a vector;  ignored if 'y' is a matrix. If not\na factor object, it is coerced to one.",""),
			new Textfield("Blocks","blocks","a vector giving the block for the corresponding elements of\n'y' if this is a vector;  ignored if 'y' is a matrix. If not\na factor object, it is coerced to one.","")
		};
	}

	public String toString() {
		return null;
	}
}
