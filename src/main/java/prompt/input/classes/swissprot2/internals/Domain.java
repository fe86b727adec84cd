package prompt.input.classes.swissprot2.internals;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Domain ids (Pfam, InterPro, PROSITE, SMART and PRINTS cross-references): the ids of the entries per key.
 */
public class Domain extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, ArrayList<String>> dom = new Hashtable<String, ArrayList<String>>();

	/** the entry with this id holds the key(s) */
	public void newDomainEntry(String[] key, String id) {
		add(dom, key, id);
	}

	public Hashtable<String, ArrayList<String>> getDOMSummary() {
		return dom;
	}
}
