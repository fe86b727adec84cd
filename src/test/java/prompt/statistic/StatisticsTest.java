package prompt.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import prompt.GuiHelper;
import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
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

	static int addResult(String data) throws Exception {
		EngineResults res = new EngineResults();
		res.setResult(data, "A", "B", false, "numbers");
		prompt.gui.ResultAdminAccess.add(wm, res);
		return WindowMain.resultTableModel.getRowCount() - 1;
	}

	static IEngineResults runTest(String cls, int row, String dataselect, String... answers) throws Exception {
		final int before = WindowMain.resultTableModel.getRowCount();
		Object[] steps = new Object[answers.length + 2];
		steps[0] = new StringBuilder(dataselect);
		steps[1] = "OK";
		System.arraycopy(answers, 0, steps, 2, answers.length);
		GuiHelper.clickAll(steps);
		new TestThread(wm, cls, prompt.gui.ResultAdminAccess.admin(), new int[] { row });
		if (answers.length > 0) {
			Thread.sleep(8000);
			return null;
		}
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WindowMain.resultTableModel.getRowCount() == before + 1;
			}
		});
		return prompt.gui.ResultAdminAccess.last();
	}

	static String value(IEngineResults res, String key) {
		for (String line : res.getData().split("\n"))
			if (line.startsWith(key + "\t"))
				return line.substring(key.length() + 1);
		return null;
	}

	@Test
	public void tTestFromTheTestsMenuGivesRsPValue() throws Exception {
		StringBuilder data = new StringBuilder("A\tB\n");
		for (int i = 0; i < 14; i++)
			data.append(i < 10 ? String.valueOf(i + 1) : "NA").append('\t').append(i + 7).append('\n');
		int row = addResult(data.toString());
		IEngineResults res = runTest("prompt.statistic.TTest", row, "data$A, data$B");
		assertEquals(1.855282e-05, Double.parseDouble(value(res, "$p.value")), 1e-12);
		assertEquals("prompt.statistic.TTest", res.getResultType());
	}

	@Test
	public void rErrorIsShownAndNoResultStored() throws Exception {
		int row = addResult("A\n1\n2\n");
		int before = WindowMain.resultTableModel.getRowCount();
		runTest("prompt.statistic.ShapiroTest", row, "data$A", "OK");
		assertEquals(before, WindowMain.resultTableModel.getRowCount());
	}

	@Test
	public void javaStatisticsAgreeWithR() throws Exception {
		List<Double> x = Arrays.asList(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, 10.0);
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
		System.clearProperty("rproject.rexe");
		try {
			RCfgCheck.checkRS();
			assertEquals("/usr/bin/R", System.getProperty("rproject.rexe"));
		} finally {
			System.setProperty("rproject.rexe", set);
		}
	}

	@Test
	public void rtestParsesTheAttributesOfAnRTest() throws Exception {
		java.util.HashMap out = new dorlelix.rinterface.Rtest().runTest("t", "1:10, 7:20", null);
		assertTrue(((String) out.get("$p.value")).contains("1.855282e-05"));
	}

	@Test
	public void parameterDialogShowsTheDetailsAndBuildsTheRArguments() throws Exception {
		final boolean[] details = { false };
		Thread helper = new Thread() {
			public void run() {
				try {
					GuiHelper.click("Details").join();
					for (int i = 0; i < 100 && !details[0]; i++) {
						for (java.awt.Window w : java.awt.Window.getWindows())
							if (w instanceof prompt.gui.tests.TestDetailDisplay && w.isShowing()) {
								details[0] = true;
								javax.swing.SwingUtilities.invokeLater(w::dispose);
							}
						Thread.sleep(100);
					}
					GuiHelper.clickAll(new StringBuilder("data$A, data$B"), "OK").join();
				} catch (InterruptedException e) {
					// test over
				}
			}
		};
		helper.start();
		prompt.gui.tests.TestCustomizer tc = new prompt.gui.tests.TestCustomizer(new TTest().getParamDescription());
		helper.join();
		assertTrue(details[0]);
		assertTrue(tc.isTestOk);
		assertEquals("data$A, data$B, alternative=\"two.sided\", mu=0, paired=FALSE, var.equal=FALSE, conf.level=0.95", tc.getRString());
	}
}
