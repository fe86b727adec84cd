/*
 * Loads sequence files through the importer classes and checks the parsed names and sequences:
 * FASTA with two alphabets, GenBank and EMBL DNA files, and a count of alternating
 * hydrophobic/hydrophilic stretches. A file of the wrong format must be refused with a
 * ClassCastException. The generic flat file input is run with its format, alphabet, file and
 * description dialogs answered in that order. The id filter test covers the separators, the
 * inverted pass mode and a save/load round trip.
 */
package prompt.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import prompt.GuiHelper;
import prompt.input.classes.Filter;
import prompt.input.classes.FlatFile;
import prompt.util.DynamicLoading;

public class SequenceInputsTest {

	@Test
	public void fastaGenBankAndEmblFilesLoad() throws Exception {
		ISeqProperties fasta = GuiHelper.flatFile("prompt.importmenu.FastaFile", "setA.fasta", "fasta", "protein", "A");
		assertEquals(Arrays.asList("SEQA1", "SEQA2"), fasta.getSequencesNames());
		assertEquals(Arrays.asList("MKKLLA", "ACDEFGHIKLMNPQRSTVWY"), fasta.getSequences());
		// The alphabet "none" must not change the sequences read from the same file.
		ISeqProperties plain = GuiHelper.flatFile("prompt.importmenu.FastaFile", "setA.fasta", "fasta", "none", "A");
		assertEquals(fasta.getSequences(), plain.getSequences());
		File alternating = File.createTempFile("alternating", ".fasta");
		Files.write(alternating.toPath(), ">p1\nLKLKLK\n>p2\nLKLKLKLL\n".getBytes());
		FlatFile stretches = (FlatFile) DynamicLoading.createInputInstance("prompt.importmenu.FastaFile");
		// Called directly with file, format and alphabet, without any dialog.
		stretches.init(alternating.getPath(), "fasta", "protein");
		// a stretch that alternates up to the end counts as one that ends before it
		assertEquals(Arrays.asList(1, 1), stretches.getAlternatingHPhobHPhil());

		ISeqProperties gb = GuiHelper.flatFile("prompt.importmenu.GenBankFile", "dna.gb", "genbank", "dna", "gb");
		assertEquals(Arrays.asList("TESTSEQ1", "TESTSEQ2"), gb.getSequencesNames());
		// GenBank sequences come back in lower case, as written in the file.
		assertEquals(Arrays.asList("atgaaaaaactgctggcgtaataa", "atgtggtggtaa"), gb.getSequences());

		ISeqProperties embl = GuiHelper.flatFile("prompt.importmenu.EmblFile", "dna.embl", "embl", "dna", "embl");
		assertEquals(Arrays.asList("acgtacgtacgtacg"), embl.getSequences());
	}

	@Test
	public void wrongFormatIsRefused() throws Exception {
		try {
			GuiHelper.flatFile("prompt.importmenu.GenBankFile", "setA.fasta", "genbank", "dna", "x");
			// AssertionError is not a ClassCastException, so it is not caught below and makes the
			// test fail when the file is accepted.
			throw new AssertionError("accepted");
		} catch (ClassCastException e) {
			assertTrue(e.getMessage().contains("File testing failed"));
		}
	}

	@Test
	public void flatFileAsksForFormatAlphabetFileAndDescription() throws Exception {
		FlatFile input = (FlatFile) DynamicLoading.createInputInstance("prompt.input.classes.FlatFile");
		// Two OKs accept the proposed format and alphabet, then the file is chosen and the
		// description is confirmed.
		GuiHelper.clickAll("OK", "OK", new File(GuiHelper.data("setB.fasta")), "OK");
		input.run();
		assertEquals("fasta", input.getFormat());
		assertEquals("protein", input.getAlphabet());
		assertEquals(Arrays.asList("MKWW", "KRKRDE"), input.getSequences());
		// The description confirmed with OK is the file's name.
		assertEquals("setB.fasta", input.getDescription());
	}

	@Test
	public void filterPassesTheListedIdsOrAllOthers() throws Exception {
		Filter filter = new Filter();
		// Commas, semicolons and newlines all separate ids, and spaces around them are dropped,
		// giving P1 to P4.
		filter.addStringList("P1, P2;P3\nP4");
		assertTrue(filter.pass("P3"));
		assertFalse(filter.pass("P5"));
		File f = File.createTempFile("ids", "");
		filter.saveToFile(f.getPath());
		Filter loaded = new Filter();
		loaded.loadFromFile(f.getPath());
		// The loaded list holds the same four ids; setPass(true) inverts the filter, so listed ids
		// fail and all others pass.
		loaded.setPass(true);
		assertFalse(loaded.pass("P4"));
		assertTrue(loaded.pass("P5"));
	}
}
