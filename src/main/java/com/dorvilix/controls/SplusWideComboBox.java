package com.dorvilix.controls;

/**
 * A combo box twice as wide as the plain one.
 */
public class SplusWideComboBox extends SplusComboBox {

    public SplusWideComboBox(String label, char mnemonic, String[] options) {
        super(label, mnemonic, options);
        combo.setPreferredSize(SplusControlMetrics.getFullDimension());
    }
}
