package dorlelix.RemoteQueries.Exceptions;

/**
 * A text that is not what the parser reads.
 */
public class ParserError extends Exception {

	private static final long serialVersionUID = 1L;

	public ParserError(String message) {
		super(message);
	}
}
