/*
 * Drives the main window through its menu and popup handlers, with the dialog answers set up
 * through GuiHelper before each call that shows a dialog. One window is shared by every test. The
 * input and result administrations are replaced before each test and filled with two FASTA inputs
 * and one amino acid frequency result, so row 0 of the result table is that result. Helpers look
 * up results by the names in the result table and send popup commands as action events. The macro
 * test replays a logged session in a second Java process and compares the files the two runs
 * write.
 */
package prompt.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import prompt.GuiHelper;
import prompt.contexthints.HintList;
import prompt.contexthints.HintStates;
import prompt.engine.IEngineResults;
import prompt.engine.ResultFilter;
import prompt.gui.cfg.ConfigurationNice;
import prompt.gui.cfg.GUIPreferences;
import prompt.input.IInput;
import prompt.util.DynamicLoading;

/**
 * Workspace, popups, configuration, macro scripts and help, each from the main window on a
 * workspace with two inputs and a result.
 */
public class WorkspaceTest {

	/**
	 * Built once for the class and shared by all tests; only the static administrations and table
	 * models are reset between tests.
	 */
	static WindowMain wm;

	@BeforeClass
	public static void open() {
		// The home folder must exist because later steps read and write files under it, such as
		// the configuration file that configurationIsSavedToTheUsersFile checks.
		new File(System.getProperty("user.home")).mkdirs();
		wm = new WindowMain();
		wm.createAndShowGUI();
	}

	@Before
	public void twoInputsAndAResult() throws Exception {
		// New administrations for every test, so row counts always start from the two inputs and
		// one result added here, whatever earlier tests added or removed.
		WindowMain.inputAdmin = new InputAdmin();
		WindowMain.resultAdmin = new ResultAdmin();
		IInput a = GuiHelper.flatFile("prompt.importmenu.FastaFile", "setA.fasta", "fasta", "protein", "set A");
		IInput b = GuiHelper.flatFile("prompt.importmenu.FastaFile", "setB.fasta", "fasta", "protein", "set B");
		// run is called as a plain method on the test thread, so each load ends before the next
		// line and the engine below sees both inputs.
		new InputThread(wm, a).run();
		new InputThread(wm, b).run();
		new EngineThread(wm, "prompt.engine.seqproperties.AaFrequences", a, b, WindowMain.resultAdmin, WindowMain.inputAdmin).run();
	}

	static IEngineResults result(int row) {
		// Column 2 and column 1 of the row are the two names under which the result administration
		// stores the result object.
		return WindowMain.resultAdmin.getResultObject((String) WindowMain.resultTableModel.getValueAt(row, 2),
				(String) WindowMain.resultTableModel.getValueAt(row, 1));
	}

	static ResultListPopupMenu popup(int row) {
		// A popup for a single selected row, as a right click on that row would build it.
		return new ResultListPopupMenu(wm, WindowMain.resultTableModel, WindowMain.resultAdmin, WindowMain.inputAdmin, new int[] { row });
	}

	static void act(java.awt.event.ActionListener l, String command) {
		// Sends the command string as the action command, which is how the popup decides which
		// menu entry was chosen.
		l.actionPerformed(new ActionEvent(wm, ActionEvent.ACTION_PERFORMED, command));
	}

	@Test
	public void workspaceSavesEmptiesAndLoadsAgain() throws Exception {
		// Kept from before the save so the reloaded result can be compared with it.
		String data = result(0).getData();
		// a SwissProt input keeps the files it read
		WindowMain.inputAdmin.addInputObject(prompt.input.SwissProtInputsTest.load("SwissProtFile", "A.txt"));
		wm.updateViewInput();
		// The temporary name gets the .bsw workspace extension appended; the file itself is not
		// created here, only the chooser answer.
		File file = new File(File.createTempFile("wsp", "").getPath() + ".bsw");
		GuiHelper.clickAll(file, "OK");
		assertTrue(wm.menuSaveWorkspaceClicked());
		// A successful save clears the changed flag, so emptying the workspace afterwards must not
		// see unsaved data.
		assertFalse(WindowMain.inputAdmin.dataChanged);
		GuiHelper.click("Yes");
		wm.menuEmptyWorkspaceClicked();
		assertEquals(0, WindowMain.inputTableModel.getRowCount());
		assertEquals(0, WindowMain.resultTableModel.getRowCount());
		// Only the file is queued here because load is called with null, which makes it ask
		// through the file chooser.
		GuiHelper.clickAll(file);
		wm.menuLoadWorkspaceClicked(null);
		// Three rows: the two FASTA inputs plus the SwissProt input.
		assertEquals(3, WindowMain.inputTableModel.getRowCount());
		assertEquals(data, result(0).getData());
		assertEquals(Arrays.asList("MKWW", "KRKRDE"),
				((prompt.input.ISeqProperties) WindowMain.inputAdmin.getInputObject("set B")).getSequences());
		// After the load, the data file named in column 1 of the result row must be back in the
		// temporary folder.
		assertTrue(new File(System.getProperty("java.io.tmpdir"), (String) WindowMain.resultTableModel.getValueAt(0, 1)).exists());
		assertTrue(GUIPreferences.containsWorkspace(file.getPath()));
		// saved again after the load, and loaded
		File again = new File(File.createTempFile("wsp", "").getPath() + ".bsw");
		GuiHelper.clickAll(again, "OK");
		assertTrue(wm.menuSaveWorkspaceClicked());
		GuiHelper.clickAll(again, "Yes");
		wm.menuLoadWorkspaceClicked(null);
		assertEquals(3, WindowMain.inputTableModel.getRowCount());
		assertEquals(data, result(0).getData());
	}

	@Test
	public void demoWorkspaceLoadsFromTheClassPath() throws Exception {
		GuiHelper.clickAll("Yes", "OK");
		// Given a name instead of null, the load skips the chooser and reads the demo workspace
		// from the class path.
		wm.menuLoadWorkspaceClicked(GuiCfgDemo.NAME);
		assertEquals(Arrays.asList("demo membrane.fasta", "demo soluble.fasta"),
				Arrays.asList(WindowMain.inputTableModel.getValueAt(0, 1), WindowMain.inputTableModel.getValueAt(1, 1)));
		assertEquals(3, ((prompt.input.ISeqProperties) WindowMain.inputAdmin.getVector().get(0)).getSequences().size());
		assertTrue(result(0).getData().startsWith("AS\t"));
	}

	@Test
	public void workspaceWithAForeignClassIsRefused() throws Exception {
		File file = File.createTempFile("foreign", ".bsw");
		java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(file));
		// A valid serialization stream whose object is not a workspace, so the load reaches the
		// class check and does not fail while reading.
		out.writeObject(new java.awt.Point(1, 2));
		out.close();
		// Log output of WindowMain is collected from here on, so only the message of this load is
		// searched.
		StringBuilder log = GuiHelper.log(WindowMain.class.getName());
		GuiHelper.click("OK");
		wm.menuLoadWorkspaceClicked(file.getPath());
		assertTrue(log.toString(), log.toString().contains("contains incompatible classes"));
	}

	static class GuiCfgDemo {
		static final String NAME = prompt.gui.cfg.GuiCfg.DEMO_WORKSPACE;
	}

	@Test
	public void clickOnAResultShowsItsDescription() {
		result(0).setResultDescription("<html>frequencies of set A and set B</html>");
		wm.resultTable.setRowSelectionInterval(0, 0);
		// A single click with button 1 on the selected row, at (1,1) in the table.
		wm.mouseClicked(new MouseEvent(wm.resultTable, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		assertTrue(wm.dataTable.getText().contains("frequencies of set A and set B"));
	}

	@Test
	public void resultPopupSavesLoadsShowsAndRemoves() throws Exception {
		File txt = new File(File.createTempFile("result", "").getPath() + ".txt");
		GuiHelper.clickAll(txt, "OK");
		act(popup(0), "Save data as Text");
		// The text file may hold more than the data, so the test checks that it contains the data
		// rather than that it equals it.
		assertTrue(new String(Files.readAllBytes(txt.toPath())).contains(result(0).getData()));

		GuiHelper.clickAll(txt);
		// The chooser answer is the file just written, so the load adds a second row built from
		// it.
		act(popup(0), "Load data");
		assertEquals(2, WindowMain.resultTableModel.getRowCount());
		// Compared after trim because the round trip through the text file may change whitespace
		// at the ends.
		assertEquals(result(0).getData().trim(), result(1).getData().trim());
		assertEquals(result(0).getResultType(), result(1).getResultType());

		GuiHelper.click("OK");
		act(popup(1), "Show meta data");

		GuiHelper.click("Yes");
		// Removing row 1 with the confirmation answered Yes must shrink both the table and the
		// administration back to one result.
		act(popup(1), "Remove");
		assertEquals(1, WindowMain.resultTableModel.getRowCount());
		assertEquals(1, WindowMain.resultAdmin.getVector().size());
	}

	@Test
	public void resultPopupSavesXmlAndFilters() throws Exception {
		final File xml = new File(File.createTempFile("result", "").getPath() + ".xml");
		GuiHelper.clickAll(xml);
		act(popup(0), "Save data as XML");
		// The XML is written while the test goes on, so the test polls until the file exists and
		// holds the closing result tag before reading it.
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return xml.exists() && new String(Files.readAllBytes(xml.toPath())).contains("</result>");
			}
		});
		String text = new String(Files.readAllBytes(xml.toPath()));
		assertTrue(text.contains("<row name=\"abs1\">"));
		assertTrue(text.contains("<value column=\"K\">3</value>"));

		GuiHelper.click("OK");
		act(popup(0), "Result Filter");
		// The filter dialog, confirmed with OK, adds its result later, so the test waits for the
		// second row.
		GuiHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WindowMain.resultTableModel.getRowCount() == 2;
			}
		});
		assertEquals(result(0).getResultType(), result(1).getResultType());

		// A filter built directly on the same result, to check its rows without the dialog.
		ResultFilter filter = (ResultFilter) DynamicLoading.createEngineInstance("prompt.engine.ResultFilter", result(0));
		filter.setColumn("K");
		filter.setCondition(">");
		filter.setValue("10");
		filter.run();
		List<String> rows = Arrays.asList(filter.getResultsAll()[0].getData().split("\n"));
		// Three lines: the first, then the rows rel1 and rel2, which are the rows whose K value is
		// above 10.
		assertEquals(3, rows.size());
		assertTrue(rows.get(1).startsWith("rel1\t") && rows.get(2).startsWith("rel2\t"));
	}

	@Test
	public void inputPopupShowsMetaDataAndRemoves() throws Exception {
		WindowMain.inputAdmin.addInputObject(prompt.input.SwissProtInputsTest.load("SwissProtFile", "A.txt"));
		WindowMain.inputAdmin.addInputObject(prompt.engine.genericxml.GenericXmlTest.load("propsA.txt"));
		// Rows are now 0 set A, 1 set B, 2 the SwissProt input and 3 the generic XML input, which
		// the loop below uses.
		wm.updateViewInput();
		// the FASTA, SwissProt and generic XML inputs each show their meta data once
		for (int row : new int[] { 0, 2, 3 }) {
			InputListPopupMenu popup = new InputListPopupMenu(wm, WindowMain.inputTableModel, WindowMain.inputAdmin, new int[] { row });
			// The command runs on its own thread because the meta data dialog blocks until it is
			// answered.
			Thread show = new Thread(() -> act(popup, "Show meta data"));
			show.start();
			GuiHelper.click("OK").join();
			show.join(3000);
			// If the thread still runs after one answer and three seconds, a second dialog is
			// taken to be open; it is answered before the assertion so the thread is not left
			// blocked.
			boolean twice = show.isAlive();
			if (twice)
				GuiHelper.click("OK");
			assertFalse(twice);
		}
		InputListPopupMenu popup = new InputListPopupMenu(wm, WindowMain.inputTableModel, WindowMain.inputAdmin, new int[] { 0 });
		GuiHelper.click("Yes");
		act(popup, "Remove");
		// Four rows less the removed row 0 leave three.
		assertEquals(3, WindowMain.inputTableModel.getRowCount());
		assertNull(WindowMain.inputAdmin.getInputObject("set A"));
	}

	@Test
	public void savedMacroScriptRepeatsTheSession() throws Exception {
		File dir = Files.createTempDirectory("macro").toFile();
		// The FASTA files are copied into the folder the replay runs in, so both runs read files
		// in the same place.
		Files.copy(new File(GuiHelper.data("setA.fasta")).toPath(), new File(dir, "setA.fasta").toPath());
		Files.copy(new File(GuiHelper.data("setB.fasta")).toPath(), new File(dir, "setB.fasta").toPath());
		StringBuilder script = GuiHelper.log("macro");
		// These lines are put into the builder before the steps below are logged into it, so the
		// saved script starts with them.
		script.append("import *;\nGuiCfg.readCfgStudio();\nSystem.setProperty(\"scriptingMode\", \"true\");\n");
		for (String set : new String[] { "setA", "setB" }) {
			IInput input = DynamicLoading.createInputInstance("prompt.importmenu.FastaFile");
			// Each input's dialogs are answered OK, then the copied file, then OK.
			GuiHelper.clickAll("OK", new File(dir, set + ".fasta"), "OK");
			new InputThread(wm, input).run();
		}
		// Indexes 2 and 3 are the inputs just loaded, after the two from the per-test setup.
		new EngineThread(wm, "prompt.engine.seqproperties.AaDistribution", (IInput) WindowMain.inputAdmin.getVector().get(2),
				(IInput) WindowMain.inputAdmin.getVector().get(3), WindowMain.resultAdmin, WindowMain.inputAdmin).run();
		File out = new File(dir, "aa.txt");
		GuiHelper.clickAll(out, "OK");
		// Row 1 is the distribution result; row 0 is the frequency result from the setup.
		act(popup(1), "Save data as Text");
		// Every '#' up to its line end is dropped, so comment lines do not take part in the
		// comparison.
		String first = new String(Files.readAllBytes(out.toPath())).replaceAll("#.*\n", "");
		// Deleted so the file read after the replay can only come from the second process.
		out.delete();

		File bsh = new File(dir, "session.bsh");
		GuiHelper.clickAll(bsh);
		act(new MacroLoggerPopupMenu(wm, WindowMain.inputAdmin, WindowMain.resultAdmin, script.toString(), null), "Save script...");
		Process p = new ProcessBuilder("java", "-Xmx600m", "-cp", System.getProperty("java.class.path"), "prompt.gui.RunGUI", "session.bsh")
				.directory(dir).inheritIO().start();
		assertEquals(0, p.waitFor());
		assertEquals(first, new String(Files.readAllBytes(out.toPath())).replaceAll("#.*\n", ""));
		// Only checks the start of the saved text, i.e. its header row.
		assertTrue(first.startsWith("DATASET\tAA\tFREQ\n"));
	}

	@Test
	public void configurationIsSavedToTheUsersFile() throws Exception {
		File shome = Files.createTempDirectory("shome").toFile();
		final String path = shome.getPath();
		// The instance initializer sets the dialog's fields as a user would before pressing OK.
		ConfigurationNice dlg = new ConfigurationNice(wm, false) {
			{
				pathS.setText(path);
				chkProxy.setSelected(false);
			}
		};
		// Clicker thread answering the confirmation that the OK handler shows; it is joined so the
		// dialog is closed before the checks.
		Thread clicker = GuiHelper.click("OK");
		dlg.btn_okActionPerformed(null);
		clicker.join();
		assertEquals(shome.getPath(), System.getProperty("splus.shome"));
		assertEquals("false", System.getProperty("proxySet"));
		String saved = new String(Files.readAllBytes(new File(System.getProperty("user.home"), "bs_studio.cfg.xml").toPath()));
		assertTrue(saved.contains("key=\"splus.shome\" value=\"" + shome.getPath() + "\""));
		// The file and the property are removed so later tests and runs start without this
		// configuration.
		new File(System.getProperty("user.home"), "bs_studio.cfg.xml").delete();
		System.clearProperty("splus.shome");
	}

	@Test
	public void hintsComeFromTheHintList() {
		HintList.clearList();
		// After the list is cleared, the best hint is this one as long as its state is enabled.
		assertEquals("1_savechart", HintList.getBestHint());
		assertNotNull(HintList.getURL("1_savechart"));
		HintStates.setState("1_savechart", false);
		assertNull(HintList.getBestHint());
		// Set back on so that later tests see the same hint list.
		HintStates.setState("1_savechart", true);
	}

	@Test
	public void helpTipsAboutAndUpdateCheckOpen() throws Exception {
		new CreateHelp();
		boolean shown = false;
		for (Frame f : Frame.getFrames())
			shown |= f.isShowing() && f.getTitle().endsWith("Help");
		assertTrue(shown);

		// The About dialog is closed with its Close button, answered ahead of time.
		GuiHelper.click("Close");
		new About(wm);
		new prompt.gui.components.TipOfTheDay(wm).dispose();

		File version = File.createTempFile("version", ".txt");
		FileWriter fw = new FileWriter(version);
		fw.write("9.9.9\n");
		fw.close();
		// The update check reads the version from this local file instead of a remote address.
		System.setProperty("prompt.updateUrl", version.toURI().toString());
		Thread clicker = GuiHelper.click("OK");
		Chk4Updates check = new Chk4Updates();
		check.start();
		clicker.join(30000);
		check.join(30000);
		// The clicker ends only after it has answered an OK dialog, so it still being alive after
		// 30 seconds means the check showed no message.
		assertFalse(clicker.isAlive());
	}
}
