package prompt.vis.seqproperties;

import java.awt.Color;
import java.awt.GradientPaint;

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
 * logger needs to be updated, we should set it in the properties file
 */
public class AaFrequencesPlotJfree extends VisualisationJfree implements IVisualisation {

    /**
     * The data.
     */
    IEngineResults data = null;

    /**
     * The logger.
     */
    static Logger logger = Logger.getLogger(CompareNumericInteractive.class);

    /**
     * The dataset for the JFree chart to be plotte.
     */
    CategoryDataset jfreeData;
    /**
     * The presentation format: three-D or two-D.
     */
    boolean use3D = false; // toggle for 3d

    /**
     * Initialization.
     */
    @Override
    public void init(IEngineResults data) {
        this.data = data;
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
     * Main method for the program to run: unless in scripting mode or already
     * set to 3D, the user is asked for the presentation format, then the bar
     * chart of the frequencies of both datasets is created.
     */
    @Override
    public void run() throws Exception {
        String vi = "visualisation" + logCount + ".";

        // construct dialog
        String tmp = System.getProperty("scriptingMode");
        // The 3D dialog appears only outside scripting mode, when scriptingMode is unset, empty or
        // "false". It is also skipped if setUse3D(true) was called before.
        if (tmp == null || tmp.length() == 0 || tmp.equals("false")) {
            if (!use3D) {
                AaDialog aaDialog = new AaDialog();
                use3D = aaDialog.show3DDialog();
            }
        }
        String ylab = "Frequency in %";
        String xlab = "";
        String title = "Histogram of the frequencies of amino acids in both datasets";

        // With logCount 2 and 2D chosen, the recorded command reads
        // visualisation2.setUse3D(false);.
        addCommand(vi + "setUse3D(" + use3D + ");");

        jfreeData = constructDataset(data);
        demo = new BarChartDemoFreq(data.getResultType(), jfreeData, xlab, ylab, this);
        demo.pack();
        RefineryUtilities.centerFrameOnScreen(demo);
        // The cast holds because BarChartDemoFreq always installs a ChartPanel as content pane.
        ChartPanel ch = (ChartPanel) demo.getContentPane();
        chart = ch.getChart();
    }

    /**
     * Builds a <code>CategoryDataset</code> which will be displayed in a
     * <code> JFreeChart</code>. 
     * 
     * @param eRes
     *            the data
     * @return the <code>CategroyDataset</code>
     */
    private CategoryDataset constructDataset(IEngineResults eRes) {

        String all = eRes.getData();
        // A positive limit keeps trailing empty fields. At least five lines are required: names on
        // line 0, and the relative frequencies of the two datasets on lines 3 and 4.
        String lines[] = all.split("\n", all.length());
        logger.debug("lines " + lines.length);
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        // Column 0 of each line is a label, so the loop starts at 1 and rel1[i], rel2[i] belong to
        // aas[i].
        String aas[] = lines[0].split("\t", lines[0].length());
        String rel1[] = lines[3].split("\t", lines[3].length());
        String rel2[] = lines[4].split("\t", lines[4].length());

        for (int i = 1; i < aas.length; i++) {
            // Series keys are the descriptions from the field data rather than eRes, and run
            // passes the same object. If both descriptions are equal, the second addValue replaces
            // the first value for that amino acid.
            dataset.addValue(Double.parseDouble(rel1[i]), data.getDesc1(), aas[i]);
            dataset.addValue(Double.parseDouble(rel2[i]), data.getDesc2(), aas[i]);
        }

        return dataset;
    }

    /**
     * A demo for plotting a bar chart with a <code>JFreeChart</code>
     * 
     * 2D or 3D presentation.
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
         *            	the  <code>CategoryDataset</code> (either two-dimensional or three dim)
         * 
         * @param xAxis
         *            the label for the x axis
         * 
         * @param yAxis
         *            the label for the y axis
         */
        public BarChartDemoFreq(final String title, CategoryDataset dataset, String xAxis, String yAxis) {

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
         *            	the  <code>CategoryDataset</code> (either two-dimensional or three dim)
         * 
         * @param xAxis
         *            the label for the x axis
         * @param vis
         *            the visualisation which want to call this <code>view</code>
         * @param yAxis
         *            the label for the y axis
         */
        public BarChartDemoFreq(final String title, CategoryDataset dataset, String xAxis, String yAxis,
                IVisualisation vis) {

            super(title);
            visual = vis;

            final JFreeChart chart = createChart(dataset, xAxis, yAxis);
            final ChartPanel chartPanel = new ChartPanel(chart, false, visual);
            chartPanel.setPreferredSize(new java.awt.Dimension(700, 420));
            setContentPane(chartPanel);
        }

        /**
         * Creates the <code>JFreeChart</code> for the histogram: 2-d or 
         * three-d picture.
         * 
         * @param dataset
         *            the <code>CategoryDataset</code>
         * @param xAxis
         *            the <code>String</code> for the x axis
         * @param yAxis
         *            the <code>String</code> for the y axis
         * @return the complete <code>JFreeChart</code>.
         */
        private JFreeChart createChart(CategoryDataset dataset, String xAxis, String yAxis) {
            JFreeChart chart;
            // use3D is read from the outer object while the frame is built, so setUse3D must come
            // before run.
            if (use3D) {
                // The legend is on because it names the two datasets.
                chart = ChartFactory.createBarChart3D("", // chart title
                        xAxis, // domain axis label
                        yAxis, // range axis label
                        dataset, // data
                        PlotOrientation.VERTICAL, // orientation
                        true, // include legend
                        true, // tooltips?
                        false // URL
                        );
            }
            else {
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
            renderer.setItemMargin(0.05); 
            renderer.setDrawBarOutline(true);
            renderer.setItemLabelsVisible(true);

            // set up gradient paints for series...
            GradientPaint gp0 = new GradientPaint(0.0f, 0.0f, Color.blue, 0.0f, 0.0f, new Color(0, 0, 64));
            GradientPaint gp1 = new GradientPaint(0.0f, 0.0f, Color.green, 0.0f, 0.0f, new Color(0, 64, 0));
            GradientPaint gp2 = new GradientPaint(0.0f, 0.0f, Color.red, 0.0f, 0.0f, new Color(64, 0, 0));
            // The first dataset's series is blue and the second green. The series 2 paint has no
            // effect with two series.
            renderer.setSeriesPaint(0, gp0);
            renderer.setSeriesPaint(1, gp1);
            renderer.setSeriesPaint(2, gp2);

            CategoryAxis domainAxis = plot.getDomainAxis();
            // 30 percent of the axis length goes to gaps between amino acids.
            domainAxis.setCategoryMargin(0.3);
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions
                    .createUpRotationLabelPositions(Math.PI / 6.0));
            return chart;
        }

    }

}
