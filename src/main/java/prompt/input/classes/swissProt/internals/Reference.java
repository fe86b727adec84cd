/*
 * Counts, over the parsed entries, how many cite each MEDLINE id and how many cite each PubMed id,
 * in two separate tables filled from the RX lines.
 */
package prompt.input.classes.swissProt.internals;

import java.util.Hashtable;

/**
 * References (RX lines): number of entries per MEDLINE id and per PubMed id.
 */
public class Reference extends Summary {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, Integer> medline = new Hashtable<String, Integer>();

	private final Hashtable<String, Integer> pubMed = new Hashtable<String, Integer>();

	public void newMedlineEntry(String id) {
		count(medline, id);
	}

	public void newPubMedEntry(String id) {
		count(pubMed, id);
	}

	public Hashtable<String, Integer> getMedlineSummary() {
		return medline;
	}

	public Hashtable<String, Integer> getPubMedSummary() {
		return pubMed;
	}
}
