/*
 * Builds a JFreeChart bar chart of the |pI-7| distribution, binned in Java instead of R. init
 * stores the results. run decides between 2D and 3D, records that choice as a script command, bins
 * the first column of each data line into ten bins of width 0.5, and builds the frame. The inner
 * frame class creates the chart and reads the outer use3D flag, so the flag must be settled before
 * the frame is built. showGraphic only shows the frame, so run must be called first.
 */
package prompt.vis.seqproperties;

import java.awt.Color;
import java.awt.GradientPaint;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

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
 * Histogram of |pI-7| values drawn with JFreeChart.
 */
public class PIabsHistJfree extends VisualisationJfree implements IVisualisation{
	/**
	 * Set only by init, and read by run and saveDataToFile, so init must be called before either
	 * of them.
	 */
	IEngineResults data = null; 
	/**
	 * Messages are logged under the CompareNumericInteractive class name, not under this class.
	 */
	static Logger logger = Logger.getLogger(CompareNumericInteractive.class); 
	/**
	 * Holds the binned dataset from the latest run.
	 */
	CategoryDataset jfreeData;
	
	
	
	/** 
	 * @param data
	 */
	public void init(IEngineResults data) {
		this.data = data;
	}
	
	
	
	
	public String getProcessingMessages() {
		return null;
	}

	

	
	
	
	/**
	 * Chooses createBarChart3D over createBarChart. When it is true before run, the dialog is
	 * skipped.
	 */
	boolean use3D = false;
	/** 
	@param b
	 */
	public void setUse3D(boolean b) {
		use3D = b;
	}
	
	
	public void saveDataToFile(String filename) throws IOException {
		data.saveDataToFile(filename);
	}

	public void showGraphic() {
		demo.setVisible(true);
	}

	/** 
	@throws Exception
	 */
	public void run() throws Exception {
		String vi = "visualisation"+logCount+".";//objectname in the scripting mode, like visualisation1
		String tmp = System.getProperty("scriptingMode");
		// The dialog appears only when the scriptingMode property is unset, empty or "false" and
		// 3D has not already been chosen. In scripting mode, use3D keeps whatever value setUse3D
		// gave it.
		if (((tmp ==null) || (tmp.length()==0) ||(tmp.equals("false"))) && !use3D ) {
			AaDialog aaDialog = new AaDialog();
			use3D = aaDialog.show3DDialog();			
		}
		String ylab = "Relative frequency";
		String xlab = "|pI-7|";		
		// Records the final choice, for example visualisation1.setUse3D(true);.
		addCommand(vi+"setUse3D("+use3D+");");

		

		jfreeData = constructDataset(data);

		// The frame's createChart reads use3D during construction, so the flag decided above takes
		// effect here.
		demo = new BarChartDemoFreq(data.getResultType(),jfreeData, xlab, ylab,this);
		demo.pack();
        RefineryUtilities.centerFrameOnScreen(demo);
        // The cast holds because the five-argument constructor sets a ChartPanel as the content
        // pane.
        ChartPanel ch = (ChartPanel) demo.getContentPane();
        chart = ch.getChart();
	}
	/**
	 * Bins the first column of the data lines into a histogram.
	@param eRes
	@return the histogram dataset
	 */
	private CategoryDataset constructDataset(IEngineResults eRes) {
		String all = eRes.getData();
		//split lines
		String[] lines = all.split("\n", all.length());
		logger.debug("lines "+lines.length);
		ArrayList<Double> values = new ArrayList<Double>();
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		int[] hist = new int[10];
		int count = 0;
		// The loop skips the first line and the last element. A final data line without a trailing
		// newline is therefore not counted. Only the first tab-separated field is read, and a
		// non-numeric field throws NumberFormatException.
		for (int i = 1; i < lines.length-1; i++) {
			String[] cols = lines[i].split("\t", lines[i].length());
			count++;
			values.add(Double.parseDouble(cols[0]));
		}
		// getMin and getMax call get(0), so input with no data lines throws
		// IndexOutOfBoundsException.
		logger.debug("Min value: "+getMin(values));
		logger.debug("Max value: "+getMax(values));
		// Bin i counts values in the range (0.5*i, 0.5*(i+1)]. A value of 1.2 lands in bin 2,
		// which is labelled 1.50. Values of 0 or less, or above 5, fall in no bin. Adding 0.5
		// repeatedly is exact in binary, so the borders do not drift.
		double step = 0.5;
		double inc = step;
		DecimalFormat df = new DecimalFormat("0.00");
		for (int i = 0; i < hist.length; i++) {
			for (int j = 0; j < values.size(); j++) {
				if (values.get(j)<=inc && values.get(j)>inc-step) {
					hist[i]++;
				}			
			}
			// The label is the bin's upper border, formatted with the default locale's decimal
			// separator.
			String s = df.format(inc);
			// All bars go into a single series with the row key "".
			dataset.addValue(hist[i], "", s);
			inc += step;
			logger.debug("hist "+i+" "+hist[i]);
		}		
		return dataset;
	}

	private double getMin(ArrayList<Double> values) {
		double min = values.get(0);
		for (int i = 1; i < values.size(); i++) {
			if (values.get(i)<min) {
				min = values.get(i);
			}
		}
		return min;
	}

	private double getMax(ArrayList<Double> values) {
		double max = values.get(0);
		for (int i = 1; i < values.size(); i++) {
			if (values.get(i)>max) {
				max = values.get(i);
			}
		}
		return max;
	}





	
/**
 * This is a non-static inner class, so it can only be created with an enclosing instance and reads
 * that instance's use3D.
 */
public class BarChartDemoFreq extends JFrame {

	private static final long serialVersionUID = 1L;
	
	IVisualisation visual;
	JFreeChart chart;
    /**
     * Creates a new demo instance.
     *
     * @param title  the frame title.
     */
    public BarChartDemoFreq(final String title, CategoryDataset dataset, String xAxis, String yAxis) {

        super(title);
        final JFreeChart chart = createChart(dataset, xAxis, yAxis);
        final ChartPanel chartPanel = new ChartPanel(chart,false);
        chartPanel.setPreferredSize(new java.awt.Dimension(700, 420));
        setContentPane(chartPanel);
    }
    
    /**
     * Creates a new demo instance.
     *
     * @param title  the frame title.
     */
    public BarChartDemoFreq(final String title, CategoryDataset dataset, String xAxis, String yAxis, 
    								IVisualisation vis) {

        super(title);
        visual = vis;
        final JFreeChart chart = createChart(dataset, xAxis, yAxis);
        // Unlike the four-argument constructor, this one passes the visualisation to the panel.
        final ChartPanel chartPanel = new ChartPanel(chart,false,visual);
        chartPanel.setPreferredSize(new java.awt.Dimension(700, 420));
        setContentPane(chartPanel);
    }

    /**
     * Creates the bar chart.
     *
     * @param dataset  a dataset.
     *
     * @return The chart.
     */
    private JFreeChart createChart(CategoryDataset dataset, String xAxis, String yAxis) {
        JFreeChart chart;
        if (use3D) {
        	chart = ChartFactory.createBarChart3D(
            "", 
            xAxis,             // domain axis label
            yAxis,                   // range axis label
            dataset,                   // data
            PlotOrientation.VERTICAL,  // orientation
            false,                     // include legend
            true,                     // tooltips?
            false       	         // URLs?
        );
        }
        else {
        	chart = ChartFactory.createBarChart(
					            "", 
					            xAxis,             // domain axis label
					            yAxis,                   // range axis label
					            dataset,                   // data
					            PlotOrientation.VERTICAL,  // orientation
					            false,                     // include legend
					            true,                     // tooltips?
					            false       	         // URLs?
					        );
        }
        
        chart.setBackgroundPaint(Color.white);

        final CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setDomainGridlinesVisible(true);
        plot.setRangeGridlinePaint(Color.white);

        final BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setItemMargin(0.05);
        renderer.setDrawBarOutline(true);
        // The datasets built here have one series, so only gp0 below is applied to them. gp1 and
        // gp2 would apply only to datasets with more series.
        renderer.setItemLabelsVisible(true);
        
        final GradientPaint gp0 = new GradientPaint(
            0.0f, 0.0f, Color.blue, 0.0f, 0.0f, new Color(0, 0, 64)
        );
        final GradientPaint gp1 = new GradientPaint(
            0.0f, 0.0f, Color.green, 0.0f, 0.0f, new Color(0, 64, 0)
        );
        final GradientPaint gp2 = new GradientPaint(
            0.0f, 0.0f, Color.red, 0.0f, 0.0f, new Color(64, 0, 0)
        );
        renderer.setSeriesPaint(0, gp0);
        renderer.setSeriesPaint(1, gp1);
        renderer.setSeriesPaint(2, gp2);

        final CategoryAxis domainAxis = plot.getDomainAxis();
        domainAxis.setCategoryMargin(0.3);
        domainAxis.setCategoryLabelPositions(
        		CategoryLabelPositions.createUpRotationLabelPositions(Math.PI/6)
        );
        return chart;
    }
    }
}
