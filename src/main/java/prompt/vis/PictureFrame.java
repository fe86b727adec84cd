/*
 * Shows a PNG file in a scroll pane under a File menu. Every menu item reports to actionPerformed,
 * which tells the items apart by their label text. Saving asks SaveUI for a file name and leaves
 * the writing to the visualisation, logging any failure. The constructor packs, centres and shows
 * the frame itself.
 */
package prompt.vis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

import prompt.ui.SaveUI;

/**
 * Shows the picture that R or gnuplot drew, with a menu to save it again as PNG or EPS, to save
 * its data and to show the commands that drew it.
 */
class PictureFrame extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	private IVisualisation vis;

	PictureFrame(String title, File png, IVisualisation vis) {
		super(title);
		this.vis = vis;
		JMenuBar bar = new JMenuBar();
		JMenu menu = new JMenu("File");
		String[] items = { "Save as PNG...", "Save as EPS...", "Save data...", "Show commands", "Close" };
		for (int i = 0; i < items.length; i++) {
			JMenuItem item = new JMenuItem(items[i]);
			item.addActionListener(this);
			menu.add(item);
		}
		bar.add(menu);
		setJMenuBar(bar);
		try {
			// The picture is read up front, and any failure, such as a missing file, puts an error
			// label in its place, so the frame still opens.
			getContentPane().add(new JScrollPane(new JLabel(new ImageIcon(Files.readAllBytes(png.toPath())))));
		} catch (Exception e) {
			getContentPane().add(new JLabel("The picture could not be read: " + e));
		}
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// The action command defaults to the item's text, so renaming an entry in the
		// constructor's array breaks the matching below.
		String cmd = e.getActionCommand();
		if (cmd.equals("Close")) {
			dispose();
			return;
		}
		if (cmd.equals("Show commands")) {
			JFrame f = new JFrame(getTitle());
			// The commands are built for the file name picture.png, not for the file the frame
			// shows.
			f.getContentPane().add(new JScrollPane(new JTextArea(vis.getCmdAll("picture.png"), 25, 70)));
			f.pack();
			f.setVisible(true);
			return;
		}
		// Any other item, which can only be Save data, falls through to .txt.
		String suffix = cmd.startsWith("Save as PNG") ? ".png" : cmd.startsWith("Save as EPS") ? ".eps" : ".txt";
		String filename = SaveUI.save(cmd, suffix);
		if (filename == null)
			return;
		try {
			if (suffix.equals(".png"))
				vis.saveToPng(filename);
			else if (suffix.equals(".eps"))
				vis.saveToEps(filename);
			else
				vis.saveDataToFile(filename);
		} catch (Exception ex) {
			Logger.getLogger(PictureFrame.class).error("can not save '" + filename + "'", ex);
		}
	}
}
