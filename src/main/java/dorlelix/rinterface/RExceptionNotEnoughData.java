/*
 * Exception for the R interface whose four constructors (none, message, message with cause, cause)
 * each only pass their arguments to RException.
 */
package dorlelix.rinterface;

public class RExceptionNotEnoughData extends RException {

    private static final long serialVersionUID = -6849794470754667700L;

    public RExceptionNotEnoughData() {
	super();
    }

    public RExceptionNotEnoughData(String message) {
	super(message);
    }

    public RExceptionNotEnoughData(String message, Throwable cause) {
	super(message, cause);
    }

    public RExceptionNotEnoughData(Throwable cause) {
	super(cause);
    }

}
