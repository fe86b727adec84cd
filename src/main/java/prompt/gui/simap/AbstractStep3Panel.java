/*
 * Summary page: the shared header on top, a scrolling label for the chosen databases in the
 * centre, and the method name at the bottom. Subclasses fill both public labels.
 */
package prompt.gui.simap;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Summary page of the SIMAP wizard: the chosen databases and the method.
 */
public abstract class AbstractStep3Panel extends JPanel {

    public JLabel rawSelectionLabel;
    public JLabel methodNameLabel;

    public AbstractStep3Panel() {
        rawSelectionLabel = new JLabel();
        // Top alignment keeps a short summary at the top of the scroll area instead of floating in
        // the middle.
        rawSelectionLabel.setVerticalAlignment(SwingConstants.TOP);
        methodNameLabel = new JLabel();
        methodNameLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        setLayout(new BorderLayout(5, 5));
        add(AbstractStep2aPanel.header("Summary", "Your selection:"), BorderLayout.NORTH);
        add(new JScrollPane(rawSelectionLabel), BorderLayout.CENTER);
        add(methodNameLabel, BorderLayout.SOUTH);
    }
}
