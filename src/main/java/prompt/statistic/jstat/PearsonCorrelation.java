package prompt.statistic.jstat;

import java.util.List;

import org.apache.commons.math3.distribution.TDistribution;
import org.apache.commons.math3.stat.correlation.PearsonsCorrelation;

/**
 * Pearson's correlation and its two-sided p-value (t test with n-2 degrees of freedom) in Java,
 * for when R is missing.
 */
public class PearsonCorrelation {

	private double r = Double.NaN;
	private double pValue = Double.NaN;

	public void init(List a, List b) throws Exception {
		double[] x = MannWhitneyTest.values(a);
		double[] y = MannWhitneyTest.values(b);
		r = new PearsonsCorrelation().correlation(x, y);
		int df = x.length - 2;
		double t = r * Math.sqrt(df / (1 - r * r));
		pValue = 2 * new TDistribution(df).cumulativeProbability(-Math.abs(t));
	}

	public double getpValue() {
		return pValue;
	}

	public String getCorrString() {
		return String.valueOf(r);
	}
}
