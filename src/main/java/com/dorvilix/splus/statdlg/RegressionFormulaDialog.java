/*
 * A modal dialog owned by the default frame. A column list on the left, six buttons, the term list
 * and a formula label are all driven by one listener that dispatches on the button text. That
 * listener reads the selected columns, updates the response or the term model, and shows
 * getFormula below. The formula is written to the field only on OK.
 */
package com.dorvilix.splus.statdlg;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.dorvilix.splus.SplusDataColumnListBox;
import com.dorvilix.splus.SplusDataSetComboBox;
import com.dorvilix.splus.SplusSystem;
import com.dorvilix.splus.SplusWideFormulaField;

/**
 * Builds a model formula from the columns of a data set: the response, main effects and
 * interactions of up to the given order. OK writes it into the formula field.
 */
public class RegressionFormulaDialog extends JDialog {

    /**
     * Holds the right-hand terms in the order they were added; getFormula joins them.
     */
    private DefaultListModel terms = new DefaultListModel();
    /**
     * Stays "" until Response is chosen, which gives formulas like " ~ a".
     */
    private String response = "";
    private JLabel formula = new JLabel(" ");

    public RegressionFormulaDialog(final SplusWideFormulaField field, SplusDataSetComboBox dataSet, final int maxOrder) {
        super(SplusSystem.getDefaultFrame(), "Formula", true);
        final SplusDataColumnListBox variables = new SplusDataColumnListBox("Variables", 'V', dataSet);
        JPanel buttons = new JPanel(new GridLayout(0, 1));
        final String[] actions = { "Response", "Main Effect", "Interaction", "Remove", "OK", "Cancel" };
        final JList termList = new JList(terms);
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The list's value "a + b" is split back into names. An empty value becomes an
                // empty list, because split would give [""] and add an empty term.
                List<String> selected = variables.getValue().equals("") ? new ArrayList<String>()
                    : Arrays.asList(variables.getValue().split(" \\+ "));
                String action = e.getActionCommand();
                // Response only acts when exactly one column is selected; any other selection is
                // ignored.
                if (action.equals("Response") && selected.size() == 1)
                    response = selected.get(0);
                else if (action.equals("Main Effect"))
                    for (String name : selected)
                        terms.addElement(name);
                else if (action.equals("Interaction")) {
                    // Example: with maxOrder 3, selecting a, b, c adds "a:b:c", while selecting
                    // four columns shows the message instead.
                    if (selected.size() < 2 || selected.size() > maxOrder)
                        JOptionPane.showMessageDialog(RegressionFormulaDialog.this,
                            "An interaction takes 2 to " + maxOrder + " variables.");
                    else {
                        StringBuilder term = new StringBuilder();
                        for (String name : selected)
                            term.append(term.length() > 0 ? ":" : "").append(name);
                        // Terms already in the list are not checked, so the same term can be added
                        // twice.
                        terms.addElement(term.toString());
                    }
                } else if (action.equals("Remove"))
                    for (Object term : termList.getSelectedValuesList())
                        terms.removeElement(term);
                else if (action.equals("OK")) {
                    // Replaces the field's whole value with the built formula.
                    field.setValue(getFormula());
                    dispose();
                } else if (action.equals("Cancel"))
                    dispose();
                // This runs after every button, including OK and Cancel after dispose.
                formula.setText(getFormula());
            }
        };
        // The button text is the action command, so each label here must match a literal compared
        // in the listener.
        for (String action : actions) {
            JButton button = new JButton(action);
            button.addActionListener(listener);
            buttons.add(button);
        }
        getContentPane().add(variables, BorderLayout.WEST);
        getContentPane().add(buttons, BorderLayout.CENTER);
        getContentPane().add(new JScrollPane(termList), BorderLayout.EAST);
        getContentPane().add(formula, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Example: response "y" with terms "a" and "b:c" gives "y ~ a + b:c".
     */
    private String getFormula() {
        StringBuilder formula = new StringBuilder(response).append(" ~ ");
        for (int i = 0; i < terms.size(); i++)
            formula.append(i > 0 ? " + " : "").append(terms.get(i));
        // With no terms the formula is intercept-only, for example "y ~ 1".
        return terms.isEmpty() ? formula.append('1').toString() : formula.toString();
    }
}
