package prompt.vis;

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

	@BeforeClass
	public static void open() throws Exception {
		new File(System.getProperty("user.home")).mkdirs();
		wm = new WindowMain();
		wm.createAndShowGUI();
		IInput a = GuiHelper.flatFile("prompt.importmenu.FastaFile", "setA.fasta", "fasta", "protein", "set A");
		IInput b = GuiHelper.flatFile("prompt.importmenu.FastaFile", "setB.fasta", "fasta", "protein", "set B");
		prompt.engine.IEngine2 engine = DynamicLoading.createEngineInstance("prompt.engine.seqproperties.AaFrequences", a, b);
		engine.run();
		frequencies = engine.getResultsAll()[0];
		ResultAdminAccess.add(wm, frequencies);
	}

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
		for (java.awt.Component c : ((JMenu) popup.getComponent(popup.getComponentCount() - 1)).getMenuComponents())
			if (((JMenuItem) c).getText().equals("AaFrequencesPlot"))
				item = (JMenuItem) c;
		item.getActionListeners()[0].actionPerformed(new ActionEvent(item, 0, "AaFrequencesPlot"));
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Frame f : Frame.getFrames())
					if (f.isShowing() && f.getTitle().equals("prompt.vis.seqproperties.AaFrequencesPlot"))
						return true;
				return false;
			}
		});
		VisualisationR plot = (VisualisationR) DynamicLoading.createVisualisationInstance("prompt.vis.seqproperties.AaFrequencesPlot", frequencies);
		plot.run();
		File eps = File.createTempFile("plot", ".eps");
		plot.saveToEps(eps.getPath());
		assertTrue(new String(Files.readAllBytes(eps.toPath())).startsWith("%!PS-Adobe"));
		assertTrue(plot.getCmdAll("x.png").contains("barplot("));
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
		assertTrue(!plot.getCmdAll("x.png").contains("replot"));
	}

	@Test
	public void jfreeChartOfFeatureFrequenciesSavesAsPng() throws Exception {
		prompt.engine.EngineResults res = new prompt.engine.EngineResults();
		res.setResult("feature_id\tfrq_rel\tfrac_rel\nGO.a\t0.5\t2/4\nGO.c\t0.25\t1/4\n", "A", null, false,
				"prompt.engine.genericxml.FeatFrq");
		IVisualisation vis = DynamicLoading.createVisualisationInstance("prompt.vis.genericxml.FeatFrqInteractive", res);
		vis.run();
		vis.showGraphic();
		File png = File.createTempFile("chart", ".png");
		vis.saveToPng(png.getPath());
		assertTrue(picture(png, 0x89, 'P'));
		vis.cleanUp();
	}
}
