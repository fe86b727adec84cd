package org.norvaza.seqhound;

/**
 * STAND-IN for the SeqHound client library (Blueprint): an error of the client.
 */
public class SeqhoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public SeqhoundException(String message) {
		super(message);
	}
}
