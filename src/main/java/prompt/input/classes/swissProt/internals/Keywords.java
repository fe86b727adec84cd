package prompt.input.classes.swissProt.internals;

import java.util.Hashtable;

/**
 * Keywords (KW lines): number of entries per key.
 */
public class Keywords extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, Integer> kw = new Hashtable<String, Integer>();

	/** one more entry that holds the key(s) */
	public void newKWEntry(String[] key) {
		count(kw, key);
	}

	public Hashtable<String, Integer> getKWSummary() {
		return kw;
	}
}
