/*
 * Opens the help set found through the class loader in a new window on each construction. Any
 * failure is logged and reported in an error dialog instead.
 */
package prompt.gui;

import java.net.URL;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import dorlelix.utils.JMessage;

/**
 * Opens the program's JavaHelp set (res/help/prompt.hs) in a window.
 */
public class CreateHelp {

	public CreateHelp() {
		ClassLoader cl = CreateHelp.class.getClassLoader();
		try {
			URL url = HelpSet.findHelpSet(cl, "res/help/prompt.hs");
			// A help set that is not found is turned into an exception, so it takes the same
			// log-and-dialog path as a load that fails.
			if (url == null)
				throw new Exception("help set res/help/prompt.hs not found");
			JHelp help = new JHelp(new HelpSet(cl, url));
			JFrame frame = new JFrame("PROMPT Help");
			frame.getContentPane().add(help);
			frame.setSize(800, 600);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		} catch (Exception e) {
			Logger.getLogger(CreateHelp.class).error("can not open the help", e);
			JMessage.showMessageDialog(null, "The help could not be opened.", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
		}
	}
}
