/*
 * Drives the engine's dialogs through the host window. menu clicks a menu item on the event
 * thread, open waits until a window of the wanted class is showing, set fills controls found by
 * label, press clicks a button, and await polls the console until text appears after the last
 * occurrence of a call. Each test then checks the echoed S call, the engine's state through eval,
 * or the files written. The host is opened once for the whole class and hidden at the end, so all
 * tests share one session and its objects.
 */
package com.dorvilix.splus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorvilix.controls.SplusControl;
import com.dorvilix.controls.SplusDialog;
import com.dorvilix.splus.commands.CommandsWindow;
import com.dorvilix.splus.statdlg.RegressionFormulaDialog;

import prompt.GuiHelper;

/**
 * The dialogs and the commands window of the S engine, opened from the host's stand-in window on
 * the R-backed session; each OK sends the dialog's S call, which the commands window shows with
 * its output.
 */
public class SplusDialogsTest {

	/**
	 * Built on the event thread in openHost and shared by every test.
	 */
	static SplusGui gui;

	@BeforeClass
	public static void openHost() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gui = new SplusGui();
				gui.setVisible(true);
			}
		});
	}

	@AfterClass
	public static void hideHost() {
		gui.setVisible(false);
	}

	static String console() {
		return GuiHelper.findArea(gui).getText();
	}

	/** Chooses the host's menu item. */
	static void menu(String item) {
		// Every menu-bar child must be a JMenu and each of its entries a JMenuItem for these casts
		// to hold. The click is queued with invokeLater rather than waited for, because a modal
		// dialog it opens would block a waiting call until the dialog closed.
		for (Component menu : gui.getJMenuBar().getComponents())
			for (final Component x : ((JMenu) menu).getMenuComponents())
				if (((JMenuItem) x).getText().equals(item))
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							((JMenuItem) x).doClick();
						}
					});
	}

	/** Opens the dialog of the host's menu item and waits for it. */
	static <T extends Window> T open(String item, final Class<T> type) throws Exception {
		menu(item);
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(type) != null;
			}
		});
		// Looked up again after the wait, because the wait returns only a boolean.
		return shown(type);
	}

	/**
	 * Returns the first showing window of the given type in Window.getWindows order, or null when
	 * there is none.
	 */
	static <T extends Window> T shown(Class<T> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return type.cast(w);
		return null;
	}

	/**
	 * Depth-first search for the first component of type whose SplusControl label equals label, or
	 * for any component of type when label is null. With a label, every type match must be a
	 * SplusControl for the cast to hold.
	 */
	static <T> T find(Container c, Class<T> type, String label) {
		for (Component x : c.getComponents()) {
			if (type.isInstance(x) && (label == null || label.equals(((SplusControl) x).getLabel())))
				return type.cast(x);
			if (x instanceof Container && find((Container) x, type, label) != null)
				return find((Container) x, type, label);
		}
		return null;
	}

	/**
	 * Arguments alternate label and value; for example "Save As", "small" sets the Save As control
	 * to small. All values are set on the event thread, and the call waits until they are done.
	 */
	static void set(final Container dialog, final String... labelsAndValues) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < labelsAndValues.length; i += 2)
					find(dialog, SplusControl.class, labelsAndValues[i]).setValue(labelsAndValues[i + 1]);
			}
		});
	}

	/**
	 * Queued without waiting, so a modal window opened by the button does not block the test
	 * thread.
	 */
	static void press(final Container window, final String button) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				GuiHelper.find(window, button).doClick();
			}
		});
	}

	/** Waits until the console shows the text after its last call. */
	static void await(final String call, final String text) throws Exception {
		// Searching only after the last occurrence of call keeps output from an earlier identical
		// call from satisfying the wait. If waitFor gives up with an AssertionError, it is
		// replaced by one that carries the whole console.
		try {
			GuiHelper.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					String c = console();
					return c.contains(call) && c.substring(c.lastIndexOf(call)).contains(text);
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("no " + text + " after " + call + " in:\n" + console());
		}
	}

	static void eval(String expression) {
		// Sets up data straight in the session, bypassing the dialogs, and fails the test on any
		// error.
		assertTrue(!SplusUserApp.eval(expression, false, false, false, true, true).hasError());
	}

	@Test
	public void importDialogReadsATextFile() throws Exception {
		File file = File.createTempFile("small", ".csv");
		// Three rows: b sums to 2 + 5 + 8 = 15, and c holds x, y, x, which is read as a factor
		// because stringsAsFactors = T.
		Files.write(file.toPath(), "a,b,c\n1,2,x\n3,5,y\n4,8,x\n".getBytes());
		SplusDialog d = open("Import Data...", com.dorvilix.splus.dataview.ImportDataDialog.class);
		set(d, "File Name", file.getPath(), "File Format", "ASCII file - comma delimited (*.csv)",
		    "Save As", "small", "Keep Columns", "b, c");
		press(d, "OK");
		// The echoed call starts with the file path; a "> " after it means the prompt has come
		// back.
		await("menuImportData(file = \"" + file.getPath(), "> ");
		assertTrue(console().contains("type = \"ASCII\", save.name = \"small\", keep = c(\"b\", \"c\"), stringsAsFactors = T"));
		assertTrue(console().contains("delimiter = \",\""));
		assertEquals("15 factor b c", SplusUserApp.eval("cat(sum(small$b), class(small$c), names(small))", false, false, false, true, true).getOutput());
	}

	@Test
	public void importDialogWarnsOfAMissingFormatAndShowsEngineErrors() throws Exception {
		SplusDialog d = open("Import Data...", com.dorvilix.splus.dataview.ImportDataDialog.class);
		set(d, "File Name", "/nowhere/book.xls", "Save As", "book");
		// The thread from GuiHelper.click answers the OK of the warning shown when no format is
		// chosen. Joining it waits for that click before the dialog is checked, and the dialog
		// must still be open.
		Thread warning = GuiHelper.click("OK");
		press(d, "OK");
		warning.join();
		assertTrue(d.isShowing());
		set(d, "File Format", "Excel Worksheet (*.xls)");
		// With a format chosen the call reaches the engine, and the console must show the engine's
		// error after it.
		press(d, "OK");
		await("menuImportData(file = \"/nowhere/book.xls\", type = \"EXCEL\"", "Error: files of type EXCEL can not be read here");
	}

	@Test
	public void exportDialogWritesATextFile() throws Exception {
		eval("out1 <- data.frame(x = 1:3, y = c('a', 'b', 'c'))");
		File file = File.createTempFile("out1", ".txt");
		SplusDialog d = open("Export Data...", com.dorvilix.splus.dataview.ExportDataDialog.class);
		set(d, "Data Set", "out1", "File Name", file.getPath(),
		    "File Format", "ASCII file - tab delimited (*.asc;*.dat;*.txt;*.prn)", "Filter Rows", "x > 1");
		press(d, "OK");
		await("menuExportData(data = out1", "> ");
		// Filtering on x > 1 keeps rows 2 and 3. The tab-delimited file quotes the header and the
		// strings, leaves numbers unquoted and writes no row names.
		assertEquals("\"x\"\t\"y\"\n2\t\"b\"\n3\t\"c\"\n", new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void glmDialogFitsAModelWithAFormulaFromItsSubDialog() throws Exception {
		eval("fuel <- data.frame(x = 1:6, y = c(1.1, 1.9, 3.2, 3.9, 5.1, 6))");
		final SplusDialog d = open("Generalized Linear Models...", com.dorvilix.splus.statdlg.GeneralizedLinearModelDialog.class);
		set(d, "Data Set", "fuel", "Dependent", "y", "Independent", "<ALL>");
		// Choosing <ALL> as Independent fills the formula with y ~ . before the sub-dialog is
		// used.
		assertEquals("y ~ .", find(d, SplusControl.class, "Formula").getValue());
		press(d, "Create Formula");
		// The sub-dialog is opened by Create Formula, so open gets an empty item name and its job
		// here is the wait.
		RegressionFormulaDialog formula = open("", RegressionFormulaDialog.class);
		set(formula, "Variables", "y");
		press(formula, "Response");
		set(formula, "Variables", "x");
		press(formula, "Main Effect");
		press(formula, "OK");
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(d, SplusControl.class, "Formula").getValue().equals("y ~ x");
			}
		});
		set(d, "Save As", "fit1");
		press(d, "OK");
		await("fit1 <- menuGlm(data = fuel", "> ");
		assertTrue(console().contains("family = gaussian, link = identity, variance = constant, formula = y ~ x"));
		assertTrue(console().contains("(Dispersion parameter for gaussian family taken to be"));
		// A gaussian family with identity link is least squares: slope = Σ(x − 3.5)·y / Σ(x −
		// 3.5)² = 17.4 / 17.5 = 0.9942857.
		assertEquals("[1] 0.9942857", SplusUserApp.eval("coef(fit1)[[2]]", false, false, false, true, true).getOutput());
	}

	@Test
	public void transferDialogCopiesAFile() throws Exception {
		File server = File.createTempFile("server", ".txt");
		Files.write(server.toPath(), "some text\n".getBytes());
		File client = new File(server.getPath() + ".copy");
		SplusDialog d = open("Transfer File...", com.dorvilix.splus.client.TransferFileDialog.class);
		set(d, "Server File Name", server.getPath(), "Client File Name", client.getPath());
		press(d, "OK");
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 10 is the byte length of "some text\n", so the copy is complete once the file
				// reaches it.
				return client.length() == 10;
			}
		});
		assertEquals("some text\n", new String(Files.readAllBytes(client.toPath())));
	}

	@Test
	public void commandsWindowEvaluatesTypedLinesAndEscInterrupts() throws Exception {
		Robot robot = new Robot();
		robot.setAutoDelay(20);
		java.awt.Point at = GuiHelper.findArea(gui).getParent().getLocationOnScreen();
		// Clicks near the top-left of the console's parent so the console has keyboard focus
		// before typing starts.
		robot.mouseMove(at.x + 20, at.y + 5);
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		type(robot, "Sys.sleep(60)\n");
		await("Sys.sleep(60)", "\n");
		// Gives the sleeping call time to get under way before Esc is sent.
		Thread.sleep(500);
		type(robot, "\u001b");
		await("Sys.sleep(60)", "Error: interrupted");
		// After the interrupt the session must accept new input, which pi shows by printing.
		type(robot, "pi\n");
		await("pi", "[1] 3.141593");
	}

	@Test
	public void keypadArrowsMoveTheCaretOnTheTypedLine() throws Exception {
		final javax.swing.JTextArea area = GuiHelper.findArea(gui);
		// the session has printed its prompt and nothing more
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				String before = console();
				Thread.sleep(500);
				return before.endsWith("> ") && before.equals(console());
			}
		});
		// After "ab" is typed, the caret's distance from the text end must be 1 after keypad-left
		// and back to 0 after keypad-right.
		final int[] fromEnd = new int[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				area.append("ab");
				area.setCaretPosition(area.getText().length());
				for (int i = 0; i < 2; i++) {
					area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, 0, 0, i == 0 ? KeyEvent.VK_KP_LEFT : KeyEvent.VK_KP_RIGHT,
					    KeyEvent.CHAR_UNDEFINED));
					fromEnd[i] = area.getText().length() - area.getCaretPosition();
				}
				// The typed "ab" is removed again so the console ends as it began.
				area.replaceRange("", area.getText().length() - 2, area.getText().length());
			}
		});
		assertEquals(1, fromEnd[0]);
		assertEquals(0, fromEnd[1]);
	}

	@Test
	public void commandsWindowSavesAndPrintsItsText() throws Exception {
		eval("1");
		// Adding .saved to a fresh temp file's path gives a name that does not exist yet, so a
		// non-zero length proves the save wrote it.
		final File file = new File(File.createTempFile("console", ".txt").getPath() + ".saved");
		GuiHelper.clickAll(file);
		menu("Save As...");
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return file.length() > 0;
			}
		});
		assertEquals(console(), new String(Files.readAllBytes(file.toPath())));
		CommandsWindow window = find(gui, CommandsWindow.class, null);
		PageFormat page = new PageFormat();
		Graphics g = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB).getGraphics();
		int pages = window.getNumberOfPages();
		// The last page index, pages − 1, must print, and the index one past it must not.
		assertEquals(Printable.PAGE_EXISTS, window.print(g, page, pages - 1));
		assertEquals(Printable.NO_SUCH_PAGE, window.print(g, page, pages));
	}

	/**
	 * Maps characters to Robot key codes: newline to Enter, the escape character to Escape, and
	 * the parentheses to 9 and 0 with Shift, which assumes a layout where Shift+9 gives "(".
	 * Upper-case letters also get Shift.
	 */
	static void type(Robot robot, String text) {
		for (char c : text.toCharArray()) {
			int code = c == '\n' ? KeyEvent.VK_ENTER : c == '\u001b' ? KeyEvent.VK_ESCAPE : c == '(' ? KeyEvent.VK_9
			    : c == ')' ? KeyEvent.VK_0 : KeyEvent.getExtendedKeyCodeForChar(c);
			boolean shift = Character.isUpperCase(c) || c == '(' || c == ')';
			if (shift)
				robot.keyPress(KeyEvent.VK_SHIFT);
			robot.keyPress(code);
			robot.keyRelease(code);
			if (shift)
				robot.keyRelease(KeyEvent.VK_SHIFT);
		}
	}
}
