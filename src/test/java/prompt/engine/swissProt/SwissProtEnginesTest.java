/*
 * Tests the SwissProt engines on small sample sets: PropertyComparison compares a flat-file set
 * with a UniProt XML set, Swissprot2Xml converts a flat file that the GenericXMLFile input then
 * reads back, and the command-line mains print the same comparison and counter ratios.
 * GuiHelper.click is called before the step that opens a dialog, so its click is already waiting
 * when the button appears. The mains test sends System.out to a buffer and puts the console back
 * in a finally block.
 */
package prompt.engine.swissProt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;

import org.junit.Test;

import prompt.GuiHelper;
import prompt.engine.IEngineResults;
import prompt.engine.genericxml.Swissprot2Xml;
import prompt.input.IGenericProperty;
import prompt.input.SwissProtInputsTest;
import prompt.input.classes.GenericXMLFile;
import prompt.input.classes.swissProt.SwissProt;
import prompt.util.DynamicLoading;

public class SwissProtEnginesTest {

	@Test
	public void propertyComparisonKeepsTheKeysThatDiffer() throws Exception {
		// The first argument names the input class and the second the sample file, so A comes from
		// the flat-file reader and C from the UniProt XML reader.
		SwissProt a = SwissProtInputsTest.load("SwissProtFile", "A.txt");
		SwissProt c = SwissProtInputsTest.load("UniProtFile", "C.xml");
		// The engine is built by class name with both sets as its inputs; the cast depends on the
		// factory returning that class.
		PropertyComparison engine = (PropertyComparison) DynamicLoading.createEngineInstance(
				"prompt.engine.swissProt.PropertyComparison", a, c);
		// the threshold dialog with its defaults: relative ratio at most 0.5, sorted by it
		GuiHelper.click("Ok");
		engine.run();
		IEngineResults[] results = engine.getResultsAll();
		// Worked case for the 0.5 limit on the relative ratio: Homo sapiens has relRatio 0.5/1.0 =
		// 0.5 and is kept, and E. coli, absent from A, gets -Infinity in every ratio and is kept
		// as well.
		assertEquals(9, results.length);
		// Homo sapiens: 2 of 2 in A, 1 of 2 in C; E. coli only in C
		assertEquals("OS (Organism Species)\tabs SwissProtFile\tabs UniProtFile\trel SwissProtFile\trel UniProtFile \tabsRatio\trelRatio\tlogRatio\n"
				+ "Homo sapiens\t2.0\t1.0\t1.0\t0.5\t0.5\t0.5\t1.0\n"
				+ "Escherichia coli\t0.0\t1.0\t0.0\t0.5\t-Infinity\t-Infinity\t-Infinity", results[1].getData());
		// both EC numbers are as frequent in A as in C
		assertEquals(1, results[0].getData().split("\n").length);
		// The EC rows are equally frequent in both sets, so relRatio is 1.0, above the 0.5 limit;
		// only the header line remains and the table is empty.
		assertTrue(((SwissProtEngineResult) results[0]).getResultTable().isEmpty());
		// The result type joins the engine's class name and the property key with a colon.
		assertEquals("prompt.engine.swissProt.PropertyComparison:kw", results[6].getResultType());
	}

	@Test
	public void swissprot2XmlWritesAGenericXmlFile() throws Exception {
		File out = File.createTempFile("swissprot", ".xml");
		// The same destination is written twice, so the read-back below checks that a second run
		// replaces the file rather than adding a second document to it.
		for (int i = 0; i < 2; i++) {
			Swissprot2Xml converter = new Swissprot2Xml();
			converter.setSrcFileName(GuiHelper.data("swissprot/A.txt"));
			converter.setDestFileName(out.getPath());
			// Queued before run, which opens a confirmation dialog.
			GuiHelper.click("OK");
			converter.run();
			assertTrue(converter.hasWorked());
		}
		// written twice: the file holds one document
		GenericXMLFile in = (GenericXMLFile) DynamicLoading.createInputInstance("prompt.importmenu.GenericXMLFile");
		in.init(out.getPath());
		in.setDescription("converted");
		in.run();
		// The names are compared as sets because only membership is asserted, not order.
		assertEquals(new HashSet<String>(Arrays.asList("P11111", "P22222")), new HashSet<Object>(in.getSequencesNames()));
		// Names and sequences are parallel lists, so the sequence is found through the index of
		// its name.
		assertEquals("ACDEFGHIK", in.getSequences().get(in.getSequencesNames().indexOf("P22222")));
		for (IGenericProperty p : in.getProperties())
			if (p.getId().equals("OrganismClassification"))
				assertTrue(p.getValues().get("P22222").toString().contains("Eukaryota.Metazoa.Chordata"));
	}

	@Test
	public void mainsRun() throws Exception {
		// The console stream is kept so the finally block can restore it even if the main fails.
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			// Answers the threshold dialog that the main opens, which keeps the defaults.
			GuiHelper.click("Ok");
			PropertyComparison.main(new String[] { GuiHelper.data("swissprot/A.txt"), GuiHelper.data("swissprot/C.xml") });
		} finally {
			System.setOut(stdout);
		}
		assertTrue(printed.toString().contains("Homo sapiens\t2.0\t1.0\t1.0\t0.5\t0.5\t0.5\t1.0\n"));

		SwissProtAnalysesMain.main(new String[0]);
		Hashtable counter = new Hashtable();
		counter.put("a", new int[] { 6, 3 });
		counter.put("b", new int[] { 0, 3 });
		// Entry a, with counts 6 and 3, is replaced by a double array whose third slot holds 6/3 =
		// 2.0; entry b, whose first count is 0, stays an int array.
		SwissProtAnalysesMain.addCounterRatio(counter);
		assertEquals(2.0, ((double[]) counter.get("a"))[2], 0);
		assertEquals(0, ((int[]) counter.get("b"))[0]);
	}
}
