/*
 * Tests the SwissProt charts of PropertyComparison results. open() starts a local EfetchServer
 * that serves the efetch test files and points ncbi.efetch.url at it, opens the main window,
 * compares A.txt with C.xml and adds every result to the result table from firstRow on. close()
 * clears the property and stops the server. Each test picks a result by its index, opens its
 * visualisation through the popup with visualize(), then builds a second instance directly and
 * inspects its chart through reflection on private members.
 */
package prompt.vis.swissprot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import prompt.GuiHelper;
import prompt.engine.IEngineResults;
import prompt.gui.ResultAdminAccess;
import prompt.gui.ResultListPopupMenu;
import prompt.gui.WindowMain;
import prompt.input.IInput;
import prompt.input.SwissProtInputsTest;
import prompt.util.DynamicLoading;
import prompt.vis.IVisualisation;
import efetch.EfetchServer;

/**
 * The SwissProt charts of PropertyComparison results, from the result popup as in the program.
 */
public class SwissProtVisualisationTest {

	static WindowMain wm;
	static EfetchServer efetch;
	static IEngineResults[] results;
	static int firstRow;

	/**
	 * Picks the input class from the file name: a .xml file loads as UniProtFile, otherwise set A
	 * loads as SwissProtFile and set B as SwissProtFolder. The "Ok" click is started before run()
	 * so it can answer a dialog raised during the run.
	 */
	static IEngineResults[] compare(String a, String b) throws Exception {
		IInput setA = SwissProtInputsTest.load(a.endsWith(".xml") ? "UniProtFile" : "SwissProtFile", a);
		IInput setB = SwissProtInputsTest.load(b.endsWith(".xml") ? "UniProtFile" : "SwissProtFolder", b);
		prompt.engine.IEngine2 engine = DynamicLoading.createEngineInstance("prompt.engine.swissProt.PropertyComparison", setA, setB);
		GuiHelper.click("Ok");
		engine.run();
		return engine.getResultsAll();
	}

	@BeforeClass
	public static void open() throws Exception {
		new File(System.getProperty("user.home")).mkdirs();
		// Port 0 lets the server take any free port, which getPort then reports.
		efetch = new EfetchServer(0, new File(GuiHelper.data("efetch")));
		System.setProperty("ncbi.efetch.url", "http://127.0.0.1:" + efetch.getPort() + "/efetch.fcgi");
		wm = new WindowMain();
		wm.createAndShowGUI();
		results = compare("A.txt", "C.xml");
		// The row count is read before the results are added, so result i ends up at row firstRow
		// + i.
		firstRow = WindowMain.resultTableModel.getRowCount();
		for (IEngineResults r : results)
			ResultAdminAccess.add(wm, r);
	}

	@AfterClass
	public static void close() {
		System.clearProperty("ncbi.efetch.url");
		efetch.stop();
	}

	/**
	 * Chooses the visualisation in the Visualize menu of the result's popup and waits for its
	 * window.
	 */
	static void visualize(int result, String vis) throws Exception {
		// Frames that are already showing are recorded so waitFor notices only a window opened by
		// the chosen action.
		final Set<Frame> before = new HashSet<Frame>();
		for (Frame f : Frame.getFrames())
			if (f.isShowing())
				before.add(f);
		ResultListPopupMenu popup = new ResultListPopupMenu(wm, WindowMain.resultTableModel, ResultAdminAccess.admin(),
				new int[] { firstRow + result }, false);
		for (java.awt.Component c : ((JMenu) popup.getComponent(popup.getComponentCount() - 1)).getMenuComponents())
			if (((JMenuItem) c).getText().equals(vis)) {
				// The Ok click is started before the listener runs, so a dialog the action raises
				// can be answered.
				GuiHelper.click("Ok");
				((JMenuItem) c).getActionListeners()[0].actionPerformed(new ActionEvent(c, 0, vis));
			}
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Frame f : Frame.getFrames())
					if (f.isShowing() && !before.contains(f))
						return true;
				return false;
			}
		});
	}

	/**
	 * getDeclaredField finds only fields declared on the object's own class, not inherited ones;
	 * setAccessible opens private fields such as chartPanel.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static CategoryPlot plot(IVisualisation vis) throws Exception {
		return ((ChartPanel) field(vis, "chartPanel")).getChart().getCategoryPlot();
	}

	@Test
	public void standardChartShowsTheArticleTitlesOfPubMedIds() throws Exception {
		visualize(5, "StandardSwissProtVisualisation");
		IVisualisation vis = DynamicLoading.createVisualisationInstance("prompt.vis.swissprot.StandardSwissProtVisualisation", results[5]);
		GuiHelper.click("Ok");
		vis.run();
		CategoryPlot plot = plot(vis);
		// The column keys are PubMed IDs; the TreeSet sorts them so the comparison does not depend
		// on dataset order.
		assertEquals(Arrays.asList("1000001", "1000002", "1000003"), new java.util.ArrayList<Object>(new java.util.TreeSet<Object>(plot.getDataset().getColumnKeys())));
		int column = plot.getDataset().getColumnIndex("1000001");
		// The tooltip for 1000001 carries the title served by the local efetch server, and the one
		// for 1000003 shows "not available".
		assertTrue(plot.getRenderer().getToolTipGenerator(0, column).generateToolTip(plot.getDataset(), 0, column)
				.contains("Title: Kinases of the test set."));
		column = plot.getDataset().getColumnIndex("1000003");
		assertTrue(plot.getRenderer().getToolTipGenerator(0, column).generateToolTip(plot.getDataset(), 0, column)
				.contains("Title: not available"));
	}

	@Test
	public void hierarchicalChartGoesDownTheLineagesAndSavesAsEps() throws Exception {
		visualize(2, "HierarchicalSwissProtVisualisation");
		IVisualisation vis = DynamicLoading.createVisualisationInstance("prompt.vis.swissprot.HierarchicalSwissProtVisualisation", results[2]);
		GuiHelper.click("Ok");
		vis.run();
		assertEquals(new HashSet<Object>(Arrays.asList("Eukaryota", "Bacteria")), new HashSet<Object>(plot(vis).getDataset().getColumnKeys()));
		// buildChart is private; called with "Eukaryota", it gives the level below it, whose only
		// category is Eukaryota.Metazoa.
		Method build = vis.getClass().getDeclaredMethod("buildChart", String.class);
		build.setAccessible(true);
		assertEquals(Arrays.asList("Eukaryota.Metazoa"), ((JFreeChart) build.invoke(vis, "Eukaryota")).getCategoryPlot().getDataset().getColumnKeys());
		File eps = File.createTempFile("lineages", ".eps");
		vis.saveToEps(eps.getPath());
		String text = new String(Files.readAllBytes(eps.toPath()));
		// Both ends are checked, so the test catches a file that was cut off before "%%EOF".
		assertTrue(text.startsWith("%!PS-Adobe") && text.trim().endsWith("%%EOF"));
	}

	@Test
	public void ecNumbersArePagesOfLinkedCharts() throws Exception {
		IEngineResults[] ab = compare("A.txt", "folder");
		String userDir = System.getProperty("user.dir");
		File dir = Files.createTempDirectory("ec").toFile();
		// user.dir points to a temporary folder while run() writes its pages, so they land under
		// dir/EC; the finally block restores it even if run() throws.
		System.setProperty("user.dir", dir.getPath());
		final IVisualisation vis;
		try {
			vis = DynamicLoading.createVisualisationInstance("prompt.vis.swissprot.EC_Visualization", ab[0]);
			vis.run();
		} finally {
			System.setProperty("user.dir", userDir);
		}
		// EC 2.7.11.1 and its classes are as frequent in both sets; 2.7.1.1 and 3.1.1.1 are in A
		// only: one chart a level, each linked from the level above
		String[][] links = { { "root", "3" }, { "3", "3.1" }, { "3.1", "3.1.1" }, { "2.7", "2.7.1" }, { "2.7.1", "2.7.1.1" } };
		for (String[] link : links) {
			String page = new String(Files.readAllBytes(new File(dir, "EC/" + link[0] + ".html").toPath()));
			// the link's area spans the category's two bars
			java.util.regex.Matcher area = java.util.regex.Pattern.compile("COORDS=\"0,(\\d+), \\d+, (\\d+)\" title=\"" + link[1] + " = 0\" href=\"" + link[1] + ".html\"").matcher(page);
			assertTrue(page, area.find() && Integer.parseInt(area.group(1)) < Integer.parseInt(area.group(2)));
		}
		assertEquals(new HashSet<String>(Arrays.asList("root.html", "3.html", "3.1.html", "3.1.1.html", "2.7.html", "2.7.1.html")),
				new HashSet<String>(Arrays.asList(new File(dir, "EC").list((d, name) -> name.endsWith(".html")))));
		// the root page is shown in the browser, which this machine lacks
		String printed = dorlelix.utils.UtilsTest.out(() -> {
			vis.showGraphic();
			try {
				GuiHelper.click("OK").join();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		assertTrue(printed, printed.contains(new File(dir, "EC/root.html").toURI().toString()));
	}

	@Test
	public void barChartOfAnyPropertyAndTheMains() throws Exception {
		visualize(6, "SwissProtVisualisation");
		IVisualisation vis = DynamicLoading.createVisualisationInstance("prompt.vis.swissprot.SwissProtVisualisation", results[6]);
		vis.run();
		File png = File.createTempFile("keywords", "");
		vis.saveToPng(png.getPath());
		// saveToPng adds ".png" to the path it is given, so the file checked is the temporary name
		// plus ".png".
		assertTrue(new File(png.getPath() + ".png").length() > 0);

		// Frames that exist before main runs are recorded so newChart can find the chart that main
		// opens; its demo data has five categories in two rows, Set A and Set B.
		Set<Frame> before = new HashSet<Frame>(Arrays.asList(Frame.getFrames()));
		SwissProtVisualisation.main(new String[0]);
		CategoryPlot bars = newChart(before);
		assertEquals(5, bars.getDataset().getColumnCount());
		assertEquals(Arrays.asList("Set A", "Set B"), bars.getDataset().getRowKeys());
		// a lineage result saved from the result popup
		File oc = File.createTempFile("lineages", ".txt");
		results[2].saveDataToFile(oc.getPath());
		before = new HashSet<Frame>(Arrays.asList(Frame.getFrames()));
		GuiHelper.click("Ok");
		// main reads the lineage result saved above; "Ok" is clicked in advance for a dialog it
		// may raise.
		HierarchicalSwissProtVisualisation.main(new String[] { oc.getPath() });
		assertEquals(new HashSet<Object>(Arrays.asList("Eukaryota", "Bacteria")), new HashSet<Object>(newChart(before).getDataset().getColumnKeys()));
	}

	/**
	 * Returns the category plot of the first shown frame not in before, whose content pane must be
	 * a ChartPanel; it gives null when no new frame shows.
	 */
	static CategoryPlot newChart(Set<Frame> before) {
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && !before.contains(f))
				return ((ChartPanel) ((javax.swing.JFrame) f).getContentPane()).getChart().getCategoryPlot();
		return null;
	}
}
