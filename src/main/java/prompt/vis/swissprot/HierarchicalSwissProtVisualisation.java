package prompt.vis.swissprot;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RefineryUtilities;
import org.sourceforge.jlibeps.epsgraphics.EpsGraphics2D;

import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
import prompt.engine.swissProt.SwissProtEngineResult;
import prompt.vis.ChartPanel;
import prompt.vis.IVisualisation;

/**
 * Visualisation class drawing a bar plot for SwissProt results.
 * @Reference prompt.engine.swissProt.SwissProtEngineResult
 * */

public class HierarchicalSwissProtVisualisation implements IVisualisation{
	/**
	 * Indexed by colSetA, so the four entries line up with the float array columns: 0 and 1 are
	 * absolute, 2 and 3 are relative.
	 */
	private final String[] VALUE_TYPE = { 
			"absolute frequency","absolute frequency",
			"relative frequency", "relative frequency"};
	private final ArrayList<String> resultTypes = new ArrayList<String>(2);
	private final String[] resultDescriptions = new String[]{"EC (Enzyme Commission) numbers","OC (Organism Classification)"};
	private SwissProtEngineResult result;
	/** keys are CE-numbers, values are arrays of floats: 
	 * <ul><li>value0: number of proteins that got the CE-number in protein set left</li>
	 * <li>value1: number of proteins that got the CE-number in protein set right</li>
	 * <li>value2: ratio of proteins that got the CE-number in protein set left</li>
	 * <li>value3: ratio of proteins that got the CE-number in protein set right</li>
	 * </ul> 
	 **/
	private Hashtable hash;
	private String setA;
	private String setB;
	private String description;
	private ChartPanel chartPanel;
	private JFrame frame = new JFrame();
	/**
	 * Column indices into each float array, set by the setup dialog. They default to the relative
	 * ratios (2 and 3).
	 */
	private int colSetA = 2;
	private int colSetB = 3;
	private boolean possibleToClickOnBar;
	private boolean swingCanceled = false;
	private boolean guiSetupOk = false;
	public int logCount;
	private JComboBox visComboBox = new JComboBox();
	private JDialog dialog = new JDialog();
	/** 
	 * Create a new HierarchicalSwissProtVisualisation Object<br>
	 */
	public HierarchicalSwissProtVisualisation() {
		// The positions match resultDescriptions, so indexOf on a type picks its description.
		resultTypes.add(0, "ec"/*enzyme commission*/);		
		resultTypes.add(1, "oc"/*organism classification*/);		
		hash = new Hashtable();
	}
	
	/**
	 * @param dataToPlot a SwissProtEngineResult with precomputed frequencies and proportions in the same order
	 */
	@Override
	public void init(IEngineResults dataToPlot) {
		SwissProtEngineResult erTest = new SwissProtEngineResult("");
		// Only the exact class is taken directly. Subclasses fall to the else branch and must be
		// EngineResults carrying tab-separated text.
		if (dataToPlot.getClass() == erTest.getClass()) {
			result = (SwissProtEngineResult) dataToPlot;
			hash=result.getResultTable();
			this.setA=(String)result.getDescriptions().get(0);
			this.setB=(String)result.getDescriptions().get(1);
			this.description=result.getDescription();
		}else {
			EngineResults tempResult=(EngineResults)dataToPlot;
			String data=tempResult.getData();
			// read result into hash
			try {
				BufferedReader in = new BufferedReader(new StringReader(data));
				boolean foundHeader=false;
				// StringReader is always ready until closed, so the loop ends through the null
				// check on readLine.
				while (in.ready()) {
					// read line by line until EOF is reached
					String currentLine=in.readLine();
					// foundHeader is used as indicator for the header: we skip
					// the first line, because this is just the header of the
					// file
					if (!foundHeader) {
						foundHeader=true;
						continue;
					}
					else if (currentLine==null) {
						//end of data reached
						break;
					}else{
						//Split the current line.
						String[] hashInput = currentLine.split("\t");		
						// Each line needs at least eight tab-separated fields: the key, then seven
						// numbers. Fewer fields or a non-number throws, the catch below logs it,
						// and the rows already read stay in hash.
						float values[]={
							Float.parseFloat(hashInput[1]),//freq A 
							Float.parseFloat(hashInput[2]),//freq B 
							Float.parseFloat(hashInput[3]),//ratio A
							Float.parseFloat(hashInput[4]),//ratio B
							Float.parseFloat(hashInput[5]),//total1
							Float.parseFloat(hashInput[6]),//total2
							Float.parseFloat(hashInput[7]) //total
						};
						hash.put(hashInput[0],values);
					}
				}
				this.setA=dataToPlot.getDesc1();
				this.setB=dataToPlot.getDesc2();	
				ArrayList tempDescriptions = new ArrayList();
				tempDescriptions.add(0, this.setA);
				tempDescriptions.add(1, this.setB);
				// The result type must contain a colon followed by "ec" or "oc". Any other suffix
				// gives index -1 and throws, so result is never built.
				this.description = resultDescriptions[resultTypes.indexOf(
						dataToPlot.getResultType().split(":")[1])];
				this.result = new SwissProtEngineResult(
						description, dataToPlot.toString(), hash, tempDescriptions, dataToPlot.getResultType());	
			}catch (Exception e) {
				Logger logger = Logger.getLogger(HierarchicalSwissProtVisualisation.class);
				logger.error("(init) Error", e);
			}
		}
	}

	@Override
	public void run() throws Exception {
		// The flags are reset so a second run does not reuse the previous choice.
		swingCanceled = false;
		guiSetupOk = false;
		
		// setup options window		
		JButton okButton = new JButton("Ok");
		JButton cancelButton = new JButton("Cancel");
		
		StyleContext.NamedStyle centerStyle = 
			StyleContext.getDefaultStyleContext().new NamedStyle();
		StyleConstants.setAlignment(centerStyle, StyleConstants.ALIGN_CENTER);
		
		JTextPane description = new JTextPane(); 
		description.setContentType("text/html"); 
		description.setText("<html align=\"center\">" +
			"Specify the value which shall be used for visualisation." +
			"</html>");
		description.setFont(new Font("Serif", Font.PLAIN, 12));
		description.setBounds(10, 10, 175, 55);
       
        dialog.setSize(200, 180);
        dialog.setModal(true); 
        dialog.getContentPane().setLayout(null);
        dialog.setTitle("Setup");
	
        visComboBox.setBounds(10, 75, 175, 30);
        visComboBox.removeAllItems();
        visComboBox.addItem("absolute frequency");
        visComboBox.addItem("relative frequency");
        visComboBox.setSelectedIndex(1);
        dialog.getContentPane().add(visComboBox);
        
        dialog.getContentPane().add(description);
	
        dialog.getContentPane().add(okButton);
        okButton.setBounds(10, 115, 85, 25);
        okButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt) {
                // Any index other than 0 or 1, such as -1 with nothing selected, counts as a
                // cancel.
                int index = visComboBox.getSelectedIndex();
                if (index == 0) {
//                  absolute frequencies
                    colSetA = 0;
                    colSetB = 1;
                    guiSetupOk = true;
                } else if (index == 1){
//                  relative frequencies
                    colSetA = 2;
                    colSetB = 3;
                    guiSetupOk = true;
                } else {
                	swingCanceled = true;
                }
                dialog.dispose();
			}
        });
       
        dialog.getContentPane().add(cancelButton);
        cancelButton.setBounds(100, 115, 85, 25);
        cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				swingCanceled = true;
				dialog.dispose();
			}
        });
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        RefineryUtilities.centerFrameOnScreen(dialog);   
        dialog.setVisible(true);
        // The modal dialog blocks until it is disposed, so the flags set by the buttons are final
        // here.
        if (!swingCanceled && guiSetupOk){
        	chartPanel = new ChartPanel(buildChart("root"), true, this);
        } else {
        	swingCanceled = true;
        	dialog.dispose();
        }
	}//run
	
	private JFreeChart buildChart(String ec){
		// use a treemap for local data storage
		TreeMap map = new TreeMap();
		// used for iteration over hash
		Iterator iterHash = hash.keySet().iterator();
		
		possibleToClickOnBar = false;
		// only take root level values from hash
		if (ec.equals("root")){
			possibleToClickOnBar = true;
			// add root level ec numbers from hash to map
			while(iterHash.hasNext()){
				String next = iterHash.next().toString();
				// Root level keys are those without any dot.
				if (next.split("\\.").length == 1){
					map.put(next, hash.get(next));
				}
			}
		}
		// take values refering to local ec from hash
		else{
			// Number of dot-separated parts, e.g. 2 for "1.2". Direct children have one part more.
			int sites = ec.split("\\.").length; 
			// add ec numbers refering to ec from hash to map
			while(iterHash.hasNext()){
				String next = iterHash.next().toString();
				// get the next local level
				if (next.split("\\.").length == sites+1){
					if (next.startsWith(ec + ".")){
						map.put(next, hash.get(next));
					}
				}				
				// show last level and refer it to root level
				if (next.split("\\.").length == sites+2){
					possibleToClickOnBar = true;
				}
			}
			// if no categories to display, display next higher
			if (map.isEmpty()){
				// With no children, the last segment is dropped and the parent level is drawn
				// instead, e.g. "1.2.3" becomes "1.2", and a top-level key such as "1" becomes root.
				ec = ec.contains(".") ? ec.replaceAll("\\.[^\\.]+$","") : "root";
				return buildChart(ec);
			}
		}
		JFreeChart chart = null;
		final DefaultCategoryDataset dataset = 
			new DefaultCategoryDataset();
	    Iterator iterMap = map.keySet().iterator();
	    // build the dataset...
	    while (iterMap.hasNext()) {
	    	String curKey = iterMap.next().toString();
	    	// Rows are the two set names and columns are the hierarchy keys, so each key shows one
	    	// bar per set.
	    	dataset.setValue(
	    		((float[])hash.get(curKey))[colSetA],
	    		setA, curKey);
	    	dataset.setValue(
		    	((float[])hash.get(curKey))[colSetB],
		    	setB, curKey);
	    }
	    final CategoryAxis categoryAxis = 
	    	new CategoryAxis(description);
   		categoryAxis.setCategoryLabelPositions(
   			CategoryLabelPositions.UP_45);
   		final ValueAxis valueAxis = 
   			new NumberAxis(VALUE_TYPE[colSetA]);
   		final BarRenderer renderer = new BarRenderer();
   		renderer.setToolTipGenerator(
   				new StandardCategoryToolTipGenerator(){
	   			private static final long serialVersionUID = 1L;
	   			/**
	   			     * Generates a tool tip text for an item in a dataset.
	   			     *
	   			     * @param dataset  the dataset.
	   			     * @param row  the item row (zero-based index).
	   			     * @param column  the item column (zero-based index).
	   			     *
	   			     * @return the tool tip text (possibly <code>null</code>).
	   			     */
					@Override
					public String generateToolTip(CategoryDataset dataset, 
							int row, int column) {
	   				
	   			    String result = "";
	   			    result = result + "<html>";
	   			    result = result + "<b>" + dataset.getRowKey(row).toString()+"</b><br>";
	   			    // Only the first word of the description is kept, e.g. "EC (Enzyme Commission)
	   			    // numbers" gives "EC".
	   			    result = result + description.replaceFirst(" .*$","") 
	   			    	+ ": "+dataset.getColumnKey(column).toString()+"<br>";
	   			    result = result + VALUE_TYPE[colSetA]+": "+
	   			    	((int)(dataset.getValue(row, column).doubleValue() * 1000) / 1000d) + "<br>";
	   			    result = result + "<i>Click on</i><br>";
	   			    if (possibleToClickOnBar){
		   			    result = result 
		   			    		+ "&nbsp;&nbsp;bar to see " 
		   			    		+ dataset.getColumnKey(column).toString()
		   			    		+ ".*<br>";
	   			    }
	   			    if (dataset.getColumnKey(column).toString().split("\\.").length > 2){
	   				    result = result + "&nbsp;&nbsp;title to see " 
	   			    		+ dataset.getColumnKey(column).toString().
	   			    			replaceAll("\\.[^\\.]+\\.[^\\.]+$", ".*");
	   			    }else if (dataset.getColumnKey(column).toString().split("\\.").length == 2){
	   			    	result = result + "&nbsp;&nbsp;title to see root";
	   			    }

	   			    result = result + "</html>";
	   			    return result;
	   			    
	   			}
   		
				});
        renderer.setItemMargin(0.0);
        final CategoryPlot plot = new CategoryPlot(
        	dataset, categoryAxis, valueAxis, renderer);
        plot.setOrientation(PlotOrientation.VERTICAL);
		if (!ec.equals("root")){
			// The click handler splits on this exact "return to " prefix to find the current
			// level, so both must change together.
			ec = "return to " + ec;
		}
        chart = new JFreeChart(ec,
        	JFreeChart.DEFAULT_TITLE_FONT,
        	plot,
        	true
        );

		return chart;

	}

	@Override
	public void showGraphic() {
		frame.setContentPane(chartPanel);
		frame.pack();
		RefineryUtilities.centerFrameOnScreen(frame);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// add mouse listener for viewing subgroup of clicked category 
		chartPanel.addChartMouseListener(new ChartMouseListener(){

			@Override
			public void chartMouseClicked(ChartMouseEvent e) {
				//create a new chartPanel in the field variable
				ChartEntity ce = chartPanel.getEntityForPoint(
						e.getTrigger().getX(), 
						e.getTrigger().getY());		
				try{
					// Exact class checks: a bar gives CategoryItemEntity and drills down, and a
					// plain ChartEntity is treated as the title. A null entity throws and is
					// ignored.
					if (ce.getClass() == CategoryItemEntity.class){
						// click on a bar so that a subgroup of this group gets displayed
						CategoryItemEntity category = (CategoryItemEntity) ce;
						String label = category.getDataset().
							getColumnKey(category.getCategoryIndex()).toString();
						// The new panel is shown by calling showGraphic again, which also attaches
						// a fresh listener to it.
						chartPanel = new ChartPanel(buildChart(label), true, HierarchicalSwissProtVisualisation.this);
						showGraphic();
					}else if(ce.getClass() == ChartEntity.class){
						// click on a title global ec numbers get refered to current level if clicked on field title
						String label = chartPanel.getChart().getTitle().getText().split("return to ")[1];
						if (!label.equals("root")){
							// A single-segment level such as "1" goes back to root, and deeper
							// levels lose their last segment, e.g. "1.2" becomes "1".
							if (!label.contains(".")){
								chartPanel = new ChartPanel(buildChart("root"), true, HierarchicalSwissProtVisualisation.this);
								showGraphic();
							}
							else{
								label = label.replaceAll("\\.[^\\.]+$","");
								chartPanel = new ChartPanel(buildChart(label), true, HierarchicalSwissProtVisualisation.this);
								showGraphic();
							}
						}
					}
				}catch(Exception ex){
				}
			}
			
			@Override
			public void chartMouseMoved(ChartMouseEvent e) {
				try{
					ChartEntity ce = chartPanel.getEntityForPoint(
							e.getTrigger().getX(), 
							e.getTrigger().getY());		
					// Calling getClass on a null entity throws, and the empty catch ignores it.
					ce.getClass();
				}catch(Exception ex){
				}

			}

		});
	}

	@Override
	public void saveDataToFile(String destFilePath) throws IOException {
		ObjectOutputStream objOut = new ObjectOutputStream(new BufferedOutputStream(
			    new FileOutputStream(destFilePath)));
		try {
			objOut.writeObject(result);
		} finally {
			objOut.close();
		}
	}//saveDataToFile

	@Override
	public void loadDataFromFile(String srcFilePath) throws Exception {
		ObjectInputStream objIn = new ObjectInputStream(new BufferedInputStream(
			    new FileInputStream(srcFilePath))) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				// Every class in the stream is checked against the allowed names before it is
				// resolved. Any other class aborts reading with InvalidClassException.
				if (!isResultDataClass(desc.getName())) {
					throw new InvalidClassException(desc.getName(),
							"unexpected class in result file");
				}
				return super.resolveClass(desc);
			}
		};
		try {
			this.init((SwissProtEngineResult)objIn.readObject());
		} finally {
			objIn.close();
		}
	}

	private static boolean isResultDataClass(String name) {
		// Array class names start with one '[' per dimension. If one character is left, it is a
		// primitive array code such as "F" from "[F", so float arrays pass, but a bare one-letter
		// name does not.
		String element = name.replaceFirst("^\\[+", "");
		if (element.length() == 1) {
			return name.startsWith("[");
		}
		// Object arrays are written as "[Lname;", so the class name is taken from inside "L" and
		// ";".
		if (element.startsWith("L") && element.endsWith(";")) {
			element = element.substring(1, element.length() - 1);
		}
		// Only direct members of java.lang are accepted. For example, java.lang.Float passes,
		// while java.lang.reflect classes do not.
		return element.startsWith("prompt.")
				|| element.startsWith("java.util.")
				|| (element.startsWith("java.lang.")
						&& element.indexOf('.', "java.lang.".length()) < 0);
	}

	@Override
	public int getLogCount() {
		return logCount;
	}

	@Override
	public void setLogCount(int count) {
		logCount = count;
	}

	@Override
	public String getProcessingMessages() {
		return null;
	}

	@Override
	public void saveToEps(String filename) {
		try {
			// Both EPS and PNG output use a fixed 800 by 600 area, whatever the window size.
			Rectangle2D area = new Rectangle2D.Double(0,0,800,600);
			EpsGraphics2D  eps = new EpsGraphics2D("demo", new File(filename), 0, 0, 800, 600);
			this.chartPanel.getChart().draw(eps, area, chartPanel.getChartRenderingInfo());
			eps.close();
		} catch (IOException e) {
			Logger logger = Logger.getLogger(HierarchicalSwissProtVisualisation.class);
			logger.error("Error while writeing to eps file",e);
		}		
	}

	@Override
	public void saveToEmf(String filename) {
		//TODO
	}

	@Override
	public void saveToPng(String filename) {
		try{
			ChartUtilities.saveChartAsPNG(new File(filename), 
					this.chartPanel.getChart(), 800, 600,chartPanel.getChartRenderingInfo() );
		}catch(IOException e){
			Logger logger = Logger.getLogger(HierarchicalSwissProtVisualisation.class);
			logger.error("Error while writeing to png file",e);
		}
		
	}

	@Override
	public void cleanUp() {
		//Nothing to do

	}

	@Override
	public String getCmdAll(String filename) {
		//TODO
		return null;
	}
	
	@Override	
	public IEngineResults getData() {
		return this.result;
	}//getData
	
	/**
	 * only used for visualisation tests
	 * @param args a PropertyComparison "ec" or "oc" result saved from the result popup
	 * @throws Exception 
	 */
	public static void main(String[] args) throws Exception {
		String feature = "EC";
		HierarchicalSwissProtVisualisation visuSworsspr = new HierarchicalSwissProtVisualisation();
		EngineResults res = new EngineResults();
		res.loadDataFromFile(args[0]);
		visuSworsspr.init(res);
		visuSworsspr.run();
		visuSworsspr.showGraphic();
	}
	

}//end of Class HierarchicalSwissProtVisualisation
