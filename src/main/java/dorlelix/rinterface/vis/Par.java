package dorlelix.rinterface.vis;

/**
 * The R call par(...) for the axis label style, the margins, the axis title and label distances
 * and the number of y ticks; what is not set keeps R's default.
 */
public class Par {

	private Integer las;
	private float marBottom = 5.1f, marLeft = 4.1f, marTop = 4.1f;
	private boolean mar;
	private float mgpTitle = 3, mgpLabels = 1;
	private boolean mgp;
	private Float labY;

	public void setLas(int las) {
		this.las = Integer.valueOf(las);
	}

	public void setMar_top(float v) {
		marTop = v;
		mar = true;
	}

	public void setMar_bottom(float v) {
		marBottom = v;
		mar = true;
	}

	public void setMar_left(float v) {
		marLeft = v;
		mar = true;
	}

	public void setMgp_axis_title(float v) {
		mgpTitle = v;
		mgp = true;
	}

	public void setMgp_axis_labels(float v) {
		mgpLabels = v;
		mgp = true;
	}

	public void setLab_y(float v) {
		labY = Float.valueOf(v);
	}

	public String toString() {
		return RCall.call("par", null, new String[] { "las", "mar", "mgp", "lab" }, new String[] {
				las == null ? null : las.toString(),
				mar ? "c(" + marBottom + "," + marLeft + "," + marTop + ",2.1)" : null,
				mgp ? "c(" + mgpTitle + "," + mgpLabels + ",0)" : null,
				labY == null ? null : "c(5," + labY.intValue() + ",7)" }, null);
	}
}
