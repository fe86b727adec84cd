/*
 * Builds the frame of a wizard dialog. A content panel sits on top, a separator below it, and a
 * row of Back, Next and Cancel buttons at the bottom right. The constructor creates every
 * component, lays them out once and then packs the dialog to its preferred size. Each button's
 * listener forwards the event to a public handler that is empty here, so any navigation or cancel
 * behaviour, and the page shown in contentPanel, has to come from a subclass.
 */
package prompt.gui.pedant;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public abstract class APedantWiz extends JDialog {

    /**
     * These fields are public, so any code can reach the widgets. All five stay null until
     * initComponents, called from the constructor, assigns them.
     */
    public JButton backButton;
    public JButton nextButton;
    public JButton cancelButton;
    public JPanel contentPanel;
    public JSeparator jSeparator1;

    public APedantWiz(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {

        backButton = new JButton();
        nextButton = new JButton();
        cancelButton = new JButton();
        contentPanel = new JPanel();
        jSeparator1 = new JSeparator();

        // Closing the dialog from its window frame disposes it directly and does not go through
        // cancelButtonActionPerformed.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        backButton.setFont(new Font("Dialog", 0, 12));
        backButton.setText("< Back");
        backButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                backButtonActionPerformed(evt);
            }
        });

        nextButton.setFont(new Font("Dialog", 0, 12));
        nextButton.setText("Next >");
        nextButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });

        cancelButton.setFont(new Font("Dialog", 0, 12));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        // With BorderLayout, a page added without a constraint goes to the centre and fills the
        // whole panel.
        contentPanel.setLayout(new BorderLayout());

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The buttons form a trailing row pushed right by a stretchable gap of at least 408
        // pixels. The separator and content panel span the full width, preferring 654 pixels and
        // growing without limit.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap(408, Short.MAX_VALUE).add(backButton).addPreferredGap(LayoutStyle.RELATED).add(nextButton).addPreferredGap(LayoutStyle.RELATED).add(cancelButton).addContainerGap()).add(jSeparator1, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE).add(contentPanel, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE));
        // The content panel takes all spare height from a preferred 346. The separator is fixed at
        // 10 pixels, and the three buttons share one baseline at the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().add(contentPanel, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(cancelButton).add(nextButton).add(backButton)).addContainerGap()));
        // This must come after both layout groups are set, because pack sizes the dialog from the
        // preferred sizes those groups compute.
        pack();
    }

    /**
     * The Cancel listener calls this. It does nothing here, so Cancel has no effect unless a
     * subclass overrides it.
     */
    public void cancelButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * The Next listener calls this. It is empty, so advancing pages is left to an override.
     */
    public void nextButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * The Back listener calls this. It is empty, so going back is left to an override.
     */
    public void backButtonActionPerformed(ActionEvent evt) {
    }
}
