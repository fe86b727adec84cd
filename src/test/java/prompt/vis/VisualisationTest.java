/*
 * Checks visualisations drawn by R, gnuplot and JFreeChart, both on engine results and on results
 * built or loaded by hand. open() runs once for the class: it starts the main window, loads two
 * FASTA sets, runs the amino-acid frequency engine and adds its first result to the result table.
 * The tests share the window and the inputs a and b. Most tests build a visualisation with
 * DynamicLoading and call run(), then check either a saved picture's first bytes with picture() or
 * the command text from getCmdAll.
 */
package prompt.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

import prompt.GuiHelper;
import prompt.engine.IEngineResults;
import prompt.gui.ResultAdminAccess;
import prompt.gui.WindowMain;
import prompt.input.IInput;
import prompt.util.DynamicLoading;

/**
 * Visualisations drawn by R, gnuplot and JFreeChart, from the result popup as in the program.
 */
public class VisualisationTest {

	static WindowMain wm;
	static IEngineResults frequencies;
	static IInput a, b;

	@BeforeClass
	public static void open() throws Exception {
		new File(System.getProperty("user.home")).mkdirs();
		wm = new WindowMain();
		wm.createAndShowGUI();
		a = GuiHelper.flatFile("prompt.importmenu.FastaFile", "setA.fasta", "fasta", "protein", "set A");
		b = GuiHelper.flatFile("prompt.importmenu.FastaFile", "setB.fasta", "fasta", "protein", "set B");
		prompt.engine.IEngine2 engine = DynamicLoading.createEngineInstance("prompt.engine.seqproperties.AaFrequences", a, b);
		engine.run();
		frequencies = engine.getResultsAll()[0];
		// The result is added last, so the R test finds it at the row count minus one of
		// WindowMain.resultTableModel.
		ResultAdminAccess.add(wm, frequencies);
	}

	/**
	 * True when the file is longer than 100 bytes and starts with b0 and b1; masking with 0xff
	 * turns Java's signed bytes into 0 to 255 so that 0x89 can match. The PNG checks pass 0x89 and
	 * 'P' (0x50).
	 */
	static boolean picture(File f, int b0, int b1) throws Exception {
		byte[] head = Files.readAllBytes(f.toPath());
		return head.length > 100 && (head[0] & 0xff) == b0 && (head[1] & 0xff) == b1;
	}

	@Test
	public void rPlotOpensFromTheResultPopupAndSavesAsEps() throws Exception {
		int row = WindowMain.resultTableModel.getRowCount() - 1;
		prompt.gui.ResultListPopupMenu popup = new prompt.gui.ResultListPopupMenu(wm, WindowMain.resultTableModel,
				ResultAdminAccess.admin(), new int[] { row }, false);
		JMenuItem item = null;
		// The last component of the popup is taken as a submenu, and the item labelled
		// AaFrequencesPlot is taken from it; item stays null if no label matches.
		for (java.awt.Component c : ((JMenu) popup.getComponent(popup.getComponentCount() - 1)).getMenuComponents())
			if (((JMenuItem) c).getText().equals("AaFrequencesPlot"))
				item = (JMenuItem) c;
		// Calling the first listener directly runs the menu action without showing the popup.
		item.getActionListeners()[0].actionPerformed(new ActionEvent(item, 0, "AaFrequencesPlot"));
		// Polls until a shown frame has the visualisation's class name as its title.
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Frame f : Frame.getFrames())
					if (f.isShowing() && f.getTitle().equals("prompt.vis.seqproperties.AaFrequencesPlot"))
						return true;
				return false;
			}
		});
		// A second instance is built directly so that saveToEps and getCmdAll can be called on it;
		// the window opened through the popup stays open.
		VisualisationR plot = (VisualisationR) DynamicLoading.createVisualisationInstance("prompt.vis.seqproperties.AaFrequencesPlot", frequencies);
		plot.run();
		File eps = File.createTempFile("plot", ".eps");
		plot.saveToEps(eps.getPath());
		assertTrue(new String(Files.readAllBytes(eps.toPath())).startsWith("%!PS-Adobe"));
		assertTrue(plot.getCmdAll("x.png").contains("barplot("));
	}

	@Test
	public void aaHistogramJfreeBinsTheSequencesOfTheChosenSet() throws Exception {
		prompt.engine.IEngine2 engine = DynamicLoading.createEngineInstance("prompt.engine.seqproperties.AaDistribution", a, b);
		engine.run();
		final IEngineResults dist = engine.getResultsAll()[0];
		prompt.vis.seqproperties.AaDistributionHistogramJfree hist = (prompt.vis.seqproperties.AaDistributionHistogramJfree) DynamicLoading
				.createVisualisationInstance("prompt.vis.seqproperties.AaDistributionHistogramJfree", dist);
		hist.setAcidToPlot("M");
		hist.setSetToPlot(1);
		hist.setUse3D(true);
		dorlelix.utils.Binning binning = new dorlelix.utils.Binning();
		binning.autoInit(java.util.Arrays.asList(0.0, 0.5));
		hist.setBinning(binning);
		hist.run();
		hist.showGraphic();
		// Only columns with a positive height are kept, keyed by their bin label; the TreeMap
		// sorts the keys so the string compared below does not depend on HashMap order.
		java.util.Map<String, Double> bars = new java.util.HashMap<String, Double>();
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals(dist.getResultType())) {
				org.jfree.data.category.CategoryDataset d = ((ChartPanel) ((javax.swing.JFrame) f).getContentPane()).getChart().getCategoryPlot().getDataset();
				for (int c = 0; c < d.getColumnCount(); c++)
					if (d.getValue(0, c).doubleValue() > 0)
						bars.put(d.getColumnKey(c).toString(), d.getValue(0, c).doubleValue());
				// Each matching frame is disposed after it is read, so it cannot match a later
				// frame search.
				f.dispose();
			}
		// M in set A: 1/20 and 1/6 (set B's 1/4 left out)
		assertEquals("{\"0.050 - 0.075\"=1.0, \"0.150 - 0.175\"=1.0}", new java.util.TreeMap<String, Double>(bars).toString());
	}

	@Test
	public void gnuplotDrawsATwoColumnTable() throws Exception {
		prompt.engine.EngineResults res = new prompt.engine.EngineResults();
		res.setResult("x\ty\n1\t2\n2\t4\n3\t9\n", null, null, false, "numbers");
		prompt.vis.generic.Gp_PlotData plot = new prompt.vis.generic.Gp_PlotData();
		plot.init(res);
		plot.run();
		File png = File.createTempFile("plot", ".png");
		plot.saveToPng(png.getPath());
		assertTrue(picture(png, 0x89, 'P'));
		// Checks that the gnuplot script for this plain two-column table contains no replot
		// command.
		assertTrue(!plot.getCmdAll("x.png").contains("replot"));
	}

	@Test
	public void jfreeChartOfFeatureFrequenciesSavesAsPng() throws Exception {
		prompt.engine.EngineResults res = new prompt.engine.EngineResults();
		res.setResult("feature_id\tfrq_rel\tfrac_rel\nGO.a\t0.5\t2/4\nGO.c\t0.25\t1/4\n", "A", null, false,
				"prompt.engine.genericxml.FeatFrq");
		final IVisualisation vis = DynamicLoading.createVisualisationInstance("prompt.vis.genericxml.FeatFrqInteractive", res);
		vis.run();
		vis.showGraphic();
		final File png = File.createTempFile("chart", ".png");
		// drawn on the event thread, which paints the shown chart too
		javax.swing.SwingUtilities.invokeAndWait(() -> vis.saveToPng(png.getPath()));
		assertTrue(picture(png, 0x89, 'P'));
		vis.cleanUp();
	}

	/**
	 * Writes a result file whose header lines give the result type, two descriptions and the
	 * rownames flag, followed by the data, and reads it back with loadDataFromFile, so the type of
	 * the returned result comes from the file.
	 */
	static IEngineResults loaded(String type, String data) throws Exception {
		File f = File.createTempFile("loaded", ".txt");
		java.nio.file.Files.write(f.toPath(), ("#resultType: " + type + "\n#Desc1: A\n#Desc2: B\n#Rownames: false\n" + data).getBytes());
		prompt.engine.EngineResults res = new prompt.engine.EngineResults();
		res.loadDataFromFile(f.getPath());
		return res;
	}

	@Test
	public void resultsLoadedFromFilesDrawWithTheirType() throws Exception {
		IEngineResults pi = loaded("pIawayFromNeutral", "PIABS\n0.3\n1.2\n2.5\n0.8\n3.1\n");
		String[][] vis = prompt.gui.cfg.GuiCfg.getVisualisationsForEngine(pi.getResultType());
		// Each row of the configuration array holds a class name at index 1; pIawayFromNeutral
		// must list exactly three visualisations, the first of them PIabsHist.
		assertTrue(vis.length == 3 && vis[0][1].equals("prompt.vis.seqproperties.PIabsHist"));
		IVisualisation hist = DynamicLoading.createVisualisationInstance(vis[0][1], pi);
		hist.run();
		assertTrue(hist.getCmdAll("x.png").contains("hist("));
		// click gives a thread that presses OK on a dialog raised during the next run(); join
		// makes sure it has pressed OK before the PNG is saved.
		Thread clicker = GuiHelper.click("OK");
		IVisualisation jfree = DynamicLoading.createVisualisationInstance(vis[1][1], pi);
		jfree.run();
		clicker.join();
		File png = File.createTempFile("piabs", ".png");
		jfree.saveToPng(png.getPath());
		assertTrue(picture(png, 0x89, 'P'));

		IEngineResults gravy = loaded("LengthAgainstHydrophobicity", "ID\tLength\tGRAVY\np1\t120\t-0.3\np2\t340\t0.2\np3\t80\t0.5\n");
		// This call and the GenericXMLCompare one below check only that run() completes without an
		// exception.
		DynamicLoading.createVisualisationInstance(prompt.gui.cfg.GuiCfg.getVisualisationsForEngine(gravy.getResultType())[0][1], gravy).run();

		StringBuilder props = new StringBuilder("Property\tA\tB\tdiff\n");
		// Builds twelve rows, P0 to P11, with A = i, B = 2i and diff = -i.
		for (int i = 0; i < 12; i++)
			props.append("P").append(i).append('\t').append(i).append('\t').append(2 * i).append('\t').append(-i).append('\n');
		IEngineResults cmp = loaded("GenericXMLCompare", props.toString());
		DynamicLoading.createVisualisationInstance(prompt.gui.cfg.GuiCfg.getVisualisationsForEngine(cmp.getResultType())[0][1], cmp).run();
	}

	@Test
	public void correlationOfDataPairsDrawsWithLogAxes() throws Exception {
		prompt.engine.EngineResults res = new prompt.engine.EngineResults();
		res.setResult("id\tA\tB\np1\t1\t2\np2\t2\t5\np3\t4\t7\n", "score A", "score B", true,
				"prompt.engine.genericxml.CorNumeric2:datapairs");
		String[][] vis = prompt.gui.cfg.GuiCfg.getVisualisationsForEngine(res.getResultType());
		prompt.vis.genericxml.CorrelationNumeric plot = (prompt.vis.genericxml.CorrelationNumeric) DynamicLoading
				.createVisualisationInstance(vis[0][1], res);
		// BOTH_AXES must make the R call use log="xy", and the two descriptions given to setResult
		// become the x and y axis labels.
		plot.setLogAxes(prompt.vis.genericxml.CorrelationNumeric.BOTH_AXES);
		plot.run();
		String cmd = plot.getCmdAll("x.png");
		// The command is passed as the failure message so that a failed check prints it.
		assertTrue(cmd, cmd.contains("col=\"blue\", log=\"xy\")") && cmd.contains("title(xlab=\"score A\", ylab=\"score B\")"));
	}
}
