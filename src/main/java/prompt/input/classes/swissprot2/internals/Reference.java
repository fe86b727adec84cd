package prompt.input.classes.swissprot2.internals;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * References (RX lines): the ids of the entries per MEDLINE id and per PubMed id.
 */
public class Reference extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, ArrayList<String>> medline = new Hashtable<String, ArrayList<String>>();

	private final Hashtable<String, ArrayList<String>> pubMed = new Hashtable<String, ArrayList<String>>();

	public void newMedlineEntry(String key, String id) {
		add(medline, key, id);
	}

	public void newPubMedEntry(String key, String id) {
		add(pubMed, key, id);
	}

	public Hashtable<String, ArrayList<String>> getMedlineSummary() {
		return medline;
	}

	public Hashtable<String, ArrayList<String>> getPubMedSummary() {
		return pubMed;
	}
}
