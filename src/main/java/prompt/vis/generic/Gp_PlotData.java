/*
 * Draws a gnuplot line chart of the data file's first two columns, x against y, through the
 * inherited performPlotting.
 */
package prompt.vis.generic;

import prompt.vis.VisualisationGnuplot;

public class Gp_PlotData extends VisualisationGnuplot {

	private static final long serialVersionUID = 1L;

	public int hashCode() {
		return 0;
	}

	public void run() throws Exception {
		String gcmds = "plot \"#datafile\" using 1:2 with lines; replot;";
		performPlotting(gcmds);
	}

}
