/*
 * Reads a tab-separated result table and shows two of its numeric columns as a scatter plot in its
 * own window. init stores the results. run parses them through createDataset, which also fills the
 * axis labels, then builds a Scatter1 frame whose panel supplies the chart kept in the inherited
 * chart field. showGraphic only makes that frame visible, so the calls must come in the order
 * init, run, showGraphic.
 */
package prompt.vis.genericxml;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RefineryUtilities;

import prompt.engine.IEngineResults;
import prompt.vis.ChartPanel;
import prompt.vis.IVisualisation;
import prompt.vis.VisualisationJfree;

import dorlelix.utils.JMessage;

/*
 * Interactive scatter plot of two numeric columns.
 */
public class CorrelationNumericInteractive extends VisualisationJfree
		implements IVisualisation {

	IEngineResults engineResData = null;

	Logger logger = Logger.getLogger(this.getClass());

	XYDataset jfreeData;
	public int logCount;

	@Override
	public void init(IEngineResults dataToPlot) {
		engineResData = dataToPlot;
	}

	@Override
	public String getProcessingMessages() {
		return "";
	}

	@Override
	public void saveToEps(String filename) {
		logger.info("This method is not yet enabled");
	}

	/**
	 * These axis labels are filled from the header by createDataset, and run reads them right
	 * after that call.
	 */
	String xAxis = "";
	String yAxis = "";

	/**
	 * Splits a colon-separated pair into two trimmed, non-empty halves, or returns null. The limit
	 * keeps trailing empty fields, so "a:" gives two parts and fails the emptiness check, while
	 * "a:b:c" fails the count check.
	 */
	String[] trySplit(String inp) {
		String[] parts = inp.split(":", inp.length());
		for (String s : parts) {
			logger.debug("##" + s + "**");
		}

		if (parts.length == 0)
			return null;
		if (parts.length != 2)
			return null;

		String t0 = parts[0].trim();
		String t1 = parts[1].trim();

		if (t0.length() == 0 || t1.length() == 0)
			return null;

		return new String[] { t0, t1 };
	}

	/**
	 * Creates the dataset for plotting
	 */
	private XYDataset createDataset(IEngineResults eRes) {

		String all = eRes.getData();

		String[] lines = all.split("\n", all.length());

		logger.debug("lines " + lines.length);

		// column names from the header line, surrounding quotes removed
		String[] cols = lines[0].split("\t", lines[0].length());

		// Blank header fields are dropped, so this list can be shorter than the header's field
		// count.
		ArrayList<String> catNames = new ArrayList<String>();
		for (String col : cols) {
			if (col != null)
				if (col.trim().length() > 0) {
					String curName = col.trim();
					if (curName.startsWith("\""))
						curName = curName.substring(1);
					if (curName.endsWith("\""))
						curName = curName.substring(0, curName.length() - 1);

					catNames.add(curName);
				}
		}

		// With three or more names the first column is not plotted and the next two label x and y,
		// which matches how rows with three or more fields are read below.
		if (catNames.size() >= 3) {
			xAxis = catNames.get(1);
			yAxis = catNames.get(2);
		}
		if (catNames.size() == 2) {
			xAxis = catNames.get(0);
			yAxis = catNames.get(1);
		}

		// With fewer than two header names, parsing ends with an error dialog and a null dataset.
		if (catNames.size() < 2) {
			String errmsg = "You need at least 2 columns to plot";
			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE,
					JOptionPane.DEFAULT_OPTION);
			return null;
		}

		XYSeriesCollection dataset = new XYSeriesCollection();
		XYSeries series1 = new XYSeries("Data");

		// Row 0 is the header. The field count of each row, not of the header, picks the columns:
		// "g1\t3.5\t7" and "3.5\t7" both yield the point (3.5, 7). Rows with one field, blank
		// lines included, add nothing.
		for (int i = 1; i < lines.length; i++) {
			String[] vals = lines[i].split("\t", lines[i].length());

			if (vals != null) {
				if (vals.length == 2) {
					// related to plotting two columns
					if (vals[0] == null || vals[1] == null)
						continue;

					// A field that is not a number skips only this row and leaves a debug log
					// entry.
					try {
						double x = Double.parseDouble(vals[0].trim());
						double y = Double.parseDouble(vals[1].trim());

						series1.add(x, y);
					} catch (Exception e) {
						logger.debug("not a number at line " + i);
					}

				}

				// with three or more columns the first one is skipped
				if (vals.length >= 3)
					if (vals[1] != null && vals[2] != null) {
						try {
							double x = Double.parseDouble(vals[1].trim());
							double y = Double.parseDouble(vals[2].trim());

							series1.add(x, y);
						} catch (Exception e) {
							logger.debug("not a number at line " + i);
						}

					}
			}
		}

		dataset.addSeries(series1);

		return dataset;

	}

	@Override
	public void showGraphic() {
		demo.setVisible(true);

	}

	@Override
	public String getCmdAll(String outputFilename) {
		return "No plotting cmds as this is an interactive plot";
	}

	@Override
	public IEngineResults getData() {

		return engineResData;
	}

	/**
	 * Must follow init, because it fills demo and chart, which showGraphic and other callers rely
	 * on.
	 */
	@Override
	public void run() throws Exception {

		jfreeData = createDataset(engineResData);

		demo = new Scatter1(engineResData.getResultType(), jfreeData, xAxis,
				yAxis, this);
		demo.pack();
		RefineryUtilities.centerFrameOnScreen(demo);

		ChartPanel ch;

		ch = (ChartPanel) demo.getContentPane();
		chart = ch.getChart();
	}

	public class Scatter1 extends JFrame {

		private static final long serialVersionUID = 1L;
		IVisualisation visual;
		JFreeChart chart;

		public Scatter1(final String title, XYDataset dataset, String xAxis,
				String yAxis) {

			super(title);
			chart = createChart(dataset, xAxis, yAxis);
			final ChartPanel chartPanel = new ChartPanel(chart, false);
			chartPanel.setPreferredSize(new java.awt.Dimension(700, 420));
			setContentPane(chartPanel);

		}

		/**
		 * Unlike the first constructor, this one hands the visualisation on to the ChartPanel.
		 */
		public Scatter1(final String title, XYDataset dataset, String xAxis,
				String yAxis, IVisualisation vis) {

			super(title);
			visual = vis;
			chart = createChart(dataset, xAxis, yAxis);
			final ChartPanel chartPanel = new ChartPanel(chart, false, visual);
			chartPanel.setPreferredSize(new java.awt.Dimension(700, 420));
			setContentPane(chartPanel);

		}

		private JFreeChart createChart(final XYDataset dataset, String xAxis,
				String yAxis) {

			final JFreeChart chart = ChartFactory.createScatterPlot("", xAxis,
					yAxis, dataset, PlotOrientation.VERTICAL, false, true,
					false);

			final XYPlot plot = (XYPlot) chart.getPlot();
			plot.setNoDataMessage("NO DATA");

			// The cast relies on the renderer that the scatter-plot factory installs. Series 0,
			// the only series createDataset adds, gets black marker outlines.
			final XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot
					.getRenderer();

			renderer.setSeriesOutlinePaint(0, Color.black);
			renderer.setUseOutlinePaint(true);

			// The x range fits the data instead of being stretched to include zero.
			final NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
			domainAxis.setAutoRangeIncludesZero(false);

			return chart;
		}

	}

}
