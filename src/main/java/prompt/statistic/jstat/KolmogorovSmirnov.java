package prompt.statistic.jstat;

import java.util.List;

import org.apache.commons.math3.stat.inference.KolmogorovSmirnovTest;

/**
 * Two-sample Kolmogorov-Smirnov test in Java, for when R is missing.
 */
public class KolmogorovSmirnov {

	private double prob = Double.NaN;

	public void init(List a, List b) throws Exception {
		// not strict: P(D >= d), as R computes it
		prob = new KolmogorovSmirnovTest().kolmogorovSmirnovTest(MannWhitneyTest.values(a), MannWhitneyTest.values(b), false);
	}

	/**
	 * The p-value of the test.
	 */
	public double getProb() {
		return prob;
	}
}
