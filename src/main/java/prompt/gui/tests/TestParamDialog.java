package prompt.gui.tests;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class does ask for the user input for a tests parameters as an R-string. 
 */


public class TestParamDialog extends JFrame { 
	
	private static final long serialVersionUID = 1L;
	protected String filename;
	
	public TestParamDialog() {

	}

	/**
	 * Returns the entered text, or null if the user cancels the input dialog.
	 */
	public String showTestParamDialog() {
		String s = JOptionPane.showInputDialog(this, "Please enter test parameters");
		return s;

	}
	
}
