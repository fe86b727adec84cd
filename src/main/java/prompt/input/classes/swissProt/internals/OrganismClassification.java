package prompt.input.classes.swissProt.internals;

import java.util.Hashtable;

/**
 * Taxonomic lineages (OC lines), taxa joined by dots, with their parent lineages: number of
 * entries per key.
 */
public class OrganismClassification extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, Integer> oc = new Hashtable<String, Integer>();

	/** one more entry that holds the key(s) */
	public void newOCEntry(String key) {
		countLevels(oc, key);
	}

	public Hashtable<String, Integer> getOCSummary() {
		return oc;
	}
}
