package dorlelix.rinterface;

/**
 * R could not run a command or stopped with an error.
 */
public class RException extends Exception {

    private static final long serialVersionUID = -6849794470754667700L;

    public RException() {
	super();
    }

    public RException(String message) {
	super(message);
    }

    public RException(String message, Throwable cause) {
	super(message, cause);
    }

    public RException(Throwable cause) {
	super(cause);
    }

}
