/*
 * Small fixed-size progress dialog with a label, an indeterminate bar and an Abort button, placed
 * at absolute positions. The components are created lazily by getters during initialize. When the
 * dialog is built with a thread, Abort hides the dialog, interrupts the thread and then stops it.
 * Without a thread, Abort only hides the dialog.
 */
package prompt.gui.components;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.apache.log4j.Logger;

public class SimpleProgressDialog extends JDialog {

	private JPanel jContentPane = null;

	private JButton jButton = null;

	private JProgressBar jProgressBar = null;

	private JLabel jLabel = null;
	private Thread thread;

	public SimpleProgressDialog() {
		super();
		initialize();
	}
	public SimpleProgressDialog(Thread thread) {
		super();
		initialize();
		this.thread = thread;
	}
	public void setLabel(String header) {
		this.jLabel.setText(header);
	}
	/**
	 * Makes the dialog visible and only then switches the bar to indeterminate mode.
	 */
	public void showWin() {
		this.setVisible(true);
		jProgressBar.setIndeterminate(true);
	}

	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setBounds(new Rectangle(313, 34, 73, 27));
			jButton.setText("Abort");
			jButton
					.addActionListener(new ActionListener() {
						public void actionPerformed(
								ActionEvent e) {
							Logger logger = Logger.getLogger(SimpleProgressDialog.class);
							logger.info("try to interrupt the action");
							SimpleProgressDialog.this.setVisible(false);
							if (SimpleProgressDialog.this.thread != null) {
								SimpleProgressDialog.this.thread.interrupt();
								SimpleProgressDialog.this.thread.stop();
							}
						}
					});
		}
		return jButton;
	}

	private JProgressBar getJProgressBar() {
		if (jProgressBar == null) {
			jProgressBar = new JProgressBar();
			jProgressBar.setBounds(new Rectangle(12, 34, 296, 28));
			jProgressBar.setStringPainted(false);
		}
		return jProgressBar;
	}
	/**
	 * Shows the dialog by itself, without a thread and with the placeholder label text.
	 */
	public static void main(String[] args) {
		SimpleProgressDialog self = new SimpleProgressDialog();
		self.setVisible(true);
	}

	private void initialize() {
        this.setPreferredSize(new Dimension(408, 100));
        this.setBounds(new Rectangle(0, 0, 408, 100));
        this.setMaximumSize(new Dimension(408, 100));
        this.setMinimumSize(new Dimension(408, 100));
        this.setResizable(false);
        this.setTitle("ProgressThread");
		// The frame's close button does nothing, so Abort is the only control in the dialog that
		// hides it.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.setContentPane(getJContentPane());
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(13, 6, 376, 21));
			jLabel.setText("JLabel");
			jContentPane = new JPanel();
			// With a null layout, the bounds set on each component decide its position and size.
			jContentPane.setLayout(null);
			jContentPane.add(getJButton(), null);
			jContentPane.add(getJProgressBar(), null);
			jContentPane.add(jLabel, null);
		}
		return jContentPane;
	}

}
