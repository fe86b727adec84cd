/*
 * Stacks a label over one radio button per option, all joined in a ButtonGroup so that at most one
 * is selected. The value is the selected button's text, found by walking the group.
 */
package com.dorvilix.controls;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A labelled set of radio buttons; the value is the text of the selected one.
 */
public class SplusRadioButtonGroup extends JPanel implements SplusControl {

    private JLabel label;
    private ButtonGroup group = new ButtonGroup();

    public SplusRadioButtonGroup(String label, char mnemonic, String[] options) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.label = new JLabel(label);
        this.label.setDisplayedMnemonic(mnemonic);
        add(this.label);
        for (int i = 0; i < options.length; i++) {
            JRadioButton button = new JRadioButton(options[i]);
            // The buttons join the group in option order, which is also their order from top to
            // bottom.
            group.add(button);
            add(button);
        }
    }

    public String getLabel() {
        return label.getText();
    }

    public String getValue() {
        for (Enumeration e = group.getElements(); e.hasMoreElements();) {
            AbstractButton button = (AbstractButton) e.nextElement();
            if (button.isSelected())
                return button.getText();
        }
        // The value is empty when no button is selected, as before any choice, so the argument is
        // left out of the call.
        return "";
    }

    public void setValue(String value) {
        for (Enumeration e = group.getElements(); e.hasMoreElements();) {
            AbstractButton button = (AbstractButton) e.nextElement();
            // Each button's exact text is compared, so the value must match an option's text
            // including its case.
            button.setSelected(button.getText().equals(value));
        }
    }
}
