/*
 * Tests two remote inputs opened from the main window's menu: the CYGD yeast database, loaded
 * before the class from chromosome FASTA and TSV tables, and GenBank proteins fetched over HTTP
 * from a local efetch server whose URL is passed in the ncbi.efetch.url property. Engines then run
 * on these inputs, including FeatFrq on the CYGD funcats and the tryptic digest on the GenBank
 * proteins, and the CYGD mains print their set sizes. The property is set and the server started
 * before the window is built; after the class the property is cleared and the server stopped.
 */
package prompt.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cygddb.CygdDbLoader;
import efetch.EfetchServer;
import prompt.GuiHelper;
import prompt.engine.genericxml.FeatFrq;
import prompt.input.IInput;
import prompt.input.classes.CYGD;
import prompt.input.classes.GenBankRemote;
import prompt.unittests.TestCYGD_getSeqs;
import prompt.unittests.TestCygd;
import dorlelix.scales.HphobKyteDoolite;

/**
 * The CYGD database (on the MariaDB server, made by the stand-in loader) and GenBank proteins
 * fetched from the efetch stand-in.
 */
public class RemoteInputsTest {

	static WindowMain wm;
	static EfetchServer efetch;

	@BeforeClass
	public static void open() throws Exception {
		File dir = new File(GuiHelper.data("cygd"));
		CygdDbLoader.load(new File("stubs/cygd-db/schema.sql"), new File(dir, "chromosomes.fasta"), new File(dir, "entries.tsv"),
				new File(dir, "FUNCTIONAL_CATEGORIES.tsv"), new File(dir, "PEDANT_INFOS.tsv"));
		// Port 0 lets the system choose a port; the server serves the files of the efetch data
		// folder, and getPort gives the real port.
		efetch = new EfetchServer(0, new File(GuiHelper.data("efetch")));
		System.setProperty("ncbi.efetch.url", "http://127.0.0.1:" + efetch.getPort() + "/efetch.fcgi");
		new File(System.getProperty("user.home")).mkdirs();
		wm = new WindowMain();
		wm.createAndShowGUI();
	}

	@AfterClass
	public static void close() {
		System.clearProperty("ncbi.efetch.url");
		efetch.stop();
	}

	/**
	 * The new input shows up as exactly one extra row, and its name in column 1 is the key used to
	 * look it up.
	 */
	static IInput fromMenu(String item) throws Exception {
		final int rows = WindowMain.inputTableModel.getRowCount();
		Map<String, JMenuItem> items = new HashMap<String, JMenuItem>();
		WindowMainTest.items(wm.menuBar, items);
		items.get(item).doClick();
		GuiHelper.waitFor(() -> WindowMain.inputTableModel.getRowCount() == rows + 1);
		return (IInput) WindowMain.inputAdmin.getInputObject((String) WindowMain.inputTableModel.getValueAt(rows, 1));
	}

	@Test
	public void cygdCutsTheOrfsFromTheChromosomes() throws Exception {
		CYGD cygd = (CYGD) fromMenu("CYGD yeast genome database");
		assertEquals(Arrays.asList("YBL021c", "YBL098w", "YAL001c"), cygd.getSequencesNames());
		// the second ORF lies on the reverse strand
		assertEquals(Arrays.asList("ATGAAAGCTTGGTAA", "ATGAAAGCCTGGTAA", "ATGTGGTAA"), cygd.getSequences());
		// The lengths are the nucleotide counts of the three cut sequences: 15, 15 and 9.
		assertEquals(Arrays.asList(15, 15, 9), cygd.getLength());
		// the proteins MKAW and MW are scored: (1.9 - 3.9 + 1.8 - 0.9) / 4 and (1.9 - 0.9) / 2
		List avg = cygd.getHydrophobicityAvg(new HphobKyteDoolite());
		// (1.9 - 3.9 + 1.8 - 0.9) / 4 = -1.1 / 4 = -0.275, and (1.9 - 0.9) / 2 = 0.5, each within
		// 1e-6.
		assertEquals(-0.275, ((Number) avg.get(1)).doubleValue(), 1e-6);
		assertEquals(0.5, ((Number) avg.get(2)).doubleValue(), 1e-6);

		FeatFrq engine = new FeatFrq();
		engine.setInteractive(false);
		engine.setPropertyId("FuncatLevel1");
		engine.init(cygd);
		engine.run();
		String data = engine.getResultsAll()[0].getData();
		// Funcat 11 occurs in 2 of the 3 ORFs, so its frequency is 2/3.
		assertTrue(data, data.contains("11\t0.6666666666666666\t2/3"));
	}

	@Test
	public void genBankIdsAreFetchedAndAnUnknownOneIsReported() throws Exception {
		final List<String> errors = new ArrayList<String>();
		// Collects only the ERROR messages of the GenBank input.
		Logger.getLogger(GenBankRemote.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				if (event.getLevel().toString().equals("ERROR"))
					errors.add(event.getRenderedMessage());
			}
			public boolean requiresLayout() {
				return false;
			}
			public void close() {
			}
		});
		// Answers, in order, an OK, the file chooser with the id list, and a final OK, all queued
		// before the menu click.
		GuiHelper.clickAll("OK", new File(GuiHelper.data("gi_ids.txt")), "OK");
		GenBankRemote gb = (GenBankRemote) fromMenu("GenBank proteins by GI id");
		// the unknown id between the two known ones has no sequence and no name
		assertEquals(Arrays.asList("GI_12345", "GI_67890"), gb.getSequencesNames());
		assertEquals(Arrays.asList("MKVLAAGIVGKRDE", "MWWKRPLL"), gb.getSequences());
		assertTrue(errors.toString(), errors.contains("error get 'GI_99999'"));
		// the engine that digests the proteins
		String[] digest = GuiHelper.runEngine("prompt.engine.seqproperties.DigestTryptic", gb);
		assertTrue(digest[0], digest[0].contains("VLAAGIVGK"));
	}

	@Test
	public void cygdMainsCountTheEntries() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			// Both mains print to the captured stream, one after the other.
			TestCygd.main(new String[0]);
			TestCYGD_getSeqs.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		// TestCygd filters for two of the three entries
		assertTrue(printed.toString(), printed.toString().startsWith("SET SIZE: 2\n"));
		assertTrue(printed.toString(), printed.toString().contains("FuncatLevel1 - "));
		// TestCYGD_getSeqs filters for the same two
		assertTrue(printed.toString(), printed.toString().lastIndexOf("SET SIZE: 2\n") > 0);
	}
}
