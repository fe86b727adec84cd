/*
 * Draws the data file's first two columns as a gnuplot box chart, with column 1 as x and column 2
 * as bar height.
 */
package prompt.vis.generic;

import prompt.vis.VisualisationGnuplot;

public class Gp_PlotHist extends VisualisationGnuplot {

	private static final long serialVersionUID = 1L;

	public int hashCode() {
		return 0;
	}

	public void run() throws Exception {
		String gcmds = "plot \"#datafile\" using 1:2 with boxes; replot;";
		performPlotting(gcmds);
	}

}
