/*
 * Builds a grouped bar chart that compares two sets across categories, using a tab-separated
 * engine result. createDataset reads the header names and four value rows (set A, set B,
 * difference, p-value). It can drop categories whose p-value is above 0.05, and it keeps the
 * remaining p-values in the same order as the categories. run asks for the significance filter or
 * keeps the current one, builds the dataset, and then builds the BarChartDemo1 frame. That frame's
 * createChart styles the bars and attaches LabelGenerator, which marks the difference bars with
 * stars by p-value. createDataset writes the pvalues and xAxis fields, and the frame reads them
 * when it is built, so run must come before showGraphic, which only makes that frame visible.
 */
package prompt.vis.genericxml;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.labels.AbstractCategoryItemLabelGenerator;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RefineryUtilities;
import org.jfree.ui.TextAnchor;

import prompt.engine.IEngineResults;
import prompt.vis.ChartPanel;
import prompt.vis.IVisualisation;
import prompt.vis.VisualisationJfree;

/**
 * The use3D flag is read by the inner frame's createChart, so a subclass that sets it before run
 * gets a 3D bar chart.
 */
public class CompareNumericInteractive extends VisualisationJfree implements IVisualisation {

	IEngineResults engineResData = null;
	static Logger logger = Logger.getLogger(CompareNumericInteractive.class);
	
	CategoryDataset jfreeData;
	
	boolean use3D = false;
	
	/**
	 * Defaults to true. run replaces it from a dialog unless scripting mode is on; in scripting
	 * mode the value from setShowOnlySignificant, or this default, is used.
	 */
	boolean showOnlySignificant = true;
	
	public int logCount;
	
	public CompareNumericInteractive() {
		
	}
	
	@Override
	public void init(IEngineResults dataToPlot) {
		this.engineResData = dataToPlot;
	}

	public void setShowOnlySignificant(boolean b){
		this.showOnlySignificant = b;
	}
	
	public boolean getShowOnlySignificant() {
		return this.showOnlySignificant;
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
	 * Splits a tab-separated row, skips its first field and parses the rest into dest in order, so
	 * field i goes to dest[i-1]. Fields beyond dest's length are logged and dropped. A field that
	 * is not a number makes parseDouble throw NumberFormatException, which leaves through run.
	 */
	private void fillArray(String line, double[] dest) {
		String[] fields = line.split("\t",line.length());		
		logger.debug("values to parse "  + (fields.length -1));
		for (int i = 1; i<fields.length; i++){
			String curStr = fields[i];
			int indexDest = i - 1;
			if (indexDest < dest.length){
				double dval = Double.parseDouble(curStr);
				dest[indexDest] = dval;
			}else {
				logger.warn("more values than columns");
			}
		}
	}
	/**
	 * Domain-axis label. It keeps its earlier value, null at first, unless both set descriptions
	 * name the same organism; then createDataset sets it to that organism.
	 */
	String xAxis;
	String yAxis = "relative fraction";
	/**
	 * Filled by createDataset with one p-value per category kept in the dataset, in the same
	 * order, so LabelGenerator can find a category's p-value by its column index.
	 */
	ArrayList<Double> pvalues;
	
  /**
   * Returns the two trimmed parts of a text split at exactly one bar, e.g. "homo sapiens | setA"
   * gives {"homo sapiens", "setA"}. No bar, more than one bar, or a blank side gives null.
   */
  String[] trySplit(String text){
    String[] tmp = text.split("\\|",text.length());
    
    if (tmp.length == 0) {
      return null;
    }
    
    if (tmp.length != 2) {
      return null;
    }
    
    String first = tmp[0].trim();
    String second = tmp[1].trim();
    
    if ((first.length() > 0) && (second.length() > 0)) {
      return new String[]{first, second};
    }
    
    return null;
  }
  
	/**
     * A custom label generator.
     */
	public static class LabelGenerator 
    extends AbstractCategoryItemLabelGenerator
    implements CategoryItemLabelGenerator {
		private static final long serialVersionUID = 1L;
		ArrayList<Double> pvalues;
    	 /**
    	  * Keeps the given list itself, so its order must match the dataset's category order. The
    	  * empty pattern and the number format passed up are not used by generateLabel.
    	  */
    	 public LabelGenerator(ArrayList pvalues) {
    		 super("", NumberFormat.getInstance());
    		 this.pvalues= pvalues;
    	 }
	    
    	        @Override
	        public String generateLabel(CategoryDataset dataset, int series, int category) {
	           String result = null;
	          
	           if (category > pvalues.size()) {
	        	   return null;
	           }
	   
	    	   double pvalue = pvalues.get(category);
	    	   if (series == 2) { // look at the percentage and make the decision
	    		   // NaN is the only double not equal to itself, so a missing p-value gets no
	    		   // label.
	    		   if (pvalue != pvalue) { //nan never sigificant
	    			   return null;
	    		   }
	    		   
	    		   if (pvalue < 0.05) {
	    			   result = "*";
	    		   }
	    		  
	    		   if (pvalue < 0.001) {
	    			   result = "**";
	    		   }
	    		   
	    		   if (pvalue < 0.0001) {
	    			   result = "***";
	    		   }
	    		   
	    	   }
	    	      
	           return result;
	        }
	    }
    
	
	/**
	 * Expects newline-separated rows. Row 0 holds tab-separated category names, and rows 2, 4, 5
	 * and 6 hold the set A, set B, difference and p-value rows, each with its first field skipped.
	 * Rows 1 and 3 are not read. Fewer than seven rows make the indexing throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private CategoryDataset createDataset(IEngineResults eRes) {

		String all = eRes.getData();

		logger.debug("*" + all + "*");
		String[] lines = all.split("\n", all.length());
		logger.debug("lines " + lines.length);

		String[] cols = lines[0].split("\t", lines[0].length());
		ArrayList<String> catNames = new ArrayList<String>();

		// Blank header cells are dropped, and one leading and one trailing double quote are
		// stripped if present. With a leading empty header cell, the i-th name therefore lines up
		// with field i+1 of each value row.
		for (String colName : cols) {
			if ((colName != null) && (colName.trim().length() > 0)) {
				String curName = colName.trim();
				if (curName.startsWith("\"")) {
					curName = curName.substring(1);
				}
				if (curName.endsWith("\"")) {
					curName = curName.substring(0, curName.length() - 1);
				}
				catNames.add(curName);
			}
		}

		int VAL_RELA = 0;
		int VAL_RELB = 1;
		int VAL_REL_DIFF = 2;
		int VAL_PVAL = 3;
		// All four rows get the category count as their length; a column with no parsed value
		// stays 0.0.
		double[][] values = new double[4][catNames.size()];

		fillArray(lines[2], values[VAL_RELA]);
		fillArray(lines[4], values[VAL_RELB]);
		fillArray(lines[5], values[VAL_REL_DIFF]);
		fillArray(lines[6], values[VAL_PVAL]);

		String desSetA = eRes.getDesc1();
		String desSetB = eRes.getDesc2();
		
		
		/*
		 * check if we have an organism, e.g. "homo sapiens | setA"
		 * "homo sapiens | setB"
		 */
		
		// try to extract the organism
		
		String[] ofA = trySplit(desSetA);
		String[] ofB = trySplit(desSetB);
		
		
		// Both descriptions must split, and their organism parts must match ignoring case. Then
		// the organism becomes the x-axis label and each series is named by the part after the
		// bar; otherwise the full descriptions name the series.
		if ((ofA != null) && (ofB != null)) {
		  if (ofA[0].toUpperCase().equals(ofB[0].toUpperCase())) {
		    xAxis = ofA[0];
		    desSetA = ofA[1];
		    desSetB = ofB[1];
		  }
		}
		
		String desDiff = "Difference";

		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		// All four rows were allocated with the same length, so this minimum equals the number of
		// category names.
		int min = values[VAL_RELA].length;
		if (min > values[VAL_RELB].length) {
			min = values[VAL_RELB].length;
		}
		if (min > values[VAL_REL_DIFF].length) {
			min = values[VAL_REL_DIFF].length;
		}
		if (min > values[VAL_PVAL].length) {
			min = values[VAL_PVAL].length;
		}

		pvalues = new ArrayList<Double>();

	
		for (int i = 0; i < min; i++) {
			double pval = values[VAL_PVAL][i];
			boolean add = true;
			if (showOnlySignificant) {
				// Only a p-value strictly above 0.05 is dropped. Exactly 0.05 is kept, and so is
				// NaN, because the comparison is false.
				if (pval > 0.05) {
					add = false;
					logger.info("do not show '" + catNames.get(i) + "' as the difference here is with a p value of " + pval + " not significant");
				}
			}
			
			// Series are added in the order set A, set B, difference, which makes them series 0, 1
			// and 2. Those indices decide the paints in createChart and the star labels in
			// LabelGenerator.
			if (add) {
				pvalues.add(new Double(pval));
				double curVala = values[VAL_RELA][i];
				dataset.addValue(curVala, desSetA, catNames.get(i));
				double curValb = values[VAL_RELB][i];
				dataset.addValue(curValb, desSetB, catNames.get(i));
				double curValdiff = values[VAL_REL_DIFF][i];
				dataset.addValue(curValdiff, desDiff, catNames.get(i));
			}
		}

		return dataset;
	}

	/**
	 * A frame showing the comparison as a bar chart.
	 * 
	 */
	public   class BarChartDemo1 extends JFrame {

		private static final long serialVersionUID = 1L;
		ArrayList<Double> pvalues;
		JFreeChart chart;
		/**
		 * Passed on to ChartPanel by the second constructor; it stays null when the first
		 * constructor is used.
		 */
		IVisualisation visual;
	  /**
		 * Creates a new demo instance.
		 * 
		 * @param title
		 *            the frame title.
		 */
		public BarChartDemo1(String title, CategoryDataset dataset,
				String xAxis, String yAxis, ArrayList pvalues) {

			super(title);
			// Must be set before createChart runs, because createChart hands this list to
			// LabelGenerator.
			this.pvalues= pvalues;

			// create a chart...
			chart = createChart(dataset, xAxis, yAxis);

			// create and display a frame...
			ChartPanel chartPanel = new ChartPanel(chart, false);
			chartPanel.setPreferredSize(new java.awt.Dimension(700, 420));
			setContentPane(chartPanel);

		}
		
		public BarChartDemo1(String title, CategoryDataset dataset,
				String xAxis, String yAxis, ArrayList pvalues, IVisualisation vis) {

			super(title);
			this.visual = vis;
			this.pvalues= pvalues;

			// create a chart...
			chart = createChart(dataset, xAxis, yAxis);

			// create and display a frame...
			ChartPanel chartPanel = new ChartPanel(chart, false, visual);
			chartPanel.setPreferredSize(new java.awt.Dimension(700, 420));
			setContentPane(chartPanel);

		}

		/**
		 * Creates a chart.
		 * 
		 * @param dataset
		 *            the data for the chart.
		 * 
		 * @return a chart.
		 */
		private JFreeChart createChart(CategoryDataset dataset, String xAxis,
				String yAxis) {

			JFreeChart chart = null;
			// use3D belongs to the enclosing instance and is reachable here because this is an
			// inner class.
			if (use3D) {
				chart = ChartFactory.createBarChart3D("", xAxis,
						yAxis, dataset, PlotOrientation.VERTICAL, true, // include
																		// legend
						true, // tooltips?
						false // URLs?
						);
			} else {
				chart = ChartFactory.createBarChart("", xAxis,
						yAxis, dataset, PlotOrientation.VERTICAL, true, // include
																		// legend
						true, // tooltips?
						false // URLs?
						);
			}

			// NOW DO SOME OPTIONAL CUSTOMISATION OF THE CHART...

			// set the background color for the chart...
			chart.setBackgroundPaint(Color.white);

			// get a reference to the plot for further customisation...
			CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
			plot.setBackgroundPaint(Color.lightGray);
			plot.setDomainGridlinePaint(Color.white);
			plot.setDomainGridlinesVisible(true);
			plot.setRangeGridlinePaint(Color.white);

			BarRenderer renderer = (BarRenderer) plot.getRenderer();

			renderer.setItemMargin(0.05);
			
			renderer.setDrawBarOutline(true);
			GradientPaint gp0 = null;
			GradientPaint gp1 = null;
			GradientPaint gp2 = null;
			
			// Greyscale gradients are used only when the colorScheme system property is set to
			// something other than "bgr". When it is unset or "bgr", the bars are blue, green and
			// red.
			if ((System.getProperty("colorScheme") != null) && (!System.getProperty("colorScheme").equals("bgr"))) {
				// set up gradient paints for series...
				gp0 = new GradientPaint(0.0f, 0.0f, Color.black, 0.0f, 0.0f,
						Color.darkGray);
				gp1 = new GradientPaint(0.0f, 0.0f, Color.DARK_GRAY, 0.0f, 0.0f,
						Color.lightGray);
				gp2 = new GradientPaint(0.0f, 0.0f, Color.lightGray, 0.0f,
						0.0f, Color.white);				
			} else {
				gp0 = new GradientPaint(0.0f, 0.0f, Color.blue, 0.0f, 0.0f,
						new Color(0, 0, 64));
				gp1 = new GradientPaint(0.0f, 0.0f, Color.green, 0.0f, 0.0f,
						new Color(0, 64, 0));
				gp2 = new GradientPaint(0.0f, 0.0f, Color.red, 0.0f, 0.0f,
						new Color(64, 0, 0));
			}	
			
			// Paints follow series indices, so set A, set B and difference get gp0, gp1 and gp2.
			renderer.setSeriesPaint(0, gp0);
			renderer.setSeriesPaint(1, gp1);
			renderer.setSeriesPaint(2, gp2);
			

			CategoryAxis domainAxis = plot.getDomainAxis();
			domainAxis.setCategoryMargin(0.33);
			// Category names are rotated up by pi/6, i.e. 30 degrees, so long names take less
			// horizontal room.
			domainAxis
					.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI
							/ 6.0));

			CategoryItemRenderer renderer2 = plot.getRenderer();
			renderer2.setItemLabelGenerator( 
			 		            new LabelGenerator(pvalues));
			 		        renderer2.setItemLabelFont(new Font("Serif", Font.PLAIN, 14));
			 		        renderer2.setItemLabelsVisible(true);

			 		        // Stars sit just outside the end of the bar and are rotated by -pi/2
			 		        // so they read vertically. Negative differences use the same position.
			 		        ItemLabelPosition ipos = new ItemLabelPosition(
							ItemLabelAnchor.OUTSIDE1, TextAnchor.BOTTOM_CENTER, TextAnchor.CENTER, -Math.PI / 2.0);

						renderer2.setPositiveItemLabelPosition(ipos);
						renderer2.setNegativeItemLabelPosition(ipos);
			
			return chart;

		}
	}

	@Override
	public void showGraphic() {
		// Requires run to have built demo first; before that demo is null.
		this.demo.setVisible(true);
	}

	@Override
	public IEngineResults getData() {
		return this.engineResData;
	}

@Override
public void run() throws Exception {
	// The count names this visualisation in recorded script commands, e.g. a count of 3 records
	// "visualisation3.setShowOnlySignificant(true);".
	int log = getLogCount();
	String vi = "visualisation" + log + ".";
	String tmp = System.getProperty("scriptingMode");
	// The dialog appears only when scriptingMode is unset, empty or "false". Any other value skips
	// it and keeps the current showOnlySignificant value.
	if ((tmp == null) || (tmp.length() == 0) || (tmp.equals("false")) ){
		int ret = JOptionPane.showConfirmDialog(null, "<html>Show only significantly different categories (p-value less 0.05)<br>(No means show all)?</html>", "Significance Filter" , JOptionPane.YES_NO_OPTION );
		if (ret == JOptionPane.YES_OPTION){
			this.showOnlySignificant = true;
			addCommand(vi + "setShowOnlySignificant(" + this.showOnlySignificant +");");
		}
		else{
			this.showOnlySignificant = false;
			addCommand(vi + "setShowOnlySignificant(" + this.showOnlySignificant +");");
		}
	}
	// createDataset also sets the pvalues and xAxis fields that the frame constructor reads on the
	// next line, so these two steps must stay in this order.
	this.jfreeData = createDataset(engineResData);
	demo = new BarChartDemo1(engineResData.getResultType(), jfreeData, xAxis, yAxis, pvalues, this);
	demo.pack();
	RefineryUtilities.centerFrameOnScreen(demo);
	
	// The frame's constructor installed a ChartPanel as content pane, so this cast holds; the
	// chart is kept in the inherited chart field.
	ChartPanel ch = (ChartPanel)demo.getContentPane();
	this.chart = ch.getChart(); 
}


}
