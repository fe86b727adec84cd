/*
 * Stacks a centred waiting message above a progress bar, in two equal grid rows. The bar is
 * indeterminate because the wait has no known length.
 */
package prompt.gui.pedant;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Panel of the PEDANT wizard shown while the PEDANT server is asked.
 */
public abstract class AWaitPanel extends JPanel {

    public JLabel waitLabel;
    public JProgressBar progressBar;

    public AWaitPanel() {
        waitLabel = new JLabel("Contacting the PEDANT server, please wait...", SwingConstants.CENTER);
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        setLayout(new GridLayout(2, 1, 10, 10));
        add(waitLabel);
        add(progressBar);
    }
}
