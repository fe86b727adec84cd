/*
 * Builds a page asking which kind of database to use. It has a white header with a step title and
 * an instruction line, a separator, and two radio buttons, with the meta-database option selected
 * at the start. No listeners are attached, so the choice is known only by reading each button's
 * isSelected state. Callers reach the buttons through the public fields.
 */
package prompt.gui.simap;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;

public abstract class AbstractStep1Panel extends JPanel {
    public ButtonGroup buttonGroup;
    public JRadioButton genomeRadio;
    public JRadioButton metaRadio;
    public JPanel jPanel1;
    public JLabel jLabel1;
    public JLabel jLabel2;
    public JSeparator jSeparator1;

    public AbstractStep1Panel() {
        initComponents();
    }

    private void initComponents() {
        buttonGroup = new ButtonGroup();
        genomeRadio = new JRadioButton();
        metaRadio = new JRadioButton();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jSeparator1 = new JSeparator();
        genomeRadio.setFont(new Font("Dialog", 0, 12));
        genomeRadio.setText("Genome databases");
        // Removing the border and margin puts each radio box exactly at its layout position.
        genomeRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        genomeRadio.setMargin(new Insets(0, 0, 0, 0));
        metaRadio.setFont(new Font("Dialog", 0, 12));
        // This starting selection is what a reader of the buttons sees if the user changes
        // nothing.
        metaRadio.setSelected(true);
        metaRadio.setText("Meta databases (e.g. UniProt, GenBank...)");
        metaRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        metaRadio.setMargin(new Insets(0, 0, 0, 0));
        // The white background sets the header band apart from the rest of the panel.
        jPanel1.setBackground(new Color(255, 255, 255));
        jLabel1.setText("Step 1");
        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Select database type you want to use.");
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The instruction line is indented 10 pixels past the title, and a trailing gap of at
        // least 337 keeps both labels left.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().add(10, 10, 10).add(jLabel2)).add(jLabel1)).addContainerGap(337, 32767)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jLabel1).addPreferredGap(0).add(jLabel2).addContainerGap(19, 32767)));
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The header fills the width. The separator prefers 577 pixels and grows up to
        // Short.MAX_VALUE. The radio pair is indented 22 pixels, with a trailing gap of at least
        // 296.
        layout.setHorizontalGroup(layout.createParallelGroup(1).add(jPanel1, -1, -1, 32767).add(2, jSeparator1, -1, 577, 32767).add(layout.createSequentialGroup().add(22, 22, 22).add(layout.createParallelGroup(1).add(metaRadio).add(genomeRadio)).addContainerGap(296, 32767)));
        // The header takes its preferred height and the separator is fixed at 10 pixels. A 58
        // pixel gap precedes the two buttons. The final gap of at least 169 takes the extra
        // height, so the buttons stay near the top.
        layout.setVerticalGroup(layout.createParallelGroup(1).add(layout.createSequentialGroup().add(jPanel1, -2, -1, -2).addPreferredGap(0).add(jSeparator1, -2, 10, -2).add(58, 58, 58).add(metaRadio).addPreferredGap(0).add(genomeRadio).addContainerGap(169, 32767)));
    }
}
