/*
 * Shows a modal Swing dialog where the user picks a database file, the sequence type and an
 * optional FASTA parameter string, and returns them in a FastaVsDbDialogReturn. showDialog builds
 * a new instance and calls getJDialog, which lays out the widgets once and regroups the two
 * sequence-type buttons. It then blocks on setVisible until the dialog is disposed or hidden. The
 * OK listener closes the dialog only after checking that the file field is non-blank and names an
 * existing file, and it alone clears canceled. Browse fills the file field from a load dialog;
 * once the dialog closes, showDialog copies the file path, type and parameters into the result.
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

/**
 * starts a dialog which allows to choose a database file and FASTA settings and returns them
 *
 */
class FastaVsDbDialog extends Object
{
    Logger logger = Logger.getLogger(this.getClass());

    private JDialog jDialog = null;
    private JPanel   jContentPane = null;
    private JButton  btn_ok = null;
    private JButton  btn_cancel = null;
    private JLabel   jLabel1 = null;
    private JTextField jTextField = null;
    private JLabel   jLabel2 = null;
    public JRadioButton rdo_btn_protein = null;
    public JRadioButton rdo_btn_nucleo = null;
    private JLabel   jLabel3 = null;
    private JLabel   jLabel4 = null;
    private JLabel   jLabel5 = null;
    private JLabel   jLabel6 = null;

    /** This method initializes jDialog
     * @return javax.swing.JDialog  */
    private JDialog getJDialog() {
        // No default close operation is set here, so closing the window uses JDialog's default of
        // hiding it; the modal setVisible still returns, with canceled left true.
        if (jDialog == null) {
            jDialog = new JDialog();
            jDialog.setSize(new Dimension(613, 410));
            jDialog.setModal(true);
            jDialog.setTitle("FASTA Settings");
            // Building the content pane creates the radio buttons that the grouping below needs.
            jDialog.setContentPane(getJContentPane());
        }
        // Runs on every call: a new group with protein preselected, so the two buttons are
        // mutually exclusive and the dialog opens with protein chosen.
        group2 = new ButtonGroup();
        rdo_btn_protein.setSelected(true);
        rdo_btn_nucleo.setSelected(false);
        group2.add(rdo_btn_protein);
        group2.add(rdo_btn_nucleo);

        return jDialog;
    }
    /** This method initializes jContentPane
     * @return javax.swing.JPanel*/
    private JPanel getJContentPane() {
        // Every widget is positioned absolutely because the layout is null; jLabel, jLabel7 and
        // jLabel8 are fields declared further down the class.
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
            jLabel5.setText("FASTA Parameter:");
            jLabel4 = new JLabel();
            jLabel4.setBounds(new Rectangle(45, 187, 251, 22));
            jLabel4.setText("nucleotid sequences");
            jLabel3 = new JLabel();
            jLabel3.setBounds(new Rectangle(45, 161, 251, 22));
            jLabel3.setText("amino acid sequences");
            jLabel2 = new JLabel();
            jLabel2.setBounds(new Rectangle(8, 132, 565, 32));
            jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
            jLabel2.setText("");
            jLabel1 = new JLabel();
            jLabel1.setBounds(new Rectangle(6, 243, 584, 44));
            jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
            jLabel1.setText("");
            jContentPane = new JPanel();
            jContentPane.setLayout(null);
            jContentPane.add(getJButton(), null);
            jContentPane.add(getJButton1(), null);
            jContentPane.add(jLabel1, null);
            jContentPane.add(getJTextField(), null);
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
     * Stays true until OK passes validation; Cancel, closing the window, or a rejected OK all
     * leave it true.
     */
    boolean canceled = true;
    /** This method initializes jButton
     * @return javax.swing.JButton  */
    private JButton getJButton() {
        if (btn_ok == null) {
            btn_ok = new JButton();
            btn_ok.setBounds(new Rectangle(506, 342, 75, 30));
            btn_ok.setText("OK");
            btn_ok.setName("btn_ok");
            btn_ok.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    logger.debug("ok()");
                    // A blank or whitespace-only path shows an error and keeps the dialog open so
                    // the user can correct it.
                    if (jTextField1.getText().trim().equalsIgnoreCase("")){
                    	JMessage.showMessageDialog(null, "No Database File selected", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                    }else{
                    	 try{
                    		// The path is trimmed, so ' /data/db.fa ' is checked as '/data/db.fa';
                    		// any existing file or directory lets the dialog close as accepted.
                    		File tmp = new File(jTextField1.getText().trim());
                    		 if (tmp.exists()){
                    		     // The flag is set before dispose because dispose releases the
                    		     // blocked showDialog, which reads it at once.
                    		     canceled = false;
                    		     jDialog.dispose();
                    		 }else{
                    			 JMessage.showMessageDialog(null, "File " +jTextField1.getText().trim() +" does not exist.", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                    		 }
                    	  }catch (Exception ex){
                    		 // Any exception from building or checking the File, such as a
                    		 // SecurityException from exists(), is reported with the same message
                    		 // plus the exception, and the dialog stays open.
                    		 JMessage.showMessageDialog(null, "File " +jTextField1.getText().trim() +" does not exist.", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, ex);
                    	  }
                    	
                    }
                   
                }
            });
        }
        return btn_ok;
    }

    /** This method initializes jButton
     * @return javax.swing.JButton  */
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
                    // canceled stays true, so the caller sees the dialog as canceled.
                    jDialog.dispose();
                }
            });
        }
        return btn_cancel;
    }

    /** This method initializes jTextField
     * @return javax.swing.JTextField    */    
    private JTextField getJTextField() {
        if (jTextField == null) {
            jTextField = new JTextField();
            jTextField.setBounds(new Rectangle(6, 294, 526, 26));
        }
        return jTextField;
    }

    /** This method initializes rdo_btn_protein
     * @return javax.swing.JRadioButton */    
    private JRadioButton getRdo_btn_protein() {
        if (rdo_btn_protein == null) {
            rdo_btn_protein = new JRadioButton();
            rdo_btn_protein.setBounds(new Rectangle(10, 159, 21, 24));
        }
        return rdo_btn_protein;
    }

    /** This method initializes rdo_btn_nucleo
     * @return javax.swing.JRadioButton */    
    private JRadioButton getRdo_btn_nucleo() {
        if (rdo_btn_nucleo == null) {
            rdo_btn_nucleo = new JRadioButton();
            rdo_btn_nucleo.setBounds(new Rectangle(10, 183, 29, 26));
        }
        return rdo_btn_nucleo;
    }

    /**
     * Returns the group member whose button model equals the group's selected model, or null if
     * nothing is selected; it assumes all members are JRadioButtons.
     */
    public static JRadioButton getSelection(ButtonGroup group) {
        for (Enumeration e=group.getElements(); e.hasMoreElements(); ) {
            JRadioButton b = (JRadioButton)e.nextElement();
            if (b.getModel() == group.getSelection()) {
                return b;
            }
        }
        return null;
    }    


    public ButtonGroup group2;

    /**
     * Synchronized on the class, so simultaneous callers get their dialogs one at a time, each
     * with a fresh instance and fresh widgets.
     */
    public static synchronized FastaVsDbDialogReturn showDialog(String des1) 
    {
    	FastaVsDbDialog self = new FastaVsDbDialog();
        JDialog ich = self.getJDialog();
        
        // Modal: blocks until OK validation passes, Cancel is pressed, or the window is closed.
        ich.setVisible(true);
        FastaVsDbDialogReturn ret = new FastaVsDbDialogReturn();
        ret.canceled = self.canceled;
        // Built from the field text whether or not the dialog was canceled, so canceled has to be
        // checked before dbFile is used.
        ret.dbFile = new File(self.jTextField1.getText().trim());
        // Sequence type becomes PROTEIN (1) or NUCLEOTID (2); with neither button selected it
        // keeps the return object's initial -1.
        if (getSelection(self.group2)==self.rdo_btn_protein) ret.sequenceType = FastaVsDbDialogReturn.PROTEIN;            
        if (getSelection(self.group2)==self.rdo_btn_nucleo) ret.sequenceType = FastaVsDbDialogReturn.NUCLEOTID;
        String userParam = self.jTextField.getText().trim();
        // Blank input becomes the empty string rather than null, so getParameters on a result from
        // showDialog never returns null.
        if (userParam.length()>=1) ret.paramStr = userParam;
        else ret.paramStr = "";

        return ret;
    }
    private JLabel jLabel = null;
    /**
     * Holds the database path, typed in or filled by Browse; the OK listener and showDialog both
     * read it trimmed.
     */
    private JTextField jTextField1 = null;
    private JButton jButton = null;
    private JLabel jLabel7 = null;
    private JLabel jLabel8 = null;
    
    



    /**
     * Opens the dialog with a sample description and logs the returned object, for trying the
     * dialog by hand.
     */
    public static void main(String[] args) 
    {   Logger logger = Logger.getLogger(FastaVsDbDialog.class);
    	FastaVsDbDialogReturn ret = FastaVsDbDialog.showDialog("descr1");
        logger.debug(ret);
    }
	/**
	 * This method initializes jTextField1	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField1() {
		// Created once; Browse writes into it and the OK check reads from it.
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
			// Replaces the field text with whatever SaveUI.load returns for a load dialog titled
			// 'Database File' with an all-files pattern; the path is not checked until OK is
			// pressed.
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					String filename = SaveUI.load("Database File","*.*");
					jTextField1.setText(filename);
				}
			});
		}
		return jButton;
	}


}
