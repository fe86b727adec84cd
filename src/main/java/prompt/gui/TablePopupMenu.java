/*
 * A popup menu with a single "Save data" item that writes the text of an engine result to a file
 * the user picks. The text is captured once in the constructor, so each save writes that same
 * string. The directory of the last chosen file is remembered per menu instance, so the next
 * dialog opens there.
 */
package prompt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;
import prompt.ui.FileFilter;

public class TablePopupMenu extends JPopupMenu{
	private static final long serialVersionUID = 1L;
	private JFileChooser fc;
	private JMenuItem menuItem;
	private String dataDirectory=null;
	private String data;
	Logger logger = Logger.getLogger(WindowMain.class);

	public TablePopupMenu(IEngineResults data){
		this.data=data.getData();
		createMenu();
	}

	private void createMenu(){
		menuItem = new JMenuItem("Save data");
		menuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {

				// A new chooser on each click, starting in the last used directory or user.home.
				fc =new JFileChooser(System.getProperty("user.home"));
				if( dataDirectory != null)
					fc.setCurrentDirectory(new File(dataDirectory));
				fc.addChoosableFileFilter(new FileFilter("dat"));
					int fileChooserMessage =
						fc.showSaveDialog(menuItem);

					String destFilename = null;
					switch (fileChooserMessage) {
					case JFileChooser.APPROVE_OPTION:
						if (fc.getSelectedFile() != null)
							destFilename = fc.getSelectedFile().getAbsolutePath();
						// Keeps everything before the last separator, e.g. "/home/u/out" gives
						// "/home/u".
						dataDirectory = destFilename.substring(0, destFilename.lastIndexOf(File.separator));
					// remember the directory of the chosen file
					break;
					case JFileChooser.CANCEL_OPTION:
						destFilename = null;
					break;
				}
				if ( destFilename != null ){
					// "results" becomes "results.dat". The test is case-sensitive, so
					// "results.DAT" becomes "results.DAT.dat".
					if (!destFilename.endsWith(".dat"))
						destFilename += ".dat";
					BufferedWriter out = null;
					try {
						out = new BufferedWriter(new FileWriter(destFilename));
						out.write(data);
						out.close();
						logger.info("Data saved to "+destFilename);
					}
					catch (Exception ex) {
						// Write errors are logged and shown to the user in a dialog.
						logger.error("Error while writing File "+destFilename+" : "+ex);
						JOptionPane.showMessageDialog(menuItem, "Error while writing File "+destFilename+" : "+ex, "Save data", JOptionPane.ERROR_MESSAGE);
					}
					finally {
						// This second close covers a write that throws before the close in the try
						// block. Closing an already closed BufferedWriter has no effect.
						if (out != null)
							try { out.close(); } catch (Exception closeEx) { }
					}
				}
			}

		});
		add(menuItem);
	}
}
