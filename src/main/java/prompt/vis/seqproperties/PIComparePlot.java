/*
 * Draws a grouped bar chart comparing the pI distributions of two datasets, with bars coloured
 * from a colour list. init stores the results and then applies the settings. run builds an R
 * script that defines m, cols, ymin and ymax and then calls the barplot, which names those
 * variables. The script is passed to performPlotting.
 */
package prompt.vis.seqproperties;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;
import prompt.vis.VisualisationR;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.vis.Barplot;

public class PIComparePlot extends VisualisationR {

	private static final long serialVersionUID = 1L;
	public Barplot barplot = new Barplot();
	Logger logger = Logger.getLogger(PIComparePlot.class); 
	
	/**
	 * This reads data for the legend, so it must follow super.init. The barplot string uses the R
	 * variables m, cols, ymin and ymax, which run() sets.
	 */
	protected void doSettings() {
		par.setLas(2);
		par.setMgp_axis_title(5);
		par.setMar_left(6f);
		par.setMar_bottom(9f);
		title.setXlab("pI (lower border)");		
		title.setSub("[X] indicates significant differences");
		title.setYlab("relative fraction");
		barplot.setFirst("m, cex.names=1, space=c(0,2), ylab=\"\", " +
				" beside=TRUE,legend.text=c(\""+
				data.getDesc1()
				+"\",\""
				+data.getDesc2()+"\",\"Difference\"), col=cols"
				);
		barplot.setYlim("ymin", "ymax");
	}
	public void init(IEngineResults resultFreq) {
		super.init(resultFreq);	
		doSettings();		
	}
	public PIComparePlot() {
		super();
	}
	
		
	public void init(IEngineResults data,String colorList) throws Exception {
		super.init(data);
		this.colorList = colorList;
		doSettings();		
	}
	protected String colorList;
	public String color = "green";

	public int hashCode() {
		return 0;
	}	

	public void run() throws RException {
		// If no list was given to init, the single colour becomes a quoted R string, so
		// cols=c("green") is the result. A list passed to init must already be quoted R text, such
		// as "red","blue".
		if (colorList==null) colorList="\""+color+"\"";
		logger.debug("par:" +par);
		logger.debug("title:"+title);
		logger.debug("barplot:"+barplot);
		String rcmds = "dataPlot=data[c(2,4,5),]\n" +
		"m=as.matrix(dataPlot)\n" +
		"cols=c("+colorList+")\n" +
		"ymin=min(m)+( min(m)*0.3)\n" +
		"ymax=max(m)+( max(m)*0.3)\n"+
		""+barplot+"\n";
		performPlotting(rcmds);	
	}
}
