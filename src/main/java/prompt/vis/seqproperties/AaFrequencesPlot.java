package prompt.vis.seqproperties;

import prompt.engine.IEngineResults;
import prompt.vis.VisualisationR;

import dorlelix.rinterface.RException;

/**
 * Instances of the class represent plots which display the frequencies of amino
 * acids. In order to plots the datasets side by side, the <code>R</code>
 * function <code>barplot</code> is used. The plot is created with <code>R</code>.
 */
public class AaFrequencesPlot extends VisualisationR {

	private static final long serialVersionUID = 1L;

	@Override
	public void init(IEngineResults data) {
		super.init(data);
	}

	/**
	 * the color for the bars in the plot
	 */
	public String color1 = "green";
	public String color2 = "blue";

	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Main method for the program to run: builds the <code>R</code> commands
	 * for a side-by-side bar plot with a legend and plots them.
	 * 
	 * @exception RException
	 */
	@Override
	public void run() throws RException {
		if (titleWindow == null) {
			titleWindow = this.getClass().getName();
		}
		String rcmds;

		// R rows 3 and 4 (1-based) are plotted, and beside=TRUE places each amino acid's two bars
		// next to each other. ylim reaches 3 above the highest bar, the height where the legend is
		// put at x=35. The descriptions sit inside R string literals, so a double quote in them
		// breaks the command.
		rcmds = "dataPlot=data[c(3,4),]\n" + "m=as.matrix(dataPlot)\n"
				+ "barplot(m," + "beside=TRUE," + "main=\""
				+ titleWindow + "\", "
				+ "ylab=\"Frequency in %\"," + "ylim=c(0,max(m)+3), "
				+ "las=3, " + "col=c(\"" + color1 + "\", \"" + color2
				+ "\"))\n"+
				 "legend(35," + "max(m)+3," + "c(\"" + data.getDesc1() + "\",\""
					+ data.getDesc2() + "\"), fill=" + "c(\"" + color1 + "\",\"" + color2  + "\"))\n";
		performPlotting(rcmds);
	}
}
