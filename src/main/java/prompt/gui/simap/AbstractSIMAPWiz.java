/*
 * Builds a wizard dialog shell: a content panel, a separator, and Back, Next and Cancel buttons at
 * the bottom right, sized by pack from the layout's preferred sizes. Each button listener forwards
 * to a public handler that does nothing here. Navigation, cancelling and the page placed into
 * contentPanel must therefore all come from a subclass.
 */
package prompt.gui.simap;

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

public abstract class AbstractSIMAPWiz extends JDialog {
    /**
     * These fields are public and stay null until the constructor's initComponents call assigns
     * them.
     */
    public JButton backButton;
    public JButton nextButton;
    public JButton cancelButton;
    public JPanel contentPanel;
    public JSeparator jSeparator1;

    public AbstractSIMAPWiz(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        backButton = new JButton();
        nextButton = new JButton();
        cancelButton = new JButton();
        contentPanel = new JPanel();
        jSeparator1 = new JSeparator();
        // Closing the dialog from its window frame disposes it without calling
        // cancelButtonActionPerformed.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        backButton.setFont(new Font("Dialog", 0, 12));
        backButton.setText("< Back");
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The qualified call targets the enclosing dialog, so a subclass override of the
                // handler is the method that runs.
                AbstractSIMAPWiz.this.backButtonActionPerformed(evt);
            }
        });
        nextButton.setFont(new Font("Dialog", 0, 12));
        nextButton.setText("Next >");
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                AbstractSIMAPWiz.this.nextButtonActionPerformed(evt);
            }
        });
        cancelButton.setFont(new Font("Dialog", 0, 12));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                AbstractSIMAPWiz.this.cancelButtonActionPerformed(evt);
            }
        });
        // A page added to contentPanel without a constraint lands in the BorderLayout centre and
        // fills it.
        contentPanel.setLayout(new BorderLayout());
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // 32767 is Short.MAX_VALUE, so the separator and content panel can grow without limit from
        // a preferred width of 602. A gap of at least 356 pushes the buttons to the right.
        layout.setHorizontalGroup(layout.createParallelGroup(1).add(2, layout.createSequentialGroup().addContainerGap(356, 32767).add(backButton).addPreferredGap(0).add(nextButton).addPreferredGap(0).add(cancelButton).addContainerGap()).add(jSeparator1, -1, 602, 32767).add(contentPanel, -1, 602, 32767));
        // The content panel prefers 304 pixels of height and takes any extra. The separator is
        // held at 10 pixels, and the button row sits at the bottom.
        layout.setVerticalGroup(layout.createParallelGroup(1).add(2, layout.createSequentialGroup().add(contentPanel, -1, 304, 32767).addPreferredGap(0).add(jSeparator1, -2, 10, -2).addPreferredGap(0).add(layout.createParallelGroup(3).add(cancelButton).add(nextButton).add(backButton)).addContainerGap()));
        // pack must run after the groups are set, since it takes the dialog's size from their
        // preferred sizes.
        pack();
    }
    /**
     * The Cancel, Next and Back handlers are all empty, so the buttons only act once a subclass
     * overrides them.
     */
    public void cancelButtonActionPerformed(ActionEvent evt) {
    }
    public void nextButtonActionPerformed(ActionEvent evt) {
    }
    public void backButtonActionPerformed(ActionEvent evt) {
    }
}
