/*
 * Modal dialog listing the release, with a BETA mark when flagged, the Java version and vendor,
 * and the maximum heap size. Building the dialog also shows it.
 */
package prompt.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Shows the program's release and the Java it runs on.
 */
public class About extends JDialog {

	private static final long serialVersionUID = 1L;

	public About(Frame parent) {
		super(parent, "About PROMPT", true);
		JPanel content = new JPanel(new BorderLayout(12, 12));
		content.setBorder(new EmptyBorder(12, 12, 12, 12));
		// The heap limit is shown in whole megabytes by integer division; for example, 536870912
		// bytes gives 512.
		content.add(new JLabel("<html><h2>PROMPT</h2>"
				+ "Protein Mapping and Comparison Tool<br><br>"
				+ "Release " + RunGUI.release + (RunGUI.isBeta ? " BETA" : "") + "<br>"
				+ "Java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")<br>"
				+ "Maximum memory " + Runtime.getRuntime().maxMemory() / (1024 * 1024) + " Mb</html>"), BorderLayout.CENTER);
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(close);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// Makes Enter press Close, so the dialog can be dismissed from the keyboard.
		getRootPane().setDefaultButton(close);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(parent);
		// Because the dialog is modal, this call blocks until the dialog is closed, so the
		// constructor returns only then.
		setVisible(true);
	}
}
