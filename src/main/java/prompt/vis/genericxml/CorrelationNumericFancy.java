/*
 * Sets up an R scatter plot of result columns 1 and 2 through the fancier scatter-plot parent. It
 * offers the same log-axis choice as the plain correlation plot, but sets no axis labels or
 * colour. run first tells the user that the R package car is needed. It then asks for axis scaling
 * only when setLogAxes has not set it, records the choice as a script command, sets R's log
 * argument and delegates to the parent's run.
 */
package prompt.vis.genericxml;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;
import prompt.ui.DialogFactory;
import prompt.vis.generic.ScatterPlotFancy;

import dorlelix.rinterface.RException;
import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

public class CorrelationNumericFancy extends ScatterPlotFancy {
	private static final long serialVersionUID = 6124570221031747053L;
	Logger logger = Logger.getLogger(CorrelationNumericFancy.class);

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
	}

	String axisScaling = null;

	public String getLogAxes() {
		return axisScaling;
	}

	public void setLogAxes(String select) {
		this.axisScaling = select;
	}

	public void run() throws RException {
		String msg = "R-library 'car' needed for this plot";
		logger.info(msg);
		String tmp = System.getProperty("scriptingMode");
		// Here an empty scriptingMode value counts as scripting mode, so the notice appears only
		// when the property is unset or exactly "false".
		if ((tmp == null) || tmp.equals("false")) {
			JMessage.showMessageDialog(null, msg,
					JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
		}
		if (axisScaling == null) {
			String[] choices = { NO_AXIS, X_AXIS, Y_AXIS, BOTH_AXES };
			String choosenSet = DialogFactory.chooseDlg("Axes scaling",
					"Choose the desired axes scaling", choices, NO_AXIS);
			axisScaling = choosenSet;
			logCount = getLogCount();
			String v = "visualisation" + logCount + ".";
			String type = "";
			if (axisScaling.equals(NO_AXIS)) {
				type = v + "NO_AXIS";
			}
			if (axisScaling.equals(X_AXIS)) {
				type = v + "X_AXIS";
			}
			if (axisScaling.equals(Y_AXIS)) {
				type = v + "Y_AXIS";
			}
			if (axisScaling.equals(BOTH_AXES)) {
				type = v + "BOTH_AXES";
			}
			// The recorded call names the chosen constant on this visualisation, e.g. count 2 with
			// both axes logarithmic gives "visualisation2.setLogAxes(visualisation2.BOTH_AXES);".
			addCommand(v + "setLogAxes(" + type + ");");
		}

		// No log argument is set for the linear default.
		if (axisScaling.equals(CorrelationNumericFancy.BOTH_AXES)) {
			plot.setAdditional("log=\"xy\"");
		}
		if (axisScaling.equals(CorrelationNumericFancy.X_AXIS)) {
			plot.setAdditional("log=\"x\"");
		}
		if (axisScaling.equals(CorrelationNumericFancy.Y_AXIS)) {
			plot.setAdditional("log=\"y\"");
		}
		super.run();

	}

	public int hashCode() {
		return 0;
	}

}
