/*
 * Builds and runs an R script that draws a grouped bar chart of the difference between the length
 * distributions of two datasets. init stores the results through the superclass and then calls
 * doSettings. doSettings reads the dataset descriptions, so it needs the data to be present. run
 * then writes the R lines that define m, ymin and ymax, which the barplot string uses, and passes
 * the script to performPlotting.
 */
package prompt.vis.seqproperties;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;
import prompt.vis.VisualisationR;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.vis.Barplot;

public class LengthComparePlot extends VisualisationR {

	private static final long serialVersionUID = 1L;
	public Barplot barplot = new Barplot();
	
	protected void doSettings() {
		par.setMgp_axis_title(4);
		par.setMar_left(6f);
		par.setMar_bottom(7f);
		par.setLab_y(9f);
		title.setXlab("Length");
		title.setYlab("Fraction of the corresponding dataset");
		// The legend has three labels, one for each of the three rows that run selects into m;
		// beside=TRUE draws those rows as side-by-side bars.
		barplot.setFirst("m, cex.names=0.6, space=c(0,2), ylab=\"\", " +
				" beside=TRUE,legend.text=c(\""+
				data.getDesc1()
				+"\",\""
				+data.getDesc2()+"\",\"Difference\")");
		
		barplot.setYlim("ymin", "ymax");
		
	}
	
	
	public void init(IEngineResults data) {
		super.init(data);	
		doSettings();		
	}
	
		
	public void init(IEngineResults data, String colorList) {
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
		if (colorList==null) colorList="\""+color+"\"";

		Logger logger =  Logger.getLogger(getClass());
		logger.debug("par:" +par);
		logger.debug("title:"+title);
		logger.debug("barplot:"+barplot);
		String rcmds = "dataPlot=data[c(2,4,5),]\n" +
		"m=as.matrix(dataPlot)\n" +
		"ymin=min(m)+( min(m)*0.1)\n" +
		"ymax=max(m)+( max(m)*0.1)\n"+
		""+barplot+"\n";
		performPlotting(rcmds);	
	}
}
