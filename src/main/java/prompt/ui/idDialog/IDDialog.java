/*
 * Builds a modal Swing dialog in which the user either names an existing file of IDs or types IDs
 * one per line, optionally asking for an inverted selection, and returns the result as an
 * IdDialogProperties object. showIDDialog constructs the dialog, whose constructor assembles the
 * widgets lazily through the getX methods, and then blocks in setVisible until the dialog closes.
 * OK runs createProperties, which fills a fresh properties object and sets readyFile or readyList.
 * The dialog closes with that object kept only when one of those flags is true; otherwise the
 * object is cleared and an error message is shown. Cancel or closing the window returns null.
 */
package prompt.ui.idDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import prompt.ui.SaveUI;

import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

/**
 * Dialog to create id list. 
 */
public class IDDialog extends JDialog {

	private static final long	serialVersionUID	= 1L;
	private JPanel						jContentPane			= null;
	private JRadioButton				jRadioButtonFile		= null;
	private JTextField				jTextFieldFile			= null;	
	private JButton					jButtonBrowse			= null;
	private JRadioButton				jRadioButtonManuell	= null;
	private JScrollPane				jScrollPane				= null;
	private JTextArea					jTextArea				= null;
	private JCheckBox					jCheckBoxInverse		= null;
	private JButton					jButtonCancel			= null;
	private JButton					jButtonOk				= null;
	private ButtonGroup				group						= null;
	/**
	 * Result handed back by showIDDialog. createProperties replaces it on every OK press, and it
	 * is set back to null when the input fails validation, so it is non-null only after a
	 * successful OK.
	 */
	private IdDialogProperties		properties				= null;	
	/**
	 * Outcome flags of the latest createProperties run. readyFile is true only in file mode with
	 * an existing path, and readyList only in manual mode with a non-empty text area. The OK
	 * handler closes the dialog if either is set.
	 */
	private boolean					readyFile				= false;
	private boolean					readyList				= false;
	private JPanel						jPanelMain				= null;
	private JLabel						jLabelInvers			= null;
	private JLabel						jLabelDesc				= null;
	private JLabel						jLabelFile2				= null;
	private JLabel						jLabelFileDesc			= null;
	private JPanel						jPanelNorth				= null;
	private JLabel						jLabelProtein			= null;
	private JLabel						jLabelPedant			= null;
	private JLabel						labelHeader1			= null;
	private JLabel						jLabeltype				= null;
	
	/**
	 * Constructor. Creates a modal dialog.
	 * @param owner Frame for dialog.
	 */
	public IDDialog(Frame owner) {
		// Modal, so setVisible(true) in showIDDialog blocks until the dialog is hidden or
		// disposed, after which the result can be read.
		super(owner,true);
		initialize();
	}
	
	/*
	 * Sets the size and the content pane.
	 */
	private void initialize(){
		// Initial size only; showIDDialog overrides it with 680x480 before showing the dialog.
		this.setSize(631, 510);
        this.setContentPane(getJContentPane());
	}
	
	/*
	 * Creates the content pane.
	 */
	private JPanel getJContentPane() {
			if(jContentPane == null) {
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 2;
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(0,5,0,0);
				gridBagConstraints.gridy = 1;
				GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
				gridBagConstraints5.insets = new Insets(5,0,5,5);
				// Cancel (column 2, anchored east) and OK (column 3) share row 11, the last row,
				// so they sit side by side below the main panel.
				gridBagConstraints5.gridy = 11;
				gridBagConstraints5.gridx = 3;
				GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
				gridBagConstraints4.anchor = GridBagConstraints.EAST;
				gridBagConstraints4.gridx = 2;
				gridBagConstraints4.gridy = 11;
				gridBagConstraints4.insets = new Insets(5,0,5,5);
				GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
				gridBagConstraints3.gridx = 2;
				gridBagConstraints3.fill = GridBagConstraints.BOTH;
				gridBagConstraints3.insets = new Insets(5,5,5,5);
				// The main panel in row 10 is the only cell with weight, so it takes all extra
				// space when the dialog is resized.
				gridBagConstraints3.weightx = 1.0D;
				gridBagConstraints3.weighty = 1.0D;
				gridBagConstraints3.gridy = 10;
				GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
				gridBagConstraints2.gridx = 2;
				gridBagConstraints2.insets = new Insets(6,0,10,0);
				gridBagConstraints2.gridy = 0;
				labelHeader1 = new JLabel();
				labelHeader1.setText("ID Input Dialog");
				labelHeader1.setFont(new Font("Dialog", Font.BOLD, 18));
				GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
				gridBagConstraints18.gridx = 2;
				gridBagConstraints18.anchor = GridBagConstraints.WEST;
				gridBagConstraints18.insets = new Insets(5,7,5,0);
				gridBagConstraints18.gridy = 3;
				// Creates both radio buttons and joins them in one group so they exclude each
				// other; getJPanelMain later reuses these same instances because the getters are
				// lazy.
				getGroup();
				jContentPane = new JPanel();
				jContentPane.setLayout(new GridBagLayout());
					// The rows used are 0, 3, 10 and 11, and GridBagLayout gives empty rows no
					// height, so from top to bottom the order is header, upper panel, main panel,
					// buttons.
					jContentPane.add(getJPanelNorth(), gridBagConstraints18);
				jContentPane.add(labelHeader1, gridBagConstraints2);
				jContentPane.add(getJPanelMain(), gridBagConstraints3);
				jContentPane.add(getJButtonCancel(), gridBagConstraints4);
				jContentPane.add(getJButtonOk(), gridBagConstraints5);
				// This must run after getJPanelMain, because selecting the button fires its item
				// listener, which dereferences the labels, path field, browse button and text area
				// created there. It starts the dialog in file mode with the manual controls
				// disabled.
				jRadioButtonFile.setSelected(true);				
			}
		
		return jContentPane;
	}
	
	/*
	 * Creates the Radio Button selecting the File.
	 */
	private JRadioButton getJRadioButtonFile(){		
		if(jRadioButtonFile == null){
			jRadioButtonFile = new JRadioButton();			
			jRadioButtonFile.addItemListener(new ItemListener(){
				// The handler does not check e.getStateChange(), so it also runs when this button
				// is deselected; the final enable state is whatever the last delivered event from
				// either button set.
				public void itemStateChanged(ItemEvent e){	
					jLabelFileDesc.setEnabled(true);
					jLabelFile2.setEnabled(true);
					jTextFieldFile.setEnabled(true);
					jButtonBrowse.setEnabled(true);
					jScrollPane.setEnabled(false);
					jTextArea.setEnabled(false);			
					jLabelDesc.setEnabled(false);
			}});			
		}
		return jRadioButtonFile;
	}
	
	/*
	 * Creates the TextField containing the path of the selected file.
	 * Only enabled when radio Button Filce is selected.
	 */
	private JTextField getJTextFieldFile(){
		if(jTextFieldFile == null){
			jTextFieldFile = new JTextField();			
		}
		return jTextFieldFile;
	}
	
	/*
	 * Calls a FileSelector.
	 */
	private JButton getJButtonBrowse(){
		if(jButtonBrowse == null){
			jButtonBrowse = new JButton();
			jButtonBrowse.setText("Browse...");
			jButtonBrowse.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){					
					// The chosen path is only copied into the text field, and createProperties
					// reads it from there, so a path typed by hand is treated the same way.
					String filename = SaveUI.load("Id-File","txt");
					jTextFieldFile.setText(filename);
				}});
		}
		return jButtonBrowse;
	}
	
	/*
	 * Creates the Radio Button selecting the Textarea with manually created id text.
	 */
	private JRadioButton getJRadioButtonManuell(){
		if(jRadioButtonManuell == null){
			jRadioButtonManuell = new JRadioButton();			
			jRadioButtonManuell.addItemListener(new ItemListener(){
				// Mirror of the file button's handler: it disables the file controls and enables
				// the text area and its label, again for both selection and deselection events.
				public void itemStateChanged(ItemEvent e){
					jLabelFileDesc.setEnabled(false);
					jLabelFile2.setEnabled(false);
					jTextFieldFile.setEnabled(false);
					jButtonBrowse.setEnabled(false);
					jScrollPane.setEnabled(true);
					jTextArea.setEnabled(true);					
					jLabelDesc.setEnabled(true);
			}});
		}
		return jRadioButtonManuell;
	}
	
	/*
	 * Creates the scroll pane containing the TextArea.
	 */
	private JScrollPane getJScrollPane(){
		if(jScrollPane == null){
			jScrollPane = new JScrollPane();			
			jScrollPane.setViewportView(getJTextArea());
		}
		return jScrollPane;
	}
	
	/*
	 * Text Area for typing id list.
	 */
	private JTextArea getJTextArea(){
		if(jTextArea == null){
			jTextArea = new JTextArea();
		}
		return jTextArea;
	}
	
	/*
	 * Checkbox for inverse selection.
	 */
	private JCheckBox getJCheckBoxInverse(){
		if(jCheckBoxInverse == null){
			jCheckBoxInverse = new JCheckBox();			
		}
		return jCheckBoxInverse;
	}
	
	/*
	 * Cancel button.
	 */
	private JButton getJButtonCancel(){
		if(jButtonCancel == null){
			jButtonCancel = new JButton();
			jButtonCancel.setText("CANCEL");
			jButtonCancel.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Closes without building properties. Any failed OK resets them to null, and a
					// successful OK already closes the dialog, so showIDDialog returns null after
					// Cancel.
					dispose();
			}});
		}
		return jButtonCancel;
	}
	
	/*
	 * Ok button.
	 */
	private JButton getJButtonOk(){
		if(jButtonOk == null){
			jButtonOk = new JButton();
			jButtonOk.setText("    OK    ");
			jButtonOk.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Rebuilds the properties from the current widgets on every press, so
					// corrections made after an error message are picked up.
					createProperties();										
					if(readyFile || readyList){
						dispose();						
					} else {
						// Discards the partly filled object so that a later Cancel cannot return
						// it, and leaves the dialog open for correction. Only the message for the
						// currently selected mode appears.
						properties = null;
						if(jRadioButtonFile.isSelected()){
							JMessage.showMessageDialog(null, "The selected File does not exist.", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						}
						if(jRadioButtonManuell.isSelected()){
							JMessage.showMessageDialog(null, "You entered no Ids.", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						}
					}
			}});
		}
		return jButtonOk;
	}
	
	/*
	 * Creates the IDDialogProperties object.
	 */
	private void createProperties(){
		// Both flags are reset first so that a result from an earlier press cannot carry over into
		// this one.
		readyList = false;
		readyFile = false;
		properties = new IdDialogProperties();
		if(jRadioButtonFile.isSelected()){			
			// Surrounding blanks are trimmed from the path. File.exists() is also true for
			// directories, so an existing directory path passes this check too.
			File idFile = new File(jTextFieldFile.getText().trim());			
			if(!idFile.exists()){
				readyFile = false;
			} else {
				readyFile = true;
				properties.setIdFile(idFile);
			}
		}
		if(jRadioButtonManuell.isSelected()){
			// Only a completely empty text area fails; text made only of spaces or blank lines
			// still counts as input.
			if(jTextArea.getText().equalsIgnoreCase("")){
				readyList = false;
			} else {
				readyList = true;
			}
			// Each line becomes one untrimmed entry. For example, "A\nB\n" gives [A, B] because
			// split drops trailing empty strings, while "A\n\nB" gives [A, "", B].
			String[] lines = jTextArea.getText().split("\\n");
			LinkedList list = new LinkedList();
			for(int i = 0; i < lines.length; i++){
				list.add(lines[i]);
			}
			properties.setIdList(list);
		}	
		// Set only when the box is checked; otherwise the field keeps its default value of false.
		if(jCheckBoxInverse.isSelected()){
			properties.setInverseSelection(true);
		}				
	}
	
	/*
	 * Adds Buttons to button group for radio buttons.
	 */
	private ButtonGroup getGroup(){
		if(group == null){
			// A single ButtonGroup keeps at most one mode selected, yet createProperties still
			// tests each radio button independently.
			group = new ButtonGroup();
			group.add(getJRadioButtonFile());
			group.add(getJRadioButtonManuell());
		}
		return group;
	}
	
	/*
	 * Return IDDialogProperties.
	 */
	private IdDialogProperties getValue(){
		// Null until OK has been pressed with valid input.
		return properties;
	}	
	
	/**
	 * Creates new IDDialog and returns IDDialogProperties.
	 * @param frame Dialogs parent.
	 * @return Chosen data.
	 */
	public static IdDialogProperties showIDDialog(Frame frame){		
		// A fresh dialog is built on every call, so no input or result carries over between
		// invocations.
		IDDialog self = new IDDialog(frame);
		self.setSize(680, 480);
		// Returns only once OK succeeds, Cancel is pressed or the window is closed, because the
		// dialog is modal.
		self.setVisible(true);		
		// May be null if the dialog was closed before OK was pressed with valid input.
		return self.getValue();
	}	
	
	/*
	 * Creates the main panel.
	 */
	private JPanel getJPanelMain() {
		// Layout: column 1 holds the radio buttons, the "File:" label and the checkbox, column 2
		// holds the descriptions, path field and text area, and column 3 holds the browse button.
		// Rows run from file mode at the top, through manual mode, to the inverse option at the
		// bottom.
		if (jPanelMain == null) {
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 2;
			gridBagConstraints14.anchor = GridBagConstraints.WEST;
			gridBagConstraints14.gridy = 0;
			// These labels have no getters and exist only after this method runs; both radio
			// listeners and the initial setSelected call in getJContentPane depend on that.
			jLabelFileDesc = new JLabel();
			jLabelFileDesc.setText("Select a file with IDs: ");
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 1;
			gridBagConstraints13.insets = new Insets(0,6,0,5);
			gridBagConstraints13.gridy = 1;
			jLabelFile2 = new JLabel();
			jLabelFile2.setText("File: ");
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 2;
			gridBagConstraints11.anchor = GridBagConstraints.WEST;
			gridBagConstraints11.gridy = 2;
			jLabelDesc = new JLabel();
			jLabelDesc.setText("Enter your IDs: (each line one ID, no commas or other seperation characters)");
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 2;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.gridy = 4;
			jLabelInvers = new JLabel();
			jLabelInvers.setText("Inverse your selection (means all but your given IDs are used)");
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 1;
			gridBagConstraints10.gridy = 2;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.fill = GridBagConstraints.NONE;
			gridBagConstraints9.gridx = 3;
			gridBagConstraints9.gridy = 1;
			gridBagConstraints9.ipadx = 0;
			gridBagConstraints9.ipady = 0;
			gridBagConstraints9.insets = new Insets(2, 0, 2, 5);
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridx = 2;
			gridBagConstraints7.gridy = 1;
			// The path field stretches horizontally with weightx 1, while the browse button beside
			// it keeps its natural width.
			gridBagConstraints7.weightx = 1.0D;
			gridBagConstraints7.insets = new Insets(0, 0, 0, 9);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridx = 2;
			gridBagConstraints6.gridy = 3;
			// The scroll pane for the text area has the largest weights and fills both directions,
			// so it absorbs extra room inside the panel.
			gridBagConstraints6.weightx = 2.0D;
			gridBagConstraints6.weighty = 2.0D;
			gridBagConstraints6.insets = new Insets(6, 5, 18, 9);
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.gridx = 1;
			gridBagConstraints16.gridy = 4;
			jPanelMain = new JPanel();
			jPanelMain.setLayout(new GridBagLayout());
			// Preferred starting size; because the content pane fills this cell in both directions
			// with weight, the panel still grows with the dialog.
			jPanelMain.setPreferredSize(new Dimension(575, 329));
			jPanelMain.setBorder(BorderFactory.createLineBorder(SystemColor.activeCaption, 1));
			jPanelMain.add(getJCheckBoxInverse(), gridBagConstraints16);
			jPanelMain.add(getJScrollPane(), gridBagConstraints6);
			jPanelMain.add(getJRadioButtonFile(), gridBagConstraints);
			jPanelMain.add(getJTextFieldFile(), gridBagConstraints7);
			jPanelMain.add(getJButtonBrowse(), gridBagConstraints9);
			jPanelMain.add(getJRadioButtonManuell(), gridBagConstraints10);
			jPanelMain.add(jLabelInvers, gridBagConstraints1);
			jPanelMain.add(jLabelDesc, gridBagConstraints11);
			jPanelMain.add(jLabelFile2, gridBagConstraints13);
			jPanelMain.add(jLabelFileDesc, gridBagConstraints14);
		}
		return jPanelMain;
	}
	
	/*
	 * Creates the upper panel.
	 * @return Upper panel.
	*/
	private JPanel getJPanelNorth() {
		if (jPanelNorth == null) {
			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
			gridBagConstraints23.gridx = 1;
			gridBagConstraints23.gridy = 2;			
			
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.gridx = 1;
			gridBagConstraints22.gridy = 1;
			
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 2;
			gridBagConstraints21.anchor = GridBagConstraints.WEST;
			gridBagConstraints21.gridy = 1;
			
			GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
			gridBagConstraints20.gridx = 2;
			gridBagConstraints20.anchor = GridBagConstraints.WEST;
			gridBagConstraints20.gridy = 2;
			
			
            jPanelNorth = new JPanel();           
			jPanelNorth.setLayout(new GridBagLayout());			
		}
		return jPanelNorth;
	}
	
}
