/*
 * Modal dialog frame for a multi-page regular expression wizard. Pages are stacked vertically in
 * jPanel1, and six buttons sit at the bottom right. A listener on each button compares the event
 * source and calls the matching handler. Every handler is empty except cancel, which disposes the
 * dialog, so a subclass overrides them to move between pages and run the expression.
 */
package prompt.gui.dlgs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Frame of the regular expression wizard: the pages go into jPanel1 (only the visible one takes
 * room), the buttons call the handlers that the wizard overrides.
 */
public class AbstractRegExDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	protected JPanel jPanel1 = new JPanel();
	protected JButton backButton = new JButton("< Back");
	protected JButton nextButton = new JButton("Next >");
	protected JButton previewButton = new JButton("Preview");
	protected JButton finishButton = new JButton("Finish");
	protected JButton resetButton = new JButton("Reset");
	protected JButton cancelButton = new JButton("Cancel");

	public AbstractRegExDialog() {
		setTitle("Regular expression");
		setModal(true);
		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton[] all = { backButton, nextButton, previewButton, resetButton, finishButton, cancelButton };
		for (int i = 0; i < all.length; i++) {
			buttons.add(all[i]);
			// Every button gets a separate listener, but each one dispatches by event source. The
			// final else branch therefore handles cancelButton.
			all[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Object b = e.getSource();
					if (b == backButton)
						backButtonActionPerformed(e);
					else if (b == nextButton)
						nextButtonActionPerformed(e);
					else if (b == previewButton)
						previewButtonActionPerformed(e);
					else if (b == resetButton)
						resetButtonActionPerformed(e);
					else if (b == finishButton)
						finishButtonActionPerformed(e);
					else
						cancelButtonActionPerformed(e);
				}
			});
			// Starting state: only Next and Cancel are enabled. Back, Preview, Reset and Finish
			// stay disabled until other code enables them.
			all[i].setEnabled(all[i] == nextButton || all[i] == cancelButton);
		}
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public void nextButtonActionPerformed(ActionEvent evt) {
	}

	public void backButtonActionPerformed(ActionEvent evt) {
	}

	public void previewButtonActionPerformed(ActionEvent evt) {
	}

	/**
	 * Closes and releases the dialog. An override that should still close the dialog has to call
	 * dispose itself.
	 */
	public void cancelButtonActionPerformed(ActionEvent evt) {
		dispose();
	}

	public void resetButtonActionPerformed(ActionEvent evt) {
	}

	public void finishButtonActionPerformed(ActionEvent evt) {
	}
}
