package prompt.vis.seqproperties;

import prompt.engine.IEngineResults;
import prompt.ui.AaDialog;
import prompt.vis.VisualisationR;

import dorlelix.rinterface.RException;

/**
 * Plots the distribution of one amino acid in each dataset in one strip chart.
 */
public class AaStripChart extends VisualisationR {
	
	private static final long serialVersionUID = 1L;

	@Override
	public void init(IEngineResults data) {
		super.init(data);
	}

	/**
	 * Initialization
	 * 
	 * @param data
	 * @param acidToPlot
	 *            one spefic amino acid to compare its distribution in both
	 *            datasets
	 * @throws Exception
	 */
	public void init(IEngineResults data, String acidToPlot) throws Exception {
		super.init(data);
		this.acidToPlot = acidToPlot;
	}

	/**
	 * a specific amino add which will be plotted must be selected first
	 */
	public String acidToPlot;

	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * First, the amino acids which will be display can be selected from a list,
	 * then the plot will be created.
	 * 
	 * @throws RException
	 */
	@Override
	public void run() throws RException {
		// The selection dialog is shown only when no amino acid was passed to init.
		if (acidToPlot == null) {
			// construct dialog
			String[] elements = AaDialog.getElementsFromDistributionInBoth(data, 1);

			AaDialog aaDialog = new AaDialog();
			acidToPlot = aaDialog.showAaDialog(elements);
		}
		String rcmds;
		// Nothing is plotted when no amino acid was chosen.
		if (acidToPlot != null) {

			// Column 3 of this amino acid's setA rows and setB rows form the two strips, named by
			// the two descriptions. The name sits inside R string literals.
			rcmds = "stripchart(list(data[data$AA==\"" + acidToPlot
					+ "\" & data$DATASET==\"setA\",3],data[data$AA==\""
					+ acidToPlot + "\" & data$DATASET==\"setB\",3]),"
					+ "main=\"" + acidToPlot + "\", " + "group.names=c(\""
					+ data.getDesc1() + "\",\"" + data.getDesc2() + "\"))\n";
			performPlotting(rcmds);
		}
	}
}
