package dorlelix.rinterface.vis;

/**
 * The R call barplot(first, ylim=c(min, max)); the limits are R expressions.
 */
public class Barplot {

	private String first, ylimMin, ylimMax;

	public void setFirst(String first) {
		this.first = first;
	}

	public void setYlim(String min, String max) {
		ylimMin = min;
		ylimMax = max;
	}

	public String toString() {
		return RCall.call("barplot", first, new String[] { "ylim" },
				new String[] { ylimMin == null ? null : "c(" + ylimMin + "," + ylimMax + ")" }, null);
	}
}
