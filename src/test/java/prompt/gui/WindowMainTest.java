/*
 * Tests the main window through one shared instance: menu items built from the configuration with
 * their listeners and descriptions, FASTA inputs added through InputThread, an engine started from
 * the menu on the selected rows, the exit questions, and SwissProt sets sent to the n-input
 * comparison. Row counts are read before each step because the input and result tables are static
 * and other tests add rows to them. items and configuredItems find menu items by their text and
 * are also used by other tests of the package.
 */
package prompt.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

import prompt.GuiHelper;
import prompt.gui.cfg.GUIMenu;
import prompt.input.IInput;
import prompt.input.SwissProtInputsTest;
import prompt.input.classes.swissProt.SwissProt;

public class WindowMainTest {

	static WindowMain wm;

	@BeforeClass
	public static void open() {
		new File(System.getProperty("user.home")).mkdirs();
		wm = new WindowMain();
		wm.createAndShowGUI();
	}

	/**
	 * Descends into every submenu but stores only leaf items under their text; an item whose text
	 * repeats replaces the earlier one.
	 */
	static void items(MenuElement e, Map<String, JMenuItem> found) {
		for (MenuElement c : e.getSubElements()) {
			if (c instanceof JMenuItem && !(c instanceof JMenu))
				found.put(((JMenuItem) c).getText(), (JMenuItem) c);
			items(c, found);
		}
	}

	/**
	 * The File and Help menus are skipped, so only items from the menu configuration are returned;
	 * getMenu gives null for children that are not menus.
	 */
	static Map<String, JMenuItem> configuredItems() {
		Map<String, JMenuItem> found = new HashMap<String, JMenuItem>();
		JMenuBar bar = wm.menuBar;
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			if (menu != null && !menu.getText().equals("File") && !menu.getText().equals("Help"))
				items(menu, found);
		}
		return found;
	}

	/**
	 * The simple class name of the first action listener tells which engine or input type the item
	 * starts.
	 */
	static String listener(JMenuItem item) {
		return item.getActionListeners()[0].getClass().getSimpleName();
	}

	@Test
	public void menuItemsFromTheConfigGetTheListenerOfTheirType() {
		Map<String, JMenuItem> items = configuredItems();
		assertTrue(items.size() > 10);
		for (JMenuItem item : items.values())
			assertEquals(item.getText(), 1, item.getActionListeners().length);
		assertEquals("ALInput", listener(items.get("FASTA file")));
		assertEquals("ALEngine1", listener(items.get("Tryptic digest")));
		assertEquals("ALEngine2", listener(items.get("Amino acid distribution")));
		assertEquals("ALEngine0", listener(items.get("Text table to property file")));
		GUIMenu missing = new GUIMenu();
		missing.className = "prompt.NoSuchClass";
		// A class name that cannot be loaded gives an item with no listener instead of a failure.
		assertEquals(0, wm.buildItem(missing).getActionListeners().length);
	}

	@Test
	public void menuItemsAndDefaultResultsHaveTheirDescriptions() throws Exception {
		for (JMenuItem item : configuredItems().values())
			for (java.awt.event.MouseListener l : item.getMouseListeners())
				if (l.getClass().getSimpleName().equals("InfoMouseListener")) {
					// Entering the item shows its description in dataTable, which must not fall
					// back to the "No description found" text.
					l.mouseEntered(new java.awt.event.MouseEvent(item, java.awt.event.MouseEvent.MOUSE_ENTERED, 0, 0, 0, 0, 0, false));
					assertTrue(item.getText() + wm.dataTable.getText(), !wm.dataTable.getText().contains("No description found"));
				}
		// the engines whose results Engine.getResultsAll describes
		String[] engines = { "genericxml.ExportFeatureToXmlFile", "genericxml.FeatFrq", "seqproperties.AaDistribution",
				"seqproperties.AaDistributionDimer", "seqproperties.AaDistributionTriplets", "seqproperties.AaFrequences",
				"seqproperties.AaFrequencesAndMannWhitneyTest", "seqproperties.DigestTryptic", "seqproperties.DigestTrypticNoDoubles",
				"seqproperties.FrequencyPlotAndMannWhitneyTest", "seqproperties.mapper.EqualTotal", "seqproperties.mapper.Fasta",
				"seqproperties.mapper.fm.FastMapper" };
		for (String name : engines) {
			Class<?> engine = Class.forName("prompt.engine." + name);
			// getResource resolves relative to the engine's package, so each engine needs a
			// Name_res.html next to its class.
			assertTrue(name, engine.getResource(engine.getSimpleName() + "_res.html") != null);
		}
	}

	/**
	 * Static so the anonymous appender can add to it, and the waiting callable can read it.
	 */
	static final List<LoggingEvent> engineErrors = new ArrayList<LoggingEvent>();

	@Test
	public void inputsAndEnginesRunFromTheMainWindow() throws Exception {
		int inputs = WindowMain.inputTableModel.getRowCount();
		// run is called directly, so each input loads on this thread before the next line.
		new InputThread(wm, GuiHelper.flatFile("prompt.importmenu.FastaFile", "setA.fasta", "fasta", "protein", "set A")).run();
		new InputThread(wm, GuiHelper.flatFile("prompt.importmenu.FastaFile", "setB.fasta", "fasta", "protein", "set B")).run();
		assertEquals(inputs + 2, WindowMain.inputTableModel.getRowCount());
		assertEquals("set B", WindowMain.inputTableModel.getValueAt(inputs + 1, 1));

		final int results = WindowMain.resultTableModel.getRowCount();
		// Both new inputs are selected, so the engine gets two sets.
		wm.inputTable.setRowSelectionInterval(inputs, inputs + 1);
		configuredItems().get("Amino acid distribution").doClick();
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WindowMain.resultTableModel.getRowCount() == results + 1;
			}
		});
		String file = (String) WindowMain.resultTableModel.getValueAt(results, 1);
		assertTrue(WindowMain.resultAdmin.getResultObject(null, file).getData().startsWith("DATASET\tAA\tFREQ\n"));
		assertTrue(WindowMain.resultAdmin.getResultObject(null, file).getResultDescription().contains("'set A' (setA) and 'set B' (setB)"));
		// Column 1 holds the name of the result file, written to java.io.tmpdir.
		assertTrue(new File(System.getProperty("java.io.tmpdir"), file).exists());

		// two selected results go to a 2-input engine, which refuses them as they hold no
		// sequences
		Logger.getLogger(EngineThread.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				engineErrors.add(event);
			}
			public boolean requiresLayout() {
				return false;
			}
			public void close() {
			}
		});
		wm.inputTable.clearSelection();
		// Adding the same result again gives a second result row, so two rows can be selected.
		WindowMain.resultAdmin.addResultObject(WindowMain.resultAdmin.getResultObject(null, file));
		wm.updateViewResult();
		wm.resultTable.setRowSelectionInterval(results, results + 1);
		// Queued for the dialog that the engine start opens.
		GuiHelper.click("OK");
		configuredItems().get("Amino acid distribution").doClick();
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !engineErrors.isEmpty();
			}
		});
		// The engine's refusal reaches the EngineThread logger as the throwable of the event.
		assertTrue(engineErrors.get(0).getThrowableInformation().getThrowable().getMessage().contains("holds no sequences"));
	}

	@Test
	public void exitAsksToSaveAndStaysOnCancel() throws Exception {
		IInput input = GuiHelper.flatFile("prompt.importmenu.FastaFile", "setA.fasta", "fasta", "protein", "unsaved");
		WindowMain.inputAdmin.addInputObject(input);
		wm.updateViewInput();
		// -1 means no exit was attempted.
		final int[] status = { -1 };
		// Every permission is granted; checkExit records the code and throws, so an exit call
		// stops exitClicked without ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			// Cancel on the save question keeps the window open.
			GuiHelper.click("Cancel");
			wm.exitClicked();
			assertEquals(-1, status[0]);
			// a cancelled save doesn't exit either
			GuiHelper.clickAll("Yes", "Cancel");
			wm.exitClicked();
			assertEquals(-1, status[0]);
			// No skips saving and exits with code 0, which the manager turns into a
			// SecurityException.
			GuiHelper.click("No");
			try {
				wm.exitClicked();
				fail("no exit");
			} catch (SecurityException e) {
				assertEquals(0, status[0]);
			}
		} finally {
			// Removing the manager lets later tests exit normally.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void swissProtSetsGoToTheNInputEngine() throws Exception {
		final int inputs = WindowMain.inputTableModel.getRowCount();
		SwissProt a = (SwissProt) prompt.util.DynamicLoading.createInputInstance("prompt.importmenu.SwissProtFile");
		a.setFilename(GuiHelper.data("swissprot/A.txt"));
		a.setDescription("A");
		new InputThread(wm, a).run();
		// Answers the folder chooser with the sample folder, then OK.
		GuiHelper.clickAll(new File(GuiHelper.data("swissprot/folder")), "OK");
		configuredItems().get("Folder of SwissProt flat files").doClick();
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WindowMain.inputTableModel.getRowCount() == inputs + 2;
			}
		});
		new InputThread(wm, SwissProtInputsTest.load("UniProtFile2", "C.xml")).run();

		final int results = WindowMain.resultTableModel.getRowCount();
		// No result stays selected, so only the three input rows reach the engine.
		wm.resultTable.clearSelection();
		// Rows inputs to inputs+2 hold A, the folder set and C, in that order.
		wm.inputTable.setRowSelectionInterval(inputs, inputs + 2);
		configuredItems().get("Compare the properties of several SwissProt sets").doClick();
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The comparison adds eight results; index 5 is the keyword table checked below.
				return WindowMain.resultTableModel.getRowCount() == results + 8;
			}
		});
		// Every set has two entries, so each relative value is the count divided by 2: Transferase
		// twice in the folder gives 2.0 and 1.0, and Kinase once everywhere gives 0.5.
		String file = (String) WindowMain.resultTableModel.getValueAt(results + 5, 1);
		// A: ATP-binding, Kinase, Hydrolase; folder: Kinase, Transferase twice; C: Kinase,
		// Hydrolase, Direct protein sequencing twice; two entries each
		assertEquals("Keyword\tabsA\tabsB\tabsC\trelA\trelB\trelC\n"
				+ "ATP-binding\t1.0\t0.0\t0.0\t0.5\t0.0\t0.0\n"
				+ "Hydrolase\t1.0\t0.0\t1.0\t0.5\t0.0\t0.5\n"
				+ "Kinase\t1.0\t1.0\t1.0\t0.5\t0.5\t0.5\n"
				+ "Direct protein sequencing\t0.0\t0.0\t2.0\t0.0\t0.0\t1.0\n"
				+ "Transferase\t0.0\t2.0\t0.0\t0.0\t1.0\t0.0\n", WindowMain.resultAdmin.getResultObject(null, file).getData());
	}
}
