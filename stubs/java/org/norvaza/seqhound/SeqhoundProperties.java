package org.norvaza.seqhound;

/**
 * STAND-IN for the SeqHound client library (Blueprint): the settings of a client. The service is
 * gone and nothing asks the client, so it holds none.
 */
public class SeqhoundProperties {

	public SeqhoundProperties() throws SeqhoundException {
	}
}
