/*
 * Turns a table of dotted EC-number keys, each mapped to a float array, into a tree of linked
 * horizontal bar charts. The charts are written as PNG and HTML files under an EC folder in the
 * working directory. init must run first: it stores the table and creates the folder. run then
 * calls generateAllCharts, which groups keys by depth and prefix and, for each group, calls
 * makeBarChart to write the image and its clickable map, then htmlForCategories to rewrite that
 * map so the space beside each bar pair links to the next chart down. showGraphic opens the
 * top-level root.html in a browser.
 */
package prompt.vis.swissprot;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

import prompt.engine.IEngineResults;
import prompt.engine.swissProt.SwissProtEngineResult;
import prompt.vis.IVisualisation;

import dorlelix.utils.BrowserControl;

public class EC_Visualization implements IVisualisation {

	private SwissProtEngineResult ecResult;
	/**
	 * Result table set by init, null until then: each key is a dotted EC number and each value is
	 * read as a float[] whose columns are plotted.
	 */
	private Hashtable ec;
	public int logCount;
	private int width = 800;
	private int height = 600;
	/**
	 * Output folder for every PNG and HTML file; File drops a trailing separator, which is why
	 * each path adds one back before the file name.
	 */
	private File storage = new File(System.getProperty("user.dir")
			+System.getProperty("file.separator")
			+"EC"
			+System.getProperty("file.separator"));

	public int getLogCount() {
		return logCount;
	}
	public void setLogCount(int count) {
		logCount = count;
	}

	/**
	 * Depth is capped at four parts by the four sets. The single-part set becomes the root chart,
	 * and each deeper set is cut into groups by prefix. cur carries over from one depth to the
	 * next without a separate flush, because prefixes of different depths have different part
	 * counts and never match. For example, after the last two-part group "4", the first three-part
	 * key "1.1.1" opens group "1.1" and flushes "4".
	 */
	public void generateAllCharts(int col1, int col2) {
		TreeSet[] sx = new TreeSet[4];
		sx[0] = new TreeSet();
		sx[1] = new TreeSet();
		sx[2] = new TreeSet();
		sx[3] = new TreeSet();
		Iterator keys = ec.keySet().iterator();
		// Seed for the first comparison; since cur is still null, the first key only opens a group
		// without charting anything.
		String oldStart = "root";
		TreeSet cur = null;
		while (keys.hasNext()) {
			String key = keys.next().toString();
			String[] x = key.split("\\.");
			// Keys are split on "." and filed by part count, so a key must have one to four parts;
			// "1.2.3" (three parts) goes into sx[2].
			sx[x.length-1].add(key);
		}
		makeBarChart(sx[0], "root", col1, col2);
		htmlForCategories("root");
		// Each TreeSet is sorted, so keys sharing the prefix before their last "." sit together;
		// one chart per prefix, e.g. "1.2" and "1.3" form chart "1".
		for (int i = 1; i < sx.length; i++) {
			Iterator curLen = sx[i].iterator();
			while (curLen.hasNext()) {
				String key = curLen.next().toString();
				String curStart = key.substring(0, key.lastIndexOf("."));
				if (!curStart.equals(oldStart)) {
					if (cur != null) {
						makeBarChart(cur, oldStart, col1, col2);
						htmlForCategories(oldStart);
					}
					cur = new TreeSet();
					oldStart = curStart;
				}
				cur.add(key);
			}
		}
		// chart the last collected group as well
		if (cur != null) {
			makeBarChart(cur, oldStart, col1, col2);
			htmlForCategories(oldStart);
		}
	}

	/**
	 * Builds one chart from the given keys with two series, Set A from column1 and Set B from
	 * column2 of each key's array, so every key must be in ec with an array longer than both
	 * indices. Writes name.png and name.html, the latter holding the image map that
	 * htmlForCategories reads back. IO failures are only logged at debug level.
	 */
	public void makeBarChart(TreeSet keys, String name, int column1, int column2) {
		Iterator key = keys.iterator();
		JFreeChart chart = null;
		DefaultCategoryDataset dataset =  new DefaultCategoryDataset();
		for(int i=0; i<keys.size(); i++) {
			String curKey = key.next().toString();
			dataset.setValue( ((float[]) ec.get(curKey))[column1] , "Set A", curKey );
			dataset.setValue( ((float[]) ec.get(curKey))[column2] , "Set B", curKey );
		}
		CategoryAxis categoryAxis = new CategoryAxis("EC-Numbers");
		ValueAxis valueAxis = new NumberAxis("fraction");
		BarRenderer renderer = new BarRenderer();
        renderer.setToolTipGenerator(new StandardCategoryToolTipGenerator());
        // Zero margin keeps the two bars of a category touching, so together they form one band
        // that htmlForCategories can span.
        renderer.setItemMargin(0.0);
        renderer.setItemURLGenerator(new CategoryURLGenerator() {
        	public Object clone() throws CloneNotSupportedException {
        		return null;
        	}

			public String generateURL(CategoryDataset data, int ser, int cat) {
				String result = "";
				Comparable categoryKey = data.getColumnKey(cat);
				// The link is "<key>-<series>.html", e.g. "1.2-0.html"; htmlForCategories relies
				// on the trailing "-" to cut the series off again.
				result += categoryKey.toString()+"-"+ser+".html";
				return result;
			}
		});
        CategoryPlot plot = new CategoryPlot(dataset, categoryAxis, valueAxis, renderer);
        // Horizontal orientation puts values along x, so an area's first coordinate is where its
        // bar starts, and the empty strip to its left is what htmlForCategories turns into a link.
        plot.setOrientation(PlotOrientation.HORIZONTAL);
        chart = new JFreeChart(name, JFreeChart.DEFAULT_TITLE_FONT, plot, true);
        try{
        	// info collects one entity per bar while the PNG renders; writeImageMap turns those
        	// entities into the AREA tags of the map.
        	ChartRenderingInfo info = new ChartRenderingInfo
        		(new StandardEntityCollection());
        	File png = new File(storage+System.getProperty("file.separator")+name+".png");
        	ChartUtilities.saveChartAsPNG(png, chart, width, height, info);
        	File html = new File(storage+System.getProperty("file.separator")+name+".html");
     	    OutputStream out = new BufferedOutputStream(new FileOutputStream(html));
    	    PrintWriter writer = new PrintWriter(out);
        	writer.println("<HTML>");
        	writer.println("<HEAD><TITLE>"+name+"</TITLE></HEAD>");
        	writer.println("<BODY>");
        	ChartUtilities.writeImageMap(writer, "chart", info, false);
        	writer.println("<IMG SRC=\""+storage+System.getProperty("file.separator")+name+".png\""+
        			"WIDTH=\""+width+"\" HEIGHT=\""+height+"\" BORDER=\"0\" USEMAP=\"#chart\"><br>");
        	writer.println("</BODY>");
        	writer.println("</HTML>");
        	writer.close();
        }
        catch(IOException e){
        	Logger logger = Logger.getLogger(getClass());
        	logger.debug("IO Error", e);
        }
	}

	/**
	 * Rewrites the map for chart ec in place. Area lines are read in pairs, the two series of one
	 * category, and each pair is kept and followed by one extra AREA. Every area line must match
	 * pat, and the file is rebuilt without line breaks.
	 */
	public void htmlForCategories(String ec) {
		String newFile ="";
		// Matched against the lower-cased line: group 1 is the coordinate list, group 2 is the
		// text after the last ", " inside the title's parentheses, and group 3 is the href up to
		// its last "-", which is the category key.
		Pattern pat = Pattern.compile(
			"coords=\"(.*)\" title=\"\\(.*, (.*)\\).*href=\"(.*)-");
		try{
	        BufferedReader in = new BufferedReader(new FileReader(
	        		storage+System.getProperty("file.separator")+ec+".html"));
	        try {
	        while (in.ready()) {
	        	String line1 = in.readLine();
	        	if (line1.toLowerCase().startsWith("<area")) {
	        		String line2 = in.readLine();
	        		newFile += line1+line2;
	        		Matcher mat = pat.matcher(line1.toLowerCase());
	        		mat.find();
	        		StringTokenizer coords1 = new StringTokenizer(mat.group(1), ",");
	        		mat = pat.matcher(line2.toLowerCase());
	        		mat.find();
	        		StringTokenizer coords2 = new StringTokenizer(mat.group(1), ",");
	        		// The new rectangle starts at x = 0, ends at the left edge of the first area and
	        		// spans both bars, which the chart may list in either order.
	        		String right = coords1.nextToken();
	        		// With RECT coords x1,y1,x2,y2, a first area "120,40,300,55" and a second
	        		// "120,55,250,70" give right = 120, top = 40 and bottom = 70, so the added
	        		// area is "0,40, 120, 70".
	        		int top1 = Integer.parseInt(coords1.nextToken().trim());
	        		coords1.nextToken();
	        		int bottom1 = Integer.parseInt(coords1.nextToken().trim());
	        		coords2.nextToken();
	        		String top = "" + Math.min(top1, Integer.parseInt(coords2.nextToken().trim()));
	        		coords2.nextToken();
	        		String bottom = "" + Math.max(bottom1, Integer.parseInt(coords2.nextToken().trim()));
	        		// Title and href come from the second area's match, so the new area links to
	        		// key.html, the chart generateAllCharts writes for keys one level below that
	        		// key.
	        		newFile +="<AREA SHAPE=\"RECT\" COORDS=\"0,"+top+", "+right+", "+bottom+
	        				"\" title=\""+mat.group(2)+" = 0\" href=\""+mat.group(3)+".html\">";
	        	}
	        	else
	        		newFile += line1;
	        }
	        } finally {
	        	in.close();
	        }
	        // The reader is closed before this writer truncates the file, since both use the same
	        // path.
	        FileWriter out = new FileWriter(storage+System.getProperty("file.separator")+ec+".html");
	        out.write(newFile);
	        out.close();
		}
	    catch (FileNotFoundException x){
	    	Logger logger = Logger.getLogger(EC_Visualization.class);
	    	logger.error("(htmlForCategories) File '" + storage.getAbsolutePath() + "' not found!");
	    }
	    catch (IOException x){
	    	Logger logger = Logger.getLogger(EC_Visualization.class);
	    	logger.error("(htmlForCategories) Cannot write to file '" + storage.getAbsolutePath() + "'");
	    }
  }

  public void saveDataToFile(String filename) throws IOException{

  }

  public String getProcessingMessages(){
    return null;
  }

  /**
   * Must precede run: the argument has to be a SwissProtEngineResult, and the folder is created
   * here so the chart writers can open files in it.
   */
  public void init(IEngineResults dataToPlot){
	ec = ((SwissProtEngineResult) dataToPlot).getResultTable();
	ecResult = (SwissProtEngineResult) dataToPlot;
	if (!storage.exists())
		storage.mkdirs();
  }

  public int getHeight() {
	  return height;
  }

  public void setHeight(int height) {
	  this.height = height;
  }

  public int getWidth() {
	  return width;
  }

  public void setWidth(int width) {
	  this.width = width;
  }

  public void saveToEps(String filename){

  }

  public void saveToPng(String filename){

  }

  public void saveToEmf(String filename){

  }

  public void cleanUp(){

  }

  /**
   * Opens the top chart, which exists only after run has produced root.html.
   */
  public void showGraphic(){
	  BrowserControl.displayURL(new File(storage, "root.html").toURI().toString());
  }

  public String getCmdAll(String filename){
	  return "No external tools used !!!";
  }

  public IEngineResults getData(){
    return ecResult;
  }

  	/**
  	 * Plots columns 2 and 3 of each array as Set A and Set B.
  	 */
  	public void run() throws Exception{
  		generateAllCharts(2, 3);
  	}
}
