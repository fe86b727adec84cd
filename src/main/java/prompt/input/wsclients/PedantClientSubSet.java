/*
 * Sets up a PEDANT subset input interactively. It first fetches the database list from PedantWS
 * and stops with an error dialog if that fails. If no database name is set yet, a
 * PedantInputWizard lets the user pick a database and ids. The code then builds a Filter, sets the
 * database name and asks for a description, and records each step through addCommand as script
 * text that rebuilds the same setup.
 */
package prompt.input.wsclients;

import org.apache.axis.AxisFault;
import org.apache.log4j.Logger;

import prompt.input.classes.Filter;
import prompt.input.classes.pedant.PedantInputWizard;
import prompt.ui.DialogFactory;
import prompt.util.WSHelper;

import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;
import dorlelix.utils.StringUtils;

public class PedantClientSubSet extends PedantClient {

	private static final long serialVersionUID = 1L;

	@Override
	public void run() {
		Logger logger = Logger.getLogger(this.getClass());
		long start = System.currentTimeMillis();
		String[] dblist = null;
		try {
			// PedantWS keeps this list after its first successful fetch, so later runs reuse it
			// without another service call.
			dblist = PedantWS.getDatabases();

		} catch (AxisFault f) {
			// On either failure the user sees a dialog, and run returns before any filter,
			// database name or command is set.
			logger.error(WSHelper.axisToUser(f, false));
			String errMsg = WSHelper.axisToUser(f, true);
			JMessage.showMessageDialog(null, errMsg,
					JOptionPane.ERROR_MESSAGE,
					JOptionPane.DEFAULT_OPTION, f);
			return;
		} catch (Exception e) {
			logger.error("Error retrieving the database list: ", e);
			JMessage.showMessageDialog(null, "Error",
					JOptionPane.ERROR_MESSAGE,
					JOptionPane.DEFAULT_OPTION, e);
			return;
		}
		long end = System.currentTimeMillis();
		logger.debug("needed " + (end - start) + " ms to get the database list");
		logCount = getLogCount();
		// This is the prefix for recorded commands that address this input by its log count. For
		// example, logCount 3 gives "input3.setFilterId(filter);".
		String i = "input" + logCount + ".";

		// The wizard runs only when no database name is set. With a name already present, this
		// method does nothing further.
		if (this.getDatabaseName() == null) {

			PedantInputWizard pWiz = new PedantInputWizard(null, true, dblist);

			if (!pWiz.isCancelled()) {
				// Creating the Filter IDs
				filter = new Filter();
				filter.addArray(pWiz.getSelectedIds());
				this.setFilterId(filter);

				// The recorded lines recreate the Filter: the ids become a String-array literal
				// with one quoted id per line and a trailing comma, then that array is passed to
				// addArray.
				this.addCommand("filter = new prompt.input.classes.Filter();");
				this.addCommand("ids = new String[] {");
				String[] pWizIDS = pWiz.getSelectedIds();
				for (int j = 0; j < pWizIDS.length; j++) {
					this.addCommand("\t\"" + pWizIDS[j] + "\",");
				}
				this.addCommand("};");
				this
						.addCommand("filter.addArray(ids);");
				// end of the filter ids

				this.addCommand(i + "setFilterId(filter);");

				this.setDatabaseName(pWiz.getSelectedDb());
				this.addCommand(i + "setDatabaseName(\"" + pWiz.getSelectedDb()
						+ "\");");
				String newDesc = DialogFactory
						.showInputDescriptionDialog(dbProperties
								.getDatabaseName());
				this.setDescription(newDesc);
				// The description is escaped before it is quoted, so quotes typed by the user keep
				// the recorded string literal intact.
				this.addCommand(i + "setDescription(\"" + StringUtils.escapeQuoted(newDesc) + "\");");
				super
						.setDescription(inputDescription);
				this.filename = filename;
				this.addCommand(i + "run();");
			}
		}
	}
}
