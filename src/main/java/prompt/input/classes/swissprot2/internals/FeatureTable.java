package prompt.input.classes.swissprot2.internals;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Feature keys (FT lines): the ids of the entries per key.
 */
public class FeatureTable extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, ArrayList<String>> ft = new Hashtable<String, ArrayList<String>>();

	/** the entry with this id holds the key(s) */
	public void newFTEntry(String[] key, String id) {
		add(ft, key, id);
	}

	public Hashtable<String, ArrayList<String>> getFTSummary() {
		return ft;
	}
}
