/*
 * Popup for the macro tab with three items that share one handler. Texts given at construction are
 * used as they are. When fullText is null, both the full and the selected text are read from the
 * main window's shell pane at click time, so the menu sees edits made after it opened.
 */
package prompt.gui;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

import prompt.ui.SaveUI;

import dorlelix.utils.JMessage;

/**
 * Right-click menu of the Beanshell Macro tab: save the script to a file, copy it. Without given
 * texts the tab's current text is used.
 */
public class MacroLoggerPopupMenu extends JPopupMenu implements ActionListener {

	private static final long serialVersionUID = 1L;

	private WindowMain wm;
	private String fullText;
	private String selectedText;

	public MacroLoggerPopupMenu(WindowMain wm, InputAdmin inputAdmin, ResultAdmin resultAdmin, String fullText, String selectedText) {
		this.wm = wm;
		this.fullText = fullText;
		this.selectedText = selectedText;
		String[] labels = { "Save script...", "Copy selection", "Copy all" };
		for (int i = 0; i < labels.length; i++) {
			JMenuItem item = new JMenuItem(labels[i]);
			item.addActionListener(this);
			add(item);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// selectedText is used only together with a given fullText, and it may be null.
		String all = fullText != null ? fullText : wm.shellpane.getText();
		String selected = fullText != null ? selectedText : wm.shellpane.getSelectedText();
		if (e.getActionCommand().equals("Save script...")) {
			String filename = SaveUI.save("Save script", ".bsh");
			// A null name from the save dialog ends the action without writing anything.
			if (filename == null)
				return;
			try {
				// FileWriter writes with the platform's default character encoding.
				FileWriter fw = new FileWriter(filename);
				try {
					fw.write(all);
				} finally {
					fw.close();
				}
			} catch (Exception ex) {
				Logger.getLogger(MacroLoggerPopupMenu.class).error("can not save script", ex);
				JMessage.showMessageDialog(wm, "Can not save the script to '" + filename + "'", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, ex);
			}
		} else {
			// Any command other than Save script and Copy all copies the selection.
			String text = e.getActionCommand().equals("Copy all") ? all : selected;
			// Copy selection with nothing selected yields null and leaves the clipboard unchanged.
			if (text != null)
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
		}
	}
}
