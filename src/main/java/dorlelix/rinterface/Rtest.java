/*
 * Runs an R test function and turns each named element of its result into a map entry. runTest
 * builds a script that calls testName + ".test(testParams)", prints a "###" marker before each
 * element and ENDTEST at the end. It submits that script through RPiper and hands the raw output
 * to parseOutput.
 */
package dorlelix.rinterface;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public class Rtest implements Serializable {

    private static final long serialVersionUID = -6849794470754667700L;

    /**
     * Run an R-test and parse its printed result attributes.
     *
     * @param    testName    name of the test (a relative qualified name)
     * @param    testParams  parameters
     * @param    prefix      not used
     */
    public HashMap runTest(String testName, String testParams, String prefix)
	    throws RException{

	RPiper rp = new RPiper();
	// S-PLUS is preferred here whenever splus.shome is set.
	rp.trySPlus = true;

	String rawOutput = new String();

        // With testName "t" and testParams "x, y" the first script line is "test = t.test(x, y)".
        String statement =
		"test = " + testName + ".test(" + testParams + ")\n" +
		"for(i in attributes(test)$names) {\n" +
		"print(\"###\")\n" +
		"print(test[i])\n" +
		"}\n" +
		"print(\"ENDTEST\")\n";

	try {
	    rawOutput = rp.submitRCode(statement);
	} catch(IOException e) {
	    e.printStackTrace();
	}
	System.out.println("rawOutput: " + rawOutput);

	HashMap output = parseOutput(rawOutput);
	return output;
    }

    public HashMap parseOutput(String rawOutput) {
	HashMap hash = new HashMap();
	Vector spVec = new Vector();
	while (rawOutput.indexOf("[1] \"###\"", rawOutput.indexOf("[1] \"###\"") + 1) != -1) {
	    String tmp = rawOutput.substring
			 (rawOutput.indexOf("[1] \"###\"") + 10,
					      rawOutput.indexOf("[1] \"###\"", rawOutput.indexOf(
							      "[1] \"###\"") + 1) - 2);
	    spVec.addElement(tmp);
	    rawOutput = rawOutput.substring(rawOutput.indexOf(
		    "[1] \"###\"", rawOutput.indexOf("[1] \"###\"") + 1),
				    rawOutput.length());
	}
	// Unlike RParser, the last segment ends two characters before the next '>' prompt, and values
	// are kept raw, with their "[1]" prefix, under keys that start with '$'.
	spVec.addElement(rawOutput.substring(10, rawOutput.indexOf(">") - 2));

	for (int i = 0; i < spVec.size(); i++) {
	    hash.put(((String) spVec.elementAt(i)).substring(((String) spVec.elementAt(i)).indexOf("$"),
				  ((String) spVec.elementAt(i)).indexOf("\n")),
		     ((String) spVec.elementAt(i)).substring(((String) spVec.elementAt(i)).indexOf("\n") + 1,
				   ((String) spVec.elementAt(i)).length()));
	}

	return hash;
    }
}
