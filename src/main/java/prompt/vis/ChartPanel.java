/*
 * Extends JFreeChart's chart panel. The three-argument constructor appends a separator and three
 * save items to the panel's built-in popup menu. Each item asks SaveUI for a file name and passes
 * it to the matching save method of the visualisation. Save failures are logged, not shown to the
 * user.
 */
package prompt.vis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;
import org.jfree.chart.JFreeChart;

import prompt.ui.SaveUI;

/**
 * JFreeChart panel whose popup menu can also save the chart as EPS or PNG, and the data of the
 * visualisation.
 */
public class ChartPanel extends org.jfree.chart.ChartPanel {

	private static final long serialVersionUID = 1L;

	public ChartPanel(JFreeChart chart, boolean useBuffer) {
		super(chart, useBuffer);
	}

	public ChartPanel(JFreeChart chart, boolean useBuffer, final IVisualisation vis) {
		super(chart, useBuffer);
		JPopupMenu popup = getPopupMenu();
		// If the panel has no popup menu, no save items are added.
		if (popup == null)
			return;
		popup.addSeparator();
		String[] labels = { "Save as EPS...", "Save as PNG...", "Save data..." };
		final String[] suffixes = { ".eps", ".png", ".txt" };
		for (int i = 0; i < labels.length; i++) {
			// The loop index picks both the suffix and the save method, so the labels, the
			// suffixes and the branches below must stay in the same order.
			final int k = i;
			JMenuItem item = new JMenuItem(labels[i]);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String filename = SaveUI.save("Save", suffixes[k]);
					// A null name ends the action without saving.
					if (filename == null)
						return;
					try {
						if (k == 0)
							vis.saveToEps(filename);
						else if (k == 1)
							vis.saveToPng(filename);
						else
							vis.saveDataToFile(filename);
					} catch (Exception ex) {
						Logger.getLogger(ChartPanel.class).error("can not save '" + filename + "'", ex);
					}
				}
			});
			popup.add(item);
		}
	}
}
