package prompt.input.classes.swissProt.internals;

import java.util.Hashtable;

/**
 * Domain ids (Pfam, InterPro, PROSITE, SMART and PRINTS cross-references): number of entries per key.
 */
public class Domain extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, Integer> dom = new Hashtable<String, Integer>();

	/** one more entry that holds the key(s) */
	public void newDomainEntry(String[] key) {
		count(dom, key);
	}

	public Hashtable<String, Integer> getDOMSummary() {
		return dom;
	}
}
