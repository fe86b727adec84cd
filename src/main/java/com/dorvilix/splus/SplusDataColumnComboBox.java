package com.dorvilix.splus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.dorvilix.controls.SplusComboBox;

/**
 * An editable combo box of the columns of the data set chosen in another control.
 */
public class SplusDataColumnComboBox extends SplusComboBox {

    public SplusDataColumnComboBox(String label, char mnemonic, final SplusDataSetComboBox dataSet) {
        super(label, mnemonic, SplusDataColumnListBox.columns(dataSet));
        dataSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String value = getValue();
                setOptionList(SplusDataColumnListBox.columns(dataSet));
                combo.getEditor().setItem(value);
            }
        });
    }
}
