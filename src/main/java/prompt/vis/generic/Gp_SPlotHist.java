/*
 * Draws the data file's first three columns as 3D gnuplot boxes; ticslevel 0 puts the base of the
 * z axis on the xy plane with no gap.
 */
package prompt.vis.generic;

import prompt.vis.VisualisationGnuplot;

public class Gp_SPlotHist extends VisualisationGnuplot {

	private static final long serialVersionUID = 1L;

	public int hashCode() {
		return 0;
	}

	public void run() throws Exception {
		String gcmds = "set ticslevel 0.0; splot \"#datafile\" using 1:2:3 with boxes; replot;";
		performPlotting(gcmds);
	}

}
