/*
 * Builds hist(first); with first unset the result is hist() with no arguments.
 */
package dorlelix.rinterface.vis;

/**
 * The R call hist(first).
 */
public class Hist {

	private String first;

	public void setFirst(String first) {
		this.first = first;
	}

	public String toString() {
		return RCall.call("hist", first, new String[0], new String[0], null);
	}
}
