package prompt.input.classes.swissProt.internals;

import java.util.Hashtable;

/**
 * Feature keys (FT lines): number of entries per key.
 */
public class FeatureTable extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, Integer> ft = new Hashtable<String, Integer>();

	/** one more entry that holds the key(s) */
	public void newFTEntry(String[] key) {
		count(ft, key);
	}

	public Hashtable<String, Integer> getFTSummary() {
		return ft;
	}
}
