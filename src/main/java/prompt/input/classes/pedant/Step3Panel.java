/*
 * Shows the outcome of an id selection. Pedant ids, found ids and unmatched ids go into three
 * lists, and the found and unmatched tabs get their counts in the title. An HTML label summarises
 * the database, the number of final ids and the found fraction. getSelectedIds hands back the
 * final ids as passed in.
 */
package prompt.input.classes.pedant;

import java.text.DecimalFormat;

import javax.swing.DefaultListModel;

import prompt.gui.pedant.AStep3Panel;

public class Step3Panel extends AStep3Panel {

	/**
	 * Panel to show choosen proteins
	 */

	DefaultListModel modelFound;

	DefaultListModel modelNotFound;

	DefaultListModel modelPedant;

	String[] finalIds;

	int totalCount;

	public Step3Panel(String[] found, String[] notFound, String[] pedantIds,
			String selectedDb, String[] finalIds) {

		this.finalIds = finalIds;

		jTabbedPane1.setTitleAt(1, "Found (" + found.length + ")");
		jTabbedPane1.setTitleAt(2, "No match (" + notFound.length + ")");

		// loading Pedant-ids into left jList
		modelPedant = new DefaultListModel();
		for (int i = 0; i < pedantIds.length; i++)
			modelPedant.addElement(pedantIds[i]);
		ListIdsPedant1.setModel(modelPedant);

		// loading found ids into middle jList
		modelFound = new DefaultListModel();

		for (int i = 0; i < found.length; i++)
			modelFound.addElement(found[i]);
		ListIdsFound1.setModel(modelFound);

		modelNotFound = new DefaultListModel();

		for (int i = 0; i < notFound.length; i++)
			modelNotFound.addElement(notFound[i]);
		ListIdsNoMatch1.setModel(modelNotFound);

		// The fraction is measured against found plus unmatched, while the total line shows
		// finalIds.length, so the two counts can differ.
		totalCount = found.length + notFound.length;

		String fractionFound = null;

		DecimalFormat format = new DecimalFormat("#0.00");
		
		// An empty total would divide zero by zero, so it is shown as 0.00 directly. Otherwise 3
		// found of 4 gives "75.00" and "(3/4)".
		if (totalCount == 0)
			fractionFound = "0.00";
		else
			fractionFound = format
				.format((found.length / (double) totalCount) * 100);
		
		format.format((notFound.length / (double) totalCount) * 100);

		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		
		// The red warning is added only when nothing was found, ahead of the database line.
		if (found.length == 0){
			sb.append("<p><font color=#FF0000>WARNING</font>: Your selection returned no selected ids!</p>");
			sb.append("<BR>");
		}
		
		sb.append("<b>Choosed database: </b>");		
		sb.append(selectedDb);
		sb.append("<BR><BR>");
		sb.append("<b>Total number of selected proteins: </b>");		
		sb.append(finalIds.length);

		sb.append("<BR><BR>");
		sb.append("<b>Fraction found: </b>");
		sb.append(fractionFound);
		sb.append("%");
		sb.append(" (" + found.length + "/" + totalCount + ")");
		sb.append("<BR><BR>");
		sb.append("</html>");
		overviewLabel.setText(sb.toString());

	}

	/**
	 * Returns the combined ids
	 */
	public String[] getSelectedIds() {
		return finalIds;
	}
}
