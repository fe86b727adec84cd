package dorlelix.ginterface;

/**
 * gnuplot could not be run or failed.
 */
public class GException extends Exception {

    private static final long serialVersionUID = 1L;

    public GException(String message) {
	super(message);
    }
}
