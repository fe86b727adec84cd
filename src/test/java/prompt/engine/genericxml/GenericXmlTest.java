/*
 * Checks the generic-XML engines end to end on two small property tables. The class setup converts
 * propsA.txt and propsB.txt to XML with Txt2Xml and loads them as inputs, and every test reuses
 * these two static sets. Each test configures an engine (property ids, non-interactive mode,
 * inputs) before calling run. Where run opens a dialog and waits on it, a GuiHelper.click thread
 * is started first so it can press the button from outside. Results are checked as text:
 * tab-separated rows, result types and the contents of written files.
 */
package prompt.engine.genericxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import prompt.GuiHelper;
import prompt.engine.IEngineResults;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.classes.GenericXMLFile;
import prompt.util.DynamicLoading;

/**
 * Generic XML data sets made by Txt2Xml from small text tables, and the engines that read them.
 */
public class GenericXmlTest {

	/**
	 * Loaded once in the class setup and shared by every test; each table yields six sequences.
	 */
	static GenericXMLFile setA, setB;

	/**
	 * Converts a text table into a temporary XML file, then loads that file as a GenericXMLFile
	 * the way the import menu does. The input's description is set to the table's file name, and
	 * that name later appears in exports and in set choices.
	 */
	public static GenericXMLFile load(String txt) throws Exception {
		Txt2Xml converter = new Txt2Xml();
		File xml = File.createTempFile(txt, ".xml");
		converter.setSrcFileName(GuiHelper.data(txt));
		converter.setDestFileName(xml.getPath());
		// Started before run because the conversion opens a dialog and waits on it; the click
		// thread looks for an OK button for up to 30 s from its own thread.
		GuiHelper.click("OK");
		converter.run();
		assertTrue(converter.hasWorked());
		// Created by class name through DynamicLoading, as the import menu creates inputs, and
		// then run so that it reads the XML.
		GenericXMLFile in = (GenericXMLFile) DynamicLoading.createInputInstance("prompt.importmenu.GenericXMLFile");
		in.init(xml.getPath());
		in.setDescription(txt);
		in.run();
		return in;
	}

	@BeforeClass
	public static void convert() throws Exception {
		setA = load("propsA.txt");
		setB = load("propsB.txt");
	}

	/**
	 * Property ids in the order the set returns them, so that positions can be checked.
	 */
	static List<String> ids(IGenericXML set) {
		List<String> ids = new ArrayList<String>();
		for (IGenericProperty p : set.getProperties())
			ids.add(p.getId());
		return ids;
	}

	@Test
	public void textTableBecomesAGenericXmlInput() {
		// setdef comes first, followed by the table's columns score, weight and class in that
		// order.
		assertEquals(Arrays.asList("setdef", "score", "weight", "class"), ids(setA).subList(0, 4));
		assertTrue(ids(setA).contains("mass"));
		assertEquals(6, setA.getSequencesNames().size());
		// Sequence names and sequences are parallel lists, so the index of p4 locates its
		// sequence.
		int p4 = setA.getSequencesNames().indexOf("p4");
		assertEquals("MKWW", setA.getSequences().get(p4));
		// p1's score of 1.5 is read from the property's value map, which is keyed by sequence
		// name.
		assertEquals("1.5", String.valueOf(GenericHelper.getPropertyByID(setA, 0, "score").getValues().get("p1")));
	}

	@Test
	public void featureFrequenciesCountTheTermsOfASymbolicProperty() throws Exception {
		FeatFrq engine = new FeatFrq();
		engine.setInteractive(false);
		engine.setPropertyId("class");
		engine.init(setA);
		engine.run();
		String data = engine.getResultsAll()[0].getData();
		// Two of the six sequences of A carry GO.a and two carry GO.c, so each term gets 2/6 =
		// 0.3333333333333333.
		assertTrue(data, data.contains("GO.a\t0.3333333333333333\t2/6"));
		assertTrue(data, data.contains("GO.c\t0.3333333333333333\t2/6"));
	}

	@Test
	public void correlationOfTwoSetsInRAndInJava() throws Exception {
		// Two passes: the first keeps rproject.rexe as configured and the second clears it, and
		// both passes must give the same Pearson figures.
		for (String rexe : new String[] { "/usr/bin/R", null }) {
			// Saved on each pass and restored in finally, so later tests see the setting as it
			// was.
			String set = System.getProperty("rproject.rexe");
			if (rexe == null)
				System.clearProperty("rproject.rexe");
			try {
				// Both property ids are read from setA, so score is correlated with weight within
				// one set.
				CorNumeric2 engine = new CorNumeric2();
				engine.setInteractive(false);
				engine.setProperty1Id("score");
				engine.setProperty2Id("weight");
				engine.init(setA, setA);
				engine.run();
				IEngineResults stats = engine.getResultsAll()[0];
				// cor.test(c(1.5,2.5,3.5,4.5,5.5,6.5), c(3,5,7,10,11,14)) in R: 0.9950736, p 3.634465e-05
				assertTrue(stats.getData(), stats.getData().contains("Pearson_correlation\t0.99507"));
				assertTrue(stats.getData(), stats.getData().contains("Pearson_correlation_test_pvalue\t3.6344"));
			} finally {
				System.setProperty("rproject.rexe", set);
			}
		}
	}

	@Test
	public void numericComparisonAsksForTheBinning() throws Exception {
		CmpNumeric2 engine = new CmpNumeric2();
		engine.setInteractive(false);
		engine.setProperty1Id("score");
		engine.setProperty2Id("score");
		engine.init(setA, setB);
		// The binning is asked for in a dialog, so its Next > button must be pressed while run
		// waits.
		GuiHelper.click("Next >");
		engine.run();
		IEngineResults[] results = engine.getResultsAll();
		assertEquals("Compare:numeric", results[0].getResultType());
		assertTrue(results[0].getData().startsWith("\""));
	}

	@Test
	public void arffFileIsSplitByItsClass() throws Exception {
		Weka2Xml converter = new Weka2Xml();
		// Only a prefix: the converter writes one XML file per ARFF class under it, which gives
		// two files here.
		File prefix = File.createTempFile("arff", "");
		converter.setSrcFileName(GuiHelper.data("small.arff"));
		converter.setDestFileNamePrefix(prefix.getPath());
		GuiHelper.click("OK");
		converter.run();
		assertTrue(converter.hasWorked());
		assertEquals(2, converter.getResultFiles().length);
		String membrane = new String(Files.readAllBytes(new File(converter.getResultFiles()[0]).toPath()));
		assertTrue(membrane, membrane.contains("value=\"12"));
	}

	@Test
	public void symbolicComparisonGivesOnlyInAOnlyInBAndEnrichment() throws Exception {
		CmpSymb engine = new CmpSymb();
		engine.setInteractive(false);
		engine.setProperty1Id("class");
		engine.setProperty2Id("class");
		engine.init(setA, setB);
		engine.run();
		IEngineResults[] res = engine.getResultsAll();
		// The enrichment result comes last, so it is taken from the end of the array.
		assertEquals("Compare:symbolic:enrichment", res[res.length - 1].getResultType());
		assertTrue(res[res.length - 1].getData().contains("GO.a\t0.0\t"));
		MultiSymbolic multi = new MultiSymbolic();
		multi.init(setA, setB);
		// MultiSymbolic takes property arrays directly rather than ids; each array holds only the
		// class property of its set.
		multi.setPropArrayA(new IGenericProperty[] { GenericHelper.getPropertyByID(setA, 1, "class") });
		multi.setPropArrayB(new IGenericProperty[] { GenericHelper.getPropertyByID(setB, 1, "class") });
		multi.run();
		assertTrue(multi.getResultsAll().length >= 1);
	}

	@Test
	public void correlationOfTwoPropertiesOfOneSet() throws Exception {
		CorNumeric1 engine = new CorNumeric1();
		engine.init(setA);
		// These are the same score and weight columns as in the two-set correlation, so the
		// Pearson value must again start with 0.99507.
		engine.setPropertyA(GenericHelper.getPropertyByID(setA, 0, "score"));
		engine.setPropertyB(GenericHelper.getPropertyByID(setA, 0, "weight"));
		engine.run();
		assertTrue(engine.getResultsAll()[0].getData().contains("Pearson_correlation\t0.99507"));
	}

	@Test
	public void propertiesAreExportedToATextFile() throws Exception {
		ExportFeatureToTxtFile engine = new ExportFeatureToTxtFile();
		File out = File.createTempFile("export", ".txt");
		engine.setInteractive(false);
		// The expected text has a header naming the dataset by its description, then p4's score
		// 4.5 and p4's class GO.a.x, each on its own name-value line.
		engine.setPropertyIds(new String[] { "score", "class" });
		engine.setFilename(out.getPath());
		engine.init(setA);
		GuiHelper.click("OK");
		engine.run();
		String text = new String(Files.readAllBytes(out.toPath()));
		assertTrue(text, text.startsWith("#dataset\tpropsA.txt\n") && text.contains("p4\t4.5\n") && text.contains("p4\tGO.a.x\n"));
	}

	@Test
	public void geneMergeFindsTheEnrichedTerms() throws Exception {
		prompt.engine.genemerge.GeneMerge engine = new prompt.engine.genemerge.GeneMerge();
		engine.init(GuiHelper.data("assoc.txt"), GuiHelper.data("terms.txt"), GuiHelper.data("population.txt"), GuiHelper.data("study.txt"));
		engine.setAskUser(false);
		engine.run();
		String data = engine.getResultsAll()[0].getData();
		assertTrue(data, data.contains("GO.a"));
		// a blank line in the associations does not end them
		engine = new prompt.engine.genemerge.GeneMerge();
		// The arguments are the associations with a blank line inside, the term names, the
		// population p1 to p3, and the study set p1 and p2.
		engine.initInMem("p1\tGO.a\n\np2\tGO.a\np3\tGO.c\n", "GO.a\tterm a\nGO.c\tterm c\n", "p1\np2\np3\n", "p1\np2\n");
		engine.setAskUser(false);
		engine.run();
		data = engine.getResultsAll()[0].getData();
		// GO.a annotates p1 and p2: that is 2 of 3 in the population and 2 of 2 in the study set,
		// and 2/3 = 0.6666666666666666.
		assertTrue(data, data.contains("GO.a\t0.6666666666666666\t2/3\t2/2"));
	}

	@Test
	public void ontologyChartZoomsIntoTheClickedCategory() throws Exception {
		IGenericProperty a = GenericHelper.getPropertyByID(setA, 1, "class");
		// The chart state lives in static fields of Interactive, which the test reads directly.
		Interactive frame = new Interactive("class", a, GenericHelper.getPropertyByID(setB, 1, "class"));
		org.jfree.chart.ChartMouseListener panel = (org.jfree.chart.ChartMouseListener) frame.getContentPane();
		org.jfree.data.category.CategoryDataset data = Interactive.categoryplot.getDataset();
		assertEquals(Arrays.asList("GO"), data.getColumnKeys());
		// A bar entity for the GO column, like the one the chart would report under the mouse.
		org.jfree.chart.entity.CategoryItemEntity bar = new org.jfree.chart.entity.CategoryItemEntity(
				new java.awt.Rectangle(1, 1), "", "", data, data.getRowKey(0), "GO");
		org.jfree.chart.ChartMouseEvent click = new org.jfree.chart.ChartMouseEvent(Interactive.jfreechart,
				new java.awt.event.MouseEvent(frame, 0, 0, 0, 1, 1, 1, false), bar);
		// The move is sent before the click, in the same order as real mouse events.
		panel.chartMouseMoved(click);
		panel.chartMouseClicked(click);
		// Clicking GO makes it the prefix and replaces the columns with its subterms a, b and c.
		assertEquals("GO", Interactive.prefix);
		assertTrue(Interactive.categoryplot.getDataset().getColumnKeys().containsAll(Arrays.asList("a", "b", "c")));
		// Disposed so that the frame is no longer showing when later click threads search the open
		// windows.
		frame.dispose();
	}

	@Test
	public void convertersInMemoryAndAsInputs() throws Exception {
		File xml = File.createTempFile("inmem", ".xml");
		Txt2Xml_InMemory txt = new Txt2Xml_InMemory();
		txt.setSrcFileName(GuiHelper.data("propsA.txt"));
		txt.setDestFileName(xml.getPath());
		Thread clicker = GuiHelper.click("OK");
		txt.run();
		// Interrupted after run so that a click thread whose dialog never appeared stops polling
		// and cannot press the OK button of a later step.
		clicker.interrupt();
		assertTrue(new String(Files.readAllBytes(xml.toPath())).contains("<property id=\"score\" type=\"numeric\">"));

		Txt asInput = new Txt();
		asInput.setSrcFileName(GuiHelper.data("propsB.txt"));
		asInput.setDescription("B as input");
		clicker = GuiHelper.click("OK");
		asInput.run();
		clicker.interrupt();
		// The Txt converter, used as an input, returns the loaded GenericXMLFile as its first
		// input; propsB gives six sequences.
		assertEquals(6, ((GenericXMLFile) asInput.getInputsAll()[0]).getSequencesNames().size());

		Weka weka = new Weka();
		weka.setSrcFileName(GuiHelper.data("small.arff"));
		weka.setIsInteractive(false);
		clicker = GuiHelper.click("OK");
		weka.run();
		clicker.interrupt();
		// One input per ARFF class, matching the two files Weka2Xml writes.
		assertEquals(2, weka.getInputsAll().length);
	}

	@Test
	public void numericComparisonOfTwoPropertiesOfOneSet() throws Exception {
		CmpNumeric1 engine = new CmpNumeric1();
		engine.setInteractive(false);
		engine.setProperty1Id("score");
		engine.setProperty2Id("weight");
		engine.init(setA);
		// As with CmpNumeric2, the binning dialog is answered with Next >.
		GuiHelper.click("Next >");
		engine.run();
		assertEquals("Compare:numeric", engine.getResultsAll()[0].getResultType());
	}

	@Test
	public void allPairsOfNumericPropertiesAreCorrelated() throws Exception {
		IGenericProperty[] a = { GenericHelper.getPropertyByID(setA, 0, "score"), GenericHelper.getPropertyByID(setA, 0, "weight") };
		// Two properties against the same two make 2 × 2 = 4 pairs, with two results each, so 8 in
		// all.
		IEngineResults[] res = MultiCor2.corr(a, a, "A", "A", "multi");
		// every property of A with every property of B, two results each
		assertEquals(8, res.length);
	}

	@Test
	public void subsetAgainstPopulationAndExportToXml() throws Exception {
		SubsetVsPop engine = new SubsetVsPop();
		engine.setInteractive(false);
		engine.setPropertyId("class");
		// The set is chosen by its description, which load set to the table's file name.
		engine.setChoosenSet("propsA.txt");
		engine.init(setA, setB);
		engine.run();
		assertTrue(engine.getResultsAll().length > 0);

		ExportFeatureToXmlFile export = new ExportFeatureToXmlFile();
		File out = File.createTempFile("export", ".xml");
		export.setInteractive(false);
		// Only score is exported, so p4's 4.5 must appear as a value attribute.
		export.setPropertyIds(new String[] { "score" });
		export.setFilename(out.getPath());
		export.init(setA);
		Thread clicker = GuiHelper.click("OK");
		export.run();
		clicker.interrupt();
		assertTrue(new String(Files.readAllBytes(out.toPath())).contains("value=\"4.5\""));
	}

	@Test
	public void ontologyComparisonOpensItsChartAndArffSplitsInMemory() throws Exception {
		CmpOntoInteractive onto = new CmpOntoInteractive();
		onto.setInteractive(false);
		onto.setProperty1Id("class");
		onto.setProperty2Id("class");
		onto.init(setA, setB);
		onto.run();
		// Reads the chart that CmpOntoInteractive has just built, through the static
		// Interactive.jfreechart.
		assertTrue(Interactive.jfreechart.getCategoryPlot().getDataset().getColumnCount() > 0);
		IEngineResults[] results = onto.getResultsAll();
		assertEquals("Compare:symbolic:enrichment", results[results.length - 1].getResultType());
		// GO.a is in 2 of the 6 sequences of each set, so both frequency columns show
		// 0.3333333333333333 with 2/6.
		assertTrue(results[results.length - 1].getData().contains("GO.a\t0.0\t1.0\t0.3333333333333333\t2/6\t0.3333333333333333\t2/6\n"));

		Weka2Xml_InMemory converter = new Weka2Xml_InMemory();
		converter.setSrcFileName(GuiHelper.data("small.arff"));
		converter.setDestFileNamePrefix(File.createTempFile("arff", "").getPath());
		Thread clicker = GuiHelper.click("OK");
		converter.run();
		clicker.interrupt();
		assertTrue(converter.hasWorked());
		assertEquals(2, converter.getResultFiles().length);
	}
}
