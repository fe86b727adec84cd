/*
 * Builds a modal dialog in which the user names four input files (gene-association, description,
 * population and study), either by typing a path or by using a Browse button that calls
 * SaveUI.load. Pressing OK runs createGeneMargeProperties, which puts the trimmed paths into a
 * fresh GeneMergeProperties and records in ready whether each file exists. The dialog closes only
 * when all four exist; otherwise an error message lists the failing ones. CANCEL closes it and
 * drops the properties. Because the dialog is modal, showGeneMergeDialog waits in setVisible until
 * the dialog is disposed and then returns getValue, which is null unless all four checks passed.
 */
package prompt.ui.geneMergeDialog;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import prompt.ui.SaveUI;

import dorlelix.utils.JMessage;

/**
 * Shows the settings which must be configured to get a proper gene merge file.
 */
public class GeneMergeDialog extends JDialog {


	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JLabel labelGeneAssFile = null;

	private JLabel labelDescriptionjLabel1 = null;

	private JTextField textGeneAssFile = null;

	private JTextField textDescFile = null;

	private JLabel labelPopulationFile = null;

	private JLabel labelStudyFile = null;

	private JTextField textPopfile = null;

	private JTextField textStudyFile = null;

	private JButton buttoncancel = null;

	private JButton buttonGeneAss = null;

	private JButton buttonDescFile = null;

	private JButton buttonPopFile = null;

	private JButton buttonStudyFile = null;

	private JButton buttonOK = null;

	private JLabel labelHeader = null;

	private GeneMergeProperties properties = null;

	/**
	 * Existence flags filled by createGeneMargeProperties, indexed 0 gene-association, 1
	 * population, 2 study and 3 description. This order differs from the on-screen rows, and both
	 * the OK handler and getValue rely on it.
	 */
	private boolean[] ready = new boolean[4];

	/**
	 * Creates the modal dialog for the given owner.
	 */
	public GeneMergeDialog(java.awt.Frame owner) {
		// Passing true makes the dialog modal, so setVisible(true) in showGeneMergeDialog does not
		// return until the dialog is disposed.
		super(owner, true);
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(479, 237);
		this.setContentPane(getJContentPane());
	}

	/**
	 * Builds the panel on the first call and returns the same one afterwards. It is a three-column
	 * GridBagLayout: labels in column 0, text fields in column 1 and Browse buttons in column 2,
	 * with the header in row 0 and CANCEL and OK in row 13. Rows 1, 2, 4 and 12 hold
	 * gene-association, description, population and study. The rows between them hold no
	 * components and so take no height.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			GridBagConstraints gridBagConstraints111 = new GridBagConstraints();
			gridBagConstraints111.gridx = 1;
			gridBagConstraints111.insets = new Insets(10, 0, 0, 0);
			gridBagConstraints111.gridy = 0;
			labelHeader = new JLabel();
			labelHeader.setText("GeneMerge");
			labelHeader.setFont(new Font("Dialog", Font.BOLD, 18));
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 2;
			gridBagConstraints10.ipady = 0;
			gridBagConstraints10.ipadx = 8;
			gridBagConstraints10.insets = new Insets(13, 16, 11, 23);
			gridBagConstraints10.gridy = 13;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 2;
			gridBagConstraints9.insets = new Insets(2, 0, 5, 0);
			gridBagConstraints9.gridy = 12;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 2;
			gridBagConstraints8.insets = new Insets(2, 0, 5, 0);
			gridBagConstraints8.gridy = 4;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 2;
			gridBagConstraints7.insets = new Insets(2, 0, 5, 0);
			gridBagConstraints7.gridy = 2;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 2;
			gridBagConstraints6.ipadx = 0;
			gridBagConstraints6.ipady = 0;
			gridBagConstraints6.gridheight = 1;
			gridBagConstraints6.insets = new Insets(2, 0, 5, 0);
			gridBagConstraints6.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints6.weighty = 0.0;
			gridBagConstraints6.weightx = 0.0;
			gridBagConstraints6.gridy = 1;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 1;
			gridBagConstraints5.gridwidth = 1;
			gridBagConstraints5.gridheight = 1;
			// CANCEL is anchored EAST in column 1 so that it sits against OK, which is in column 2
			// of the same row.
			gridBagConstraints5.anchor = GridBagConstraints.EAST;
			gridBagConstraints5.insets = new Insets(13, 16, 11, 3);
			gridBagConstraints5.ipadx = 3;
			gridBagConstraints5.ipady = 0;
			gridBagConstraints5.fill = GridBagConstraints.NONE;
			gridBagConstraints5.gridy = 13;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.gridy = 12;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.gridx = 1;
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints31.gridy = 4;
			gridBagConstraints31.weightx = 1.0;
			gridBagConstraints31.gridx = 1;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.anchor = GridBagConstraints.EAST;
			gridBagConstraints21.gridy = 12;
			labelStudyFile = new JLabel();
			labelStudyFile.setText("Study file: ");
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.anchor = GridBagConstraints.EAST;
			gridBagConstraints11.gridy = 4;
			labelPopulationFile = new JLabel();
			labelPopulationFile.setText("Population file: ");
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridy = 2;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.gridx = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 1;
			// weightx 1.0 is set on every text field, so column 1 takes any extra width when the
			// dialog grows while labels and buttons keep their preferred size.
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.gridwidth = 1;
			gridBagConstraints2.insets = new Insets(5, 0, 5, 0);
			gridBagConstraints2.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints2.ipadx = 0;
			gridBagConstraints2.gridx = 1;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.anchor = GridBagConstraints.EAST;
			gridBagConstraints1.gridy = 2;
			labelDescriptionjLabel1 = new JLabel();
			labelDescriptionjLabel1.setText("Description file: ");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints.insets = new Insets(8, 0, 5, 0);
			gridBagConstraints.gridy = 1;
			labelGeneAssFile = new JLabel();
			labelGeneAssFile.setText("Gene-association file: ");
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			// The order of the add calls does not decide placement; each component's cell comes
			// only from the constraints object passed with it.
			jContentPane.add(labelGeneAssFile, gridBagConstraints);
			jContentPane.add(labelDescriptionjLabel1, gridBagConstraints1);
			jContentPane.add(labelPopulationFile, gridBagConstraints11);
			jContentPane.add(labelStudyFile, gridBagConstraints21);
			jContentPane.add(getJTextField(), gridBagConstraints2);
			jContentPane.add(getJTextField1(), gridBagConstraints3);
			jContentPane.add(getTextPopfile(), gridBagConstraints31);
			jContentPane.add(getTextStudyFile(), gridBagConstraints4);
			jContentPane.add(getButtoncancel(), gridBagConstraints5);
			jContentPane.add(getButtonGeneAss(), gridBagConstraints6);
			jContentPane.add(getButtonDescFile(), gridBagConstraints7);
			jContentPane.add(getButtonPopFile(), gridBagConstraints8);
			jContentPane.add(getButtonStudyFile(), gridBagConstraints9);
			jContentPane.add(getButtonOK(), gridBagConstraints10);
			jContentPane.add(labelHeader, gridBagConstraints111);
		}
		return jContentPane;
	}

	/**
	 * This method initializes textGeneAssFile
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField() {
		// Each lazy getter creates its field on the first call and returns the same instance
		// afterwards. Once getJContentPane has run, the fields are set, so the button listeners
		// can use them directly.
		if (textGeneAssFile == null) {
			textGeneAssFile = new JTextField();
		}
		return textGeneAssFile;
	}

	/**
	 * This method initializes textDescFile
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField1() {
		if (textDescFile == null) {
			textDescFile = new JTextField();
		}
		return textDescFile;
	}

	/**
	 * This method initializes textPopfile
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTextPopfile() {
		if (textPopfile == null) {
			textPopfile = new JTextField();
		}
		return textPopfile;
	}

	/**
	 * This method initializes textStudyFile
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTextStudyFile() {
		if (textStudyFile == null) {
			textStudyFile = new JTextField();
		}
		return textStudyFile;
	}

	/**
	 * This method initializes buttoncancel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtoncancel() {
		if (buttoncancel == null) {
			buttoncancel = new JButton();
			buttoncancel.setText("CANCEL");
			buttoncancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// dispose ends the modal wait in showGeneMergeDialog. Clearing properties
					// means no set built by an earlier failed OK press is kept.
					dispose();
					properties = null;
				}
			});
		}
		return buttoncancel;
	}

	/**
	 * This method initializes buttonGeneAss
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonGeneAss() {
		if (buttonGeneAss == null) {
			buttonGeneAss = new JButton();
			buttonGeneAss.setText("Browse...");
			buttonGeneAss.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// SaveUI.load returns null on cancel, on an unreadable file or on a path
					// containing blanks. setText(null) then deletes the field's text, so a
					// cancelled browse erases an earlier entry.
					String filename = SaveUI.load("GeneAssociation", "txt");
					textGeneAssFile.setText(filename);
				}
			});
		}
		return buttonGeneAss;
	}

	/**
	 * This method initializes buttonDescFile
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonDescFile() {
		if (buttonDescFile == null) {
			buttonDescFile = new JButton();
			buttonDescFile.setText("Browse...");
			buttonDescFile.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same flow as the gene-association button. The last chosen file is kept in a
					// static field of SaveUI that is shared by all four buttons, and it is passed
					// as the chooser's starting path.
					String filename = SaveUI.load("Description", "txt");
					textDescFile.setText(filename);
				}
			});
		}
		return buttonDescFile;
	}

	/**
	 * This method initializes buttonPopFile
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonPopFile() {
		if (buttonPopFile == null) {
			buttonPopFile = new JButton();
			buttonPopFile.setText("Browse...");
			buttonPopFile.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same flow as the other Browse buttons; the result, or an empty field on
					// null, goes to the population text field.
					String filename = SaveUI.load("PopulationFile", "txt");
					textPopfile.setText(filename);
				}
			});
		}
		return buttonPopFile;
	}

	/**
	 * This method initializes buttonStudyFile
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonStudyFile() {
		if (buttonStudyFile == null) {
			buttonStudyFile = new JButton();
			buttonStudyFile.setText("Browse...");
			buttonStudyFile.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same flow as the other Browse buttons; the result, or an empty field on
					// null, goes to the study text field.
					String filename = SaveUI.load("Study File", "txt");
					textStudyFile.setText(filename);
				}
			});
		}
		return buttonStudyFile;
	}

	/**
	 * This method initializes buttonOK
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new JButton();
			buttonOK.setText("    OK     ");
			buttonOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Rebuilds the properties and flags from the current field texts on every
					// press, so edits made after a failed attempt are picked up.
					createGeneMargeProperties();
					if (ready[0] && ready[1] && ready[2] && ready[3]) {
						dispose();
					} else {
						// Names each failing file in the index order of ready. For example, if
						// only the study path is wrong, the message lists just "- Study file".
						String whatsWrong = "";
						if (!ready[0])
							whatsWrong += "- Gene-association file\n";
						if (!ready[1])
							whatsWrong += "- Population file\n";
						if (!ready[2])
							whatsWrong += "- Study file\n";
						if (!ready[3])
							whatsWrong += "- Description file\n";
						JMessage
								.showMessageDialog(
										null,
										"Check your Input.\n One or more files are not right specified:\n"
												+ whatsWrong,
										JOptionPane.ERROR_MESSAGE,-1);
					}
				}

			});
		}
		return buttonOK;
	}

	/**
	 * Checks the correctness of the settings and will create a {@link GeneMergeProperties} object.
	 */
	public void createGeneMargeProperties() {
		// All flags are reset and a new properties object is built on each call, so a file that
		// existed at an earlier press but has since been retyped or removed is not counted.
		ready[0] = false;
		ready[1] = false;
		ready[2] = false;
		ready[3] = false;
		properties = new GeneMergeProperties();
		// Paths are trimmed before use. File.exists() is also true for directories, so a directory
		// path sets its flag as well.
		properties.setGeneAssFile(new File(textGeneAssFile.getText().trim()));
		if (properties.getGeneAssFile().exists())
			ready[0] = true;
		properties.setPopulationFile(new File(textPopfile.getText().trim()));
		if (properties.getPopulationFile().exists())
			ready[1] = true;
		properties.setStudyFile(new File(textStudyFile.getText().trim()));

		if (properties.getStudyFile().exists())
			ready[2] = true;
		properties.setDescFile(new File(textDescFile.getText().trim()));
		if (properties.getDescFile().exists())
			ready[3] = true;
	}

	/**
	 * Returns the properties that ware set by the dialog. The 
	 * dialog will set all the files in {@link GeneMergeProperties}.
	 * @return the properties, or null if the dialog was cancelled
	 */
	public GeneMergeProperties getValue() {
		// If the window is closed with its title-bar button after a failed OK check, or before OK
		// was pressed, this yields null.
		if (!(ready[0] && ready[1] && ready[2] && ready[3]))
			return null;
		// Reached only when the last check found all four paths existing, and properties then
		// holds all four.
		return properties;
	}

	/**
	 * Creates and shows the dialog for selecting properties for the {@link GeneMergeDialog}.
	 * @param frame Parent of this dialog.
	 * @return the filenames in a {@link GeneMergeProperties}
	 */
	public static GeneMergeProperties showGeneMergeDialog(Frame frame) {
		GeneMergeDialog self = new GeneMergeDialog(frame);
		self.setVisible(true);
		// Read after the modal wait ends. Null means the user cancelled, closed the window, or
		// never passed the check.
		return self.getValue();
	}
}
