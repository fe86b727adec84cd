package prompt.input.classes.swissprot2.internals;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * EC numbers (DE lines), with their parent classes: the ids of the entries per key.
 */
public class Description extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, ArrayList<String>> de = new Hashtable<String, ArrayList<String>>();

	/** the entry with this id holds the key(s) */
	public void newDEEntry(String key, String id) {
		addLevels(de, key, id);
	}

	public Hashtable<String, ArrayList<String>> getDESummary() {
		return de;
	}
}
