/*
 * Base class for dialogs that maps Enter to ok and Escape to cancel through the root pane's key
 * bindings; subclasses decide what each key does.
 */
package prompt.gui.components;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * A dialog that Enter confirms (ok) and Escape closes (cancel).
 */
public abstract class EnhancedDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public EnhancedDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		JComponent root = getRootPane();
		// With WHEN_IN_FOCUSED_WINDOW the keys work whichever component inside the dialog has
		// focus, unless that component handles the key itself.
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ok");
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		root.getActionMap().put("ok", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		root.getActionMap().put("cancel", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
	}

	/**
	 * Nothing here closes the dialog; a subclass that should close on ok or cancel must dispose or
	 * hide it itself.
	 */
	public abstract void ok();

	public abstract void cancel();
}
