/*
 * Shows a modal dialog with a bold title, a read-only wrapped text area holding the description
 * and optional details, and beneath it a two-column Attribute/Description table of multi-line
 * cells. The constructor stores its inputs and builds the column names before calling createFrame,
 * which reads all of them to lay out and show the dialog. actionPerformed disposes the dialog on a
 * "Close" command.
 */
package prompt.gui.tests;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import prompt.gui.components.MultiLineCellRenderer;

public class TestDetailDisplay extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	protected String details;
	protected String title;
	protected String description;
	/**
	 * Given to setDataVector as the rows, so it should hold one Vector per row with an attribute
	 * and a description.
	 */
	protected Vector tableData;
	protected Vector colNames;

	/**
	 * Convenience class, which does display a small dialog to view the details
	 * of the tabels
	 * @param description
	 * @param details
	 * @param tableData
	 * @param title
	 */
	
	
	public TestDetailDisplay(String description, String details,
			Vector tableData, String title) {
		super();
		this.setModal(true);
		this.title = title;
		this.details = details;
		this.description = description;
		this.tableData = tableData;
		colNames = new Vector();
		colNames.addElement("Attribute");
		colNames.addElement("Description");
		createFrame();
		this.pack();

	}

	public void createFrame() {
		
		//define custom table model to allow multiline cells...
		DefaultTableModel dm = new DefaultTableModel() {
			private static final long serialVersionUID = 1L;
			// Reporting String for every column makes the String renderer registered below apply
			// to all cells.
			@SuppressWarnings("unchecked")
			public Class getColumnClass(int columnIndex) {
				return String.class;
			}
		};
		JTextArea textArea = new JTextArea();
		JScrollPane tableScrollPane = new JScrollPane(); 
		JScrollPane textScrollPane = new JScrollPane();
		JPanel controlButtons = new JPanel();
		JLabel header = new JLabel(title);
		header.setFont(new Font("Tahoma", Font.BOLD, 20));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(header, BorderLayout.NORTH);

		textArea.append("Description: \n\n");
		textArea.append(description + "\n\n\n");
		// An empty details string leaves out the whole Details section, heading included.
		if (!"".equals(details)) {
			textArea.append("Details: \n\n");
			textArea.append(details);

		}

		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);

		textArea.setEditable(false);
		textArea.setBackground(new Color(231, 227, 231));
		textArea.setRows(20);
		textScrollPane.setViewportView(textArea);

		
		dm.setDataVector(tableData, colNames);
		JTable table = new JTable(dm);
		// Five times the default height gives multi-line cells room, e.g. a 16-pixel row becomes
		// 80.
		table.setRowHeight(table.getRowHeight()*5);
		table.setBackground(new Color(231, 227, 231));
		table.setDefaultRenderer(String.class, new MultiLineCellRenderer());
		// Capping Attribute at 100 pixels leaves the remaining width to Description.
		table.getColumnModel().getColumn(0).setMaxWidth(100);
		table.setGridColor(textArea.getBackground());
		table.setBorder(BorderFactory.createEtchedBorder());
	
		tableScrollPane.setViewportView(table);
		table.doLayout();

		getContentPane().add(textScrollPane, BorderLayout.CENTER);
		getContentPane().add(tableScrollPane, BorderLayout.SOUTH);
		pack();
		// On a modal dialog show blocks until it closes, so the constructor's later pack only runs
		// afterwards.
		show();

	}




	public void actionPerformed(java.awt.event.ActionEvent ev) {

		if (ev.getActionCommand().equals("Close")) {
			dispose();
		}

	}

}
