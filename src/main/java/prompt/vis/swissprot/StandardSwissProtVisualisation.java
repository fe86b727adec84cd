package prompt.vis.swissprot;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RefineryUtilities;

import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
import prompt.engine.swissProt.SwissProtEngineResult;
import prompt.input.classes.swissProt.internals.Literature;
import prompt.vis.IVisualisation;

/**
 * This class provides an implementation of the IVisualisation interface. 
 * Furthermore it creates bar charts which are used to visualise actual the 
 * values of the SwissProtData class.
 *
 */
public class StandardSwissProtVisualisation implements IVisualisation{
		
	
    private final String[] VALUE_TYPE = {"absolute frequency","absolute frequency", "relative frequency", "relative frequency"};
	private final ArrayList<String> resultTypes = new ArrayList<String>(7);
	private final String[] resultDescriptions =	{"OG (Organelle)",
			"MEDLINE IDs",
			"PubMed IDs",
			"KW (Keywords)",
			"FT (Feature Table) key names", 
			"OS (Organism Species)",
			"DOM (Domains)"};
	
	/**The result that ths visualisation has to present.*/
	private SwissProtEngineResult result;
	/**
	 * This hashtable contains the titles of all abstracts which are Medline- or PubMed IDs. It is only
	 * filled when such IDs are visualised.
	 */
	private Hashtable abstractTitle;
	/**
	 * Contains the results which are delivered by the SwissProtEngine. The keys reference the actual ID of the
	 * suchlike bar. The values consist of an array according to the possible visualisation features.
	 */
	private Hashtable hash;
	/**String containing the desction of the initial DataSet.*/
	private String setA;
	/**String containing the desction of the check DataSet.*/
	private String setB;
	/**String containing the desction of the visualized property.*/
	private String description;
	/**Variable containing the JFreeChart panel.*/
	private ChartPanel chartPanel;
	/**The frame where the chartPanel is displayed*/
	private JFrame frame = new JFrame();
	
	/**
	 * Columns of the value arrays which are used to visualise the two datasets
	 * (0 and 1 for absolute, 2 and 3 for relative frequencies).
	 */
    private int colSetA = 2; //normally 2
    private int colSetB = 3; //normally 3
    
    /**
     * Influences the tooltips that have to be generated.
     * If set to <code>true</code> the tooltips will contain Medline abstract titles. If set to <code>false</code>
     * the tooltips will not contain any titles.
     */
    private boolean getAbstractTitle = false;
    
    private boolean swingCanceled = false;
    
    private boolean guiSetupOk = false;
    
    private String chosenDomain = "IP InterPro";
    
    public int logCount;
    
    private JComboBox visComboBox = new JComboBox();
    
    /**
     * Dialog for the setup.
     */
    private JDialog dialog = new JDialog();
    
    /**Names of the different domains*/
    private ArrayList domainNames = new ArrayList();

	/**
	 * Constructs a new SwissProt Visualisation.
	 */
	
	public StandardSwissProtVisualisation() {
		resultTypes.add(0, "og");
		resultTypes.add(1, "medline");
		resultTypes.add(2, "pubmed");
		resultTypes.add(3, "kw");
		resultTypes.add(4, "ft");
		resultTypes.add(5, "os");
		resultTypes.add(6, "dom");
		hash = new Hashtable();
	}
	
	
	/**
	 * Implements the method defined by the interface. This method loads the
	 * swiss prot result that sholud be visualised.
	 * @param dataToPlot either an instance of the SwissProtEngineResult class
	 * or an EngineResults object whose data is a tab separated table.
	 */
	
	public void init(IEngineResults dataToPlot){
		if (dataToPlot.getClass() == (new SwissProtEngineResult("").getClass())){
			result = (SwissProtEngineResult) dataToPlot;
			hash = result.getResultTable();
			setA = (String) result.getDescriptions().get(0);
			setB = (String) result.getDescriptions().get(1);
			description = result.getDescription();
			Logger logger = Logger.getLogger(this.getClass());
			logger.debug(description + "LIVE_LOADED");
			domainNames.add("IP InterPro");
			domainNames.add("PF Pfam");
			domainNames.add("PS Prosite");
			domainNames.add("PR PRINTS");
			domainNames.add("SM SMART");
		}else{
			
			EngineResults tempResult = (EngineResults) dataToPlot;
			String data = tempResult.getData();
			try{

				BufferedReader in = new BufferedReader(new StringReader(data));
				String currentLine;
				String[] hashInput;
				float[] values;
				boolean foundHeader = false;
				
				while (in.ready()) {
					currentLine = in.readLine();					
					if (!foundHeader) {
						foundHeader = true;
						continue;
					}					
					
					// readLine returns null when the
					// BufferedReader has reached the end
					if (currentLine == null) {
						break;
					} else {
						hashInput = currentLine.split("\t");
						values = new float[] {Float.parseFloat(hashInput[1]), Float.parseFloat(hashInput[2]), 
							Float.parseFloat(hashInput[3]), Float.parseFloat(hashInput[4]),
							Float.parseFloat(hashInput[5]), Float.parseFloat(hashInput[6]),
							Float.parseFloat(hashInput[7])};
						hash.put(hashInput[0], values);
					}
				}
				setA = dataToPlot.getDesc1();
				setB = dataToPlot.getDesc2();
				ArrayList tempDescriptions = new ArrayList();
				tempDescriptions.add(0, setA);
				tempDescriptions.add(1, setB);
				int resultTypeIndex = resultTypes.indexOf(dataToPlot.getResultType().split(":")[1]);
				description = resultDescriptions[resultTypeIndex];
				result = new SwissProtEngineResult(description, dataToPlot.toString(), hash, tempDescriptions, dataToPlot.getResultType());
				
				
			} catch(Exception e) {
				Logger logger = Logger.getLogger(StandardSwissProtVisualisation.class);
				logger.error("(init) Error", e); 				
			}
		}
	}
	

	/**
	 * Shows the setup dialog where the values to visualise are chosen and
	 * builds the chart accordingly.
	 */
	
	public void run() throws Exception {
		swingCanceled = false;
		guiSetupOk = false;
		if (!this.description.startsWith("OC") && !this.description.startsWith("EC")){
			//Command buttons for the JDialog.
			JButton okButton = new JButton("Ok");
			JButton cancelButton = new JButton("Cancel");
			
			//Declaration for the intro text
			StyleContext.NamedStyle centerStyle = StyleContext.getDefaultStyleContext().new NamedStyle();
			StyleConstants.setAlignment(centerStyle, StyleConstants.ALIGN_CENTER);
			JTextPane description = new JTextPane();
			description.setContentType("text/html");
			description.setText("<html align=\"center\">Specify the value which shall be used for visualisation.</html>");
			description.setFont(new Font("Serif", Font.PLAIN, 12));
			description.setBounds(10, 10, 175, 55);

		
			//Dialog features
			dialog.setSize(200, 180);
			dialog.setModal(true);
			dialog.getContentPane().setLayout(null);
			dialog.setTitle("Setup");
			
			visComboBox.setBounds(10, 75, 175, 30);
			visComboBox.addItem("absolute frequency");
			visComboBox.addItem("relative frequency");
			visComboBox.setSelectedIndex(1);
			
			dialog.getContentPane().add(visComboBox);
			dialog.getContentPane().add(description);
			dialog.getContentPane().add(okButton);
			okButton.setBounds(10, 115, 85, 25);
			
			okButton.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent evt) {
					int index = visComboBox.getSelectedIndex();
					if (index == 0){
						colSetA = 0;
						colSetB = 1;
						guiSetupOk = true;
					}else if (index == 1){
						colSetA = 2;
						colSetB = 3; 
						guiSetupOk = true;
					}else{
						//no valid input
						swingCanceled = true;
					}
					dialog.dispose();
				}
				
			});
			
			dialog.getContentPane().add(cancelButton);
			cancelButton.setBounds(100, 115, 85, 25);
			
			cancelButton.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent evt) {
					swingCanceled = true;
					dialog.dispose();
				}
				
			});
	
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			RefineryUtilities.centerFrameOnScreen(dialog);
			dialog.setVisible(true);
			if (!swingCanceled&&guiSetupOk){
				chartPanel = new ChartPanel(buildChart());
			}else{
				swingCanceled = true;
				dialog.dispose();
			}
		}

	}
	
	/*Builds the JFreeChart chart.*/
	private JFreeChart buildChart(){
		JFreeChart chart = null;
		DefaultCategoryDataset dataset;
		String curKey;
		Iterator iter;
			dataset = new DefaultCategoryDataset();
			iter = hash.keySet().iterator();
			if (description.replaceFirst(" .*$", "").equals("MEDLINE")||description.replaceFirst(" .*$", "").equals("PubMed")){
				abstractTitle = new Hashtable();
				while (iter.hasNext()) {
					curKey = iter.next().toString();
					dataset.setValue(((float[]) (hash.get(curKey)))[colSetA], this.setA,
							curKey);
					dataset.setValue(((float[]) (hash.get(curKey)))[colSetB], this.setB,
							curKey);
					try {
						//gets the title if the abstract is available via the Literature class
						abstractTitle.put(curKey,"Title: "+ Literature.getArticleTitle(curKey) + "<br>");
					} catch (IOException e) {
						abstractTitle.put(curKey, "Title: not available<br>");
					}
				}
				getAbstractTitle = true;
			}
			else if (description.startsWith("DOM")){
				while (iter.hasNext()) {
					curKey = iter.next().toString();
					if (chosenDomain.substring(0, 2).equalsIgnoreCase(curKey.trim().substring(0, 2)))
					{
						dataset.setValue(((float[]) (hash.get(curKey)))[colSetA], this.setA,
								curKey);
						dataset.setValue(((float[]) (hash.get(curKey)))[colSetB], this.setB,
								curKey);
					}
					
					this.frame.dispose();
					this.frame = new JFrame();
					this.frame.setLayout(new BoxLayout(this.frame.getContentPane(), BoxLayout.Y_AXIS));
					final JComboBox doms = new JComboBox();
					doms.setMaximumSize(new Dimension(800,20));
					for (int i = 0;i < domainNames.size();i++)
					{
						doms.addItem(domainNames.get(i));
					}
					doms.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent event) {
							setChosenDomain((String)doms.getSelectedItem());
							chartPanel = new ChartPanel(buildChart());
							showGraphic();
						}
					});
					domainNames.remove(this.chosenDomain);
					domainNames.add(0, this.chosenDomain);
					
					this.frame.getContentPane().add(doms);
				}
			}
			else{
				while (iter.hasNext()) {
					curKey = iter.next().toString();
					dataset.setValue(((float[]) (hash.get(curKey)))[colSetA], this.setA,
							curKey);
					dataset.setValue(((float[]) (hash.get(curKey)))[colSetB], this.setB,
							curKey);
				}
			}
			CategoryAxis categoryAxis = new CategoryAxis(description);
			categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
			ValueAxis valueAxis = new NumberAxis(VALUE_TYPE[colSetA]);
	        BarRenderer3D renderer = new BarRenderer3D();
	        renderer.setToolTipGenerator(new StandardCategoryToolTipGenerator() {
					private static final long serialVersionUID = -3725482676247468558L;

				@Override
				public String generateToolTip(CategoryDataset dataset, int row, int column) {
					String result = "";
					result = result + "<html>";
					result = result + "<b>" + dataset.getRowKey(row).toString() + "</b><br>";
					result = result + description.replaceFirst(" .*$", "") + ": " + dataset.getColumnKey(column).toString() + "<br>";
					if (getAbstractTitle){
						result = result + abstractTitle.get(dataset.getColumnKey(column).toString());
					}
					result = result + VALUE_TYPE[colSetA] + ": " + (int)(dataset.getValue(row, column).doubleValue()*1000)/1000.0 + "<br>";
					result = result + "</html>";
					return result;
					}
	        });
	        renderer.setItemMargin(0.0);
	        CategoryPlot plot = new CategoryPlot(dataset, categoryAxis, valueAxis, renderer);
			plot.setOrientation(PlotOrientation.VERTICAL);
			chart = new JFreeChart(description, JFreeChart.DEFAULT_TITLE_FONT, plot, true);

		return chart;
	}


	/**
	 * Shows the graph.
	 */
	
	public void showGraphic() {
		this.frame.add(chartPanel);
		this.frame.pack();
		RefineryUtilities.centerFrameOnScreen(this.frame);
		this.frame.setVisible(true);
	}
	
	private void setChosenDomain(String dom){
		this.chosenDomain = dom;
	}


	/**
	 * Saves the data table into a file.
	 * @param destFilePath the path where the data shall be 
	 * saved.
	 */
	
	public void saveDataToFile(String destFilePath) throws IOException {
		ObjectOutputStream objOut = new ObjectOutputStream(
				new BufferedOutputStream(new FileOutputStream(destFilePath)));
		try {
			objOut.writeObject(result);
		} finally {
			objOut.close();
		}
	}


	/**
	 * Loads the data table from a file that has been saved before with
	 * the above method.
	 * @param srcFilePath the source of the file where the data is stocked.
	 */
	
	public void loadDataFromFile(String srcFilePath) throws Exception {
		ObjectInputStream objIn = new ObjectInputStream(
				new BufferedInputStream(new FileInputStream(srcFilePath)));
		try {
			this.init((SwissProtEngineResult) objIn.readObject());
		} finally {
			objIn.close();
		}
	}
	
	
	/**
	 * Getter method for the logCount property
	 * @return the number of log files created for this visualisation
	 */
	
	public int getLogCount() {
		return logCount;
	}


	/**
	 * Setter method for the logCount property
	 * @param count the number of log files created for this visualisation
	 */
	
	public void setLogCount(int count) {
		logCount = count;
	}


	public String getProcessingMessages() {
		return null;
	}

	
	public void saveToEps(String filename) {	
		
	}

	
	public void saveToPng(String filename) {
      
        try {
    		ChartUtilities.saveChartAsPNG(new File(filename), this.chartPanel.getChart(), 800, 600, this.chartPanel.getChartRenderingInfo());
		} catch (IOException e) {
			Logger logger = Logger.getLogger(StandardSwissProtVisualisation.class);
			logger.error("Error while writing to png file", e);
		}
	}


	public void saveToEmf(String filename) {
	}


	public void cleanUp() {
	}


	public String getCmdAll(String filename) {
		return null;
	}


	public IEngineResults getData() {
		return result;
	}

}
