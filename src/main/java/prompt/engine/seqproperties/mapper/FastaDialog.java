/*
 * Builds and shows a modal Swing dialog where the user picks which of two sequence sets is the
 * FASTA query, the sequence type, and an optional parameter string, and packs the choices into a
 * BlastDialogReturn. showDialog creates a fresh instance and calls getJDialog, which on first use
 * builds the content pane and its lazily created widgets, then groups the radio buttons with their
 * defaults. It then fills in the two set descriptions and blocks on setVisible until OK, Cancel or
 * closing the window disposes the dialog. The OK listener is the only place that clears canceled;
 * afterwards showDialog reads the selected buttons and the text field into the return object.
 */
package prompt.engine.seqproperties.mapper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

/**
 * starts a dialog which allows to change FASTA settings and returns them
 *
 */
class FastaDialog extends Object
{
    Logger logger = Logger.getLogger(this.getClass());

    private javax.swing.JDialog  jDialog = null;
    private javax.swing.JPanel   jContentPane = null;
    private javax.swing.JButton  btn_ok = null;
    private javax.swing.JButton  btn_cancel = null;
    private javax.swing.JLabel   jLabel = null;
    /**
     * Static, unlike its sibling setB, so one button is shared by every FastaDialog instance: once
     * created, getRdo_btn_setA returns the existing one, and showDialog compares against this
     * shared field rather than one on self.
     */
    public static javax.swing.JRadioButton rdo_btn_setA = null;
    public javax.swing.JRadioButton rdo_btn_setB = null;
    private javax.swing.JLabel   label_desc1 = null;
    private javax.swing.JLabel   label_desc2 = null;
    private javax.swing.JLabel   jLabel1 = null;
    private javax.swing.JTextField jTextField = null;
    private javax.swing.JLabel   jLabel2 = null;
    public javax.swing.JRadioButton rdo_btn_protein = null;
    public javax.swing.JRadioButton rdo_btn_nucleo = null;
    private javax.swing.JLabel   jLabel3 = null;
    private javax.swing.JLabel   jLabel4 = null;
    private javax.swing.JLabel   jLabel5 = null;
    private javax.swing.JLabel   jLabel6 = null;
    private javax.swing.JLabel   jLabel7 = null;

    /** This method initializes jDialog
     * @return javax.swing.JDialog  */
    private javax.swing.JDialog getJDialog() {
        // Only the window itself is built once; the button-group setup below runs on every call.
        if (jDialog == null) {
            jDialog = new javax.swing.JDialog();
            jDialog.setSize(new Dimension(613, 477));
            jDialog.setModal(true);
            jDialog.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
            jDialog.setTitle("FASTA Settings");
            // Building the content pane is what creates the four radio buttons; the grouping code
            // after this block would hit null fields if getJContentPane had not run first.
            jDialog.setContentPane(getJContentPane());
        }
        // Each call makes fresh groups and resets the defaults to set A and protein sequences, so
        // the dialog always opens with those choices; membership in a ButtonGroup makes the two
        // buttons mutually exclusive.
        group1 = new ButtonGroup();
        rdo_btn_setA.setSelected(true);
        rdo_btn_setB.setSelected(false);
        group1.add(rdo_btn_setA);
        group1.add(rdo_btn_setB);
        group2 = new ButtonGroup();
        rdo_btn_protein.setSelected(true);
        rdo_btn_nucleo.setSelected(false);
        group2.add(rdo_btn_protein);
        group2.add(rdo_btn_nucleo);

        return jDialog;
    }
    /** This method initializes jContentPane
     * @return javax.swing.JPanel*/
    private javax.swing.JPanel getJContentPane() {
        // Creates the labels, buttons, text field and radio buttons once, then places them with
        // absolute bounds because the layout is null; moving a widget means editing its Rectangle
        // (x, y, width, height).
        if (jContentPane == null) {
            jLabel7 = new JLabel();
            jLabel7.setBounds(new Rectangle(8, 12, 240, 23));
            jLabel7.setText("Choose Query Set:");
            jLabel6 = new JLabel();
            jLabel6.setBounds(new Rectangle(8, 146, 117, 20));
            jLabel6.setText("Sequence Type:");
            jLabel5 = new JLabel();
            jLabel5.setBounds(new Rectangle(8, 270, 147, 22));
            jLabel5.setText("FASTA Parameter:");
            jLabel4 = new JLabel();
            jLabel4.setBounds(new Rectangle(45, 214, 251, 22));
            jLabel4.setText("nucleotid sequences");
            jLabel3 = new JLabel();
            jLabel3.setBounds(new Rectangle(45, 188, 251, 22));
            jLabel3.setText("amino acid sequences");
            jLabel2 = new JLabel();
            jLabel2.setBounds(new Rectangle(8, 159, 565, 32));
            jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
            jLabel2.setText("<html>Specifiy the kind of sequences. Note: All sequences in both sets must be of the same kind.</html>");
            jLabel1 = new JLabel();
            jLabel1.setBounds(new Rectangle(8, 286, 584, 44));
            jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
            jLabel1.setText("<html>Enter a custom parameter string for your FASTA search.</html> ");
            label_desc2 = new JLabel();
            label_desc2.setBounds(new Rectangle(45, 91, 500, 22));
            // Placeholder text only; showDialog overwrites both description labels with the
            // caller's strings, which sit beside the set A and set B buttons.
            label_desc2.setText("JLabel");
            label_desc1 = new JLabel();
            label_desc1.setBounds(new Rectangle(45, 67, 500, 22));
            label_desc1.setText("JLabel");
            jLabel = new JLabel();
            jLabel.setBounds(new Rectangle(8, 29, 576, 49));
            jLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            jLabel.setText("<html>Select the protein group that should be the FASTA Query.<br>The other protein group will be automatically the database against the query is done.</html>");
            jContentPane = new javax.swing.JPanel();
            jContentPane.setLayout(null);
            jContentPane.add(getJButton(), null);
            jContentPane.add(getJButton1(), null);
            jContentPane.add(jLabel, null);
            jContentPane.add(label_desc1, null);
            jContentPane.add(label_desc2, null);
            jContentPane.add(jLabel1, null);
            jContentPane.add(getJTextField(), null);
            jContentPane.add(jLabel2, null);
            jContentPane.add(getRdo_btn_protein(), null);
            jContentPane.add(getRdo_btn_nucleo(), null);
            jContentPane.add(getRdo_btn_setA(), null);
            jContentPane.add(getRdo_btn_setB(), null);
            jContentPane.add(jLabel3, null);
            jContentPane.add(jLabel4, null);
            jContentPane.add(jLabel5, null);
            jContentPane.add(jLabel6, null);
            jContentPane.add(jLabel7, null);
        }
        return jContentPane;
    }
    /**
     * Starts true and is cleared only by the OK listener, so Cancel, closing the window, or any
     * other dispose leaves the result marked as canceled.
     */
    boolean canceled = true;
    /** This method initializes jButton
     * @return javax.swing.JButton  */
    private javax.swing.JButton getJButton() {
        if (btn_ok == null) {
            btn_ok = new javax.swing.JButton();
            btn_ok.setBounds(new Rectangle(508, 400, 75, 30));
            btn_ok.setText("Ok");
            btn_ok.setName("btn_ok");
            btn_ok.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    logger.debug("ok()");
                    // Set before dispose, because disposing the modal dialog releases showDialog,
                    // which reads this flag straight away.
                    canceled = false;
                    jDialog.dispose();
                }
            });
        }
        return btn_ok;
    }

    /** This method initializes jButton
     * @return javax.swing.JButton  */
    private javax.swing.JButton getJButton1() {
        if (btn_cancel == null) {
            btn_cancel = new javax.swing.JButton();
            btn_cancel.setBounds(new Rectangle(420, 400, 75, 30));
            btn_cancel.setText("Cancel");
            btn_cancel.setToolTipText("");
            btn_cancel.setName("btn_cancel");
            btn_cancel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    logger.debug("cancel()");
                    // Leaves canceled at its initial true.
                    jDialog.dispose();
                }
            });
        }
        return btn_cancel;
    }

    /** This method initializes rdo_btn_setA
     * @return javax.swing.JRadioButton */    
    private javax.swing.JRadioButton getRdo_btn_setA() {
        if (rdo_btn_setA == null) {
            rdo_btn_setA = new javax.swing.JRadioButton();
            rdo_btn_setA.setBounds(new Rectangle(10, 70, 21, 21));
        }
        return rdo_btn_setA;
    }

    /** This method initializes rdo_btn_setB
     * @return javax.swing.JRadioButton */    
    private javax.swing.JRadioButton getRdo_btn_setB() {
        if (rdo_btn_setB == null) {
            rdo_btn_setB = new javax.swing.JRadioButton();
            rdo_btn_setB.setBounds(new Rectangle(10, 92, 23, 21));
        }
        return rdo_btn_setB;
    }

    /** This method initializes jTextField
     * @return javax.swing.JTextField    */    
    private javax.swing.JTextField getJTextField() {
        if (jTextField == null) {
            jTextField = new javax.swing.JTextField();
            jTextField.setBounds(new Rectangle(8, 337, 526, 26));
        }
        return jTextField;
    }

    /** This method initializes rdo_btn_protein
     * @return javax.swing.JRadioButton */    
    private javax.swing.JRadioButton getRdo_btn_protein() {
        if (rdo_btn_protein == null) {
            rdo_btn_protein = new javax.swing.JRadioButton();
            rdo_btn_protein.setBounds(new Rectangle(10, 186, 21, 24));
        }
        return rdo_btn_protein;
    }

    /** This method initializes rdo_btn_nucleo
     * @return javax.swing.JRadioButton */    
    private javax.swing.JRadioButton getRdo_btn_nucleo() {
        if (rdo_btn_nucleo == null) {
            rdo_btn_nucleo = new javax.swing.JRadioButton();
            rdo_btn_nucleo.setBounds(new Rectangle(10, 210, 29, 26));
        }
        return rdo_btn_nucleo;
    }

    /**
     * Walks the group's elements and returns the one whose model is the group's selected model;
     * returns null when nothing is selected or the group is empty. Every element must be a
     * JRadioButton or the cast throws ClassCastException.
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

    public ButtonGroup group1;

    public ButtonGroup group2;

    /**
     * Synchronized on the class, so concurrent callers are shown their dialogs one after another.
     * Each call builds a new instance, so nothing from an earlier dialog carries over apart from
     * the static set-A button.
     */
    public static synchronized BlastDialogReturn showDialog(String des1, String des2) 
    {
    	FastaDialog self = new FastaDialog();
        JDialog ich = self.getJDialog();
        //set up descriptions
        
        self.label_desc1.setText(des1);
        // The description labels exist only after getJDialog has built the content pane, so this
        // must follow that call.
        self.label_desc2.setText(des2);
        
        // The dialog is modal, so this call blocks until a listener or the window close disposes
        // it; only then are the widget values final.
        ich.setVisible(true);
        BlastDialogReturn ret = new BlastDialogReturn();
        ret.canceled = self.canceled;
        // Query set is encoded as 0 for set A and 1 for set B, sequence type as 1 for protein and
        // 2 for nucleotide; if no button matches, the field keeps whatever default
        // BlastDialogReturn gives it.
        if (getSelection(self.group1)==rdo_btn_setA) ret.choosenQuerySet = 0;
        if (getSelection(self.group1)==self.rdo_btn_setB) ret.choosenQuerySet = 1;
        if (getSelection(self.group2)==self.rdo_btn_protein) ret.sequenceType = 1;            
        if (getSelection(self.group2)==self.rdo_btn_nucleo) ret.sequenceType = 2;
        // Whitespace-only input counts as empty: '  -E 10 ' becomes '-E 10', while '   ' trims to
        // length 0 and yields a null paramStr.
        String userParam = self.jTextField.getText().trim();
        if (userParam.length()>=1) ret.paramStr = userParam;
        else ret.paramStr = null;

        return ret;
    }
    
    
    


    /**
     * Opens the dialog with sample descriptions and logs the returned object, for trying the
     * dialog by hand.
     */
    public static void main(String[] args) 
    {   Logger logger = Logger.getLogger(FastaDialog.class);
        BlastDialogReturn ret = FastaDialog.showDialog("descr1","desc2");
        logger.debug(ret);
    }


}
