package com.dorvilix.controls;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.dorvilix.splus.SplusSystem;

/**
 * A dialog of the S engine: its controls above, OK, Cancel and Apply below. OK and Apply send the
 * dialog's S call to the engine once the dialog is complete; OK then closes it.
 */
public class SplusDialog extends JDialog {

    private SplusFunctionInfo functionInfo;

    public SplusDialog(String title) {
        super(SplusSystem.getDefaultFrame(), title, false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel buttons = new JPanel();
        final JButton ok = new JButton("OK");
        final JButton cancel = new JButton("Cancel");
        final JButton apply = new JButton("Apply");
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() != cancel && isComplete()) {
                    sendCommand();
                    if (e.getSource() == ok)
                        dispose();
                } else if (e.getSource() == cancel)
                    dispose();
            }
        };
        for (JButton button : new JButton[] { ok, cancel, apply }) {
            button.addActionListener(listener);
            buttons.add(button);
        }
        getRootPane().setDefaultButton(ok);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public void setFunctionInfo(SplusFunctionInfo functionInfo) {
        this.functionInfo = functionInfo;
    }

    public void setCenterPanel(JComponent panel) {
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Warns when the control has no value.
     * @return whether the control has a value
     */
    public boolean warnIfEmpty(SplusControl control) {
        if (!control.getValue().equals(""))
            return true;
        JOptionPane.showMessageDialog(this, control.getLabel() + " must be specified.",
                                      control.getLabel() + " Not Specified", JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /** Checks the values before the call is sent; every dialog that needs a value overrides it. */
    public boolean isComplete() {
        return true;
    }

    /** Sends the dialog's S call to the engine. */
    public void sendCommand() {
        SplusSystem.getEngineQueryHandler().processDialogCommand(functionInfo.getCommand());
    }
}
