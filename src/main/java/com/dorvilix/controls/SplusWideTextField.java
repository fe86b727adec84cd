package com.dorvilix.controls;

import java.awt.Dimension;

/**
 * A text field twice as wide as the plain one.
 */
public class SplusWideTextField extends SplusTextField {

    public SplusWideTextField(String label, char mnemonic) {
        super(label, mnemonic);
        Dimension size = SplusControlMetrics.getFullDimension();
        field.setPreferredSize(new Dimension(size.width, size.height));
    }
}
