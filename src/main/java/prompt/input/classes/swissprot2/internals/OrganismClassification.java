package prompt.input.classes.swissprot2.internals;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Taxonomic lineages (OC lines), taxa joined by dots, with their parent lineages: the ids of the
 * entries per key.
 */
public class OrganismClassification extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, ArrayList<String>> oc = new Hashtable<String, ArrayList<String>>();

	/** the entry with this id holds the key(s) */
	public void newOCEntry(String key, String id) {
		addLevels(oc, key, id);
	}

	public Hashtable<String, ArrayList<String>> getOCSummary() {
		return oc;
	}
}
