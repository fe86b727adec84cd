package com.dorvilix.controls;

import javax.swing.JCheckBox;

/**
 * A check box whose value is the S logical T or F.
 */
public class SplusCheckBox extends JCheckBox implements SplusControl {

    public SplusCheckBox(String label, char mnemonic) {
        super(label);
        setMnemonic(mnemonic);
    }

    public SplusCheckBox(String label) {
        super(label);
    }

    public String getLabel() {
        return getText();
    }

    public String getValue() {
        return isSelected() ? "T" : "F";
    }

    public void setValue(String value) {
        setSelected(value.equals("T"));
    }
}
