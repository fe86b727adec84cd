package prompt.engine.seqproperties.mapper.fm;

import static dorlelix.utils.UtilsTest.out;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

import prompt.GuiHelper;
import prompt.input.IInput;

/**
 * Homolog mapping against the local SIMAP databases of the stand-in (setting simap.local:
 * src/test/resources/data/simap): query1 is a UniProt protein, query2 a variant of another one,
 * query3 unrelated; the genome database (id 2) holds variants of the first two.
 */
public class FastMapperTest {

	static String[][] map(String method) throws Exception {
		File result = File.createTempFile("mapped", ".txt");
		FastMapperCmdLine.main(new String[] { "-i", GuiHelper.data("simap/query.fasta"), "-o", result.getPath(), "-add", "2", "-m", method });
		String[] lines = new String(Files.readAllBytes(result.toPath())).split("\n");
		String[][] rows = new String[lines.length][];
		for (int i = 0; i < lines.length; i++)
			rows[i] = lines[i].split("\t");
		return rows;
	}

	@Test
	public void commandLineMapsEachQuery() throws Exception {
		String[][] rows = map("1");
		assertEquals("qry_id", rows[0][0]);
		// the UniProt protein is in SIMAP: its homolog in the genome, precalculated
		assertEquals("MG001", rows[1][1]);
		assertEquals("true", rows[1][13]);
		assertEquals("Mycoplasma test genome", rows[1][10]);
		// the variant goes through its most similar sequence to that one's homolog
		assertEquals("MG002", rows[2][1]);
		assertEquals("QUERY3", rows[3][0]);
		assertEquals("No heuristic possible (Seed lookup failed)", rows[3][1]);
	}

	/**
	 * Answers the wizard: genome databases (the first one) or meta databases (the first one of
	 * the list), the accurate score, finish.
	 */
	static void wizard(final boolean genome) {
		Thread t = new Thread(() -> {
			try {
				SWizard w = null;
				for (int i = 0; i < 300 && w == null; i++) {
					for (java.awt.Window x : java.awt.Window.getWindows())
						if (x instanceof SWizard && x.isShowing())
							w = (SWizard) x;
					Thread.sleep(100);
				}
				final SWizard wiz = w;
				SwingUtilities.invokeAndWait(() -> wiz.s1Panel.genomeRadio.setSelected(genome));
				SwingUtilities.invokeAndWait(() -> wiz.s1Panel.metaRadio.setSelected(!genome));
				SwingUtilities.invokeAndWait(() -> wiz.nextButton.doClick());
				if (genome)
					SwingUtilities.invokeAndWait(() -> wiz.s2bPanel.myModel.setValueAt(Boolean.TRUE, 0, 2));
				else
					SwingUtilities.invokeAndWait(() -> {
						wiz.s2aPanel.availableList.setSelectedIndex(0);
						wiz.s2aPanel.addButton.doClick();
					});
				SwingUtilities.invokeAndWait(() -> wiz.nextButton.doClick());
				SwingUtilities.invokeAndWait(() -> wiz.s4Panel.recalcScoreCheck.setSelected(true));
				SwingUtilities.invokeAndWait(() -> wiz.nextButton.doClick());
				SwingUtilities.invokeAndWait(() -> assertEquals("Finish", wiz.nextButton.getText()));
				SwingUtilities.invokeAndWait(() -> wiz.nextButton.doClick());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.setDaemon(true);
		t.start();
	}

	@Test
	public void wizardChoosesTheDatabaseAndMethodOfTheMenuEngine() throws Exception {
		IInput queries = GuiHelper.flatFile("prompt.importmenu.FastaFile", "simap/query.fasta", "fasta", "protein", "queries");
		wizard(true);
		String[] rows = GuiHelper.runEngine("prompt.engine.seqproperties.mapper.fm.FastMapper", queries)[0].split("\n");
		assertEquals(4, rows.length);
		assertTrue(rows[1], rows[1].startsWith("QUERY1\tMG001\t"));
		assertTrue(rows[2], rows[2].startsWith("QUERY2\tMG002\t"));
		// the meta database of the list: the UniProt proteins themselves, query1 identical over its
		// 90 residues
		wizard(false);
		rows = GuiHelper.runEngine("prompt.engine.seqproperties.mapper.fm.FastMapper", queries)[0].split("\n");
		assertTrue(rows[1], rows[1].startsWith("QUERY1\tsp|Q00001|KIN1_YEAST\t90\t"));
		assertTrue(rows[2], rows[2].startsWith("QUERY2\tsp|Q00002|TRP1_YEAST\t"));
	}

	@Test
	public void listingsPrintTheDatabases() {
		String meta = out(() -> FastMapperCmdLine.main(new String[] { "-sm" }));
		assertTrue(meta, meta.contains("ID\tName\n1\tUniProt test\n"));
		String genomes = out(() -> FastMapperCmdLine.main(new String[] { "-sg" }));
		assertTrue(genomes, genomes.contains("2\tMycoplasma test genome\tPEDANT3_COMPLETE_GENOMES\t2097\n"));
	}

	@Test
	public void xmlResultTestPrintsTheParsedHits() {
		String printed = out(() -> XMLResultTest.main(new String[0]));
		// its sequence is not in the local databases: an answer without a search result
		assertTrue(printed, printed.contains("simapResult") && !printed.contains("SequenceSimilaritySearchResult"));
	}
}
