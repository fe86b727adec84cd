package prompt.input.classes.swissProt.internals;

import java.util.Hashtable;

/**
 * EC numbers (DE lines), with their parent classes: number of entries per key.
 */
public class Description extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, Integer> de = new Hashtable<String, Integer>();

	/** one more entry that holds the keys */
	public void newDEEntry(String... keys) {
		countLevels(de, keys);
	}

	public Hashtable<String, Integer> getDESummary() {
		return de;
	}
}
