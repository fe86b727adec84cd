/*
 * Runs SimpleConv1.main on the table.txt test data, with GuiHelper supplying the input file, the
 * output path and an OK, and compares the written .prompt file with EXPECTED.
 */
package prompt.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import prompt.GuiHelper;

public class SimpleConv1Test {

	/**
	 * There is one >PROPERTY block per column plus a setdef block; 20.5 makes length NUMERIC, the
	 * letters make class SYMBOLIC, and a blank line ends each block.
	 */
	static final String EXPECTED = ">PROPERTY\nID\tsetdef\nTYPE\tsetdef\np1\tA\np2\tA\n\n"
			+ ">PROPERTY\nID\tlength\nTYPE\tNUMERIC\np1\t10\np2\t20.5\n\n"
			+ ">PROPERTY\nID\tclass\nTYPE\tSYMBOLIC\np1\ta\np2\tb\n\n";

	@Test
	public void mainConvertsATableIntoAPropertyFile() throws Exception {
		File out = new File(File.createTempFile("table", "").getPath() + ".prompt");
		GuiHelper.clickAll(new File(GuiHelper.data("table.txt")), out.toPath(), "OK");
		SimpleConv1.main(new String[0]);
		assertEquals(EXPECTED, new String(Files.readAllBytes(out.toPath())));
	}
}
