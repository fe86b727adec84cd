package dorlelix.rinterface.vis;

/**
 * The R call plot(first, xlab, ylab, col, additional) with the parts that are set.
 */
public class Plot {

	protected String first, xlab, ylab, col, additional;

	public void setFirst(String first) {
		this.first = first;
	}

	public void setXlab(String xlab) {
		this.xlab = xlab;
	}

	public void setYlab(String ylab) {
		this.ylab = ylab;
	}

	public void setCol(String col) {
		this.col = col;
	}

	public void setAdditional(String additional) {
		this.additional = additional;
	}

	public String toString() {
		return RCall.call("plot", first, new String[] { "xlab", "ylab", "col" },
				new String[] { RCall.quote(xlab), RCall.quote(ylab), RCall.quote(col) }, additional);
	}
}
