/*
 * Runs statistical tests as the Tests menu does, through TestThread with the parameter dialog
 * answered, and compares the reported values with R's values for the same data. A paired Wilcoxon
 * and a Mann-Whitney test are also replayed from the logged macro in a new process with its own
 * temporary folder. Further tests cover the R error dialog, the Java implementations of
 * Mann-Whitney, Kolmogorov-Smirnov and Pearson correlation, finding the R executable, and the
 * argument string built by the parameter dialog.
 */
package prompt.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import prompt.GuiHelper;
import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
import prompt.gui.ResultAdminAccess;
import prompt.gui.ResultListPopupMenu;
import prompt.gui.WindowMain;
import prompt.gui.tests.TestThread;
import prompt.statistic.jstat.KolmogorovSmirnov;
import prompt.statistic.jstat.MannWhitneyTest;
import prompt.statistic.jstat.PearsonCorrelation;

import dorlelix.rinterface.RCfgCheck;

/**
 * The statistical tests through R, and the Java statistics used without R, against the values
 * that R gives for the same data.
 */
public class StatisticsTest {

	static WindowMain wm;

	@BeforeClass
	public static void open() {
		new File(System.getProperty("user.home")).mkdirs();
		wm = new WindowMain();
		wm.createAndShowGUI();
	}

	/**
	 * Adds the data as a numbers result and returns its row, which is the last row of the table
	 * after the add.
	 */
	static int addResult(String data) throws Exception {
		EngineResults res = new EngineResults();
		res.setResult(data, "A", "B", false, "numbers");
		prompt.gui.ResultAdminAccess.add(wm, res);
		return WindowMain.resultTableModel.getRowCount() - 1;
	}

	static IEngineResults runTest(String cls, int row, String dataselect) throws Exception {
		final int before = WindowMain.resultTableModel.getRowCount();
		// The argument text is queued for the dialog's input field, then its OK.
		GuiHelper.clickAll(new StringBuilder(dataselect), "OK");
		// The test begins without any start call on this object; the row count tells when its
		// result is stored.
		new TestThread(wm, cls, prompt.gui.ResultAdminAccess.admin(), new int[] { row });
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WindowMain.resultTableModel.getRowCount() == before + 1;
			}
		});
		// The new result is the last one in the administration.
		return prompt.gui.ResultAdminAccess.last();
	}

	static String value(IEngineResults res, String key) {
		// Returns the rest of the first line whose key is followed by a tab, e.g.
		// "$p.value\t0.039" gives "0.039"; null if no line matches.
		for (String line : res.getData().split("\n"))
			if (line.startsWith(key + "\t"))
				return line.substring(key.length() + 1);
		return null;
	}

	@Test
	public void wilcoxonFromTheTestsMenuGivesRsValuesAndReplaysFromTheMacro() throws Exception {
		StringBuilder script = GuiHelper.log("macro");
		File dir = Files.createTempDirectory("test").toFile();
		File file = new File(dir, "pairs.txt");
		// The '#' header lines give the type, column descriptions and row name flag that the
		// loaded result gets.
		StringBuilder data = new StringBuilder("#resultType: numbers\n#Desc1: A\n#Desc2: B\n#Rownames: false\nA\tB\n");
		double[] a = { 1.83, 0.50, 1.62, 2.48, 1.68, 1.88, 1.55, 3.06, 1.30 };
		double[] b = { 0.878, 0.647, 0.598, 2.05, 1.06, 1.29, 1.06, 3.14, 1.29 };
		for (int i = 0; i < a.length; i++)
			data.append(a[i]).append('\t').append(b[i]).append('\n');
		Files.write(file.toPath(), data.toString().getBytes());
		GuiHelper.clickAll(file);
		// A popup with no rows selected is used only to load the file that was chosen.
		new ResultListPopupMenu(wm, WindowMain.resultTableModel, ResultAdminAccess.admin(), new int[0], true).loadData();
		int row = WindowMain.resultTableModel.getRowCount() - 1;
		// R: wilcox.test(a, b, paired=TRUE)
		IEngineResults res = runTest("prompt.statistic.Wilcoxon", row, "data$A, data$B, paired=TRUE");
		assertEquals("V 40", value(res, "$statistic"));
		assertEquals("0.0390625", value(res, "$p.value"));
		assertEquals("data$A and data$B", value(res, "$data.name"));
		res = runTest("prompt.statistic.MannWhitney", row, "data$A, data$B");
		assertEquals("0.1329195", value(res, "$p.value"));

		File bsh = new File(dir, "session.bsh");
		// Takes the variable the macro log assigned the last test result to, e.g. a logged line
		// "resultX = test…" gives "resultX".
		String name = script.substring(script.lastIndexOf("\nresult") + 1, script.lastIndexOf(" = test"));
		Files.write(bsh.toPath(), ("import *;\n" + script + "print(" + name + ".getData());\n").getBytes());
		// a new run has its own temporary folder, without the data file that the window kept
		assertTrue(new File(System.getProperty("java.io.tmpdir"), (String) WindowMain.resultTableModel.getValueAt(row, 1)).delete());
		// The R executable setting is passed on so the second process uses the same R.
		Process p = new ProcessBuilder("java", "-Xmx600m", "-Djava.io.tmpdir=" + Files.createTempDirectory("run"), "-Drproject.rexe=" + System.getProperty("rproject.rexe"), "-cp",
				System.getProperty("java.class.path"), "prompt.gui.RunGUI", bsh.getPath()).directory(dir).start();
		// All output is read before waiting, so a full output pipe cannot block the child process.
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		// The printed data must hold the Mann-Whitney p-value, the last test in the script.
		assertTrue(out, out.contains("$p.value\t0.1329195"));
	}

	@Test
	public void rErrorIsShownAndNoResultStored() throws Exception {
		// Two values in column A, fewer than R's Shapiro-Wilk test accepts.
		final int row = addResult("A\n1\n2\n");
		final int before = WindowMain.resultTableModel.getRowCount();
		GuiHelper.clickAll(new StringBuilder("data$A"), "OK");
		new TestThread(wm, "prompt.statistic.ShapiroTest", prompt.gui.ResultAdminAccess.admin(), new int[] { row });
		// Array so the anonymous callable can hand the dialog it finds back to the test.
		final javax.swing.JDialog[] shown = { null };
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w.isShowing() && w instanceof javax.swing.JDialog && ((javax.swing.JDialog) w).getTitle().equals("R Error"))
						shown[0] = (javax.swing.JDialog) w;
				return shown[0] != null;
			}
		});
		// The message comes from the JOptionPane, the first component of the dialog's content
		// pane.
		assertTrue(((javax.swing.JOptionPane) shown[0].getContentPane().getComponent(0)).getMessage().toString().contains("sample size must be between 3 and 5000"));
		GuiHelper.click("OK").join();
		// After the error no row is added.
		assertEquals(before, WindowMain.resultTableModel.getRowCount());
	}

	@Test
	public void javaStatisticsAgreeWithR() throws Exception {
		List<Double> x = Arrays.asList(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, 10.0);
		// y has eleven values, the last one 5.5, so the two samples differ in size.
		List<Double> y = Arrays.asList(11.5, 12.5, 13.5, 14.5, 15.5, 16.5, 17.5, 18.5, 19.5, 20.5, 5.5);
		MannWhitneyTest mw = new MannWhitneyTest();
		mw.init(x, y);
		assertEquals(0.0004300945884, mw.getpVal(), 1e-10);
		assertTrue(mw.getResults().getData().contains("$p.value\t" + mw.getpVal()));
		KolmogorovSmirnov ks = new KolmogorovSmirnov();
		ks.init(x, y);
		assertEquals(6.237312737e-05, ks.getProb(), 1e-12);
		PearsonCorrelation pc = new PearsonCorrelation();
		pc.init(Arrays.asList(1.0, 2.0, 3.0, 4.0, 5.0, 6.0), Arrays.asList(2.0, 1.0, 4.0, 3.0, 6.0, 5.0));
		assertEquals(0.8285714286, Double.parseDouble(pc.getCorrString()), 1e-9);
		assertEquals(0.04156268222, pc.getpValue(), 1e-9);
	}

	@Test
	public void rIsFoundOnThePath() {
		String set = System.getProperty("rproject.rexe");
		// Without the property, checkRS must find R itself and set it.
		System.clearProperty("rproject.rexe");
		try {
			RCfgCheck.checkRS();
			assertEquals("/usr/bin/R", System.getProperty("rproject.rexe"));
		} finally {
			// The value found before the test is put back for the other tests.
			System.setProperty("rproject.rexe", set);
		}
	}

	@Test
	public void parameterDialogShowsTheDetailsAndBuildsTheRArguments() throws Exception {
		final boolean[] details = { false };
		Thread helper = new Thread() {
			public void run() {
				try {
					GuiHelper.click("Details").join();
					// Polls up to 100 times, 100 ms apart, for the detail window; it is disposed
					// on the event thread once it shows.
					for (int i = 0; i < 100 && !details[0]; i++) {
						for (java.awt.Window w : java.awt.Window.getWindows())
							if (w instanceof prompt.gui.tests.TestDetailDisplay && w.isShowing()) {
								details[0] = true;
								javax.swing.SwingUtilities.invokeLater(w::dispose);
							}
						Thread.sleep(100);
					}
					// After the details check, the data selection is typed and confirmed with OK.
					GuiHelper.clickAll(new StringBuilder("data$A, data$B"), "OK").join();
				} catch (InterruptedException e) {
					// test over
				}
			}
		};
		helper.start();
		// The customizer is built on the test thread while the helper answers its dialogs.
		prompt.gui.tests.TestCustomizer tc = new prompt.gui.tests.TestCustomizer(new TTest().getParamDescription());
		helper.join();
		assertTrue(details[0]);
		assertTrue(tc.isTestOk);
		// The typed selection is followed by the TTest parameters with their default values.
		assertEquals("data$A, data$B, alternative=\"two.sided\", mu=0, conf.level=0.95", tc.getRString());
	}
}
