/*
 * Runs each SwissProt and UniProt import class, from flat files, XML files, folders and id lists,
 * in the way a macro script does. It checks the names and sequences read and the per-category
 * summaries, where each key counts once per entry and EC numbers and lineages also count each
 * parent level. The id inputs read from a local UniProtServer on a free port, reached through the
 * uniprot.url property, which is cleared and the server stopped even when an assertion fails.
 */
package prompt.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import prompt.GuiHelper;
import prompt.input.classes.swissProt.SwissProt;
import prompt.util.DynamicLoading;
import uniprot.UniProtServer;

public class SwissProtInputsTest {

	/**
	 * Creates a SwissProt input of a menu class and runs it as a macro script does.
	 */
	public static SwissProt load(String cls, String fileOrIds) throws Exception {
		SwissProt input = (SwissProt) DynamicLoading.createInputInstance("prompt.importmenu." + cls);
		// Id list inputs take the ids as text; all others take a file or folder under the test
		// data's swissprot folder.
		if (input.getInputType() == SwissProt.INPUT_TYPE_ACLIST)
			input.setIds(fileOrIds);
		else
			input.setFilename(GuiHelper.data("swissprot/" + fileOrIds));
		// The class name becomes the description; an input whose ids cannot be fetched returns a
		// null description, which idsAreFetchedFromTheUniProtService checks.
		input.setDescription(cls);
		input.run();
		return input;
	}

	/**
	 * Builds a map from alternating key and count arguments, e.g. ("Kinase", 1, "Hydrolase", 2)
	 * gives {Kinase=1, Hydrolase=2}; an odd count of arguments fails on the missing last value.
	 */
	static Map<String, Integer> map(Object... keysAndCounts) {
		Map<String, Integer> m = new HashMap<String, Integer>();
		for (int i = 0; i < keysAndCounts.length; i += 2)
			m.put((String) keysAndCounts[i], (Integer) keysAndCounts[i + 1]);
		return m;
	}

	/** two EC numbers of class 2.7 in the first entry, one of class 3 in the second */
	static final Map<String, Integer> EC = map("2", 1, "2.7", 1, "2.7.11", 1, "2.7.11.1", 1, "2.7.1", 1, "2.7.1.1", 1, "3", 1, "3.1", 1,
			"3.1.1", 1, "3.1.1.1", 1);

	@Test
	public void flatFileCountsEachKeyOncePerEntry() throws Exception {
		// Both flat file classes must give the same summaries for the same file.
		for (String cls : new String[] { "SwissProtFile", "SwissProtFile2" }) {
			SwissProt a = load(cls, "A.txt");
			assertEquals(Arrays.asList("P11111", "P22222"), a.getSequencesNames());
			assertEquals(Arrays.asList("MKVLAAGIVGLL", "ACDEFGHIK"), a.getSequences());
			// EC numbers and lineages count their parents too, once per entry
			assertEquals(EC, a.getDE().getDESummary());
			// Both entries are human, so the organism counts 2.
			assertEquals(map("Homo sapiens", 2), a.getOS().getOSSummary());
			assertEquals(map("mitochondrion", 1), a.getOG().getOGSummary());
			assertEquals(map("Eukaryota", 2, "Eukaryota.Metazoa", 2, "Eukaryota.Metazoa.Chordata", 2), a.getOC().getOCSummary());
			assertEquals(map("90000001", 1), a.getRX().getMedlineSummary());
			assertEquals(map("1000001", 1, "1000002", 1), a.getRX().getPubMedSummary());
			assertEquals(map("ATP-binding", 1, "Kinase", 1, "Hydrolase", 1), a.getKW().getKWSummary());
			// One entry has a DOMAIN feature while both have a CHAIN.
			assertEquals(map("DOMAIN", 1, "CHAIN", 2), a.getFT().getFTSummary());
			assertEquals(map("PF00069", 1, "IPR000001", 1), a.getDOM().getDOMSummary());
		}
	}

	@Test
	public void uniProtXmlFileCountsEachKeyOncePerEntry() throws Exception {
		for (String cls : new String[] { "UniProtFile", "UniProtFile2" }) {
			SwissProt c = load(cls, "C.xml");
			assertEquals(Arrays.asList("Q11111", "Q22222"), c.getSequencesNames());
			assertEquals(map("Kinase", 1, "Hydrolase", 1, "Direct protein sequencing", 2), c.getKW().getKWSummary());
			assertEquals(EC, c.getDE().getDESummary());
			// One entry has the eukaryote lineage and the other has Bacteria, so each level counts
			// 1.
			assertEquals(map("Eukaryota", 1, "Eukaryota.Metazoa", 1, "Eukaryota.Metazoa.Chordata", 1, "Bacteria", 1), c.getOC().getOCSummary());
			assertEquals(map("plasmid", 1), c.getOG().getOGSummary());
			assertEquals(map("chain", 2), c.getFT().getFTSummary());
		}
	}

	@Test
	public void foldersReadTheFilesOfTheirFormat() throws Exception {
		SwissProt flat = load("SwissProtFolder", "folder");
		assertEquals(Arrays.asList("P33333", "P44444"), flat.getSequencesNames());
		assertEquals(map("Mus musculus", 1, "Saccharomyces cerevisiae", 1), flat.getOS().getOSSummary());
		assertEquals(map("Kinase", 1, "Transferase", 2), flat.getKW().getKWSummary());
		// The same folder read by an XML class only finds the one XML entry.
		SwissProt xml = load("UniProtFolder2", "folder");
		assertEquals(Arrays.asList("Q33333"), xml.getSequencesNames());
		assertEquals(map("Eukaryota", 1, "Eukaryota.Fungi", 1), xml.getOC().getOCSummary());
	}

	@Test
	public void idsAreFetchedFromTheUniProtService() throws Exception {
		// Port 0 lets the system choose a free port, which getPort reports for the URL.
		UniProtServer server = new UniProtServer(0, new File(GuiHelper.data("swissprot")));
		System.setProperty("uniprot.url", "http://127.0.0.1:" + server.getPort());
		try {
			SwissProt flat = load("SwissProtIds", "P22222, Q99991");
			// The second requested id comes back as entry P11111, after P22222.
			assertEquals(Arrays.asList("P22222", "P11111"), flat.getSequencesNames());
			assertEquals(map("Hydrolase", 1, "ATP-binding", 1, "Kinase", 1), flat.getKW().getKWSummary());
			SwissProt xml = load("UniProtIds2", "Q22222");
			assertEquals(Arrays.asList("ACDEFGHI"), xml.getSequences());
			// an unknown id is reported and the input is not made
			GuiHelper.click("OK");
			assertNull(load("UniProtIds", "Q00000").getDescription());
		} finally {
			System.clearProperty("uniprot.url");
			server.stop();
		}
	}
}
