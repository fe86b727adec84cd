/*
 * Builds boxplot(first, additional) from the set parts; e.g. first "x" and additional "col=2" give
 * boxplot(x, col=2).
 */
package dorlelix.rinterface.vis;

/**
 * The R call boxplot(first, additional).
 */
public class Boxplot {

	private String first, additional;

	public void setFirst(String first) {
		this.first = first;
	}

	public void setAdditional(String additional) {
		this.additional = additional;
	}

	public String toString() {
		return RCall.call("boxplot", first, new String[0], new String[0], additional);
	}
}
