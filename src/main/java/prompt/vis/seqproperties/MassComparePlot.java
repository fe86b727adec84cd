/*
 * Plots mass distributions in the same way as the length chart. Each init stores the results in
 * the superclass and then applies the margin, label and barplot settings. The barplot refers to
 * the R variables m, ymin and ymax by name, and run defines them before the barplot call. The
 * finished script goes to performPlotting.
 */
package prompt.vis.seqproperties;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;
import prompt.vis.VisualisationR;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.vis.Barplot;

public class MassComparePlot extends VisualisationR {

	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(MassComparePlot.class); 
	public Barplot barplot = new Barplot();
	
	protected void doSettings() {
		par.setMgp_axis_title(6);
		par.setMar_left(8f);
		par.setMar_bottom(8.5f);
		par.setLab_y(9f);
		title.setXlab("Mass in Da");
		title.setSub("[X] indicates significant differences");
		title.setYlab("Fraction of the corresponding dataset");		
		// The legend text comes from data, so this must run after super.init. The descriptions are
		// placed between R double quotes exactly as they are.
		barplot.setFirst("m, cex.names=0.8, space=c(0,2), ylab=\"\", " +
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
