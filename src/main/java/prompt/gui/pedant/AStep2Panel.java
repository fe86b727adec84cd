/*
 * Builds a page where the user supplies identifiers in one of two ways: typing them into a
 * scrolling text area, or giving a file path with a Browse button beside it. A check box whose
 * label asks to use all but the given identifiers sits below both. A white header band with a step
 * title and an instruction line sits above a separator. The constructor lays everything out once.
 * The two radio buttons and Browse forward their events to public handlers that are empty here, so
 * switching between the input modes and reading the fields is up to subclasses.
 */
package prompt.gui.pedant;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public abstract class AStep2Panel extends JPanel {

    public ButtonGroup buttonGroup;
    public JPanel jPanel1;
    public JLabel jLabel1;
    public JLabel jLabel2;
    public JSeparator jSeparator1;
    public JRadioButton loadIdRadioButton;
    public JButton browseButton;
    public JTextField loadIdTextField;
    public JRadioButton enterIdRadioButton;
    public JTextArea enterIdTextArea;
    public JScrollPane jScrollPane1;
    /**
     * No listener is attached to this check box, so its state is seen only by code that calls
     * isSelected on it.
     */
    public JCheckBox inversCheck;

    public AStep2Panel() {
        initComponents();
    }

    private void initComponents() {

        buttonGroup = new ButtonGroup();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jSeparator1 = new JSeparator();
        loadIdRadioButton = new JRadioButton();
        browseButton = new JButton();
        loadIdTextField = new JTextField();
        enterIdRadioButton = new JRadioButton();
        jScrollPane1 = new JScrollPane();
        enterIdTextArea = new JTextArea();
        inversCheck = new JCheckBox();

        // Gives the header band a white background, which differs from the panel's default.
        jPanel1.setBackground(new Color(255, 255, 255));

        jLabel1.setText("Step 2");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Enter the protein codes you are interested in.");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The title sits at the container gap and the instruction is indented 38 pixels. A
        // trailing gap of at least 376 absorbs extra width, so both labels stay left-aligned.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jLabel1)).add(jPanel1Layout.createSequentialGroup().add(38, 38, 38).add(jLabel2))).addContainerGap(376, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(jLabel2).addContainerGap(18, Short.MAX_VALUE)));

        loadIdRadioButton.setFont(new Font("Dialog", 0, 12));
        loadIdRadioButton.setText("Load from file (each row one identifier)");
        // Removing the border and margin makes the radio button's box start exactly at its layout
        // position, level with the other rows.
        loadIdRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        loadIdRadioButton.setMargin(new Insets(0, 0, 0, 0));
        // Selecting the file option only forwards to loadIdRadioButtonActionPerformed. Nothing
        // here enables or disables the text field or Browse.
        loadIdRadioButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                loadIdRadioButtonActionPerformed(evt);
            }
        });

        browseButton.setFont(new Font("Dialog", 0, 12));
        browseButton.setText("Browse...");
        // Browse forwards to browseButtonActionPerformed. Nothing in this class writes a path into
        // loadIdTextField.
        browseButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        enterIdRadioButton.setFont(new Font("Dialog", 0, 12));
        enterIdRadioButton.setText("Enter identifiers in the text field below (each row one identifier):");
        enterIdRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        enterIdRadioButton.setMargin(new Insets(0, 0, 0, 0));
        // Selecting the typed-entry option forwards to enterIdRadioButtonActionPerformed.
        enterIdRadioButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                enterIdRadioButtonActionPerformed(evt);
            }
        });

        // Twenty columns and five rows only set a starting preferred size. The layout stretches
        // the surrounding scroll pane from 637 by 101 pixels.
        enterIdTextArea.setColumns(20);
        enterIdTextArea.setRows(5);
        // Only the scroll pane is added to the layout, so lists longer than the visible rows
        // scroll instead of pushing the rows below downwards.
        jScrollPane1.setViewportView(enterIdTextArea);

        inversCheck.setFont(new Font("Dialog", 0, 12));
        inversCheck.setText("Invers your selection. This means all but your given IDs are used.");
        inversCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        inversCheck.setMargin(new Insets(0, 0, 0, 0));


        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The text field is fixed at 510 pixels, indented 27, with Browse to its right and a 20
        // pixel end gap. The text area's scroll pane is also indented 27 and grows with the panel.
        // The check box and the two radio rows each end in a stretchable gap (272, 423 and 279
        // pixels minimum), which keeps them left-aligned.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(layout.createSequentialGroup().add(27, 27, 27).add(loadIdTextField, GroupLayout.PREFERRED_SIZE, 510, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(browseButton).add(20, 20, 20)).add(layout.createSequentialGroup().addContainerGap().add(inversCheck).addContainerGap(272, Short.MAX_VALUE)).add(layout.createSequentialGroup().addContainerGap().add(loadIdRadioButton).addContainerGap(423, Short.MAX_VALUE)).add(layout.createSequentialGroup().addContainerGap().add(enterIdRadioButton).addContainerGap(279, Short.MAX_VALUE)).add(jSeparator1, GroupLayout.DEFAULT_SIZE, 676, Short.MAX_VALUE).add(GroupLayout.TRAILING, layout.createSequentialGroup().add(27, 27, 27).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 637, Short.MAX_VALUE).addContainerGap()));
        // From the top: the header at its preferred height, the separator fixed at 10 pixels, the
        // typed-entry option, and its text area, which takes all spare height. A 22 pixel gap
        // follows, then the file option, then the path row. The path row's group is not resizable,
        // so Browse, allowed to grow, takes the row's full height. A 28 pixel gap separates the
        // path row from the check box.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(enterIdRadioButton).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE).add(22, 22, 22).add(loadIdRadioButton).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING, false).add(GroupLayout.TRAILING, browseButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.TRAILING, loadIdTextField)).add(28, 28, 28).add(inversCheck).addContainerGap()));
    }

    private void jLabel3MouseClicked(MouseEvent evt) {
    }

    public void jLabel3MouseExited(MouseEvent evt) {
    }

    public void jLabel3MouseEntered(MouseEvent evt) {
    }

    /**
     * Empty here, so clicking Browse does nothing unless a subclass overrides this.
     */
    public void browseButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * Empty, so choosing the file option has no effect beyond the button's own selected state.
     */
    public void loadIdRadioButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * Empty, so choosing the typed-entry option has no effect beyond the button's own selected
     * state.
     */
    public void enterIdRadioButtonActionPerformed(ActionEvent evt) {
    }
}
