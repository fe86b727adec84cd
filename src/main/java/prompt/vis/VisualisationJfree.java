/*
 * Holds a JFreeChart that a subclass builds and shows in demo. The chart is saved to PNG through
 * ChartUtilities, or to EPS by drawing it into an EpsGraphics2D, both at 800 by 600. There is no
 * plotting script, so getCmdAll returns a fixed note and getProcessingMessages returns an empty
 * string.
 */
package prompt.vis;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.sourceforge.jlibeps.epsgraphics.EpsGraphics2D;

import prompt.engine.IEngineResults;

/**
 * Base of the interactive JFreeChart visualisations: the chart is shown in the frame demo, and it
 * can be saved as PNG or EPS.
 */
public abstract class VisualisationJfree implements IVisualisation {

	private static Logger logger = Logger.getLogger(VisualisationJfree.class);

	protected JFrame demo;

	protected JFreeChart chart;

	protected int logCount;

	public int getLogCount() {
		return logCount;
	}

	public void setLogCount(int count) {
		logCount = count;
	}

	/**
	 * Logs to the logger named "macro." plus the canonical class name; for a class Foo in
	 * prompt.vis that is macro.prompt.vis.Foo.
	 */
	public void addCommand(String command) {
		Logger.getLogger("macro." + getClass().getCanonicalName()).info(command);
	}

	public String getProcessingMessages() {
		return "";
	}

	public void cleanUp() {
		if (demo != null)
			demo.dispose();
	}

	/**
	 * Null here, so saveDataToFile throws its IOException unless a subclass overrides getData.
	 */
	public IEngineResults getData() {
		return null;
	}

	public void saveDataToFile(String filename) throws IOException {
		if (getData() == null)
			throw new IOException("no data to save");
		getData().saveDataToFile(filename);
	}

	public void saveToPng(String filename) {
		try {
			ChartUtilities.saveChartAsPNG(new File(filename), chart, 800, 600);
		} catch (IOException e) {
			logger.error("can not save '" + filename + "'", e);
		}
	}

	public void saveToEps(String filename) {
		try {
			EpsGraphics2D eps = new EpsGraphics2D(getClass().getSimpleName(), new File(filename), 0, 0, 800, 600);
			// The rectangle matches the 800 by 600 bounds given to EpsGraphics2D, so the chart
			// fills the EPS page.
			chart.draw(eps, new java.awt.Rectangle(0, 0, 800, 600));
			eps.close();
		} catch (IOException e) {
			logger.error("can not save '" + filename + "'", e);
		}
	}

	public void saveToEmf(String filename) {
		logger.warn("saving as EMF is not supported");
	}

	public String getCmdAll(String filename) {
		return "No plotting cmds as this is an interactive plot";
	}
}
