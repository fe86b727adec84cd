/*
 * Runs the demo main methods of the gnuplot, comparison and correlation visualisations and checks
 * that each leaves a window showing. shown() matches a frame by its title, and chartShown() looks
 * for any JFrame whose content pane is a JFreeChart ChartPanel. The second test first makes its
 * own inputs: it compares score between two GenericXML files and correlates score with weight
 * within one file, then saves the results to text files whose paths go to the mains.
 */
package prompt.vis.genericxml;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFrame;

import org.junit.Test;

import prompt.GuiHelper;
import prompt.engine.IEngineResults;
import prompt.engine.genericxml.CmpNumeric2;
import prompt.engine.genericxml.CorNumeric2;
import prompt.engine.genericxml.GenericXmlTest;
import prompt.input.classes.GenericXMLFile;

/**
 * The demo mains of the visualisations, each showing its chart window.
 */
public class MainsTest {

	static boolean shown(String title) {
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals(title))
				return true;
		return false;
	}

	static boolean chartShown() {
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f instanceof JFrame && ((JFrame) f).getContentPane() instanceof org.jfree.chart.ChartPanel)
				return true;
		return false;
	}

	@Test
	public void gnuplotMainsShowTableAndPicture() throws Exception {
		prompt.vis.generic.Test_GpPlot_Data.main(new String[0]);
		assertTrue(shown("Gp_PlotData"));
		prompt.vis.generic.Test_Gp_PlotHist.main(new String[0]);
		assertTrue(shown("Gp_PlotHist"));
		prompt.vis.generic.Test_Gp_SPlotData.main(new String[0]);
		assertTrue(shown("Gp_SPlotData"));
	}

	@Test
	public void comparisonAndCorrelationMainsDrawSavedResults() throws Exception {
		GenericXMLFile a = GenericXmlTest.load("propsA.txt");
		GenericXMLFile b = GenericXmlTest.load("propsB.txt");
		CmpNumeric2 cmp = new CmpNumeric2();
		cmp.setInteractive(false);
		cmp.setProperty1Id("score");
		cmp.setProperty2Id("score");
		cmp.init(a, b);
		// The "Next >" click is started before run() so the button can be pressed on a dialog
		// raised during the run.
		GuiHelper.click("Next >");
		cmp.run();
		File hist = File.createTempFile("hist", ".txt");
		cmp.getResultsAll()[0].saveDataToFile(hist.getPath());
		Thread clicker = GuiHelper.click("No");
		TestCmpNumeric.main(new String[] { hist.getPath() });
		// Joining after main returns makes sure "No" has been pressed before the chart window is
		// looked for.
		clicker.join();
		assertTrue(chartShown());

		CorNumeric2 cor = new CorNumeric2();
		cor.setInteractive(false);
		cor.setProperty1Id("score");
		cor.setProperty2Id("weight");
		cor.init(a, a);
		cor.run();
		IEngineResults pairs = null;
		// Keeps the last result whose type ends in ":datapairs"; if there is none, pairs stays
		// null and saveDataToFile fails.
		for (IEngineResults r : cor.getResultsAll())
			if (r.getResultType().endsWith(":datapairs"))
				pairs = r;
		File scatter = File.createTempFile("scatter", ".txt");
		pairs.saveDataToFile(scatter.getPath());
		TestCorNumeric.main(new String[] { scatter.getPath() });
	}
}
