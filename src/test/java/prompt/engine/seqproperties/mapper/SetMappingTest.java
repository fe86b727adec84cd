/*
 * Checks the engines that map one protein set onto another, the FASTA and BLAST installation
 * checks, the SIMAP MD5 lookup and the main methods of the mapper dialogs. Dialogs that the code
 * opens and waits on are answered by GuiHelper.click threads started just before the call. The
 * dialog mains are checked through the log messages of the mapper package, captured with
 * GuiHelper.log.
 */
package prompt.engine.seqproperties.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import prompt.GuiHelper;
import prompt.input.IInput;
import de.norvatro.mips.FastSimapService.FastResult;
import de.norvatro.mips.FastSimapService.FastSimapClient;
import simapclient.SimapAccessWebserviceImplAxis121;

/**
 * Mapping of two sets: query.fasta (query1 is the UniProt protein Q00001, query2 a variant of
 * Q00002, query3 unrelated) against uniprot.fasta of the SIMAP test data.
 */
public class SetMappingTest {

	/**
	 * Reads a file below data/simap as protein FASTA, using the file name as its description.
	 */
	static IInput set(String file) throws Exception {
		return GuiHelper.flatFile("prompt.importmenu.FastaFile", "simap/" + file, "fasta", "protein", file);
	}

	@Test
	public void equalTotalPairsTheIdenticalSequences() throws Exception {
		String data = GuiHelper.runEngine("prompt.engine.seqproperties.mapper.EqualTotal", set("query.fasta"), set("uniprot.fasta"))[0];
		// Only QUERY1 has an identical sequence in uniprot.fasta, so a single pair follows the
		// header.
		assertEquals("ID1\tID2\nQUERY1\tSP|Q00001|KIN1_YEAST\n", data);
	}

	@Test
	public void fastaMapsEachQueryToItsBestHit() throws Exception {
		Fasta engine = new Fasta();
		engine.init(set("query.fasta"), set("uniprot.fasta"));
		engine.setSequenceType(1);
		engine.run();
		String[] rows = engine.getResultsAll()[0].getData().split("\n");
		assertTrue(rows[1], rows[1].startsWith("QUERY1\tSP|Q00001|KIN1_YEAST\t90\t"));
		assertTrue(rows[2], rows[2].startsWith("QUERY2\tSP|Q00002|TRP1_YEAST\t90\t"));
		// the query without a hit keeps its row
		assertEquals("QUERY3", rows[3].split("\t")[0]);

		// the second set chosen as query: its names stay with its own sequences
		engine = new Fasta();
		engine.init(set("uniprot.fasta"), set("query.fasta"));
		engine.setSequenceType(1);
		// The query set is given second and marked as switched, and the result must match the
		// first run row for row.
		engine.setSwitchSets(true);
		engine.run();
		String[] switched = engine.getResultsAll()[0].getData().split("\n");
		assertEquals(rows.length, switched.length);
		assertTrue(switched[1], switched[1].startsWith("QUERY1\tSP|Q00001|KIN1_YEAST\t90\t"));
		assertTrue(switched[2], switched[2].startsWith("QUERY2\tSP|Q00002|TRP1_YEAST\t90\t"));
	}

	@Test
	public void installationChecksPassAndFailWithAWrongProgram() throws Exception {
		TestFastaInstallation fasta = new TestFastaInstallation();
		// Started before the menu-style run, to answer the dialog that shows its outcome.
		Thread told = GuiHelper.click("OK");
		// run as the menu runs it: no result, the outcome shown
		assertEquals(null, GuiHelper.runEngine("prompt.engine.seqproperties.mapper.TestFastaInstallation")[0]);
		told.join(1000);
		// The click thread ends soon after its button is gone, so a thread still alive after one
		// second means the dialog was not answered.
		assertFalse(told.isAlive());
		// A silent run shows nothing, so the outcome is read from hasWorked and getErrorMessage.
		fasta.setSilent(true);
		fasta.run();
		assertTrue(fasta.getErrorMessage(), fasta.hasWorked());
		// A program path that cannot be run must fail the check with a message naming it; the
		// property is cleared in finally so that later checks use the default.
		System.setProperty("fastaExe", "/nonexistent/fasta36");
		try {
			fasta = new TestFastaInstallation();
			fasta.setSilent(true);
			fasta.run();
			assertFalse(fasta.hasWorked());
			assertTrue(fasta.getErrorMessage().contains("Cannot execute /nonexistent/fasta36"));
		} finally {
			System.clearProperty("fastaExe");
		}

		TestBlastInstallation blast = new TestBlastInstallation();
		blast.setSupressSuccess(true);
		blast.run();
		assertTrue(blast.hasWorked());
		// A BLAST directory that does not exist must make the check fail; the property is cleared
		// afterwards.
		System.setProperty("blastPath", "/nonexistent/");
		try {
			blast = new TestBlastInstallation();
			blast.setSilent(true);
			blast.run();
			assertFalse(blast.hasWorked());
		} finally {
			System.clearProperty("blastPath");
		}
	}

	@Test
	public void simapIdsByMd5AndTheFastSimapClient() throws Exception {
		SimapMd5 md5 = new SimapMd5();
		md5.init(set("query.fasta"));
		md5.run();
		// query1 is the first UniProt sequence of the local SIMAP; the others are not in it
		assertEquals("QUERY_ID\tSIMAP_ID\nQUERY1\t1\nQUERY2\tnull\nQUERY3\tnull\n", md5.toString());

		// The sequence with SIMAP id 1 and its MD5, which serves as the key for the hit search.
		String q1 = new SimapAccessWebserviceImplAxis121(null).getSequence(1);
		String hash = new SimapAccessWebserviceImplAxis121(null).computeMD5(q1);
		ArrayList<FastResult> hits = new FastSimapClient().getHits(hash, 1e-5, 100, 10, new int[0], new int[0], new int[] { 2 });
		// only the genome database (id 2): the variant MG001
		assertEquals(1, hits.size());
		assertEquals("MG001", hits.get(0).getName());
		// Both mains are run only to check that they finish without an exception.
		FastSimapClient.main(new String[0]);
		FastResult.main(new String[0]);
	}

	@Test
	public void dialogMainsReportTheChoice() throws Exception {
		// From here on, collects every message of the mapper package's loggers, one per line.
		StringBuilder log = GuiHelper.log("prompt.engine.seqproperties.mapper");
		// Each click thread is started just before the main whose dialog it answers.
		GuiHelper.click("Ok");
		FastaDialog.main(new String[0]);
		GuiHelper.click("CANCEL");
		FastaVsDbDialog.main(new String[0]);
		GuiHelper.click("CANCEL");
		BlastVsDbDialog.main(new String[0]);
		// the check's success message
		GuiHelper.click("OK");
		TestBlastInstallation.main(new String[0]);
		String text = log.toString();
		// The accepted FASTA dialog logs its choice with canceled=false.
		assertTrue(text, text.contains("\ncanceled=false querySet=0 sequenceType=1 params=null\n"));
		// Splitting at canceled=true gives three parts when the text occurs twice, once for each
		// cancelled database dialog.
		assertEquals(text, 3, text.split("canceled=true\n").length);
		assertTrue(text, text.contains("Congratulations: the test BLAST run finished successfully!"));
	}
}
