package prompt.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Copies the selected cells of a table to the clipboard as tab-separated lines, which
 * spreadsheets paste cell by cell. Ctrl+C on the table does the same.
 */
public class ExcelAdapter implements ActionListener {

	private JTable table;

	public ExcelAdapter(JTable table) {
		this.table = table;
		table.registerKeyboardAction(this, "Copy",
				KeyStroke.getKeyStroke(KeyEvent.VK_C, java.awt.Event.CTRL_MASK, false), JComponent.WHEN_FOCUSED);
	}

	public void actionPerformed(ActionEvent e) {
		if (!"Copy".equals(e.getActionCommand()))
			return;
		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();
		StringBuffer text = new StringBuffer();
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < cols.length; c++) {
				Object value = table.getValueAt(rows[r], cols[c]);
				text.append(c > 0 ? "\t" : "").append(value == null ? "" : value);
			}
			text.append("\n");
		}
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
	}
}
