package dorlelix.rinterface.vis;

/**
 * The R call title(main, sub, xlab, ylab) with the texts that are set.
 */
public class Title {

	private String main, sub, xlab, ylab;

	public void setMain(String main) {
		this.main = main;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}

	public void setXlab(String xlab) {
		this.xlab = xlab;
	}

	public void setYlab(String ylab) {
		this.ylab = ylab;
	}

	public String toString() {
		if (main == null && sub == null && xlab == null && ylab == null)
			return "";
		return RCall.call("title", null, new String[] { "main", "sub", "xlab", "ylab" },
				new String[] { RCall.quote(main), RCall.quote(sub), RCall.quote(xlab), RCall.quote(ylab) }, null);
	}
}
