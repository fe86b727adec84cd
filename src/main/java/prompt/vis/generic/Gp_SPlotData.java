/*
 * Draws a gnuplot 3D line plot from the data file's first three columns, taken as x, y and z,
 * through performPlotting.
 */
package prompt.vis.generic;

import prompt.vis.VisualisationGnuplot;

public class Gp_SPlotData extends VisualisationGnuplot {

	private static final long serialVersionUID = 1L;

	public int hashCode() {
		return 0;
	}

	public void run() throws Exception {
		String gcmds = "splot \"#datafile\" using 1:2:3 with lines ; replot;";
		performPlotting(gcmds);
	}

}
