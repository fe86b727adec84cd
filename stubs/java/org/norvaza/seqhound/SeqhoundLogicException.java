package org.norvaza.seqhound;

/**
 * STAND-IN for the SeqHound client library (Blueprint): a client asked with wrong arguments.
 */
public class SeqhoundLogicException extends SeqhoundException {

	private static final long serialVersionUID = 1L;

	public SeqhoundLogicException(String message) {
		super(message);
	}
}
