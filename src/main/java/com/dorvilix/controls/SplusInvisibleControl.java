package com.dorvilix.controls;

import javax.swing.JComponent;

/**
 * A control that is never shown; it carries a value that other controls set.
 */
public class SplusInvisibleControl extends JComponent implements SplusControl {

    private String value;

    public SplusInvisibleControl(String value) {
        this.value = value;
        setVisible(false);
    }

    public String getLabel() {
        return "";
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
