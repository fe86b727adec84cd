package prompt.input.classes.swissprot2.internals;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Organism species (OS lines): the ids of the entries per key.
 */
public class OrganismSpecies extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, ArrayList<String>> os = new Hashtable<String, ArrayList<String>>();

	/** the entry with this id holds the key(s) */
	public void newOSEntry(String key, String id) {
		add(os, key, id);
	}

	public Hashtable<String, ArrayList<String>> getOSSummary() {
		return os;
	}
}
