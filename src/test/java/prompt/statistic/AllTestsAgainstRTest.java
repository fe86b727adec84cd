/*
 * Checks every statistical test class of the Tests menu against R run as a separate Rscript
 * process on the same data. A script computes each test's attribute with R directly and prints the
 * last element. The same call is then made through the test class, and the last number in the
 * parsed attribute is compared with R's value within a relative tolerance of 1e-5.
 */
package prompt.statistic;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import prompt.engine.EngineResults;

/**
 * Each statistical test of the Tests menu on fixed data: the value that the program parses from R's
 * output against the value R itself gives for the same call.
 */
public class AllTestsAgainstRTest {

	/**
	 * R vectors; the test also turns them into the two columns of the result data.
	 */
	static final String A = "c(2.1,3.4,1.9,5.6,4.4,3.8,2.7,4.9,3.3,4.1)";
	static final String B = "c(3.9,5.2,4.8,6.1,5.5,4.7,6.6,5.9,4.2,5.0)";

	/** class, R function, R arguments, the attribute compared */
	static final String[][] TESTS = {
			{ "Ansari", "ansari", "data$A, data$B", "p.value" },
			{ "Bartlett", "bartlett", "list(data$A, data$B)", "p.value" },
			{ "Binom", "binom", "7, 20", "p.value" },
			{ "Box", "Box", "data$A", "p.value" },
			{ "ChiSq", "chisq", "matrix(c(12,5,7,9),2)", "p.value" },
			{ "Fisher", "fisher", "matrix(c(3,1,1,3),2)", "p.value" },
			{ "Fligner", "fligner", "list(data$A, data$B)", "p.value" },
			{ "Friedman", "friedman", "as.matrix(data)", "p.value" },
			{ "KS", "ks", "data$A, data$B", "p.value" },
			{ "Kruskal", "kruskal", "list(data$A, data$B)", "p.value" },
			{ "MannWhitney", "wilcox", "data$A, data$B", "p.value" },
			{ "MantelHaen", "mantelhaen", "array(c(2,5,3,6,4,2,8,3),dim=c(2,2,2))", "p.value" },
			{ "McNemar", "mcnemar", "matrix(c(794,86,150,570),2)", "p.value" },
			{ "Mood", "mood", "data$A, data$B", "p.value" },
			{ "OneWay", "oneway", "v ~ g, data=data.frame(v=c(data$A,data$B), g=rep(1:2,each=10))", "p.value" },
			{ "PP", "PP", "cumsum(c(data$A,data$B))", "p.value" },
			{ "PairwiseProp", "pairwise.prop", "c(10,15,20), c(30,30,30)", "p.value" },
			{ "PairwiseTTest", "pairwise.t", "c(data$A,data$B), rep(1:2,each=10)", "p.value" },
			{ "PairwiseWilcox", "pairwise.wilcox", "c(data$A,data$B), rep(1:2,each=10)", "p.value" },
			{ "PearsonCorTest", "cor", "data$A, data$B", "p.value" },
			{ "PowerTTest", "power.t", "n=20, delta=1", "power" },
			{ "Prop", "prop", "15, 30", "p.value" },
			{ "PropTrend", "prop.trend", "c(15,10,5), c(30,30,30)", "p.value" },
			{ "Quade", "quade", "as.matrix(data)", "p.value" },
			{ "ShapiroTest", "shapiro", "data$A", "p.value" },
			{ "TTest", "t", "data$A, data$B", "p.value" },
			{ "Wilcoxon", "wilcox", "data$A, data$B", "p.value" } };

	static double number(String printed) {
		// the last number R printed, e.g. "cor 0.98" or a pairwise table's last cell
		String[] parts = printed.trim().split("\\s+");
		return Double.parseDouble(parts[parts.length - 1]);
	}

	@Test
	public void everyTestGivesRsValue() throws Exception {
		StringBuilder data = new StringBuilder("A\tB\n");
		// substring(2, length - 1) strips "c(" and ")", leaving the ten comma-separated numbers.
		String[] a = A.substring(2, A.length() - 1).split(",");
		String[] b = B.substring(2, B.length() - 1).split(",");
		for (int i = 0; i < a.length; i++)
			data.append(a[i]).append('\t').append(b[i]).append('\n');
		EngineResults res = new EngineResults();
		// Same data columns A and B that the R script builds as its data frame.
		res.setResult(data.toString(), "A", "B", false, "numbers");

		File script = File.createTempFile("expected", ".R");
		FileWriter fw = new FileWriter(script);
		fw.write("data <- data.frame(A=" + A + ", B=" + B + ")\n");
		for (String[] t : TESTS) {
			// The MannWhitney call gets paired=FALSE added on the R side only, which keeps it
			// apart from the Wilcoxon row with the same arguments.
			String extra = t[0].equals("MannWhitney") ? ", paired=FALSE" : "";
			// e.g. the TTest row writes r <- t.test(data$A, data$B)$p.value.
			fw.write("r <- " + t[1] + ".test(" + t[2] + extra + ")$" + t[3] + "\n");
			// Printing only the last element gives one "[1] value" line per test, even where the
			// attribute is a pairwise table.
			fw.write("print(r[length(r)])\n");
		}
		fw.close();
		Process p = new ProcessBuilder("Rscript", script.getPath()).start();
		List<Double> expected = new ArrayList<Double>();
		for (String line : new String(p.getInputStream().readAllBytes()).split("\n"))
			if (line.startsWith("[1]"))
				expected.add(number(line.substring(3)));
		p.waitFor();
		// One printed value per test is required, or the values would pair with the wrong tests.
		assertEquals(TESTS.length, expected.size());

		for (int i = 0; i < TESTS.length; i++) {
			// The class comes from the row's name under prompt.statistic and is built by its
			// no-argument constructor.
			prompt.statistic.Test test = (prompt.statistic.Test) Class.forName("prompt.statistic." + TESTS[i][0]).newInstance();
			test.init(res, TESTS[i][2]);
			test.run();
			String parsed = (String) test.getTestResults().get("$" + TESTS[i][3]);
			// The tolerance scales with R's value, e.g. 0.04 allows 4e-7; an expected value of 0
			// allows no difference.
			assertEquals(TESTS[i][0], expected.get(i), number(parsed), Math.abs(expected.get(i)) * 1e-5);
		}
	}
}
