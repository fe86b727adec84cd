package prompt.vis.seqproperties;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;
import prompt.vis.VisualisationR;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.vis.Barplot;

/**
 * logger needs to be updated, we should set it in the properties file
 */
public class HydrophobicityComparePlot extends VisualisationR{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The graphical object <code>Barplot</code> will be used for the plot.
	 */
	public Barplot barplot = new Barplot();
	
	/**
	 * The color for the columns in the plot.
	 */
	protected String colorList;
	
	/*
	 * sets additional parameters in the plotting automaton (X,Y-axis title, etc)
	 */
	protected void doSettings(){
		// adapt font sizes etc
		par.setMgp_axis_title(5.7f);
		par.setMgp_axis_labels(1.3f);
		par.setMar_left(8.2f);
		par.setMar_bottom(9.0f);
		par.setLab_y(10f);
		// adapt titles
		title.setXlab("Hydrophobicity");
		title.setYlab("Fraction of the corresponding dataset");
		
		// The three legend entries follow the row order chosen in run: rows 2, 4 and 5.
		barplot.setFirst("m, cex.names=0.6, space=c(0,2), ylab=\"\", " + " beside=TRUE, col=cols," +
				"legend.text=c(\"" +data.getDesc1()+ "\",\"" +data.getDesc2() + "\",\"Difference\")");
		// ymin and ymax are R variable names, not numbers. run assigns them before the barplot
		// command.
		barplot.setYlim("ymin", "ymax"); // as strings !!!
	}

	@Override
	public void init(IEngineResults data) {
		super.init(data);
		// doSettings reads the dataset descriptions, so it must run after super.init.
		doSettings();
	}

	/**
	 * Initialization.
	 * 
	 * @param data
	 * @param colorList
	 *            the list of colors for the columns
	 */
	public void init(IEngineResults data, String colorList) {
		super.init(data);
		this.colorList = colorList;
		doSettings();
	}

	
	public String color = "green";

	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Sets a default color list if none was given, then builds the
	 * <code>R</code> commands for the bar plot and plots them.
	 * 
	 * @throws RException
	 */
	@Override
	public void run() throws RException {
		if (colorList == null) {
			// The default is wrapped in double quotes, giving "green" as an R string literal.
			colorList = "\""+ color +"\"";
		}
		Logger logger = Logger.getLogger(this.getClass());
		logger.debug("par:" + par);
		logger.debug("title:" +title);
		logger.debug("barplot:" + barplot);
		// Limits are widened by 10 percent of the extremes: max 5 gives ymax 5.5, and min -2 gives
		// ymin -2.2.
		String rcmds = "dataPlot=data[c(2,4,5),]\n" + "m=as.matrix(dataPlot)\n"
				+ "ymin=min(m)+( min(m)*0.1)\n" 
				+ "ymax=max(m)+( max(m)*0.1)\n"
				+ "cols=c(" + colorList + ")\n"
				+ barplot + "\n";
		performPlotting(rcmds);
	}
}
