/*
 * Sets up an R scatter plot of result columns 1 and 2, labels the x and y axes with the two set
 * descriptions and colours the points blue. run asks for a log-axis choice only when setLogAxes
 * has not already set one, and records that choice as a script command. It then passes R's log
 * argument to the plot before handing over to the parent's run.
 */
package prompt.vis.genericxml;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;
import prompt.ui.DialogFactory;
import prompt.vis.generic.ScatterPlot;

import dorlelix.rinterface.RException;

public class CorrelationNumeric extends ScatterPlot {
	private static final long serialVersionUID = 6124570221031747053L;
	Logger logger = Logger.getLogger(CorrelationNumeric.class);

	
	public final static String BOTH_AXES = "Both axes logarithmic";
	public final static String Y_AXIS = "Y-Axis logarithmic";
	public final static String X_AXIS = "X-Axis logarithmic";
	public final static String NO_AXIS = "Both axes linear (DEFAULT)";
	
	
	public void init(IEngineResults data) {
		super.init(data);
		doSettings();
	}

	protected void doSettings() {
		setColsToPlot(1, 2);
		this.getTitle().setXlab(data.getDesc1());
		this.getTitle().setYlab(data.getDesc2());
		plot.setCol("blue");
	}
	
	String axisScaling = null; 
	
	public String getLogAxes(){
		return axisScaling;
	}
	
	public void setLogAxes(String select) {
		this.axisScaling = select;
	}   
	
	public void run() throws RException {
		if (axisScaling == null) {
			String[] choices = {NO_AXIS, X_AXIS, Y_AXIS,
					BOTH_AXES};
			String choosenSet = DialogFactory.chooseDlg("Axes scaling", "Choose the desired axes scaling", choices, NO_AXIS); 
			axisScaling = choosenSet;
			logCount = getLogCount();
			String v = "visualisation"  + logCount + ".";
			String type= "";
			if (axisScaling.equals(NO_AXIS)){
				type= v + "NO_AXIS";
			}
			if (axisScaling.equals(X_AXIS)){
				type = v + "X_AXIS";
			}
			if (axisScaling.equals(Y_AXIS)){
				type = v + "Y_AXIS";
			}
			if (axisScaling.equals(BOTH_AXES)){
				type = v + "BOTH_AXES";
			}
			// The recorded call names the chosen constant, e.g. count 5 with the x-axis option
			// gives "visualisation5.setLogAxes(visualisation5.X_AXIS);".
			addCommand(v + "setLogAxes(" + type +");");
		}
			
			// The linear choice adds no log argument, which leaves R's default linear axes.
			if (axisScaling.equals(CorrelationNumeric.BOTH_AXES)) {
				plot.setAdditional("log=\"xy\"");
			}
			if (axisScaling.equals(CorrelationNumeric.X_AXIS)) {
				plot.setAdditional("log=\"x\"");
			}
			if (axisScaling.equals(CorrelationNumeric.Y_AXIS)) {
				plot.setAdditional("log=\"y\"");
			}
		super.run();
    

	}

	public int hashCode() {
		return 0;
	}
	
	
}
