/*
 * Builds a three-tab dialog (Data, Filter, Format) for exporting a data set to a file, registering
 * each control with a function-info object under an argument name so the entered values become
 * arguments of the "menuExportData" call. Three parallel static arrays, indexed by the file-format
 * combo box's selection, tie each format's description, type code and file extensions together. A
 * listener on that combo box copies the matching type code into a hidden control and enables the
 * delimiter or format-string field. The Browse button lazily builds a file chooser with one filter
 * per format, and a chosen filter's description is pushed back into the combo box. isComplete
 * rejects missing or conflicting values before the call is made.
 */
package com.dorvilix.splus.dataview;

import com.dorvilix.controls.SplusBoxFiller;
import com.dorvilix.controls.SplusButton;
import com.dorvilix.controls.SplusCheckBox;
import com.dorvilix.controls.SplusControlMetrics;
import com.dorvilix.controls.SplusDialog;
import com.dorvilix.controls.SplusFunctionInfo;
import com.dorvilix.controls.SplusGroupPanel;
import com.dorvilix.controls.SplusInvisibleControl;
import com.dorvilix.controls.SplusTextField;
import com.dorvilix.controls.SplusWideBoxFiller;
import com.dorvilix.controls.SplusWideComboBox;
import com.dorvilix.controls.SplusWideTextField;
import com.dorvilix.splus.SplusDataSetComboBox;
import com.dorvilix.splus.SplusSystem;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileFilter;

/** The export data dialog box.
*/
public class ExportDataDialog extends SplusDialog {
	/** Function information for the data set function call. */
	SplusFunctionInfo funcInfo;

	/** The data set control. */
	SplusDataSetComboBox dataSet;
	/** The file name control. */
	SplusWideTextField fileName;
	/** The columns to keep onto control. */
	SplusWideTextField keepCols;
	/** The columns to drop control. */
	SplusWideTextField dropCols;
	/** The filter rows text control. */
	SplusWideTextField filterRows;
	/** The file type control. */
	ExportFileTypeControl fileTypeControl;
	/** The hidden file type code control. */
	SplusInvisibleControl fileTypeCode;
	/** The button to invoke file chooser dialog. */
	SplusButton fileButton;
	/** The user defined delimiter control. */
	SplusTextField textDelimiter;
	/** The user defined format string control. */
	SplusTextField textFormat;
	/** The export column names control. */
	SplusCheckBox saveColNames;
	/** The export row names control. */
	SplusCheckBox saveRowNames;
	/** The button designating whether to quote strings. */
	SplusCheckBox quoteStrings;

	/** The file chooser dialog component. */
	JFileChooser fileChooser = null;
	/** The return value from the last use of the file chooser dialog. */
	int fileChooserReturnValue = JFileChooser.CANCEL_OPTION;


	/** The file chooser dialog itself. */
	JDialog fileChooserDialog = null;


	/** Constructs the export data dialog. */
	public ExportDataDialog() {
		super("Export Data");

		JTabbedPane tabbedPane = new JTabbedPane();

		// Every later f.add pairs a control with the argument name it supplies, so renaming a
		// string here changes the call's argument, not the label.
		SplusFunctionInfo f = new SplusFunctionInfo("menuExportData");
		setFunctionInfo(f);

		JPanel p = new JPanel();
		tabbedPane.addTab("Data", p);

		// Despite its name, vb is horizontal; hb holds two vertical columns, vbm for the data set
		// group and vbs for a filler.
		Box vb = new Box(BoxLayout.X_AXIS);
		Box hb = new Box(BoxLayout.X_AXIS);
		Box vbm = new Box(BoxLayout.Y_AXIS);
		Box vbs = new Box(BoxLayout.Y_AXIS);
		hb.add(vbm);
		hb.add(vbs);
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.add(hb);
		p.add(vb);

		SplusGroupPanel ds = new SplusGroupPanel("Data Set Name");
		vbm.add(ds);
		ds.add(dataSet = new SplusDataSetComboBox());
		f.add(dataSet, "data");

		vbs.add(new SplusBoxFiller(BoxLayout.Y_AXIS));

		SplusGroupPanel file = new SplusGroupPanel("File");
		vb.add(file);
		file.add(fileName = new SplusWideTextField("File Name", 'N'));
		f.add(fileName, "file", true);

		fileButton = new SplusButton("Browse", 'B');
		fileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Built only on the first click and kept afterwards, so the chooser's directory
				// and selected filter carry over between uses.
				if (fileChooser == null) {
					fileChooser = new JFileChooser(SplusSystem.getCwd(), SplusSystem.getServerFileHandler().getServerFileSystemView());
					fileChooser.setDialogTitle("Select File");
					// Starts at 1 to skip entry 0, whose {""} extension would make accept() take
					// every file; the chooser's own accept-all filter is selected instead.
					for (int i=1; i<extensionList.length; i++) {
						fileChooser.addChoosableFileFilter(new LocalExtensionFileFilter(ExportDataDialog.this, extensionList[i], typeDescriptionList[i]));
					}
					fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());
				}

				int returnValue = showFileChooserDialog();
				if (returnValue == JFileChooser.APPROVE_OPTION) {
					fileName.setValue(fileChooser.getSelectedFile().getAbsolutePath());
					String fileFilterDescription = fileChooser.getFileFilter().getDescription();
					// Filter descriptions are the same strings as the combo box items, so this
					// picks the matching format; descriptions beginning with "All" are skipped so
					// the accept-all filter leaves the format unchanged.
					if (!fileFilterDescription.startsWith("All")) fileTypeControl.setValue(fileFilterDescription);

					// Saves the browsed directory so the next chooser opened from the system
					// starts there.
					SplusSystem.setCwd(fileChooser.getCurrentDirectory());
				}
			}
		});
		Box bb = new Box(BoxLayout.X_AXIS);
		bb.add(Box.createHorizontalGlue());
		bb.add(fileButton);
		bb.add(Box.createHorizontalStrut(10));
		file.add(Box.createVerticalStrut(5));
		file.add(bb);
		file.add(Box.createVerticalStrut(5));
		// Reserves one control's full height of blank space above the format combo box.
		file.add(Box.createVerticalStrut(SplusControlMetrics.getFullDimension().height));
		fileTypeControl = new ExportFileTypeControl(this);
		file.add(fileTypeControl);
		// Registered under an empty name; the selected format reaches the call only as its code,
		// through fileTypeCode under "type".
		f.add(fileTypeControl, "");

		fileTypeCode = new SplusInvisibleControl("");
		file.add(fileTypeCode);
		f.add(fileTypeCode, "type", true);

		p.add(new SplusWideBoxFiller());




		JPanel pc = new JPanel();
		tabbedPane.addTab("Filter", pc);
		pc.setLayout(new BoxLayout(pc, BoxLayout.Y_AXIS));

		SplusGroupPanel selectColumns = new SplusGroupPanel("Select Columns");
		pc.add(selectColumns);
		selectColumns.add(keepCols = new SplusWideTextField("Keep Columns", 'K'));
		f.add(keepCols, "keep", true, true);
		selectColumns.add(dropCols = new SplusWideTextField("Drop Columns", 'D'));
		f.add(dropCols, "drop", true, true);


		SplusGroupPanel selectRows = new SplusGroupPanel("Select Rows");
		pc.add(selectRows);
		selectRows.add(filterRows = new SplusWideTextField("Filter Rows", 'F'));
		f.add(filterRows, "filter", true);

		pc.add(new SplusWideBoxFiller());
		




		JPanel pt = new JPanel();
		tabbedPane.addTab("Format", pt);

		Box vbp1 = new Box(BoxLayout.Y_AXIS);
		Box vbp2 = new Box(BoxLayout.Y_AXIS);
		pt.setLayout(new BoxLayout(pt, BoxLayout.X_AXIS));
		pt.add(vbp1);
		pt.add(vbp2);

		SplusGroupPanel names = new SplusGroupPanel("Export Names");
		vbp1.add(names);
		saveColNames = new SplusCheckBox("Export Column Names", 'C');
		// Check boxes hold "T" as their checked value; column names and quoting start checked, row
		// names keep the check box's default.
		saveColNames.setValue("T");
		names.add(saveColNames);
		f.add(saveColNames, "colNames");

		saveRowNames = new SplusCheckBox("Export Row Names", 'R');
		names.add(saveRowNames);
		f.add(saveRowNames, "rowNames");

		SplusGroupPanel factors = new SplusGroupPanel("Factor Columns");
		vbp1.add(factors);

		quoteStrings = new SplusCheckBox("Quote Character Strings", 'Q');
		quoteStrings.setValue("T");
		factors.add(quoteStrings);
		f.add(quoteStrings, "quote");

		vbp1.add(new SplusBoxFiller());

		SplusGroupPanel text = new SplusGroupPanel("Text Files");
		vbp2.add(text);
		textDelimiter = new SplusTextField("Column Delimiter", 'D');
		// Starts disabled; ExportFileTypeListener enables it only for the user-defined delimiter
		// format.
		textDelimiter.setEnabled(false);
		text.add(textDelimiter);
		f.add(textDelimiter, "delimiter", true);
		textFormat = new SplusTextField("Format String", 'F');
		textFormat.setEnabled(false);
		text.add(textFormat);
		f.add(textFormat, "format", true);
		vbp2.add(new SplusBoxFiller());

		setCenterPanel(tabbedPane);
	}

	public boolean isComplete() {
		// The && short-circuits, so the data set is checked only after the file name passes.
		boolean rc = warnIfEmpty(fileName) && warnIfEmpty(dataSet);
		// An empty code means index 0, "Unspecified file format", is still selected.
		if (rc && fileTypeCode.getValue().equals("")) {
			String message = "File format must be specified.";
			JOptionPane.showMessageDialog(this, message, "File Format Not Specified", JOptionPane.WARNING_MESSAGE);
			rc = false;
		}
		// For example, keep "a,b" with drop "c" is rejected; each check is guarded by rc so at
		// most one warning dialog appears.
		if (rc && !keepCols.getValue().equals("") && !dropCols.getValue().equals("")) {
			String message = "Only one of Keep and Drop may be specified.";
			JOptionPane.showMessageDialog(this, message, "Inconsistent Field Values", JOptionPane.WARNING_MESSAGE);
			rc = false;
		}
		return rc;
	}


	/**
	 * Entry i here, in typeDescriptionList and in extensionList describes the same format; indices
	 * 1 to 4 all map to "ASCII" and are told apart only by index in ExportFileTypeListener.
	 */
	private static String[] typeCodeList = {
		"",
		"ASCII",
		"ASCII",
		"ASCII",
		"ASCII",
		"DBASE",
		"EXCEL",
		"FASCII",
		"GAUSS",
		"GAUSS96",
		"HTML",
		"LOTUS",
		"MATLAB",
		"MINITAB",
		"QUATTRO",
		"SAS7",
		"SAS",
		"SAS1",
		"SAS4",
		"SAS_TPT",
		"SPSS",
		"SPSSP",
		"STATA",
		"SYSTAT"
	};

	private static String[] typeDescriptionList = {
		"Unspecified file format",
		"ASCII file - space delimited (*.asc;*.dat;*.txt;*.prn)",
		"ASCII file - tab delimited (*.asc;*.dat;*.txt;*.prn)",
		"ASCII file - comma delimited (*.csv)",
		"ASCII file - user-defined delimiter (*.asc;*.dat;*.txt;*.prn)",
		"dBASE file (*.dbf)",
		"Excel Worksheet (*.xls)",
		"Fixed Format ASCII File (*.fix;*.fsc)",
		"Gauss Data File (*.dat)",
		"Gauss Data File - Unix (*.dat)",
		"HTML File (*.htm; *.html)",
		"Lotus 1-2-3 Worksheet (*.wks;*.wk1;*.wk3;*.wk4;*.wrk)",
		"Matlab Matrix (*.mat)",
		"Mintab Workbook (*.mtw)",
		"Quattro Pro Worksheet (*.wq1;*.wb2;*.wb3)",
		"SAS Version 7 (*.sas7bdat)",
		"SAS - Windows/OS2 (*.sd2)",
		"SAS - HP IBM & SUN Unix (*.ssd01)",
		"SAS - Dec Unix (*.ssd04)",
		"SAS Transport File (*.tpt;*.xpt)",
		"SPSS Data File (*.sav)",
		"SPSS Portable Data File (*.por)",
		"Stata Data File (*.dta)",
		"Systat File (*.syd, *.sys)"
	};

	/**
	 * Entry 0 holds one empty string, which LocalExtensionFileFilter.accept treats as accepting
	 * every file.
	 */
	private static String[][] extensionList = {
		{""},							// 0
		{".asc", ".dat", ".txt", ".prn"},	// 1
		{".asc", ".dat", ".txt", ".prn"},	// 2
		{".csv"},						// 3
		{".asc", ".dat", ".txt", ".prn"},	// 4
		{".dbf"},						// 5
		{".xls"},						// 6
		{".fix", ".fsc"},				// 7
		{".dat"},						// 8
		{".dat"},						// 9
		{".htm", ".html"},				// 10
		{".wks", ".wk1", ".wk3", ".wk4", ".wrk"},	// 11
		{".mat"},						// 12
		{".mtw"},						// 13
		{".wq1", ".wb2", ".wb3"},		// 14
		{".sas7bdat"},					// 15
		{".sd2"},						// 16
		{".ssd01"},						// 17
		{".ssd04"},						// 18
		{".tpt", ".xpt"},				// 19
		{".sav"},						// 20
		{".por"},						// 21
		{".dta"},						// 22
		{".syd", ".sys"}				// 23
	};


	/** The control containing the list of valid type descriptions and their ability to edit a column delimiter.
	*/
	private static class ExportFileTypeControl extends SplusWideComboBox {
		private final ExportDataDialog owner;

		/** Contructs and initializes the file-type control.
		* @param owner the export data dialog box.
		*/
		ExportFileTypeControl(ExportDataDialog owner) {
			// Items come from typeDescriptionList in order, so getSelectedIndex lines up with
			// typeCodeList.
			super("File Format", 'F', typeDescriptionList);
			this.owner = owner;
			setValue("Unspecified file format");
			setEditable(false);
			// The listener is an inner class, so this static nested class needs the dialog
			// instance to create it.
			addActionListener(owner.new ExportFileTypeListener());
		}
	}

	/** Listener that enables or disables the user-defined-delimiter text field depending on the type of export file selected.
	*/
	private class ExportFileTypeListener implements ActionListener {
		int indexValue;
		String codeValue;
		String delimiterValue;
		boolean isAscii;
		boolean isUserDelimiter;
		boolean isFascii;

		ExportFileTypeListener() {
		}

		public void actionPerformed(ActionEvent e) {
			// Example: index 3 gives code "ASCII", delimiter "," and a disabled delimiter field;
			// index 7 gives "FASCII", which does not start with "ASCII", so only the format field
			// is enabled.
			indexValue = fileTypeControl.getSelectedIndex();
			codeValue = typeCodeList[indexValue];
			fileTypeCode.setValue(codeValue);
			isAscii = codeValue.startsWith("ASCII");
			isFascii = codeValue.startsWith("FASCII");
			isUserDelimiter = (indexValue == 4);
			textDelimiter.setEnabled(isUserDelimiter);
			// Cleared for every selection so a delimiter from an earlier ASCII choice is not sent
			// with a non-ASCII format; for index 4 the field stays blank for the user to fill.
			delimiterValue = "";
			if (isAscii) {
				switch(indexValue) {
					// These bracketed words are written into the field as literal text and passed
					// on as the delimiter value.
					case 1 : delimiterValue = "<SPACE>";
							 break;
					case 2 : delimiterValue = "<TAB>";
							 break;
					case 3 : delimiterValue = ",";
							 break;
				}
			}
			textDelimiter.setValue(delimiterValue);
			textFormat.setEnabled(isFascii);
		}
	}

	/* Custom file filter class for the ExportDataDialog class.
	*/
	private static class LocalExtensionFileFilter extends FileFilter {
		String [] extList;
		String description;
		private final ExportDataDialog owner;

		/* Create a FileFilter selecting on one extension.
		*/
		public LocalExtensionFileFilter(ExportDataDialog owner, String ext, String desc) {
			this.owner = owner;
			extList = new String[1];
			extList[0] = ext;
			description = desc;
		}

		/* Create a FileFilter selecting any extension of a list.
		*/
		public LocalExtensionFileFilter(ExportDataDialog owner, String[] exts, String desc) {
			this.owner = owner;
			extList = exts;
			description = desc;
		}

		/** Determine whether the given File is accepted */
		public boolean accept(File f) {
			// Directories always pass so the user can navigate; a filter whose first extension is
			// empty passes everything.
			boolean rc = f.isDirectory() || (extList[0].equals(""));
			if (!rc) {
				// Lowercasing lets "DATA.CSV" match ".csv"; endsWith compares the whole name tail,
				// so "page.html" matches ".html".
				String ext = f.getName().toLowerCase();
				int i;
				for (i=0; i<extList.length; i++) {
					rc = rc || ext.endsWith(extList[i]);
				}
			}
			return rc;
		}

		/** Return the descriptive name of this filter */
		public String getDescription() {
			return description;
		}
	}

	/**
	 * Pixels added to this dialog's width when sizing the file chooser window.
	 */
	private static int FCD_EXTRA_WIDTH = 50;

	/** Creates, if necessary, and shows the file chooser dialog itself.
	* @return the user's selection from the file chooser.
	*/
	private int showFileChooserDialog() {
		// The window and its listener are made once; making them again would add another listener
		// to the shared chooser.
		if (fileChooserDialog == null) {
			fileChooser.setApproveButtonText("OK");
			// A custom dialog type makes the chooser show the "OK" approve text set above.
			fileChooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
			String title = fileChooser.getDialogTitle();
			// Falls back to the look-and-feel's title when none was set on the chooser.
			if (title == null) title = fileChooser.getUI().getDialogTitle(fileChooser);

			// Modal, so show() below blocks until the chooser's listener hides the window.
			fileChooserDialog = new JDialog(SplusSystem.getDefaultFrame(), title, true);
			Container contentPane = fileChooserDialog.getContentPane();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(fileChooser, BorderLayout.CENTER);

			// Turns the chooser's action command into a return value and hides the window, which
			// lets show() return.
			fileChooser.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String command = e.getActionCommand();
					if (command.equals(JFileChooser.APPROVE_SELECTION)) {
						fileChooserReturnValue = JFileChooser.APPROVE_OPTION;
					} else if (command.equals(JFileChooser.CANCEL_SELECTION)) {
						fileChooserReturnValue = JFileChooser.CANCEL_OPTION;
					} else {
						fileChooserReturnValue = JFileChooser.ERROR_OPTION;
					}
					if (fileChooserDialog != null) fileChooserDialog.setVisible(false);
				}
			});
		}

		// Refreshes the listing so files created since the last opening appear.
		fileChooser.rescanCurrentDirectory();

		// Reset before showing so closing the window from its frame, which sends no chooser
		// action, counts as a cancel.
		fileChooserReturnValue = JFileChooser.CANCEL_OPTION;
		// Example: a 400-pixel-wide dialog gives a 450-pixel chooser window of the same height.
		fileChooserDialog.setSize(new Dimension(getSize().width + FCD_EXTRA_WIDTH, getSize().height));
		fileChooserDialog.setLocationRelativeTo(SplusSystem.getDefaultFrame());
		fileChooserDialog.show();
		return fileChooserReturnValue;
	}
}
