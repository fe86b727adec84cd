/*
 * Action named Screenshot that renders the component's top-level window, or the component itself
 * when it has none, into an RGB image. The image is written as PNG to a file the user picks, and a
 * failed write is logged and reported in a dialog.
 */
package prompt.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import prompt.ui.SaveUI;

/**
 * Saves a picture of the window that holds the component as a PNG file.
 */
public class PrintAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private JComponent component;

	public PrintAction(JComponent component) {
		super("Screenshot");
		this.component = component;
	}

	public void actionPerformed(ActionEvent e) {
		Component window = SwingUtilities.getWindowAncestor(component);
		if (window == null)
			window = component;
		BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_RGB);
		// The picture is taken before the file dialog opens, so the dialog is not in it and the
		// window appears as it was at the click.
		window.paint(image.getGraphics());
		String filename = SaveUI.save("Save screenshot", ".png");
		// A null file name, as from a cancelled dialog, drops the image unsaved.
		if (filename == null)
			return;
		try {
			ImageIO.write(image, "png", new File(filename));
		} catch (Exception ex) {
			Logger.getLogger(PrintAction.class).error("can not save the screenshot", ex);
			JOptionPane.showMessageDialog(window, "Can not save the screenshot: " + ex.getMessage(), "Screenshot",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
