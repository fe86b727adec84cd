/*
 * Shows a label and a scrolling multi-select list whose items are the entries set by setPrepend
 * followed by the columns of the data set chosen in the combo box. refresh rebuilds the items when
 * the panel is built, when the data set control fires an action, and when setPrepend is called.
 * The static columns method is also used by SplusDataColumnComboBox. The value is the selected
 * items joined with " + ", and setValue parses that same form back into a selection.
 */
package com.dorvilix.splus;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionListener;

import com.dorvilix.controls.SplusControl;
import com.dorvilix.controls.SplusControlMetrics;

/**
 * A list of the columns of the data set chosen in another control, after the entries set to go
 * first. Several may be selected; the value joins them as the terms of a formula, "a + b".
 */
public class SplusDataColumnListBox extends JPanel implements SplusControl {

    private JLabel label;
    private JList list = new JList();
    /**
     * Starts empty so the refresh in the constructor works before setPrepend is ever called.
     */
    private String[] prepend = new String[0];
    private SplusDataSetComboBox dataSet;

    public SplusDataColumnListBox(String label, char mnemonic, SplusDataSetComboBox dataSet) {
        this.dataSet = dataSet;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.label = new JLabel(label);
        this.label.setDisplayedMnemonic(mnemonic);
        this.label.setLabelFor(list);
        this.label.setAlignmentY(TOP_ALIGNMENT);
        this.label.setPreferredSize(SplusControlMetrics.getLabelDimension());
        JScrollPane scroll = new JScrollPane(list);
        scroll.setAlignmentY(TOP_ALIGNMENT);
        Dimension size = SplusControlMetrics.getLabelDimension();
        // The list area is as wide as one label and four label heights tall.
        scroll.setPreferredSize(new Dimension(size.width, size.height * 4));
        add(this.label);
        add(scroll);
        // Fills the list with the columns of the data set selected now; the listener added next
        // only covers later changes.
        refresh();
        dataSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
    }

    /** the column names of the data set, none while it names no data frame */
    static String[] columns(SplusDataSetComboBox dataSet) {
        String name = dataSet.getValue();
        // The name is pasted both quoted and unquoted into the expression, so only plain S names
        // pass. For example, "my.data" is queried, while "x y" or a name with a quote returns no
        // columns without any query.
        if (!name.matches("[A-Za-z.][A-Za-z0-9._]*"))
            return new String[0];
        // The if has no else, so a name that is not a data frame gives no values, and query turns
        // that into an empty array.
        return SplusDataSetComboBox.query("if (is.data.frame(get0(\"" + name + "\"))) names(" + name + ")");
    }

    private void refresh() {
        String[] columns = columns(dataSet);
        // Example: prepend ["<ALL>"] and columns ["a","b"] give ["<ALL>","a","b"].
        String[] items = Arrays.copyOf(prepend, prepend.length + columns.length);
        System.arraycopy(columns, 0, items, prepend.length, columns.length);
        // setListData installs a new model, and JList clears the selection when its model changes,
        // so every refresh drops the selected items.
        list.setListData(items);
    }

    public void setPrepend(String[] prepend) {
        this.prepend = prepend;
        refresh();
    }

    public void addListSelectionListener(ListSelectionListener listener) {
        list.addListSelectionListener(listener);
    }

    public String getLabel() {
        return label.getText();
    }

    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (Object name : list.getSelectedValuesList())
            value.append(value.length() > 0 ? " + " : "").append(name);
        return value.toString();
    }

    public void setValue(String value) {
        // "a+b" and "a  +  b" both split into [a, b]. An empty value gives [""], which only
        // selects an item equal to "".
        List<String> names = Arrays.asList(value.split("\\s*\\+\\s*"));
        list.clearSelection();
        for (int i = 0; i < list.getModel().getSize(); i++)
            if (names.contains(list.getModel().getElementAt(i)))
                list.addSelectionInterval(i, i);
    }
}
