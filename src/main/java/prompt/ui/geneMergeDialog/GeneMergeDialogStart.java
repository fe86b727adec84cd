package prompt.ui.geneMergeDialog;

import org.apache.log4j.Logger;

/**
 * Start class to test the {@link GeneMergeDialog}.
 */
public class GeneMergeDialogStart {
	public static void main(String args[]) {
		// A null owner is accepted; the call blocks until the modal dialog closes.
		GeneMergeProperties result = GeneMergeDialog.showGeneMergeDialog(null);
		Logger logger = Logger.getLogger(GeneMergeDialogStart.class);
		// the dialog returns null when it was cancelled
		if (result != null)
			logger.debug(result.toString());
	}
}
