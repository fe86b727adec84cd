package prompt.engine.swissProt;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Main class to perform the global analysis between different SwissProt sets
 * 
 *
 */
public class SwissProtAnalysesMain {

	/**
	 * Returns the given Hashtable with one more entry for the ratio between the
	 * input int array
	 * 
	 * @param counter
	 *            Hashtable
	 * @return Hashtable with added ratios
	 */
	public static Hashtable addCounterRatio(Hashtable counter) {
		// Each value must be an int[] with at least two entries. Replacing the value of an
		// existing key is not a structural change to a Hashtable, so this iterator stays valid.
		Iterator keys = counter.keySet().iterator();
		while (keys.hasNext()) {
			String curKey = (String) keys.next();
			// entries with a zero count are left unchanged
			if (!((((int[]) counter.get(curKey))[0] == 0)
					| (((int[]) counter.get(curKey))[1] == 0))) {
				// Example: [6,3] becomes double[]{6.0,3.0,2.0}. Entries with a zero stay int[], so
				// callers must expect both array types.
				double ratio = (double) ((int[]) counter.get(curKey))[0] / ((int[]) counter.get(curKey))[1];
				counter.put(curKey, new double[] {
						((int[]) counter.get(curKey))[0],
						((int[]) counter.get(curKey))[1], ratio });
			}
		}
		return counter;
	}

	/**
	 * Method to run the different analyses
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// empty hashtable as input
		addCounterRatio(new Hashtable());

	}

}
