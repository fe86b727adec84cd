/*
 * Non-modal dialog that shows one HTML tip at a time, taken from numbered classpath resources
 * starting at 1. The constructor builds the layout, loads tip 1 through showTip and makes the
 * dialog visible, so creating it is enough to show it. Previous and Next change the tip counter
 * and call showTip again, which reloads the page and sets which buttons are enabled. The checkbox
 * writes the show-tips setting to GUIPreferences and saves it immediately, so the choice is kept
 * even if the dialog is then closed.
 */
package prompt.gui.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import prompt.gui.cfg.GUIPreferences;

/**
 * Shows the tips /res/tips/tip1.html, tip2.html, ... one at a time.
 */
public class TipOfTheDay extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Number of the tip on screen. It cannot drop below 1, because showTip disables Previous at 1.
	 */
	private int tip = 1;
	private JEditorPane tipText = new JEditorPane();
	private JButton previous = new JButton("Previous");
	private JButton next = new JButton("Next");
	private JButton close = new JButton("Close");
	private JCheckBox showTips = new JCheckBox("Show tips at startup", GUIPreferences.isShowTips());

	public TipOfTheDay(JFrame view) {
		super(view, "Tip of the day", false);
		JPanel content = new JPanel(new BorderLayout(12, 12));
		content.setBorder(new EmptyBorder(12, 12, 12, 12));
		setContentPane(content);
		tipText.setEditable(false);
		tipText.setContentType("text/html");
		JScrollPane scroller = new JScrollPane(tipText);
		scroller.setPreferredSize(new Dimension(400, 250));
		content.add(BorderLayout.CENTER, scroller);
		Box buttons = new Box(BoxLayout.X_AXIS);
		buttons.add(showTips);
		buttons.add(Box.createGlue());
		buttons.add(previous);
		buttons.add(next);
		buttons.add(close);
		content.add(BorderLayout.SOUTH, buttons);
		previous.addActionListener(this);
		next.addActionListener(this);
		close.addActionListener(this);
		showTips.addActionListener(this);
		showTip();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(view);
		setVisible(true);
	}

	/**
	 * Returns null when no resource has that number, and showTip treats that as the end of the
	 * tips.
	 */
	private static URL getTip(int nr) {
		return TipOfTheDay.class.getResource("/res/tips/tip" + nr + ".html");
	}

	private void showTip() {
		URL url = getTip(tip);
		try {
			if (url == null)
				tipText.setText("No tips found.");
			else
				tipText.setPage(url);
		} catch (IOException e) {
			// If the page cannot be read, the error message is shown in place of the tip.
			tipText.setText(e.getLocalizedMessage());
		}
		previous.setEnabled(tip > 1);
		// Next is enabled only when the following resource exists. For example, with tip1 to tip3
		// present, at tip 3 the lookup for tip4 returns null and Next is disabled.
		next.setEnabled(getTip(tip + 1) != null);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == previous) {
			tip--;
			showTip();
		} else if (e.getSource() == next) {
			tip++;
			showTip();
		} else if (e.getSource() == showTips) {
			GUIPreferences.setShowTips(showTips.isSelected());
			GUIPreferences.savePreferences();
		} else {
			dispose();
		}
	}
}
