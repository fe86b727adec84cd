/*
 * Tests the table window that DataTable builds from a tab-separated EngineResults text, driving it
 * through its menu bar and its regex wizard as a user would. table() builds a fresh three-row
 * DataTable for each test, so the tests share no state. The first test sorts the table, copies it
 * to the system clipboard and saves it as CSV and as Excel; GuiHelper.clickAll is set up before
 * each save so the file chooser gets the prepared name. The second test runs the two-step wizard
 * and checks that only the chosen column changed.
 */
package prompt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuElement;

import org.junit.Test;

import prompt.GuiHelper;
import prompt.engine.EngineResults;
import prompt.regExDlg.RegExDlg;

public class DataTableTest {

	/**
	 * The first line of the text becomes the column headers, so the table has three data rows, p1
	 * to p3, whose LEN values are 10, 9 and 100.
	 */
	static DataTable table() throws Exception {
		EngineResults res = new EngineResults();
		res.setResult("ID\tLEN\tNAME\np1\t10\tabc_1\np2\t9\txyz_2\np3\t100\tabc_3\n", "A", "B", false, "test");
		return new DataTable(res, "result0");
	}

	/**
	 * Searches the menu tree depth first for an item by its label, recursing through
	 * getSubElements; it gives null when no element at any depth matches.
	 */
	static JMenuItem item(MenuElement e, String text) {
		for (MenuElement c : e.getSubElements()) {
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
			JMenuItem found = item(c, text);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void dataTableSortsCopiesAndSaves() throws Exception {
		DataTable dt = table();
		dt.showTable();
		JTable tab = dt.tab;
		assertEquals(3, tab.getRowCount());
		assertEquals("LEN", tab.getColumnModel().getColumn(1).getHeaderValue());
		((gr.zeus.ui.table.TableSorter) tab.getModel()).setSortingStatus(2, gr.zeus.ui.table.TableSorter.DESCENDING);
		assertEquals("p2", tab.getValueAt(0, 0));
		assertEquals("p1", tab.getValueAt(2, 0));

		// Copy follows the sorted view, so the clipboard text starts with p2's row, tab-separated
		// and ended by a newline.
		item(dt.myTable.getJMenuBar(), "Select All").doClick();
		item(dt.myTable.getJMenuBar(), "Copy").doClick();
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(copied.startsWith("p2\t9\txyz_2\n"));

		// createTempFile only reserves a unique name; the save goes to that name with ".csv"
		// appended, which clickAll is given before the menu item opens the chooser.
		File csv = new File(File.createTempFile("table", "").getPath() + ".csv");
		GuiHelper.clickAll(csv);
		item(dt.myTable.getJMenuBar(), "SaveAsCSV....").doClick();
		// Every field is quoted and followed by a semicolon, and the rows keep the sorted order,
		// so p2 comes right after the header.
		assertTrue(new String(Files.readAllBytes(csv.toPath())).contains("\"ID\";\"LEN\";\"NAME\";\n\"p2\";\"9\";\"xyz_2\";"));

		File xls = new File(File.createTempFile("table", "").getPath() + ".xls");
		GuiHelper.clickAll(xls);
		item(dt.myTable.getJMenuBar(), "SaveAsExcel...").doClick();
		jxl.Workbook book = jxl.Workbook.getWorkbook(xls);
		assertTrue(book.getSheet(0).findCell("xyz_2") != null);
		dt.myTable.dispose();
	}

	@Test
	public void regExWizardReplacesInTheChosenColumn() throws Exception {
		DataTable dt = table();
		final prompt.gui.dlgs.RegExStep1Panel[] step1 = new prompt.gui.dlgs.RegExStep1Panel[1];
		final prompt.gui.dlgs.RegExStep2Panel[] step2 = new prompt.gui.dlgs.RegExStep2Panel[1];
		// The wizard's panels sit inside RegExDlg, so the initializer of an anonymous subclass
		// stores them in one-element final arrays that the test method can read afterwards.
		RegExDlg dlg = new RegExDlg(dt.tab) {
			{
				step1[0] = (prompt.gui.dlgs.RegExStep1Panel) jPanel1.getComponent(0);
				step2[0] = (prompt.gui.dlgs.RegExStep2Panel) jPanel1.getComponent(1);
			}
		};
		assertEquals(0, step1[0].availableList.getSelectedIndex());
		// Step one preselects column 0; index 2 picks NAME, which step two then shows.
		step1[0].availableList.setSelectedIndex(2);
		dlg.nextButtonActionPerformed(null);
		assertEquals("NAME", step2[0].columnShow.getText());
		step2[0].regExField.setText("_\\d");
		step2[0].replaceRadioButton.setSelected(true);
		GuiHelper.click("OK");
		dlg.finishButtonActionPerformed(null);
		// "_\d" in replace mode removes the underscore and digit, so abc_1 becomes abc and xyz_2
		// becomes xyz, while ID keeps p1 in row 0 because this table was never sorted.
		assertEquals("abc", dt.tab.getValueAt(0, 2));
		assertEquals("xyz", dt.tab.getValueAt(1, 2));
		assertEquals("p1", dt.tab.getValueAt(0, 0));
	}
}
