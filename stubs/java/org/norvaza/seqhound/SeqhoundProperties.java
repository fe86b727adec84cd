package org.norvaza.seqhound;

/**
 * STAND-IN for the SeqHound client library (Blueprint): the server of the client, from the
 * setting seqhound.server.
 */
public class SeqhoundProperties {

	private final String server;

	public SeqhoundProperties() throws SeqhoundException {
		server = System.getProperty("seqhound.server", "");
	}

	public String getServer() {
		return server;
	}
}
