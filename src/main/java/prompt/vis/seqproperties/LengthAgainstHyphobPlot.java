package prompt.vis.seqproperties;

import prompt.engine.IEngineResults;
import prompt.vis.generic.ScatterPlot;

import dorlelix.rinterface.RException;

/**
 * Plots the length of the protein and the Hydrophobicity (gravy) of the protein
 * on the x and y axis of a plot respectively.
 */
public class LengthAgainstHyphobPlot extends ScatterPlot {
	private static final long serialVersionUID = 1L;

	/**
	 * Initialization
	 * 
	 * @throws Exception
	 */
	public LengthAgainstHyphobPlot() throws Exception {
		super();
	}

	@Override
	public void init(IEngineResults data) {
		super.init(data);
		// Columns 2 and 3 go with the Length and GRAVY titles set below, so change them together.
		setColsToPlot(2, 3);
		// adapt titles
		getTitle().setXlab("Length");
		getTitle().setYlab("GRAVY");
	}

	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Creates the scatter plot of the columns set in <code>init</code>.
	 * 
	 * @throws RException
	 */
	@Override
	public void run() throws RException {

		super.run();

	}
}
