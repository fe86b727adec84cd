package prompt.input.classes.swissprot2.internals;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Keywords (KW lines): the ids of the entries per key.
 */
public class Keywords extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, ArrayList<String>> kw = new Hashtable<String, ArrayList<String>>();

	/** the entry with this id holds the key(s) */
	public void newKWEntry(String[] key, String id) {
		add(kw, key, id);
	}

	public Hashtable<String, ArrayList<String>> getKWSummary() {
		return kw;
	}
}
