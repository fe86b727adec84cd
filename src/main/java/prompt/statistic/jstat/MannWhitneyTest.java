package prompt.statistic.jstat;

import java.util.List;

import org.apache.commons.math3.stat.inference.MannWhitneyUTest;

import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;

/**
 * Two-sided Mann-Whitney (Wilcoxon rank sum) test in Java, for when R is missing.
 */
public class MannWhitneyTest {

	private double pVal = Double.NaN;
	private double statistic = Double.NaN;

	static double[] values(List list) {
		double[] v = new double[list.size()];
		for (int i = 0; i < v.length; i++)
			v[i] = ((Number) list.get(i)).doubleValue();
		return v;
	}

	public void init(List a, List b) throws Exception {
		MannWhitneyUTest test = new MannWhitneyUTest();
		double[] x = values(a);
		double[] y = values(b);
		statistic = test.mannWhitneyU(x, y);
		pVal = test.mannWhitneyUTest(x, y);
	}

	public double getpVal() {
		return pVal;
	}

	/**
	 * The test as a result table, like the R tests give.
	 */
	public IEngineResults getResults() throws Exception {
		EngineResults res = new EngineResults();
		res.setResult("RESULT\tVALUE\n$statistic\t" + statistic + "\n$p.value\t" + pVal
				+ "\n$method\tMann-Whitney U test (Java)\n", null, null, false, getClass().getName());
		res.setResultDescription("<html>Mann-Whitney U test, two-sided, computed in Java.");
		return res;
	}
}
