/*
 * A push button made from a label and its keyboard mnemonic.
 */
package com.dorvilix.controls;

import javax.swing.JButton;

public class SplusButton extends JButton {

    public SplusButton(String label, char mnemonic) {
        super(label);
        setMnemonic(mnemonic);
    }
}
