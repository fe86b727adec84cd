/*
 * Runs the small programs of dorlelix.utils through their main methods and checks what they print,
 * using out and err, which swap System.out or System.err for a buffer during the call. Further
 * tests check sorting results, saving and loading with XmlSerialize, a string comparison over rows
 * loaded from a SQL file into the database Db.connect opens, and the outcome of a message dialog
 * and of opening a browser.
 */
package dorlelix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class UtilsTest {

	/**
	 * The old stream is restored in finally even when main throws. The buffer is read only after
	 * that, so all of the output has been captured.
	 */
	public static String out(Runnable main) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	static String err(Runnable main) {
		PrintStream old = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf));
		try {
			main.run();
		} finally {
			System.setErr(old);
		}
		return buf.toString();
	}

	@Test
	public void mainsPrintToTheErrorStream() {
		assertEquals("[[1,2]\n [3,0]\n]\n", err(() -> Sorting.main(new String[0])));
		assertEquals("Size is 5\nIs empty? false\n", err(() -> StringSet.main(new String[0])));
		assertTrue(err(() -> DoubleSequence.main(new String[0])).startsWith("[0.0,89.0,"));
		assertTrue(err(() -> FloatSequence.main(new String[0])).contains("[3.0,3.0,3.0,3.0,3.0,50.0,"));
	}

	@Test
	public void sortingRanksAndOrders() {
		// Sorts "b", "a", "c", "a" into index order: the a's at 1 and 3 keep their input order,
		// then b at 0, then c at 2.
		assertArrayEquals(new int[] { 1, 3, 0, 2 }, Sorting.order(new String[] { "b", "a", "c", "a" }));
		int[][] rank = Sorting.rank(new float[][] { { 3, 2 }, { 1, 4 } });
		assertArrayEquals(new int[] { 1, 2 }, rank[0]);
		assertArrayEquals(new int[] { 3, 0 }, rank[1]);
	}

	@Test
	public void mainsPrintTheirResults() throws Exception {
		assertTrue(out(() -> BinningTest.main(new String[0])).startsWith("i=0 start=3.0 <= x < end=3.1"));
		assertTrue(out(() -> {
			try {
				JavaCallGenerator.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).contains("os=" + System.getProperty("os.name")));
		String samples = out(() -> Samples.main(new String[0]));
		// Samples must print exactly 100 lines.
		assertEquals(100, samples.trim().split("\n").length);
	}

	@Test
	public void stringCompareCountsTheDifferencesInItsDatabase() throws Exception {
		String sql = new String(java.nio.file.Files.readAllBytes(new File("stubs/pedant-db/abundance_sample.sql").toPath()));
		java.sql.Statement st = Db.connect().createStatement();
		// Comment lines starting with -- are stripped before splitting on ';', so a semicolon in a
		// comment cannot cut a statement; empty pieces are skipped.
		for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";"))
			if (statement.trim().length() > 0)
				st.executeUpdate(statement);
		String printed = out(() -> StringCompare.main(new String[0]));
		// 2 and 3 (with its M added) differ in one residue, 5 in three; 4 differs in length
		assertTrue(printed, printed.endsWith("Unterschied in 1 Zeichen: 2\nUnterschied in 2 Zeichen: 0\nUnterschied in mehr Zeichen:  1\n"));
		assertTrue(printed, printed.contains("ID 4: Sequenzen haben nicht gleiche laenge! (0)"));
	}

	@Test
	public void xmlSerializeSavesAndLoads() throws Exception {
		File f = File.createTempFile("obj", ".xmlser");
		XmlSerialize.saveToFile(f.getPath(), new int[] { 4, 2 });
		assertArrayEquals(new int[] { 4, 2 }, (int[]) XmlSerialize.readFromFile(f.getPath()));
		XmlSerialize.saveToFile(f.getPath(), "\u03b1-helix \u00e4 \u20ac");
		assertEquals("\u03b1-helix \u00e4 \u20ac", XmlSerialize.readFromFile(f.getPath()));
	}

	@Test
	public void messageDialogAndBrowserReportTheirOutcome() throws Exception {
		// The clicker thread answers the OK of JMsgTest's dialog, and joining it waits until that
		// click is done.
		Thread clicker = prompt.GuiHelper.click("OK");
		prompt.unittests.JMsgTest.main(new String[0]);
		clicker.join();
		// this machine has no browser: xdg-open finds none, firefox is missing, which is reported in
		// a dialog
		clicker = prompt.GuiHelper.click("OK");
		final String url = new File("README.md").toURI().toString();
		// Starts as true, so the check below passes only if displayURLblocking actually returns
		// false.
		final boolean[] opened = { true };
		String printed = out(() -> opened[0] = BrowserControl.displayURLblocking(url));
		// Waits at most 15 seconds for the dialog's OK; a thread still alive after that means no
		// dialog was answered.
		clicker.join(15000);
		assertFalse(clicker.isAlive() || opened[0]);
		assertTrue(printed, printed.contains("browser open cmd: 'firefox " + url + "'"));
	}
}
