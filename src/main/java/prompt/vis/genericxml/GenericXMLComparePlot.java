/*
 * Builds R commands for a bar plot that compares two sets and hands them to the inherited
 * performPlotting. init must run first, because it sets the top margin, the titles naming both
 * sets, and the barplot's first argument.
 */
package prompt.vis.genericxml;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;
import prompt.vis.VisualisationR;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.vis.Barplot;

public class GenericXMLComparePlot extends VisualisationR {

	private static final long serialVersionUID = 1L;

	public GenericXMLComparePlot() {
	}

	public Barplot barplot = new Barplot();

	public void init(IEngineResults data) {
		super.init(data);

		par.setMar_top(4.0f);
		title.setMain("setA: " + data.getDesc1() + "\\" + "\n" + "setB: "
				+ data.getDesc2());
		title.setXlab("most different symbols\\\n<0: more in setB, >0: more in setA");
		title.setYlab("Enrichment in percent");

		barplot.setFirst("data[seq(1,10),3],names=datPlot");

	}

	public String color1 = "green";
	public String color2 = "blue";

	@Override
	public int hashCode() {

		return 0;
	}

	@Override
	public void run() throws RException {
		// datPlot holds the first ten Property values, and init's barplot argument uses them as
		// names beside the first ten values of column 3.
		String rcmds = "datPlot=as.vector(data$Property[seq(1,10)])" + "\n"
				+ barplot + "\n" + "box()" + "\n";
		Logger logger = Logger.getLogger(this.getClass());
		logger.debug(rcmds);
		performPlotting(rcmds);
	}

}
