/*
 * Turns R's printed output of a list into a table from element name to cleaned value. parseROutput
 * cuts the text into one segment per element at each "###" marker. It then maps each segment's
 * first line to the rest, strips index prefixes, line breaks and quotes from the values, and drops
 * a trailing colon from the keys.
 */
package dorlelix.rinterface;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class RParser {

    private static final long serialVersionUID = -6849794470754667700L;
    private static Logger logger = Logger.getLogger(RParser.class);

    /**
     *
     * R values can be given line wrapped - strip it
     *
     * @param output in
     * @return out stripped
     */
    public Hashtable parseROutput(String output) {
	Hashtable hash = new Hashtable();
	Vector spVec = new Vector();
	// The marker `[1] "###"` is 9 characters, so +10 skips it and the newline after it, and -2
	// drops the two characters before the next marker; each pass then cuts output to start at that
	// next marker.
	while(output.indexOf("[1] \"###\"", output.indexOf("[1] \"###\"") + 1) != -1) {
	    String tmp = output.substring(output.indexOf("[1] \"###\"") + 10,
					  output.indexOf("[1] \"###\"", output.indexOf("[1] \"###\"") + 1) - 2);
	    spVec.addElement(tmp);
	    output = output.substring(output.indexOf("[1] \"###\"", output.indexOf("[1] \"###\"") + 1), output.length());
	}

	try {
	    // The last segment has no following marker, so it ends at the last blank line before
	    // ENDTEST; without ENDTEST both searches give -1, substring throws, and the exception is
	    // only logged, leaving that segment out.
	    spVec.addElement(output.substring(10, output.lastIndexOf("\n\n", output.indexOf("ENDTEST"))));
	} catch(Exception e2) {
	    logger.error("error parsing test result",e2);
	    logger.debug(output);
	}

	for (int i = 0; i < spVec.size(); i++) {
	    // The key runs from the segment's first '$' to its first newline, and the value is the
	    // rest, e.g. "$p.value\n[1] 0.05" gives key "$p.value", value "[1] 0.05".
	    hash.put(((String) spVec.elementAt(i)).substring(((String) spVec.elementAt(i)).indexOf("$"),
				      ((String) spVec.elementAt(i)).indexOf("\n")),
		     ((String) spVec.elementAt(i)).substring(((String) spVec.elementAt(i)).indexOf("\n") + 1,
						 ((String) spVec.elementAt(i)).length()));
	}

	/*
	* walk through values and strip them
	*/
	Enumeration enu = hash.keys();
	while (enu.hasMoreElements()) {
	    Object actKey = (Object) enu.nextElement();
	    Object actVal = (Object) hash.get(actKey);
	    hash.remove(actKey);
	    //strip value
	    String valStr  = (String) actVal;
	    valStr = valStr.trim();
	    valStr = valStr.replaceAll("\n","  ");

	    // Each pass drops everything up to and including a "[1]", so only text after the last
	    // "[1]" remains: "[1] 0.05" becomes " 0.05".
	    while(valStr.indexOf("[1]") != -1)
		valStr = valStr.substring(valStr.indexOf("[1]") + 3, valStr.length());
	    while(valStr.indexOf("  ") != -1)
		valStr = valStr.replaceAll("  "," ");
	    valStr = valStr.trim();

	    if(Pattern.matches("\\\\d", new Character(valStr.charAt(0)).toString()))
		hash.put(actKey, new Float(valStr));

	    // A value starting with a double quote loses its first and last character, so
	    // "\"two.sided\"" is stored as two.sided.
	    if(valStr.charAt(0) == '"')
		hash.put(actKey, valStr.substring(1,
					  valStr.length() -1));
	    else
		hash.put(actKey, valStr);
	}
	/*
	 * remove trailing ':'
	 */
	Hashtable hash2 = new Hashtable();
	// Keys are copied into a new table rather than renamed in place, so "$method:" becomes
	// "$method"; two keys differing only by that colon end up as one entry.
	Iterator i = hash.keySet().iterator();
	while(i.hasNext()) {
	    String currentKey = (String)i.next();
	    String currentValue = (String) hash.get(currentKey);
	    if(currentKey.endsWith(":"))
		currentKey = currentKey.substring(0, currentKey.length()-1);
	    hash2.put(currentKey,currentValue);
	}
	return hash2;
    }
}
