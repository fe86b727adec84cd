/*
 * A modal Swing dialog that collects a database file path, a sequence type (protein or nucleotide)
 * and a free-form search parameter string. showDialog builds a default parameter string from its
 * numeric arguments and uses it to prefill the parameter field. It then shows the dialog, which
 * blocks until the dialog is disposed, and copies the widget contents into a
 * FastaVsDbDialogReturn. Widgets are created lazily by their getter methods the first time
 * getJContentPane runs. The canceled flag starts true, and only the OK handler clears it, after it
 * has checked that the file exists.
 */
package prompt.engine.seqproperties.mapper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import prompt.ui.SaveUI;

import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

public class BlastVsDbDialog {
	Logger logger = Logger.getLogger(getClass());
	private JDialog jDialog = null;
	private JPanel jContentPane = null;
	private JButton btn_ok = null;
	private JButton btn_cancel = null;
	private JLabel jLabel1 = null;
	private JTextField jTextField = null;
	private JLabel jLabel2 = null;
	public JRadioButton rdo_btn_protein = null;
	public JRadioButton rdo_btn_nucleo = null;
	private JLabel jLabel3 = null;
	private JLabel jLabel4 = null;
	private JLabel jLabel5 = null;
	private JLabel jLabel6 = null;
	/**
	 * Rebuilt in getJDialog on each call; showDialog reads the chosen sequence type from it
	 * through getSelection.
	 */
	public ButtonGroup group2;

	/**
	 * Builds the dialog and its content pane only once per instance. The radio buttons are created
	 * inside getJContentPane, so the grouping code below relies on that branch having already run
	 * on this instance.
	 */
	private JDialog getJDialog(String params) {
		if (jDialog == null) {

			jDialog = new JDialog();
			jDialog.setSize(new Dimension(613, 410));
			// Modal, so setVisible(true) in showDialog does not return until OK or Cancel disposes
			// the dialog.
			jDialog.setModal(true);
			jDialog.setTitle("Blast Settings");
			jDialog.setContentPane(getJContentPane(params));
		}
		// Protein is selected before both buttons join the new group, so protein is the
		// preselected type every time the dialog is built.
		group2 = new ButtonGroup();
		rdo_btn_protein.setSelected(true);
		rdo_btn_nucleo.setSelected(false);

		group2.add(rdo_btn_protein);
		group2.add(rdo_btn_nucleo);

		return jDialog;
	}

	/**
	 * With a null layout, each component is placed only by its setBounds rectangle inside the
	 * 613x410 dialog. params matters only the first time, when the parameter text field is
	 * created.
	 */
	private JPanel getJContentPane(String params) {
		if (jContentPane == null) {
			jLabel8 = new JLabel();
			jLabel8.setBounds(new Rectangle(8, 78, 39, 21));
			jLabel8.setText("File:");
			jLabel7 = new JLabel();
			jLabel7.setBounds(new Rectangle(8, 45, 266, 32));
			jLabel7.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabel7.setText("Specify the location of the database file.");
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(8, 23, 94, 22));
			jLabel.setText("Database File:");
			jLabel6 = new JLabel();
			jLabel6.setBounds(new Rectangle(8, 119, 117, 20));
			jLabel6.setText("Sequence Type:");
			jLabel5 = new JLabel();
			jLabel5.setBounds(new Rectangle(6, 227, 147, 22));
			jLabel5.setText("BLAST Parameter:");
			jLabel4 = new JLabel();
			jLabel4.setBounds(new Rectangle(45, 187, 251, 22));
			jLabel4.setText("nucleotid sequences");
			jLabel3 = new JLabel();
			jLabel3.setBounds(new Rectangle(45, 161, 251, 22));
			jLabel3.setText("amino acid sequences");
			jLabel2 = new JLabel();
			jLabel2.setBounds(new Rectangle(8, 132, 565, 32));
			jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabel2
					.setText("<html>Specify the kind of sequences. Note: All sequences in both sets must be of the same kind.</html>");
			jLabel1 = new JLabel();
			jLabel1.setBounds(new Rectangle(6, 243, 584, 44));
			jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabel1
					.setText("<html>Enter a custom parameter string for your blastall search. <br>The parameters -p, -i, -m, -b must not be set, they are included automatically.</html> ");
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getJButton(), null);
			jContentPane.add(getJButton1(), null);
			jContentPane.add(jLabel1, null);
			jContentPane.add(getJTextField(params), null);
			jContentPane.add(jLabel2, null);
			jContentPane.add(getRdo_btn_protein(), null);
			jContentPane.add(getRdo_btn_nucleo(), null);
			jContentPane.add(jLabel3, null);
			jContentPane.add(jLabel4, null);
			jContentPane.add(jLabel5, null);
			jContentPane.add(jLabel6, null);
			jContentPane.add(jLabel, null);
			jContentPane.add(getJTextField1(), null);
			jContentPane.add(getJButton2(), null);
			jContentPane.add(jLabel7, null);
			jContentPane.add(jLabel8, null);
		}
		return jContentPane;
	}

	/**
	 * Stays true unless OK succeeds, so Cancel or closing the window both report a cancel.
	 */
	boolean canceled = true;
	private JLabel jLabel = null;
	private JTextField jTextField1 = null;
	private JButton jButton = null;
	private JLabel jLabel7 = null;
	private JLabel jLabel8 = null;

	private JButton getJButton() {
		if (btn_ok == null) {
			btn_ok = new JButton();
			btn_ok.setBounds(new Rectangle(506, 342, 75, 30));
			btn_ok.setText("OK");
			btn_ok.setName("btn_ok");
			btn_ok.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					logger.debug("ok()");
					// An empty or all-whitespace path shows an error and leaves the dialog open.
					if (jTextField1.getText().trim().equalsIgnoreCase("")) {
						JMessage.showMessageDialog(null,
								"No Database File selected", JOptionPane.ERROR_MESSAGE,
								JOptionPane.DEFAULT_OPTION);
					} else {
						try {
							File tmp = new File(jTextField1.getText().trim());
							// The dialog is disposed and canceled cleared only when the path names
							// an existing file. Otherwise the user stays in the dialog to correct
							// it.
							if (tmp.exists()) {
								canceled = false;
								jDialog.dispose();
							} else {
								JMessage.showMessageDialog(null, "File "
										+ jTextField1.getText().trim()
										+ " does not exist.", JOptionPane.ERROR_MESSAGE,
										JOptionPane.DEFAULT_OPTION);
							}
						} catch (Exception ex) {
							JMessage.showMessageDialog(null, "File "
									+ jTextField1.getText().trim()
									+ " does not exist.", JOptionPane.ERROR_MESSAGE,
									JOptionPane.DEFAULT_OPTION, ex);
						}
					}

				}
			});
		}
		return btn_ok;
	}

	private JButton getJButton1() {
		if (btn_cancel == null) {
			btn_cancel = new JButton();
			btn_cancel.setBounds(new Rectangle(406, 342, 87, 30));
			btn_cancel.setText("CANCEL");
			btn_cancel.setToolTipText("");
			btn_cancel.setName("btn_cancel");
			btn_cancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					logger.debug("cancel()");
					// Disposes without touching canceled, so the caller sees canceled == true.
					jDialog.dispose();
				}
			});
		}
		return btn_cancel;
	}

	/**
	 * This method initializes jTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField(String params) {
		if (jTextField == null) {
			jTextField = new JTextField();
			// The prefilled parameter text is set only when the field is first created.
			jTextField.setText(params);
			jTextField.setBounds(new Rectangle(6, 294, 526, 26));
		}
		return jTextField;
	}

	/**
	 * This method initializes rdo_btn_protein
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRdo_btn_protein() {
		if (rdo_btn_protein == null) {
			rdo_btn_protein = new JRadioButton();
			rdo_btn_protein.setBounds(new Rectangle(10, 159, 21, 24));
		}
		return rdo_btn_protein;
	}

	private JRadioButton getRdo_btn_nucleo() {
		if (rdo_btn_nucleo == null) {
			rdo_btn_nucleo = new JRadioButton();
			rdo_btn_nucleo.setBounds(new Rectangle(10, 183, 29, 26));
		}
		return rdo_btn_nucleo;
	}

	/**
	 * Finds the button whose model is the group's selected model. It returns null when no button
	 * is selected or the group is empty.
	 */
	public static JRadioButton getSelection(ButtonGroup group) {
		for (Enumeration e = group.getElements(); e.hasMoreElements();) {
			JRadioButton b = (JRadioButton) e.nextElement();
			if (b.getModel() == group.getSelection()) {
				return b;
			}
		}
		return null;
	}

	/**
	 * Uses a fresh instance per call, so no widget state carries over between calls. With main's
	 * arguments (all zeros and an empty matrix), params becomes " -q 0 -G 0 -E 0 -M  -e 0.0 -r 0
	 * -q 0".
	 */
	public static synchronized FastaVsDbDialogReturn showDialog(String des1,
			int gap_penalty, int gap_open_penalty, int gap_extension_penalty,
			int match_score, String matrix, double e_value) {
		BlastVsDbDialog self = new BlastVsDbDialog();
		String params = " -q " + gap_penalty + " -G " + gap_open_penalty
				+ " -E " + gap_extension_penalty + " -M " + matrix + " -e "
				+ e_value + " -r " + match_score + " -q " + gap_penalty;

		JDialog dialog = self.getJDialog(params);
		// Blocks here until the modal dialog is disposed.
		dialog.setVisible(true);

		FastaVsDbDialogReturn ret = new FastaVsDbDialogReturn();
		ret.canceled = self.canceled;
		// dbFile is filled in even after a cancel, so callers must check canceled first.
		ret.dbFile = new File(self.jTextField1.getText().trim());

		// Protein maps to 1 and nucleotide to 2. If neither button is selected, sequenceType is
		// left as the return object sets it.
		if (getSelection(self.group2) == self.rdo_btn_protein)
			ret.sequenceType = 1;
		if (getSelection(self.group2) == self.rdo_btn_nucleo)
			ret.sequenceType = 2;
		String userParam = self.jTextField.getText().trim();
		// Because the field is prefilled, paramStr is null only when the user clears the field
		// entirely. A null paramStr lets the caller fall back to its own defaults.
		if (userParam.length() >= 1) {
			ret.paramStr = userParam;
		} else
			ret.paramStr = null;

		return ret;
	}

	/**
	 * This method initializes jTextField1
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField1() {
		if (jTextField1 == null) {
			jTextField1 = new JTextField();
			jTextField1.setBounds(new Rectangle(53, 78, 288, 21));
		}
		return jTextField1;
	}

	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton2() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setBounds(new Rectangle(345, 78, 96, 21));
			jButton.setText("Browse...");
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The loaded path is written straight into the field. Validation happens only
					// when OK is pressed.
					String filename = SaveUI.load("Database File", "*.*");
					jTextField1.setText(filename);
				}
			});
		}
		return jButton;
	}

	/**
	 * Opens the dialog with zero penalties and an empty matrix, then logs the returned object.
	 */
	public static void main(String[] args) {
		Logger logger = Logger.getLogger(BlastVsDbDialog.class);
		FastaVsDbDialogReturn ret = BlastVsDbDialog.showDialog("descr1", 0, 0,
				0, 0, "", 0);
		logger.debug(ret);
	}

}
