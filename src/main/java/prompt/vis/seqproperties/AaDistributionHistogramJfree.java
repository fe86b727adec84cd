/*
 * Draws a JFreeChart bar-chart histogram of one acid's values in one of two sets, binned through a
 * CompareNumericDistributions run. Outside scripting mode, run first gathers the acid, set and 3D
 * choice from dialogs. It records them as script commands and then calls constructDataset. That
 * method filters tab-separated rows from the results, bins them, and turns the first result's
 * count row into a single-series dataset. The inner BarChartDemoHist frame builds the chart,
 * reading the outer use3D flag, and run keeps the frame and its chart for showGraphic. init must
 * come before run or saveDataToFile, because both read the stored results.
 */
package prompt.vis.seqproperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.io.IOException;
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

import prompt.engine.CompareNumericDistributions;
import prompt.engine.IEngineResults;
import prompt.input.filter.IFilterValue;
import prompt.ui.AaDialog;
import prompt.vis.ChartPanel;
import prompt.vis.IVisualisation;
import prompt.vis.VisualisationJfree;

import dorlelix.utils.Binning;

public class AaDistributionHistogramJfree extends VisualisationJfree implements IVisualisation  {
    /**
     * Results passed to init. run, constructDataset and saveDataToFile read them.
     */
    IEngineResults data = null;
    protected String acidToPlot;
    /**
     * Zero means no set chosen. SETA selects setA and any other nonzero value selects setB.
     */
    protected int setToPlot = 0;
    public static final int SETA =1;
    public static final int SETB =2;
    
  
    static Logger logger = Logger.getLogger(AaDistributionHistogramJfree.class);
    CategoryDataset jfreeData;
    /**
     * Read by the inner frame's createChart when the chart is built.
     */
    boolean use3D=false;
    /**
     * Handed to the comparison run before it bins. It stays null unless setBinning was called.
     */
    private Binning binning;
    
    public AaDistributionHistogramJfree(){
        super();
        
    }


    public void init(IEngineResults data){
        this.data=data;
    
        
    }

    public void cleanUp(){}

    public IEngineResults getData(){
        return null;
    }

    public String getProcessingMessages(){
        return "";
    }


    public void saveDataToFile(String Filename) throws IOException{
        // Delegates to the stored results, so init must have been called first.
        data.saveDataToFile(Filename);
    }

    public void showGraphic(){
         
         // demo is assigned only in run, and only once an acid and a set are chosen.
         demo.setVisible(true);

    }
    
    /**
     * Returns the minimum value of the ArrayList of Doubles.
     * 
     * @param values ArrayList of Double containing the input values
     * @return Minimum value
     */
    private double getMin(ArrayList<Double> values){
        // Needs a non-empty list, since get(0) throws otherwise. For [3.0, 1.5, 2.0] the loop
        // lowers min from 3.0 to 1.5 and returns 1.5.
        double min=values.get(0).doubleValue();
        for (int i=1; i<values.size(); i++){
            if(values.get(i).doubleValue()<min) min=values.get(i).doubleValue();
        }
        return min;
    }
    
    private double getMax(ArrayList<Double> values){
        // Same scan as getMin with the comparison reversed: [3.0, 1.5, 2.0] returns 3.0. An empty
        // list throws.
        double max=values.get(0).doubleValue();
        for (int i=1; i<values.size(); i++){
            if(values.get(i).doubleValue()>max) max=values.get(i).doubleValue() ;
        }
        return max;
    }
    /**
     * One comparison object per visualisation, re-initialised on each constructDataset call.
     */
    CompareNumericDistributions cp = new CompareNumericDistributions();
    /**
     * Passed to the comparison's init as its filter. It is null unless set elsewhere.
     */
    protected IFilterValue valFilter=null; 
    
    private CategoryDataset constructDataset(String acidToPlot, IEngineResults eRes, String set) throws Exception {
        // Prefix for script commands that call setters on this visualisation.
        String vi = "visualisation"+logCount+".";
        
        // get the result data as String
        String all = eRes.getData();
        // A positive limit keeps trailing empty strings. Text ending in a newline therefore yields
        // an empty last element, which the loop bound excludes.
        String[] lines = all.split("\n",all.length());
        logger.debug("lines "+lines.length);
        
        ArrayList<Double> values = new ArrayList<Double> ();
        
       
        
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        
        // The first line and the last element are skipped; each remaining row needs at least three
        // tab-separated columns: the set in column 0, the acid in column 1, the value in column 2.
        for (int i=1; i<lines.length-1;i++){
            String[] cols = lines[i].split("\t",lines[i].length());
            // A row with fewer than three columns throws ArrayIndexOutOfBoundsException, and a
            // non-numeric third column throws NumberFormatException. Either one ends the method.
            if (cols[0].equals(set) && cols[1].equals(acidToPlot)) values.add(Double.parseDouble(cols[2]));
        }
        
        
        // The same list is passed for both distributions (and as their names) and both tests are
        // turned off below, so the run only bins the values.
        cp.init(AaDistributionHistogramJfree.class.getName(), data.getDesc1(), data.getDesc2(), values, values, values, values, valFilter);
        cp.setBinning(binning);
        cp.setTestWholeDistribution(false);
        cp.setTestEachBin(false);
        cp.run();
        
        // record the chosen binning as script commands
        addCommand("binning = new Binning();");
        // Type 1 is recorded as the raw values so a replay rebuilds the bins with autoInit. For
        // values [0.5, 1.2], toString gives "[0.5, 1.2]", the substring drops the brackets, and
        // the command holds new Double[]{0.5, 1.2}.
        if (cp.getBinningWizReturn() != null && cp.getBinningWizReturn().getType() == 1){
            String bins = values.toString();
            bins = bins.substring(1, bins.length()-1);
            addCommand("list = new ArrayList(Arrays.asList(new Double[]{"+bins+"}));");
            addCommand("binning.autoInit(list);");
            addCommand(vi+"setBinning(binning);");
        }
        
        // Types 2 and 3 record identical commands: the bin bounds written as a Double[][] literal
        // and turned back into a Binning on replay. With no wizard result, or another type, only
        // the empty new Binning() is recorded.
        if (cp.getBinningWizReturn() != null && cp.getBinningWizReturn().getType() == 2){
            String custom = cp.getBinningWizReturn().getBinning().toCustomString();
            addCommand("bins = new Double[][]"+custom+";");
            addCommand("binning = binning.getBinningFromArray(bins);");
            addCommand(vi+"setBinning(binning);");
        }
        
         if (cp.getBinningWizReturn() != null && cp.getBinningWizReturn().getType() == 3){
            String custom = cp.getBinningWizReturn().getBinning().toCustomString();
            addCommand("bins = new Double[][]"+custom+";");
            addCommand("binning = binning.getBinningFromArray(bins);");
            addCommand(vi+"setBinning(binning);");
        }
        
        IEngineResults [] resultSet = cp.getResultsAll();
        // Only the first result is used. Its first line is the bin header and its second line
        // holds the counts per bin.
        IEngineResults res = resultSet[0];
        String resString = res.getData();
        
        String[] resLines = resString.split("\n",resString.length());
        
        String[] desc = resLines[0].split("\t",resLines[0].length());
        
        String[] absA = resLines[1].split("\t",resLines[1].length());
    
        // Column 0 holds the row name, which the header line lacks, so bin i-1 is labelled desc[i-1].
        for (int i=1; i<absA.length;i++){
            // Every bar goes into one series keyed by "". For example, a header "b1\tb2" and a row
            // "abs\t4\t7" give bars 4 for b1 and 7 for b2.
            dataset.addValue(Double.parseDouble(absA[i]), "", desc[i-1]);
            
        }
         
        
        return dataset;
    }

    public void run() throws Exception{
    	String vi = "visualisation"+logCount+".";
    	
    	String tmp = System.getProperty("scriptingMode");
    	// Dialogs appear only when scriptingMode is missing, empty or "false". Otherwise the acid,
    	// set and 3D flag must come from the setters.
    	if (tmp == null || tmp.length() == 0 || tmp.equals("false")){
            if(acidToPlot == null){     
                String [] elements = AaDialog.getElementsFromDistribution(data);
                AaDialog aaDialog = new AaDialog();
                this.acidToPlot = aaDialog.showAaDialog(elements);

            }

            if (setToPlot == 0){
                AaDialog aaDialog = new AaDialog();
                this.setToPlot = aaDialog.showSelectSetDialog(data.getDesc1(),data.getDesc2());    

            }

            // The 3D question is asked only while use3D is false, so once it is true the dialog is
            // skipped on later runs.
            if (!use3D){
                AaDialog aaDialog = new AaDialog();
                this.use3D = aaDialog.show3DDialog ();
            }
        }
    	
        if (acidToPlot != null && setToPlot != 0){

        	// Records all three choices so a replayed script can rebuild the same chart without
        	// dialogs.
        	addCommand(vi+"setAcidToPlot(\""+acidToPlot+"\");");
        	addCommand(vi+"setSetToPlot("+setToPlot+");");
        	addCommand(vi+"setUse3D("+use3D+ ");");

        	String ylab="number of sequences where " + this.acidToPlot + " occured with the given frequency";
        	// Here "\n" is a real line break inside the Java string, which becomes the axis label
        	// text.
        	String xlab="Frequency of " + acidToPlot + "\n (0% freq. not included)";
            String set = "";
            String des = "";
            // Any set value other than SETA, including SETB, selects setB and the second
            // description.
            if (setToPlot == SETA ) {
                set="setA";
                des = data.getDesc1();
            }
            else {
                set="setB";
                des = data.getDesc2();
            }
            jfreeData = constructDataset(acidToPlot, data, set);
            String title="Histogram of the frequency distribution of \\n" + this.acidToPlot +" in " + des;
           
            // The frame title is the result type, and passing this lets the chart panel reach the
            // visualisation.
            demo = new BarChartDemoHist(data.getResultType(),jfreeData,xlab,ylab,this);
            demo.pack();
            RefineryUtilities.centerFrameOnScreen(demo);
            // The cast holds because both frame constructors install a prompt.vis.ChartPanel as
            // the content pane. The chart is then taken from it for later use.
            ChartPanel ch=(prompt.vis.ChartPanel)demo.getContentPane(); 
            chart = ch.getChart();
        } 

    
    }

    public void setAcidToPlot(String acid){
        this.acidToPlot = acid;
    }

    public void setSetToPlot(int set){
        this.setToPlot = set;
    }
    public void setUse3D(boolean use){
    	this.use3D=use;
    }

    public void setBinning(Binning binning){
        this.binning = binning;
    }


    /**
     * A non-static inner class, so createChart can read the enclosing instance's use3D flag.
     */
    public class BarChartDemoHist extends JFrame {
   
        private static final long serialVersionUID = 1L;
        IVisualisation visual;
        JFreeChart chart;

    public BarChartDemoHist(final String title, CategoryDataset dataset, String xAxis, String yAxis) {

        super(title);
        JFreeChart chart = createChart(dataset,  xAxis,  yAxis);
        ChartPanel chartPanel = new ChartPanel(chart,false);
        // The preferred size sets the window's dimensions when run calls pack.
        chartPanel.setPreferredSize(new java.awt.Dimension(700, 520));
        setContentPane(chartPanel);

    }
    
    public BarChartDemoHist(final String title,CategoryDataset dataset, String xAxis, String yAxis,IVisualisation vis) {

        super(title);
        visual = vis;
        JFreeChart chart = createChart(dataset,  xAxis,  yAxis);
        ChartPanel chartPanel = new ChartPanel(chart,false,visual);
        chartPanel.setPreferredSize(new java.awt.Dimension(700, 520));
        setContentPane(chartPanel);
    }


    /**
     * Creates the bar chart.
     * 
     * @param dataset the dataset.
     * 
     * @return The chart.
     */
    
    private JFreeChart createChart(CategoryDataset dataset, String xAxis, String yAxis) {
        
        // create the chart...
        final JFreeChart chart;
        // The 3D and flat variants take the same arguments: no legend, tooltips on, URLs off.
        if (use3D){
            chart = ChartFactory.createBarChart3D(
                    "",         // chart title
                    xAxis,               // domain axis label
                    yAxis,                  // range axis label
                    dataset,                  // data
                    PlotOrientation.VERTICAL, // orientation
                    false,                     // include legend
                    true,
                    false
        );
        }
        else {
         chart = ChartFactory.createBarChart(
            "",         // chart title
            xAxis,               // domain axis label
            yAxis,                  // range axis label
            dataset,                  // data
            PlotOrientation.VERTICAL, // orientation
            false,                     // include legend
            true,
            false
        );
        }
        chart.setBackgroundPaint(Color.white);

        // set the background color for the plot...
        
        final CategoryPlot plot = chart.getCategoryPlot();
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setDomainGridlinesVisible(true);
        plot.setRangeGridlinePaint(Color.white);
        
        
        // Both factory methods install a BarRenderer or a subclass of it, so the cast succeeds.
        final BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setItemMargin(0.05);
        renderer.setDrawBarOutline(true);
        
        // Shows each bar's value as a label above it.
        renderer.setItemLabelsVisible(true);
       
        // Set up gradient paints for series...
        final GradientPaint gp0 = new GradientPaint(
            0.0f, 0.0f, Color.blue, 
            0.0f, 0.0f, new Color(0, 0, 64)
        );
        final GradientPaint gp1 = new GradientPaint(
            0.0f, 0.0f, Color.green, 
            0.0f, 0.0f, new Color(0, 64, 0)
        );
        final GradientPaint gp2 = new GradientPaint(
            0.0f, 0.0f, Color.red, 
            0.0f, 0.0f, new Color(64, 0, 0)
        );
        // The dataset has only series 0, so its bars take gp0.
        renderer.setSeriesPaint(0, gp0);
        renderer.setSeriesPaint(1, gp1);
        renderer.setSeriesPaint(2, gp2);
   
        final CategoryAxis domainAxis = plot.getDomainAxis();
        domainAxis.setCategoryMargin(0.10);
        // Rotates category labels upward by pi/6, which is 30 degrees, so long bin names do not
        // overlap.
        domainAxis.setCategoryLabelPositions(
                CategoryLabelPositions.createUpRotationLabelPositions(
                        Math.PI / 6.0));
        return chart;   
    }
}

  
}
