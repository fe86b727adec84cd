/*
 * Builds an undecorated splash window and shows or hides it on request. The constructor lays out a
 * bordered panel: an optional title on top, the image in the centre, and a bottom strip holding
 * the optional progress bar, text and cancel button. It then packs the window and centres it on
 * screen. Callers show it with splashOn, update the public progress bar while it is up, and end
 * with splashOff, which hides the window and releases it.
 */
package prompt.gui.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Splash window shown while the program starts: an image, optionally a progress bar, a line of
 * text and a cancel button.
 */
public class MySplash extends JWindow {

	private static final long serialVersionUID = 1L;

	/**
	 * Public so callers can set its value directly. It is always created, but it is only added to
	 * the window when progbar is true.
	 */
	public JProgressBar m_progress = new JProgressBar();

	public MySplash(URL img, boolean progbar, boolean bottomLabel, boolean cancelBtn,
			String bottomText, String title, ActionListener onCancel) {
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEtchedBorder());
		if (title != null)
			content.add(new JLabel(title, SwingConstants.CENTER), BorderLayout.NORTH);
		// With no image URL a text label takes the image's place.
		JLabel image = img == null ? new JLabel("PROMPT", SwingConstants.CENTER) : new JLabel(new ImageIcon(img));
		// Without this size, pack would shrink the window to fit the short placeholder text.
		if (img == null)
			image.setPreferredSize(new Dimension(300, 150));
		content.add(image, BorderLayout.CENTER);
		JPanel bottom = new JPanel(new BorderLayout());
		if (progbar)
			bottom.add(m_progress, BorderLayout.NORTH);
		if (bottomLabel)
			bottom.add(new JLabel(bottomText, SwingConstants.CENTER), BorderLayout.CENTER);
		if (cancelBtn) {
			JButton cancel = new JButton("Cancel");
			if (onCancel != null)
				cancel.addActionListener(onCancel);
			bottom.add(cancel, BorderLayout.EAST);
		}
		content.add(bottom, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
		// Must follow pack, because centring uses the packed size; with a null argument the window
		// is centred on the screen.
		setLocationRelativeTo(null);
	}

	public void splashOn() {
		setVisible(true);
	}

	public void splashOff() {
		setVisible(false);
		// Hiding alone would keep the native window resources; dispose releases them.
		dispose();
	}
}
