package prompt.input.classes.pedant;

import prompt.gui.pedant.AWaitPanel;

/**
 * Panel displayed, while waiting for the Pedant-server
 * (To utilize the java.awt.Waitcursor)
 */
public class WaitPanel extends AWaitPanel {

	/**
	 * Adds nothing to the base panel; this only delegates to it.
	 */
	public WaitPanel() {
		super();
		
	}
}
