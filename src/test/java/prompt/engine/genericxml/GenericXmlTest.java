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

	static GenericXMLFile setA, setB;

	static GenericXMLFile load(String txt) throws Exception {
		Txt2Xml converter = new Txt2Xml();
		File xml = File.createTempFile(txt, ".xml");
		converter.setSrcFileName(GuiHelper.data(txt));
		converter.setDestFileName(xml.getPath());
		GuiHelper.click("OK");
		converter.run();
		assertTrue(converter.hasWorked());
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

	static List<String> ids(IGenericXML set) {
		List<String> ids = new ArrayList<String>();
		for (IGenericProperty p : set.getProperties())
			ids.add(p.getId());
		return ids;
	}

	@Test
	public void textTableBecomesAGenericXmlInput() {
		assertEquals(Arrays.asList("setdef", "score", "weight", "class"), ids(setA).subList(0, 4));
		assertTrue(ids(setA).contains("mass"));
		assertEquals(6, setA.getSequencesNames().size());
		int p4 = setA.getSequencesNames().indexOf("p4");
		assertEquals("MKWW", setA.getSequences().get(p4));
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
		assertTrue(data, data.contains("GO.a\t0.3333333333333333\t2/6"));
		assertTrue(data, data.contains("GO.c\t0.3333333333333333\t2/6"));
	}

	@Test
	public void correlationOfTwoSetsInRAndInJava() throws Exception {
		for (String rexe : new String[] { "/usr/bin/R", null }) {
			String set = System.getProperty("rproject.rexe");
			if (rexe == null)
				System.clearProperty("rproject.rexe");
			try {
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
		GuiHelper.click("Next >");
		engine.run();
		IEngineResults[] results = engine.getResultsAll();
		assertEquals("Compare:numeric", results[0].getResultType());
		assertTrue(results[0].getData().startsWith("\""));
	}

	@Test
	public void arffFileIsSplitByItsClass() throws Exception {
		Weka2Xml converter = new Weka2Xml();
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
}
