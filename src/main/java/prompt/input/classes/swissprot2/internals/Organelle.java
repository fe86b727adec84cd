package prompt.input.classes.swissprot2.internals;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Organelles (OG lines): the ids of the entries per key.
 */
public class Organelle extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, ArrayList<String>> og = new Hashtable<String, ArrayList<String>>();

	/** the entry with this id holds the key(s) */
	public void newOGEntry(String key, String id) {
		add(og, key, id);
	}

	public Hashtable<String, ArrayList<String>> getOGSummary() {
		return og;
	}
}
