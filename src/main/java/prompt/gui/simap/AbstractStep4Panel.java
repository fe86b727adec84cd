/*
 * Builds a page for choosing a method. It has a white header with a step title and the instruction
 * "Choose Method", a separator, then two method options, with the score check box placed between
 * them and indented under the first option. The first option is selected at the start. No
 * listeners are attached, so callers read the choice through the public radio and check-box fields
 * with isSelected.
 */
package prompt.gui.simap;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;

/**
 * This class is not declared abstract, so it can be created with new and shown as is.
 */
public class AbstractStep4Panel extends JPanel {
    /**
     * The labels, header band and separator are private and only used for layout. The option
     * widgets below are the public ones.
     */
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel2;
    public ButtonGroup methodButtonGroup;
    public JRadioButton methodFastaSearchRadioButton;
    public JRadioButton methodReturnSimSeqHomRadioButton;
    public JCheckBox recalcScoreCheck;
    private JSeparator jSeparator1;

    public AbstractStep4Panel() {
        initComponents();
    }

    private void initComponents() {
        methodButtonGroup = new ButtonGroup();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        methodReturnSimSeqHomRadioButton = new JRadioButton();
        methodFastaSearchRadioButton = new JRadioButton();
        recalcScoreCheck = new JCheckBox();
        jSeparator1 = new JSeparator();
        // The white background sets the header band apart from the rest of the page.
        jPanel2.setBackground(new Color(255, 255, 255));
        jLabel1.setText("Step 3");
        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Choose Method");
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The instruction is indented 10 pixels past the title, and a trailing gap of at least 480
        // keeps both labels left.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(1).add(jPanel2Layout.createSequentialGroup().addContainerGap().add(jPanel2Layout.createParallelGroup(1).add(jPanel2Layout.createSequentialGroup().add(10, 10, 10).add(jLabel2)).add(jLabel1)).addContainerGap(480, 32767)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(1).add(jPanel2Layout.createSequentialGroup().addContainerGap().add(jLabel1).addPreferredGap(0).add(jLabel2).addContainerGap(19, 32767)));
        methodReturnSimSeqHomRadioButton.setFont(new Font("Dialog", 0, 12));
        // The first option starts selected, so it is the value read if the user changes nothing.
        methodReturnSimSeqHomRadioButton.setSelected(true);
        methodReturnSimSeqHomRadioButton.setText("Heuristics 1 (fastest)");
        methodReturnSimSeqHomRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        methodReturnSimSeqHomRadioButton.setMargin(new Insets(0, 0, 0, 0));
        methodFastaSearchRadioButton.setFont(new Font("Dialog", 0, 12));
        methodFastaSearchRadioButton.setText("Heurisitcs 2 (most accurate)");
        methodFastaSearchRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        methodFastaSearchRadioButton.setMargin(new Insets(0, 0, 0, 0));
        recalcScoreCheck.setFont(new Font("Dialog", 0, 12));
        // Nothing here ties this check box to the selected method; it stays enabled and
        // independent of either radio button.
        recalcScoreCheck.setText("accurate score (more CPU time)");
        recalcScoreCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        recalcScoreCheck.setMargin(new Insets(0, 0, 0, 0));
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The options start 29 pixels in, and the check box a further 17, which places it visually
        // under the first option. A fixed 258 pixel gap follows on the right. The separator
        // prefers 591 pixels and can grow to Short.MAX_VALUE.
        layout.setHorizontalGroup(layout.createParallelGroup(1).add(jPanel2, -1, -1, 32767).add(layout.createSequentialGroup().add(29, 29, 29).add(layout.createParallelGroup(1).add(layout.createSequentialGroup().add(17, 17, 17).add(recalcScoreCheck)).add(methodFastaSearchRadioButton).add(methodReturnSimSeqHomRadioButton)).add(258, 258, 258)).add(jSeparator1, -1, 591, 32767));
        // From the top: the header at its preferred height, the separator at 10 pixels, a 36 pixel
        // gap, the first option, 13 pixels, the check box, 35 pixels, and then the second option.
        // A trailing gap of at least 155 absorbs any extra height.
        layout.setVerticalGroup(layout.createParallelGroup(1).add(layout.createSequentialGroup().add(jPanel2, -2, -1, -2).addPreferredGap(0).add(jSeparator1, -2, 10, -2).add(36, 36, 36).add(methodReturnSimSeqHomRadioButton).add(13, 13, 13).add(recalcScoreCheck).add(35, 35, 35).add(methodFastaSearchRadioButton).addContainerGap(155, 32767)));
    }
}
