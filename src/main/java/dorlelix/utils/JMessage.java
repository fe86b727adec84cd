package dorlelix.utils;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import org.apache.log4j.Logger;

/**
 * Message, error and confirm dialogs, shown by gr.zeus.ui.JMessage (zeus-jscl). Returns the
 * JOptionPane answer. Without a display the message is only logged and -1 (closed) returned.
 */
public class JMessage {

	public static int showMessageDialog(Frame parent, String msg, int messageType, int optionType) {
		return showMessageDialog(parent, msg, messageType, optionType, null);
	}

	public static int showMessageDialog(Frame parent, String msg, int messageType, int optionType, Throwable t) {
		if (GraphicsEnvironment.isHeadless()) {
			Logger.getLogger(JMessage.class).warn(msg, t);
			return -1;
		}
		if (t == null)
			return gr.zeus.ui.JMessage.showMessageDialog(parent, msg, messageType, optionType);
		return gr.zeus.ui.JMessage.showMessageDialog(parent, msg, messageType, optionType, t);
	}
}
