/*
 * Runs the sequence-property engines through GuiHelper.runEngine, which builds each one by class
 * name with its inputs as the menu does and returns the data of every result. The output is
 * checked row by row as tab-separated text. The two FASTA sets are loaded once for all tests, and
 * each expected number follows from the residues of their four sequences.
 */
package prompt.engine.seqproperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import prompt.GuiHelper;
import prompt.input.IInput;

/**
 * The sequence-property engines on setA (MKKLLA, ACDEFGHIKLMNPQRSTVWY) and setB (MKWW, KRKRDE).
 */
public class SeqEnginesTest {

	/**
	 * Loaded once, as protein FASTA through FastaFile, before any test runs.
	 */
	static IInput setA, setB;

	@BeforeClass
	public static void load() throws Exception {
		setA = GuiHelper.flatFile("prompt.importmenu.FastaFile", "setA.fasta", "fasta", "protein", "set A");
		setB = GuiHelper.flatFile("prompt.importmenu.FastaFile", "setB.fasta", "fasta", "protein", "set B");
	}

	/**
	 * Splits an engine's text into rows; split drops trailing empty strings.
	 */
	static List<String> lines(String data) {
		return Arrays.asList(data.split("\n"));
	}

	@Test
	public void aaDistributionGivesTheShareOfEachResidue() throws Exception {
		List<String> rows = lines(GuiHelper.runEngine("prompt.engine.seqproperties.AaDistribution", setA, setB)[0]);
		assertEquals("DATASET\tAA\tFREQ", rows.get(0));
		// A header, then one row per distinct residue of each sequence: MKKLLA gives 4, the
		// 20-residue sequence 20, MKWW 3 and KRKRDE 4.
		assertEquals(1 + 4 + 20 + 3 + 4, rows.size());
		// K is 2 of the 6 residues of MKKLLA, printed as the float 0.33333334.
		assertTrue(rows.contains("setA\tK\t0.33333334"));
		// M only in first position
		assertTrue(rows.contains("setB\tM\t0.25"));
		assertTrue(rows.contains("setB\tW\t0.5"));
		// W is 2 of the 4 residues of MKWW, and R is 2 of the 6 residues of KRKRDE.
		assertTrue(rows.contains("setB\tR\t0.33333334"));
	}

	@Test
	public void dimersAndTripletsAreCountedOverlapping() throws Exception {
		List<String> dimers = lines(GuiHelper.runEngine("prompt.engine.seqproperties.AaDistributionDimer", setA, setB)[0]);
		// MKKLLA has 5 overlapping dimers with KK once, giving 1/5; MKWW has 3 with WW once,
		// giving 1/3. Both floats are printed widened to double.
		assertTrue(dimers.contains("setA\tKK\t0.20000000298023224"));
		assertTrue(dimers.contains("setB\tWW\t0.3333333432674408"));
		List<String> triplets = lines(GuiHelper.runEngine("prompt.engine.seqproperties.AaDistributionTriplets", setA, setB)[0]);
		// MKKLLA has 4 overlapping triplets with KKL once; the row count is the header plus 4, 18,
		// 2 and 4 triplets for the four sequences.
		assertTrue(triplets.contains("setA\tKKL\t0.25"));
		assertEquals(1 + 4 + 18 + 2 + 4, triplets.size());
	}

	@Test
	public void aaFrequencesCompareBothSetsInPercent() throws Exception {
		List<String> rows = lines(GuiHelper.runEngine("prompt.engine.seqproperties.AaFrequences", setA, setB)[0]);
		List<String> symbols = Arrays.asList(rows.get(0).split("\t"));
		// Columns are found by symbol in the header, so the checks do not depend on column order.
		int k = symbols.indexOf("K");
		// K counts per set: 2 + 1 = 3 in A and 1 + 2 = 3 in B.
		assertEquals("3", rows.get(1).split("\t")[k]);
		assertEquals("3", rows.get(2).split("\t")[k]);
		// As a percent of all residues: 3/26 = 11.538462 for A and 3/10 = 30 for B, and A minus B
		// gives -18.461538.
		assertEquals(11.538462f, Float.parseFloat(rows.get(3).split("\t")[k]), 1e-5);
		assertEquals(30.0f, Float.parseFloat(rows.get(4).split("\t")[k]), 1e-5);
		assertEquals(-18.461538f, Float.parseFloat(rows.get(5).split("\t")[k]), 1e-5);
		int y = symbols.indexOf("Y");
		// Neither sequence of B contains Y, so its percentage is 0.0.
		assertEquals("0.0", rows.get(4).split("\t")[y]);
	}

	@Test
	public void trypticDigestKeepsPeptidesFrom799To2800Dalton() throws Exception {
		// Of setA's tryptic peptides, only ACDEFGHIK is expected in the output.
		assertEquals("ACDEFGHIK\n", GuiHelper.runEngine("prompt.engine.seqproperties.DigestTryptic", setA)[0]);
		IInput twice = GuiHelper.flatFile("prompt.importmenu.FastaFile", "digest.fasta", "fasta", "protein", "twice");
		assertEquals("ACDEFGHIK\nACDEFGHIK\n", GuiHelper.runEngine("prompt.engine.seqproperties.DigestTryptic", twice)[0]);
		// The digest of digest.fasta yields the peptide twice; the NoDoubles variant writes it
		// once.
		assertEquals("ACDEFGHIK\n", GuiHelper.runEngine("prompt.engine.seqproperties.DigestTrypticNoDoubles", twice)[0]);
	}

	@Test
	public void fastaSaverWritesEveryEntry() throws Exception {
		File out = File.createTempFile("saved", ".fasta");
		FastaSaver saver = new FastaSaver();
		saver.init(setB, out.getPath());
		// FastaSaver opens a dialog and waits on it, so the OK click thread is started first.
		GuiHelper.click("OK");
		saver.run();
		assertEquals(Arrays.asList(">SEQB1", "MKWW", ">SEQB2", "KRKRDE"), Files.readAllLines(out.toPath()));
	}

	@Test
	public void mannWhitneyPerAminoAcidInJavaWithoutR() throws Exception {
		String rexe = System.getProperty("rproject.rexe");
		// Cleared so that the Java implementation runs, and set back to the saved value in
		// finally.
		System.clearProperty("rproject.rexe");
		try {
			IInput twice = GuiHelper.flatFile("prompt.importmenu.FastaFile", "digest.fasta", "fasta", "protein", "twice");
			List<String> rows = lines(GuiHelper.runEngine("prompt.engine.seqproperties.AaFrequencesAndMannWhitneyTest", twice, setB)[0]);
			// Row 5 holds the differences and row 6 the p-values, each column under the amino acid
			// named in the header.
			assertEquals("diff", rows.get(5).split("\t")[0]);
			String[] p = rows.get(6).split("\t");
			assertEquals("pValue", p[0]);
			// each p-value stands under its own amino acid: K is 2/18 against 1/4 and 2/6, D 2/18
			// against 1/6, W is not in both sets
			List<String> symbols = Arrays.asList(rows.get(0).split("\t"));
			assertEquals(0.2207, Double.parseDouble(p[symbols.indexOf("K")]), 1e-4);
			assertEquals(0.3173, Double.parseDouble(p[symbols.indexOf("D")]), 1e-4);
			assertEquals("NaN", p[symbols.indexOf("W")]);
		} finally {
			System.setProperty("rproject.rexe", rexe);
		}
	}

	@Test
	public void frequencyPlotShowsTheDifferencesColouredByMannWhitney() throws Exception {
		// Started before the engine so that it can press the OK of the dialog the plot engine
		// shows; the chart frame stays open and is looked for afterwards.
		GuiHelper.click("OK");
		String[] data = GuiHelper.runEngine("prompt.engine.seqproperties.FrequencyPlotAndMannWhitneyTest", setA, setB);
		assertTrue(data[0].startsWith("AA\tPVALUE\n"));
		boolean shown = false;
		// Passes if any showing JFrame has a ChartPanel as its content pane.
		for (java.awt.Frame f : java.awt.Frame.getFrames())
			shown |= f.isShowing() && f instanceof javax.swing.JFrame
					&& ((javax.swing.JFrame) f).getContentPane() instanceof org.jfree.chart.ChartPanel;
		assertTrue(shown);
	}
}
