package com.dorvilix.controls;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A titled group of controls, one below the other.
 */
public class SplusGroupPanel extends JPanel {

    public SplusGroupPanel(String title) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(title.equals("") ? BorderFactory.createEtchedBorder() : BorderFactory.createTitledBorder(title));
    }
}
