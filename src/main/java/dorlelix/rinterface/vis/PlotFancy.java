package dorlelix.rinterface.vis;

/**
 * The scatter plot of the R package car: scatterplot(first, xlab, ylab, additional).
 */
public class PlotFancy extends Plot {

	public String toString() {
		return "library(car); " + RCall.call("scatterplot", first, new String[] { "xlab", "ylab" },
				new String[] { RCall.quote(xlab), RCall.quote(ylab) }, additional);
	}
}
