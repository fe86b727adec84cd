package prompt.input.classes.swissProt.internals;

import java.util.Hashtable;

/**
 * Organelles (OG lines): number of entries per key.
 */
public class Organelle extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, Integer> og = new Hashtable<String, Integer>();

	/** one more entry that holds the key(s) */
	public void newOGEntry(String key) {
		count(og, key);
	}

	public Hashtable<String, Integer> getOGSummary() {
		return og;
	}
}
