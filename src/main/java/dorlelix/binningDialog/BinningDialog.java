/*
 * Runs a modal two-page wizard. On the first page, Panel2And3, Next either closes at once with
 * type 1 for automatic binning, or builds a BinningProperties from the page's texts for the second
 * page, Panel4. Finish on that page returns its edited table as type 2. showBinningDialog builds
 * and shows the dialog on the event thread and reads the result field after the modal setVisible
 * returns. Back, Next and Finish are switched on and off so that only the actions of the current
 * page can fire.
 */
package dorlelix.binningDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Wizard that asks how to bin the values of a histogram: automatically, or by interval width or
 * number of intervals, whose bins can then be edited in a table.
 */
public class BinningDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private String type;
	private JPanel pages = new JPanel(new CardLayout());
	private Panel2And3 first;
	private Panel4 second;
	private JButton back = new JButton("< Back");
	private JButton next = new JButton("Next >");
	private JButton finish = new JButton("Finish");
	private JButton cancel = new JButton("Cancel");
	private BinningWizReturn result;

	private BinningDialog(Component parent, String type) {
		// The owner is the Frame that contains parent, so the modal dialog blocks that window; a
		// null parent, or one outside any Frame, gives an ownerless dialog.
		super(parent == null ? null : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent), "Binning", true);
		this.type = type;
		first = new Panel2And3(type);
		pages.add(first, "first");
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton[] all = { back, next, finish, cancel };
		for (int i = 0; i < all.length; i++) {
			all[i].addActionListener(this);
			buttons.add(all[i]);
		}
		// Start on the first page: Back has nowhere to go and Finish needs the table of the second
		// page, which does not exist yet.
		back.setEnabled(false);
		finish.setEnabled(false);
		getContentPane().add(pages, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(420, 360);
		setLocationRelativeTo(parent);
	}

	/**
	 * Shows the wizard and waits for it; null if it was cancelled.
	 */
	public static BinningWizReturn showBinningDialog(final Component parent, final String type) {
		// A one-element array lets the anonymous Runnable hand the result back, as it can only use
		// final locals.
		final BinningWizReturn[] ret = new BinningWizReturn[1];
		Runnable show = new Runnable() {
			public void run() {
				BinningDialog dlg = new BinningDialog(parent, type);
				// Modal, so this blocks until the dialog is disposed; result is then set, or still
				// null after Cancel or closing the window.
				dlg.setVisible(true);
				ret[0] = dlg.result;
			}
		};
		// invokeAndWait cannot be called from the event thread itself, so there the dialog is
		// shown directly.
		if (SwingUtilities.isEventDispatchThread())
			show.run();
		else
			try {
				SwingUtilities.invokeAndWait(show);
			} catch (Exception e) {
				// An interruption or an exception thrown while showing the dialog reaches the
				// caller wrapped in an unchecked exception.
				throw new RuntimeException(e);
			}
		return ret[0];
	}

	public void actionPerformed(ActionEvent e) {
		CardLayout cards = (CardLayout) pages.getLayout();
		if (e.getSource() == next) {
			String selection = first.whichSelectionPanel2();
			// Automatic needs no input checks: the dialog closes at once with type 1 and no
			// binning.
			if (selection.equals("Automatic")) {
				result = new BinningWizReturn(1, null);
				dispose();
				return;
			}
			// Invalid input leaves the wizard on the first page; the parse calls below rely on
			// these checks having passed.
			if (!first.testInputPanel2() || !first.testInput())
				return;
			boolean width = selection.equals("Width");
			// Width gives type 2 with the width and 0 intervals, otherwise type 3 with 0 width and
			// the interval count; e.g. Width with min 0, max 10, width 2.5 gives type 2, 0, 10,
			// 2.5, 0.
			BinningProperties props = new BinningProperties(width ? 2 : 3, Double.parseDouble(first.getMin()),
					Double.parseDouble(first.getMax()), width ? Double.parseDouble(first.getWidthText()) : 0,
					width ? 0 : Integer.parseInt(first.getIntervals()), Integer.parseInt(first.getDecimalPlaces()));
			// The second page is created once and refilled on later Next clicks, so going back and
			// changing the input replaces its bins.
			if (second == null) {
				second = new Panel4(props, type);
				pages.add(second, "second");
			} else {
				second.removeAll();
				second.setBinningProperties(props);
			}
			cards.show(pages, "second");
			back.setEnabled(true);
			next.setEnabled(false);
			finish.setEnabled(true);
		} else if (e.getSource() == back) {
			cards.show(pages, "first");
			back.setEnabled(false);
			next.setEnabled(true);
			finish.setEnabled(false);
		} else if (e.getSource() == finish) {
			// Finish is only enabled on the second page, so second has been created by then.
			result = new BinningWizReturn(2, second.getTableEdited());
			dispose();
		} else {
			// Cancel leaves result null, which the caller reads as cancelled.
			dispose();
		}
	}
}
