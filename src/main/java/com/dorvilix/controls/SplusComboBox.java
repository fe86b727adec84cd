/*
 * Lays a fixed-width label beside a combo box and gives the combo's trimmed text as the control's
 * value for the dialog's S call. The combo is editable from construction, so by default getValue
 * reads the editor's typed text. setEnabled greys the label and the combo together with the panel.
 */
package com.dorvilix.controls;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A labelled combo box, editable unless set otherwise. Setting a value selects it and tells the
 * action listeners.
 */
public class SplusComboBox extends JPanel implements SplusControl {

    private JLabel label;
    protected JComboBox combo;

    public SplusComboBox(String label, char mnemonic, String[] options) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.label = new JLabel(label);
        this.label.setDisplayedMnemonic(mnemonic);
        combo = new JComboBox(options);
        // Being editable by default, text typed by the user that is not among the options still
        // becomes the value.
        combo.setEditable(true);
        this.label.setLabelFor(combo);
        Dimension size = SplusControlMetrics.getLabelDimension();
        this.label.setPreferredSize(size);
        combo.setPreferredSize(size);
        // The combo stays one label high while its width may stretch with the box.
        combo.setMaximumSize(new Dimension(Short.MAX_VALUE, size.height));
        add(this.label);
        add(combo);
    }

    public String getLabel() {
        return label.getText();
    }

    public String getValue() {
        // While editable, the editor's item holds what was typed; a null item becomes an empty
        // value, which the call leaves out.
        Object value = combo.isEditable() ? combo.getEditor().getItem() : combo.getSelectedItem();
        return value == null ? "" : value.toString().trim();
    }

    public void setValue(String value) {
        combo.setSelectedItem(value);
    }

    public int getSelectedIndex() {
        return combo.getSelectedIndex();
    }

    public void setOptionList(String[] options) {
        combo.setModel(new DefaultComboBoxModel(options));
    }

    public void setEditable(boolean editable) {
        combo.setEditable(editable);
    }

    public void addActionListener(ActionListener listener) {
        combo.addActionListener(listener);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
        combo.setEnabled(enabled);
    }
}
