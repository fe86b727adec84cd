package org.norvaza.seqhound;

/**
 * STAND-IN for the SeqHound client library (Blueprint): makes a client for the properties. The
 * service itself is gone and nothing asks the client, so it connects to nothing.
 */
public class SeqhoundFactory {

	public Seqhound createSeqhound(SeqhoundProperties properties) throws SeqhoundException {
		if (properties == null)
			throw new SeqhoundLogicException("no SeqHound properties");
		return new Seqhound() {
		};
	}
}
