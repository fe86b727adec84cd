package prompt.vis.seqproperties;

import java.awt.Color;
import java.awt.GradientPaint;
import java.util.Arrays;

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
import prompt.ui.AaDialog;
import prompt.vis.ChartPanel;
import prompt.vis.IVisualisation;
import prompt.vis.VisualisationJfree;
import prompt.vis.genericxml.CompareNumericInteractive;

/**
 * logger needs to be updated, we should set it in the properties file<br>
 * this is a copy of <code>AaFrequencesPlotJfree.java</code>, the difference is
 * that this class represents the difference between the frequencies of each amino acids for a cluster and plots it for each amino acid and cluster. In addition
 * it can use the MannWhitney test p-values to indicate whether the differences are
 * significant or not. Each bar is put into the series "significant",
 * "not significant" or "not assigned".
 */
public class AaFrequencesDiffPlotJfree extends VisualisationJfree implements
		IVisualisation {

	/**
	 * The data.
	 */
	IEngineResults data = null;

	/**
	 * The logger.
	 */
	static Logger logger = Logger
			.getLogger(CompareNumericInteractive.class);

	/**
	 * The dataset for the JFree chart to be plotte.
	 */
	CategoryDataset jfreeData;
	/**
	 * The presentation format: three-D or two-D.
	 */
	boolean use3D = false; // toggle for 3d
	/**
	 * Specifies whether Mann-Withtney should be done or not.
	 */
	boolean mannWh = false; // toggle for mannWh test
	/**
	 * The cutoff for the significance: For all p-values <code>alpha</code> will be
	 * displayed that they indicate a difference between the distribution in
	 * cluster A and cluster B.
	 */
	double alpha = 0.05;
	/**
	 * The colors for the columns of the plot.
	 */
	String colors;

	/**
	 * Initialization.
	 */
	@Override
	public void init(IEngineResults data) {
		this.data = data;
	}

	/**
	 * Initialisation with setting a flag: If mw, make a Mann Whitney test on the
	 * AA distribution. else don't.
	 * 
	 * @param data
	 *            data to display as <code>IEngineResults</code>
	 * @param mw
	 *            if the MannWhitney test has been already run or not.
	 */
	public void init(IEngineResults data, String colors, boolean mw) {
		this.data = data;
		this.colors = colors;
		mannWh = mw;
		logger.debug(colors);

	}

	/**
	 * Set the presentation format to 3D (<code>b= true</code>) or 2D
	 * 
	 * @param b
	 */
	public void setUse3D(boolean b) {
		use3D = b;
	}

	@Override
	public IEngineResults getData() {
		return null;
	}

	@Override
	public String getProcessingMessages() {
		return null;
	}

	/**
	 * Shows the plot.
	 */
	@Override
	public void showGraphic() {

		demo.setVisible(true);
	}

	/**
	 * Main method for the program to run: Comparing frequencies of amino acids
	 * 
	 */
	@Override
	public void run() throws Exception {
		String vi = "visualisation" + logCount + ".";
		// construct dialog
		String tmp = System.getProperty("scriptingMode");
		// The 3D dialog appears only outside scripting mode, when the scriptingMode property is
		// unset, empty or "false". It is also skipped when 3D was already chosen through
		// setUse3D(true).
		if (tmp == null || tmp.length() == 0 || tmp.equals("false")) {
			if (!use3D) {
				AaDialog aaDialog = new AaDialog();
				use3D = aaDialog.show3DDialog();
			}
		}
		String ylab = "Difference in frequency in %";
		String xlab = "";
		String title = "";

		// Records the chosen format as a command string. With logCount 3 and 3D chosen it reads
		// visualisation3.setUse3D(true);.
		addCommand(vi + "setUse3D(" + use3D + ");");

		// Must run before the mannWh test below, because constructDataset may switch mannWh on
		// when a p-value line is present.
		jfreeData = constructDataset(data);
		if (mannWh == false) {
			demo = new BarChartDemoFreq(data.getResultType(), jfreeData, xlab,
					ylab, this);
			demo.pack();
			RefineryUtilities.centerFrameOnScreen(demo);
			// The cast holds because both frame classes install a ChartPanel as their content
			// pane.
			ChartPanel ch = (ChartPanel) demo.getContentPane();
			chart = ch.getChart();
		}
		else {
			demo = new BarChartDemoFreqMW(data.getResultType(), jfreeData, xlab,
					ylab, this);
			demo.pack();
			RefineryUtilities.centerFrameOnScreen(demo);
			ChartPanel ch = (ChartPanel) demo.getContentPane();
			chart = ch.getChart();

		}
	}

	/**
	 * Builds a <code>CategoryDataset</code> which will be displayed in a
	 * <code> JFreeChart</code>.
	 * 
	 * @param eRes
	 *            the data
	 * @return the <code>CategoryDataset</code>
	 */
	private CategoryDataset constructDataset(IEngineResults eRes) {

		String all = eRes.getData();
		// A positive limit keeps trailing empty fields. At least six lines are required: names on
		// line 0, differences on line 5, and optional p-values on line 6.
		String lines[] = all.split("\n", all.length());
		logger.debug("lines " + lines.length);
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// Column 0 of every line is a label and is skipped in the loops below, so the value for
		// aas[i] is diff[i].
		String aas[] = lines[0].split("\t", lines[0].length());
		String diff[] = lines[5].split("\t", lines[5].length());
		String pVals[] = null;
		if (lines.length > 6) {
			pVals = lines[6].split("\t", lines[6].length());
		}
		String sig[]=null;
		if (pVals !=null){
		sig = constructColors(pVals);}
		// without a p-value line, the colours given to init (an R vector) mark the bars
		else if (colors != null) sig = parseCString(colors);
		// mannWh is forced on only when a p-value line exists. Otherwise it keeps the value passed
		// to init.
		if (Arrays.equals(pVals, null) || Arrays.equals(sig, null)) {
		}
		else mannWh = true;
		if (mannWh) {
			// sig is one shorter than aas because it drops column 0, so aas[1] pairs with sig[0].
			for (int i = 1; i < aas.length; i++) {
				// Each bar goes into the series for its color: red to significant, green to not
				// significant, and anything else to not assigned.
				if (sig[i - 1].equals("red")) {
					dataset.addValue(Double.parseDouble(diff[i]), "significant",
							aas[i]);
				} else {
					if (sig[i - 1].equals("green")) {
						dataset.addValue(Double.parseDouble(diff[i]),
								"not significant", aas[i]);
					} else {
						dataset.addValue(Double.parseDouble(diff[i]),
								"not assigned", aas[i]);
					}

				}
			}
			return dataset;
		} else {
			for (int i = 1; i < aas.length; i++) {
				// All bars share the one series with the empty key, so every bar gets the series 0
				// paint.
				dataset.addValue(Double.parseDouble(diff[i]), "", aas[i]);
			}
			return dataset;
		}
	}

	/**
	 * Assigns color to the p-values according to the fact, whether the
	 * distribution of the dataset is sigifficant different correponding to one
	 * dataset or not: If <code>p<alpha</code> then red else green
	 * 
	 * @param vals
	 *            the p-values
	 * @return the corresponding colors (blue, red or green)
	 */
	private String[] constructColors(String vals[]) {
		// There is one color per p-value column, with the label in column 0 left out. A
		// non-numeric entry makes parseDouble throw NumberFormatException.
		String sig[] = new String[vals.length - 1];

		for (int i = 1; i < vals.length; i++) {
			double p = Double.parseDouble(vals[i]);
			if (p == Double.NaN)
				sig[i - 1] = "blue";
			else {
				// Only p strictly below alpha counts as significant: 0.049 gives red, 0.05 gives
				// green.
				if (p < alpha)
					sig[i - 1] = "red";
				else {
					// A NaN p-value fails both comparisons, so it reaches this else and becomes
					// blue.
					if (p >= alpha)
						sig[i - 1] = "green";
					else
						sig[i - 1] = "blue";
				}
			}
		}
		for (int i = 0; i < sig.length; i++) {
		}
		return sig;
	}

	/**
	 * Transforms a <code>String</code> containing colors into an <code>array</code> of <code>String</code>s<br> needs to be improved!!
	 * 
	 * @param colors2
	 * @return
	 */
	private String[] parseCString(String colors2) {
		String sig[] = new String[21];
		if (!colors2.equals(null)) {
			colors2 = colors2.substring(3, colors2.length() - 2);
			sig = colors2.split("\",\"", colors2.length());
		}
		return sig;
	}

	/**
	 * A demo for plotting a bar chart with a <code>JFreeChart</code>
	 * 
	 * 2D or 3D presentation, used when Mann-Whitney p-values are available;
	 * a legend is shown.
	 */
	public class BarChartDemoFreqMW extends JFrame {
		private static final long serialVersionUID = 1L;
		IVisualisation visual;
		JFreeChart chart;

		/**
		 * Initialization.
		 * 
		 * @param title
		 *            the title wanted for the plot
		 * 
		 * @param dataset
		 *            the <code>CategoryDataset</code> (either two-dimensional or
		 *            three dim)
		 * 
		 * @param xAxis
		 *            the label for the x axis
		 * 
		 * @param yAxis
		 *            the label for the y axis
		 */
		public BarChartDemoFreqMW(final String title, CategoryDataset dataset,
				String xAxis, String yAxis) {

			super(title);

			final JFreeChart chart = createChart(dataset, xAxis, yAxis);
			final ChartPanel chartPanel = new ChartPanel(chart, false);
			// pack() in run sizes the frame from this preferred size.
			chartPanel.setPreferredSize(new java.awt.Dimension(700, 420));
			setContentPane(chartPanel);
		}

		/**
		 * Initialization.
		 * 
		 * @param title
		 *            the title wanted for the plot
		 * 
		 * @param dataset
		 *            the <code>CategoryDataset</code> (either two-dimensional or
		 *            three dim)
		 * 
		 * @param xAxis
		 *            the label for the x axis
		 * @param vis
		 *            the visualisation which want to call this <code>view</code>
		 * @param yAxis
		 *            the label for the y axis
		 */
		public BarChartDemoFreqMW(final String title, CategoryDataset dataset,
				String xAxis, String yAxis, IVisualisation vis) {

			super(title);
			visual = vis;

			final JFreeChart chart = createChart(dataset, xAxis, yAxis);
			final ChartPanel chartPanel = new ChartPanel(chart, false, visual);
			chartPanel.setPreferredSize(new java.awt.Dimension(700, 420));
			setContentPane(chartPanel);
		}

		/**
		 * Creates the <code>JFreeChart</code> for the histogram: 2-d or three-d
		 * picture.
		 * 
		 * @param dataset
		 *            the <code>CategoryDataset</code>
		 * @param xAxis
		 *            the <code>String</code> for the x axis
		 * @param yAxis
		 *            the <code>String</code> for the y axis
		 * @return the complete <code>JFreeChart</code>.
		 */
		private JFreeChart createChart(CategoryDataset dataset, String xAxis,
				String yAxis) {
			JFreeChart chart;
			// use3D is read from the enclosing visualisation when the frame is built, so it must
			// be set before run creates the frame.
			if (use3D) {
				// The legend is on because the series names are the only thing telling
				// significant, not significant and not assigned bars apart.
				chart = ChartFactory.createBarChart3D("", // chart title
						xAxis, // domain axis label
						yAxis, // range axis label
						dataset, // data
						PlotOrientation.VERTICAL, // orientation
						true, // include legend
						true, // tooltips?
						false // URL
						);
			} else {
				chart = ChartFactory.createBarChart("", // chart title
						xAxis, // domain axis label
						yAxis, // range axis label
						dataset, // data
						PlotOrientation.VERTICAL, // orientation
						true, // include legend
						true, // tooltips?
						false // URL
						);
			}

			// NOW DO SOME OPTIONAL CUSTOMISATION OF THE CHART...
			chart.setBackgroundPaint(Color.white);

			CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
			plot.setBackgroundPaint(Color.lightGray);
			plot.setDomainGridlinePaint(Color.white);
			plot.setDomainGridlinesVisible(true);
			plot.setRangeGridlinePaint(Color.white);

			// enable bar outlines...
			BarRenderer renderer = (BarRenderer) plot.getRenderer();
			// 5 percent of each category's width separates the bars within one amino acid.
			renderer.setItemMargin(0.05);
			renderer.setDrawBarOutline(true);
			renderer.setItemLabelsVisible(true);

			// set up gradient paints for series...
			GradientPaint gp0 = new GradientPaint(0.0f, 0.0f, Color.blue, 0.0f,
					0.0f, new Color(0, 0, 64));
			GradientPaint gp1 = new GradientPaint(0.0f, 0.0f, Color.green,
					0.0f, 0.0f, new Color(0, 64, 0));
			GradientPaint gp2 = new GradientPaint(0.0f, 0.0f, Color.red, 0.0f,
					0.0f, new Color(64, 0, 0));
			// Series are indexed in the order their first bar was added, so each paint is set
			// at the index looked up for its series name.
			int row = dataset.getRowIndex("not assigned");
			if (row >= 0) renderer.setSeriesPaint(row, gp0);
			row = dataset.getRowIndex("not significant");
			if (row >= 0) renderer.setSeriesPaint(row, gp1);
			row = dataset.getRowIndex("significant");
			if (row >= 0) renderer.setSeriesPaint(row, gp2);

			CategoryAxis domainAxis = plot.getDomainAxis();
			// 10 percent of the axis goes to gaps between amino acids. This is less than the 0.3
			// of the single-series frame, since each amino acid reserves a slot for every series.
			domainAxis.setCategoryMargin(0.1);
			domainAxis
					.setCategoryLabelPositions(CategoryLabelPositions
							.createUpRotationLabelPositions(Math.PI / 6.0));
			return chart;
		}

	}

	/**
	 * A demo for plotting a bar chart with a <code>JFreeChart</code>
	 * 
	 * 2D or 3D presentation, without a legend.
	 */
	public class BarChartDemoFreq extends JFrame {

		private static final long serialVersionUID = 1L;
		IVisualisation visual;
		JFreeChart chart;

		/**
		 * Initialization.
		 * 
		 * @param title
		 *            the title wanted for the plot
		 * 
		 * @param dataset
		 *            the <code>CategoryDataset</code> (either two-dimensional or
		 *            three dim)
		 * 
		 * @param xAxis
		 *            the label for the x axis
		 * 
		 * @param yAxis
		 *            the label for the y axis
		 */
		public BarChartDemoFreq(final String title, CategoryDataset dataset,
				String xAxis, String yAxis) {

			super(title);

			final JFreeChart chart = createChart(dataset, xAxis, yAxis);
			final ChartPanel chartPanel = new ChartPanel(chart, false);
			chartPanel.setPreferredSize(new java.awt.Dimension(700, 420));
			setContentPane(chartPanel);
		}

		/**
		 * Initialization.
		 * 
		 * @param title
		 *            the title wanted for the plot
		 * 
		 * @param dataset
		 *            the <code>CategoryDataset</code> (either two-dimensional or
		 *            three dim)
		 * 
		 * @param xAxis
		 *            the label for the x axis
		 * @param vis
		 *            the visualisation which want to call this <code>view</code>
		 * @param yAxis
		 *            the label for the y axis
		 */
		public BarChartDemoFreq(final String title, CategoryDataset dataset,
				String xAxis, String yAxis, IVisualisation vis) {

			super(title);
			visual = vis;

			final JFreeChart chart = createChart(dataset, xAxis, yAxis);
			final ChartPanel chartPanel = new ChartPanel(chart, false, visual);
			chartPanel.setPreferredSize(new java.awt.Dimension(700, 420));
			setContentPane(chartPanel);
		}

		/**
		 * Creates the <code>JFreeChart</code> for the histogram: 2-d or three-d
		 * picture.
		 * 
		 * @param dataset
		 *            the <code>CategoryDataset</code>
		 * @param xAxis
		 *            the <code>String</code> for the x axis
		 * @param yAxis
		 *            the <code>String</code> for the y axis
		 * @return the complete <code>JFreeChart</code>.
		 */
		private JFreeChart createChart(CategoryDataset dataset, String xAxis,
				String yAxis) {
			JFreeChart chart;
			if (use3D) {
				// No legend, since without p-values there is only the unnamed series.
				chart = ChartFactory.createBarChart3D("", // chart title
						xAxis, // domain axis label
						yAxis, // range axis label
						dataset, // data
						PlotOrientation.VERTICAL, // orientation
						false, // include legend
						true, // tooltips?
						false // URL
						);
			} else {
				chart = ChartFactory.createBarChart("", // chart title
						xAxis, // domain axis label
						yAxis, // range axis label
						dataset, // data
						PlotOrientation.VERTICAL, // orientation
						false, // include legend
						true, // tooltips?
						false // URL
						);
			}

			// NOW DO SOME OPTIONAL CUSTOMISATION OF THE CHART...
			chart.setBackgroundPaint(Color.white);

			CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
			plot.setBackgroundPaint(Color.lightGray);
			plot.setDomainGridlinePaint(Color.white);
			plot.setDomainGridlinesVisible(true);
			plot.setRangeGridlinePaint(Color.white);

			// enable bar outlines...
			BarRenderer renderer = (BarRenderer) plot.getRenderer();
			renderer.setItemMargin(0.05);
			renderer.setDrawBarOutline(true);
			renderer.setItemLabelsVisible(true);

			// set up gradient paints for series...
			GradientPaint gp0 = new GradientPaint(0.0f, 0.0f, Color.blue, 0.0f,
					0.0f, new Color(0, 0, 64));
			GradientPaint gp1 = new GradientPaint(0.0f, 0.0f, Color.green,
					0.0f, 0.0f, new Color(0, 64, 0));
			GradientPaint gp2 = new GradientPaint(0.0f, 0.0f, Color.red, 0.0f,
					0.0f, new Color(64, 0, 0));
			renderer.setSeriesPaint(0, gp0);
			renderer.setSeriesPaint(1, gp1);
			renderer.setSeriesPaint(2, gp2);

			CategoryAxis domainAxis = plot.getDomainAxis();
			domainAxis.setCategoryMargin(0.3);
			domainAxis
					.setCategoryLabelPositions(CategoryLabelPositions
							.createUpRotationLabelPositions(Math.PI / 6.0));
			return chart;
		}

	}

}
