package prompt.input.classes.swissProt.internals;

import java.util.Hashtable;

/**
 * Organism species (OS lines): number of entries per key.
 */
public class OrganismSpecies extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, Integer> os = new Hashtable<String, Integer>();

	/** one more entry that holds the key(s) */
	public void newOSEntry(String key) {
		count(os, key);
	}

	public Hashtable<String, Integer> getOSSummary() {
		return os;
	}
}
