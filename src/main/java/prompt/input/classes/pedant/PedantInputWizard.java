package prompt.input.classes.pedant;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import prompt.gui.pedant.APedantWiz;
import prompt.input.wsclients.PedantWS;

import dorlelix.utils.JMessage;

/**
 * Wizard of PedantClientSubSet: page 1 chooses one of the genome databases of the PEDANT service,
 * page 2 takes ids (Step2Panel), then the ids of the database are fetched (WaitPanel) and page 3
 * shows which were found (Step3Panel); Next there finishes. It shows itself modally, so its
 * results are read when the constructor returns.
 */
public class PedantInputWizard extends APedantWiz {

	private static final long serialVersionUID = 1L;

	private final JList dbList;

	private final Step2Panel step2 = new Step2Panel();

	private Step3Panel step3;

	private int page = 1;

	private boolean cancelled = true;

	private String selectedDb;

	/**
	 * @param dblist entries "name (dbname)" of the service's genome list
	 */
	public PedantInputWizard(Frame parent, boolean modal, String[] dblist) {
		super(parent, modal);
		setTitle("PEDANT genome subset");
		dbList = new JList(dblist);
		dbList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (dblist.length > 0)
			dbList.setSelectedIndex(0);
		showPage(new JScrollPane(dbList));
		backButton.setEnabled(false);
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	private void showPage(Component panel) {
		contentPanel.removeAll();
		contentPanel.add(panel);
		contentPanel.revalidate();
		contentPanel.repaint();
	}

	public void nextButtonActionPerformed(ActionEvent evt) {
		if (page == 1 && dbList.getSelectedValue() != null) {
			String entry = (String) dbList.getSelectedValue();
			selectedDb = entry.endsWith(")") ? entry.substring(entry.lastIndexOf('(') + 1, entry.length() - 1) : entry;
			page = 2;
			showPage(step2);
			backButton.setEnabled(true);
		} else if (page == 2 && step2.getIds() != null) {
			final String[] ids = step2.getIds();
			final boolean invers = step2.isInvers();
			showPage(new WaitPanel());
			nextButton.setEnabled(false);
			backButton.setEnabled(false);
			new Thread() {
				public void run() {
					try {
						final String[] pedantIds = PedantWS.selectStringArray("code", selectedDb);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								showFound(ids, invers, pedantIds);
							}
						});
					} catch (final Exception e) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								JMessage.showMessageDialog(null, "Error retrieving the ids of " + selectedDb,
										JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
								showPage(step2);
								nextButton.setEnabled(true);
								backButton.setEnabled(true);
							}
						});
					}
				}
			}.start();
		} else if (page == 3) {
			cancelled = false;
			dispose();
		}
	}

	/**
	 * Matches the given ids to the database's without regard to case; the selection holds the
	 * database's spelling of the ids found, or with "invers" all its other ids.
	 */
	private void showFound(String[] ids, boolean invers, String[] pedantIds) {
		Map<String, String> byLowerCase = new LinkedHashMap<String, String>();
		for (String id : pedantIds)
			byLowerCase.put(id.toLowerCase(), id);
		List<String> found = new ArrayList<String>(), notFound = new ArrayList<String>();
		for (String id : ids) {
			String pedantId = byLowerCase.get(id.trim().toLowerCase());
			if (pedantId != null)
				found.add(pedantId);
			else
				notFound.add(id);
		}
		List<String> selected = found;
		if (invers) {
			selected = new ArrayList<String>(Arrays.asList(pedantIds));
			selected.removeAll(found);
		}
		step3 = new Step3Panel(found.toArray(new String[0]), notFound.toArray(new String[0]), pedantIds, selectedDb,
				selected.toArray(new String[0]));
		page = 3;
		showPage(step3);
		nextButton.setEnabled(true);
		backButton.setEnabled(true);
	}

	public void backButtonActionPerformed(ActionEvent evt) {
		if (page == 3) {
			page = 2;
			showPage(step2);
		} else if (page == 2) {
			page = 1;
			showPage(new JScrollPane(dbList));
			backButton.setEnabled(false);
		}
	}

	public void cancelButtonActionPerformed(ActionEvent evt) {
		dispose();
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * The bare database name, the text inside the parentheses of the chosen entry.
	 */
	public String getSelectedDb() {
		return selectedDb;
	}

	public String[] getSelectedIds() {
		return step3.getSelectedIds();
	}
}
