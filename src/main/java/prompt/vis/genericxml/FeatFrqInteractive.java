/*
 * Reads a tab-separated table of category names and values and shows it as a bar chart, flat or
 * 3D, in its own window. init stores the results. run turns them into a one-series category
 * dataset through createDataset, which also sets the x-axis label, then builds a BarChartDemo2
 * frame and keeps its chart in the inherited chart field. showGraphic only makes that frame
 * visible, so run must come first. use3D is read while run builds the chart, so it takes effect
 * only if set before run.
 */
package prompt.vis.genericxml;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.io.IOException;

import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RefineryUtilities;

import prompt.engine.IEngineResults;
import prompt.vis.ChartPanel;
import prompt.vis.IVisualisation;
import prompt.vis.VisualisationJfree;

/*
 * Interactive bar chart of feature frequencies.
 */
public class FeatFrqInteractive extends VisualisationJfree implements
		IVisualisation {


	boolean use3D = false;

	IEngineResults engineResData = null;

	Logger logger = Logger.getLogger(FeatFrqInteractive.class);

	CategoryDataset jfreeData;
	public int logCount;

	@Override
	public void init(IEngineResults dataToPlot) {
		engineResData = dataToPlot;
	}

	@Override
	public void saveDataToFile(String outputFile) throws IOException {

		engineResData.saveDataToFile(outputFile);

	}

	@Override
	public String getProcessingMessages() {
		return "";
	}

	@Override
	public void cleanUp() {

		logger.debug("no clean up necessary so far");

	}

	/**
	 * xAxis is taken from the results' second description during createDataset, while yAxis is a
	 * fixed label.
	 */
	String xAxis;
	String yAxis = "relative fraction";

	/**
	 * Creates the dataset for plotting
	 */
	private CategoryDataset createDataset(IEngineResults eRes) {

		String all = eRes.getData();

		logger.debug("*" + all + "*");

		String[] lines = all.split("\n", all.length());

		logger.debug("lines " + lines.length);

		// The first description names the single series that every bar belongs to.
		String desSetA = eRes.getDesc1();
		xAxis = eRes.getDesc2();

		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// lines[0] is the header; lines with no value column have to be
		// ignored

		for (int i = 1; i < lines.length; i++) {

			// Each row is split on tabs. Field 0 is the category name, used without trimming, and
			// field 1 is the value. Rows with fewer than two fields or a blank value are skipped.
			// For example, "geneA\t0.25" adds a bar of height 0.25 under category geneA.
			if (lines[i] == null)
				continue;

			String[] row = lines[i].split("\t", lines[i].length());
			logger.debug(i + " " + row.length);

			if (row == null)
				continue;

			if (row.length < 2)
				continue;

			String curStr = row[1];
			String catName = row[0];

			if (curStr == null)
				continue;
			if (curStr.trim().length() == 0)
				continue;

			// A non-blank value that is not a number throws NumberFormatException, which leaves
			// run. A repeated category name replaces the earlier value, because the series key and
			// category key are then the same.
			double curVal = Double.parseDouble(curStr.trim());
			dataset.addValue(curVal, desSetA, catName);
			logger.debug("catName='" + catName + "'=" + curVal);

		}

		return dataset;

	}

	@Override
	public void showGraphic() {

		logger.debug("use3D = " + use3D);
		demo.setVisible(true);

	}

	@Override
	public IEngineResults getData() {
		return engineResData;
	}

	@Override
	public void run() throws Exception {

		jfreeData = createDataset(engineResData);

		// The cast below relies on the frame's content pane being the ChartPanel that its
		// constructor sets.
		demo = new BarChartDemo2(engineResData.getResultType(), jfreeData,
				xAxis, yAxis, this);
		demo.pack();
		RefineryUtilities.centerFrameOnScreen(demo);

		ChartPanel ch;

		ch = (ChartPanel) demo.getContentPane();
		chart = ch.getChart();

	}

	public class BarChartDemo2 extends JFrame {

		private static final long serialVersionUID = 1L;

		private IVisualisation visual;

		JFreeChart chart;

		public BarChartDemo2(final String title, CategoryDataset dataset,
				String xAxis, String yAxis) {

			super(title);
			final JFreeChart chart = createChart(dataset, xAxis, yAxis);
			final ChartPanel chartPanel = new ChartPanel(chart, false);
			chartPanel.setPreferredSize(new java.awt.Dimension(700, 420));
			setContentPane(chartPanel);

		}

		/**
		 * Unlike the first constructor, this one passes the visualisation on to the ChartPanel.
		 */
		public BarChartDemo2(final String title, CategoryDataset dataset,
				String xAxis, String yAxis, IVisualisation visual) {

			super(title);
			this.visual = visual;
			final JFreeChart chart = createChart(dataset, xAxis, yAxis);
			final ChartPanel chartPanel = new ChartPanel(chart, false, visual);
			chartPanel.setPreferredSize(new java.awt.Dimension(700, 420));
			setContentPane(chartPanel);

		}

		/**
		 * Creates a chart.
		 * 
		 * @param dataset
		 *            a dataset.
		 * 
		 * @return The chart.
		 */
		private JFreeChart createChart(final CategoryDataset dataset,
				String xAxis, String yAxis) {

			JFreeChart chart;

			// Both variants have no title and keep the legend and tooltips.
			if (use3D)
				chart = ChartFactory.createBarChart3D("", xAxis, yAxis, dataset,
						PlotOrientation.VERTICAL, true, true, false);
			else
				chart = ChartFactory.createBarChart("", xAxis, yAxis, dataset,
						PlotOrientation.VERTICAL, true, true, false);

			chart.setBackgroundPaint(java.awt.Color.white);

			final CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
			plot.setBackgroundPaint(java.awt.Color.lightGray);
			plot.setDomainGridlinePaint(java.awt.Color.white);
			plot.setDomainGridlinesVisible(true);
			plot.setRangeGridlinePaint(java.awt.Color.white);

			final BarRenderer renderer = (BarRenderer) plot.getRenderer();
			renderer.setItemMargin(0.05);
			renderer.setDrawBarOutline(true);

			final GradientPaint gp0;
			final GradientPaint gp1;
			final GradientPaint gp2;

			// colour scheme "bgr" (default) or grey shades
			if (System.getProperty("colorScheme") == null
					|| System.getProperty("colorScheme").equals("bgr")) {
				gp0 = new GradientPaint(0.0f, 0.0f, Color.blue, 0.0f, 0.0f,
						new Color(0, 0, 64));
				gp1 = new GradientPaint(0.0f, 0.0f, Color.green, 0.0f, 0.0f,
						new Color(0, 64, 0));
				gp2 = new GradientPaint(0.0f, 0.0f, Color.red, 0.0f, 0.0f,
						new Color(64, 0, 0));
			} else {
				gp0 = new GradientPaint(0.0f, 0.0f, Color.black, 0.0f, 0.0f,
						Color.darkGray);
				gp1 = new GradientPaint(0.0f, 0.0f, Color.DARK_GRAY, 0.0f,
						0.0f, Color.lightGray);
				gp2 = new GradientPaint(0.0f, 0.0f, Color.lightGray, 0.0f,
						0.0f, Color.white);
			}

			// createDataset builds only one series, so gp0 colours the bars here. The paints for
			// series 1 and 2 apply only to datasets with more series.
			renderer.setSeriesPaint(0, gp0);
			renderer.setSeriesPaint(1, gp1);
			renderer.setSeriesPaint(2, gp2);

			final CategoryAxis domainAxis = plot.getDomainAxis();
			domainAxis.setCategoryMargin(0.33);
			// Category labels are rotated up by π/6, which is 30 degrees.
			domainAxis
					.setCategoryLabelPositions(CategoryLabelPositions
							.createUpRotationLabelPositions(Math.PI / 6.0));

			return chart;

		}

	}

}
