/*
 * Lays a fixed-width label beside a text field and gives the field's trimmed text as the control's
 * value. setEnabled greys the label and the field together with the panel.
 */
package com.dorvilix.controls;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A labelled text field; its value is the trimmed text.
 */
public class SplusTextField extends JPanel implements SplusControl {

    private JLabel label;
    protected JTextField field = new JTextField();

    public SplusTextField(String label, char mnemonic) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.label = new JLabel(label);
        this.label.setDisplayedMnemonic(mnemonic);
        this.label.setLabelFor(field);
        Dimension size = SplusControlMetrics.getLabelDimension();
        this.label.setPreferredSize(size);
        field.setPreferredSize(size);
        // The field stays one line high while it widens with the box.
        field.setMaximumSize(new Dimension(Short.MAX_VALUE, size.height));
        add(this.label);
        add(field);
    }

    public String getLabel() {
        return label.getText();
    }

    public String getValue() {
        // The text is trimmed so that blank input counts as empty and is left out of the S call.
        return field.getText().trim();
    }

    public void setValue(String value) {
        field.setText(value);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
        field.setEnabled(enabled);
    }
}
