/*
 * Builds a tabbed Import Data dialog whose controls are registered with a SplusFunctionInfo under
 * argument names, so the chosen file, format code and options travel as named values. Choosing an
 * entry in the format combo runs ImportFileTypeListener, which writes the matching code into a
 * hidden control and enables only the fields that apply to that format family. The Browse button
 * lazily creates a file chooser on the server file system view, shows it through the modal dialog
 * built by showFileChooserDialog, and copies the chosen path and filter back into the form.
 * isComplete shows a warning box and returns false when the file, save name or format is missing,
 * or when Keep and Drop are both filled. typeCodeList, typeDescriptionList and extensionList are
 * parallel arrays indexed by combo position.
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

public class ImportDataDialog extends SplusDialog
{
  SplusFunctionInfo funcInfo;

  SplusWideTextField fileName;
  SplusWideTextField keepCols;
  SplusWideTextField dropCols;
  SplusWideTextField filterRows;

  /**
   * Shows the entries of typeDescriptionList; its selected index is what ImportFileTypeListener
   * uses to look up the code and the enabled fields.
   */
  ImportFileTypeControl fileTypeControl;
  /**
   * Holds the code string for the selected format and is registered as "type"; isComplete rejects
   * the dialog while it is empty, which is the case for the "Unspecified file format" entry.
   */
  SplusInvisibleControl fileTypeCode;
  SplusButton fileButton;
  /**
   * Stays null until the first Browse click; showFileChooserDialog relies on it already being
   * created.
   */
  JFileChooser fileChooser;

  SplusTextField saveName;
  SplusTextField startCol;
  SplusTextField endCol;
  SplusTextField startRow;
  SplusTextField endRow;
  SplusTextField pageNumber;
  SplusTextField colNames;
  SplusTextField rowNames;
  SplusTextField textDelimiter;
  SplusTextField textFormat;
  SplusTextField centuryCutoff;

  SplusCheckBox stringsAsFactors;
  SplusCheckBox sortFactorLevels;
  SplusCheckBox valueLabelAsNumber;

  public ImportDataDialog()
  {
    super("Import Data");

    JTabbedPane tab = new JTabbedPane();

    // Function Info as applied to this dialog

    SplusFunctionInfo funcInfo = new SplusFunctionInfo("menuImportData");
    setFunctionInfo(funcInfo);

    // Tab data pane.  Compose of a single column with two component rows.

    JPanel tabData = new JPanel();
    tab.addTab("Data", tabData);

    Box boxRow1 = new Box(BoxLayout.X_AXIS);
    Box boxRow2 = new Box(BoxLayout.X_AXIS);

    Box boxRow2Col1 = new Box(BoxLayout.Y_AXIS);
    Box boxRow2Col2 = new Box(BoxLayout.Y_AXIS);

    boxRow2.add(boxRow2Col1);
    boxRow2.add(boxRow2Col2);

    tabData.setLayout(new BoxLayout(tabData, BoxLayout.Y_AXIS));
    tabData.add(boxRow1);
    tabData.add(boxRow2);

    // Group Box for Import File:

    SplusGroupPanel groupFile = new SplusGroupPanel("File");
    boxRow1.add(groupFile);

    fileName = new SplusWideTextField("File Name", 'N');
    groupFile.add(fileName);

    // Registers the path field under the argument name "file".
    funcInfo.add(fileName, "file", true);

    // Create the browse file button and trigger the browse dialog.
    // The file chooser is created on first use.

    fileButton = new SplusButton("Browse", 'B');
    // The listener reads fileTypeControl only when clicked, so it can be attached before that
    // control is created further down.
    fileButton.addActionListener(new ActionListener()
                                 {
                                   public void actionPerformed(ActionEvent e)
                                   {
                                     // The chooser is built once and reused, so its filters,
                                     // current filter and directory persist between clicks.
                                     if (fileChooser == null)
                                     {
                                       File currentDirectory = SplusSystem.getCwd();

                                       fileChooser =
                                         new JFileChooser(currentDirectory,
                                                          SplusSystem.getServerFileHandler().
                                                          getServerFileSystemView());
                                       fileChooser.setDialogTitle("Select File");

                                       // Starts at 1 to skip the unspecified entry, whose empty
                                       // extension would make a filter accept everything; each
                                       // filter carries the full format description so it can be
                                       // matched back to the combo.
                                       for (int i = 1; i < extensionList.length; i++)
                                         fileChooser.addChoosableFileFilter(new LocalExtensionFileFilter(ImportDataDialog.this, extensionList[i], typeDescriptionList[i]));
                                       // Adding filters can make the last one current, so the
                                       // accept-all filter is selected explicitly to show every
                                       // file at first.
                                       fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());
                                     }

                                     if (showFileChooserDialog() == JFileChooser.APPROVE_OPTION)
                                     {
                                       // Translate the file chooser result into the browse
                                       // file result.  Make sure to save the directory each
                                       // time we select a new directory.

                                       fileName.setValue(fileChooser.getSelectedFile(). getAbsolutePath());

                                       // A format filter's description is exactly a
                                       // typeDescriptionList entry, so it can be passed straight
                                       // to the combo; for example choosing "Excel Worksheet
                                       // (*.xls)" selects that entry, while the accept-all filter,
                                       // whose description starts with "All", leaves the format
                                       // unchanged.
                                       String fileFormat =
                                         fileChooser.getFileFilter().getDescription();
                                       if (!fileFormat.startsWith("All"))
                                         fileTypeControl.setValue(fileFormat);

                                       // Stores the directory the user ended in as the system
                                       // working directory.
                                       SplusSystem.setCwd(fileChooser.getCurrentDirectory());
                                     }
                                   }
                                 });

    Box boxF1 = new Box(BoxLayout.X_AXIS);
    boxF1.add(Box.createHorizontalGlue());
    boxF1.add(fileButton);
    boxF1.add(Box.createHorizontalStrut(10));

    groupFile.add(Box.createVerticalStrut(5));
    groupFile.add(boxF1);
    groupFile.add(Box.createVerticalStrut(5));
    // Leaves an extra gap one full control height tall above the format combo.
    groupFile.add(Box.createVerticalStrut(SplusControlMetrics.getFullDimension().height));

    // File types supported

    fileTypeControl = new ImportFileTypeControl(this);
    groupFile.add(fileTypeControl);

    // The combo is registered with an empty name; the format reaches the call through fileTypeCode
    // under "type".
    funcInfo.add(fileTypeControl, "");

    // Invisible control for code associated with the file format.

    fileTypeCode = new SplusInvisibleControl("");
    groupFile.add(fileTypeCode);

    funcInfo.add(fileTypeCode, "type", true);

    // Group Box for the data set name:

    SplusGroupPanel groupSave = new SplusGroupPanel("Data Set Name");
    boxRow2Col1.add(groupSave);

    saveName = new SplusTextField("Save As", 'S');
    groupSave.add(saveName);

    // The data set name is registered as "save.name" and is required by isComplete.
    funcInfo.add(saveName, "save.name", true);

    // Add a box filler so the data pane grows in the Y direction.

    boxRow2Col1.add(new SplusBoxFiller());
    boxRow2Col2.add(new SplusBoxFiller());

    // Filter tab data pane.  Compose of a single column of component rows.

    JPanel tabFilter = new JPanel();
    tab.addTab("Filter", tabFilter);

    tabFilter.setLayout(new BoxLayout(tabFilter, BoxLayout.Y_AXIS));

    // Group for select columns

    SplusGroupPanel groupCols = new SplusGroupPanel("Select Columns");
    tabFilter.add(groupCols);

    keepCols = new SplusWideTextField("Keep Columns", 'K');
    groupCols.add(keepCols);

    // Keep and Drop use the four-argument registration; isComplete refuses the dialog when both
    // are filled.
    funcInfo.add(keepCols, "keep", true, true);

    dropCols = new SplusWideTextField("Drop Columns", 'D');
    groupCols.add(dropCols);

    funcInfo.add(dropCols, "drop", true, true);

    // Group for select rows

    SplusGroupPanel groupRows = new SplusGroupPanel("Select Rows");
    tabFilter.add(groupRows);

    filterRows = new SplusWideTextField("Filter Rows", 'F');
    groupRows.add(filterRows);

    funcInfo.add(filterRows, "filter", true);

    // Add a wide box filler so the filter pane grows in the Y direction.

    tabFilter.add(new SplusWideBoxFiller());

    // Format tab data pane.  Compose of two columns.

    JPanel tabFormat = new JPanel();
    tab.addTab("Format", tabFormat);

    Box formatCol1 = new Box(BoxLayout.Y_AXIS);
    Box formatCol2 = new Box(BoxLayout.Y_AXIS);

    tabFormat.setLayout(new BoxLayout(tabFormat, BoxLayout.X_AXIS));
    tabFormat.add(formatCol1);
    tabFormat.add(formatCol2);

    // Formatting for the data set columns.

    SplusGroupPanel groupFactors = new SplusGroupPanel("Factor Columns");
    formatCol1.add(groupFactors);

    stringsAsFactors = new SplusCheckBox("Import Strings as Factors", 'I');
    // Both factor options start checked with the value "T".
    stringsAsFactors.setValue("T");
    groupFactors.add(stringsAsFactors);

    funcInfo.add(stringsAsFactors, "stringsAsFactors");

    sortFactorLevels = new SplusCheckBox("Sort Factor Levels", 'S');
    sortFactorLevels.setValue("T");
    groupFactors.add(sortFactorLevels);

    funcInfo.add(sortFactorLevels, "sortFactorLevels");

    valueLabelAsNumber = new SplusCheckBox("Labeled Values as Numbers", 'L');
    // Starts disabled; the format listener enables it only for codes beginning with SAS or SPSS.
    valueLabelAsNumber.setEnabled(false);
    groupFactors.add(valueLabelAsNumber);

    funcInfo.add(valueLabelAsNumber, "valueLabelAsNumber");

    formatCol1.add(new SplusBoxFiller());

    // Text file formating

    SplusGroupPanel groupText = new SplusGroupPanel("Text Files");
    formatCol2.add(groupText);

    textDelimiter = new SplusTextField("Column Delimiter", 'D');
    // Starts disabled; only the user-defined delimiter format (index 5) enables it.
    textDelimiter.setEnabled(false);
    groupText.add(textDelimiter);

    funcInfo.add(textDelimiter, "delimiter", true);

    textFormat = new SplusTextField("Format String", 'F');
    textFormat.setEnabled(false);
    groupText.add(textFormat);

    funcInfo.add(textFormat, "format", true);

    centuryCutoff = new SplusTextField("Century Cutoff", 'C');
    centuryCutoff.setEnabled(false);
    // Default cutoff 1930; the field is enabled only for ASCII and fixed format ASCII files.
    centuryCutoff.setValue("1930");
    groupText.add(centuryCutoff);

    funcInfo.add(centuryCutoff, "centuryCutoff");

    formatCol2.add(new SplusBoxFiller());

    // Range tab data pane.  Compose of a two columns with two component rows in each.

    JPanel tabRange = new JPanel();
    tab.addTab("Range", tabRange);

    Box rangeCol1 = new Box(BoxLayout.Y_AXIS);
    Box rangeCol2 = new Box(BoxLayout.Y_AXIS);

    tabRange.setLayout(new BoxLayout(tabRange, BoxLayout.X_AXIS));
    tabRange.add(rangeCol1);
    tabRange.add(rangeCol2);

    // Column ranges for spreadsheets.

    SplusGroupPanel groupCol = new SplusGroupPanel("Column Range");
    rangeCol1.add(groupCol);

    startCol = new SplusTextField("Start Column", 'S');
    // The column and row range fields start disabled and are enabled only for Excel, Lotus and
    // Quattro formats.
    startCol.setEnabled(false);
    groupCol.add(startCol);

    funcInfo.add(startCol, "startCol");

    endCol = new SplusTextField("End Column", 'E');
    endCol.setEnabled(false);
    groupCol.add(endCol);

    funcInfo.add(endCol, "endCol");

    // Row ranges for spreadsheets.

    SplusGroupPanel groupRow = new SplusGroupPanel("Row Range");
    rangeCol1.add(groupRow);

    startRow = new SplusTextField("Start Row", 'T');
    startRow.setEnabled(false);
    groupRow.add(startRow);

    funcInfo.add(startRow, "startRow");

    endRow = new SplusTextField("End Row", 'D');
    endRow.setEnabled(false);
    groupRow.add(endRow);

    funcInfo.add(endRow, "endRow");

    rangeCol1.add(new SplusBoxFiller());

    // Row and column names

    SplusGroupPanel groupNames = new SplusGroupPanel("Names");
    rangeCol2.add(groupNames);

    // The format listener never touches this field, so the row names column can be given for every
    // format.
    rowNames = new SplusTextField("Col of Row Names", 'R');
    groupNames.add(rowNames);

    funcInfo.add(rowNames, "rowNamesCol", true);

    colNames = new SplusTextField("Row of Col Names", 'C');
    // Unlike row names, the column names row is enabled only for spreadsheet formats.
    colNames.setEnabled(false);
    groupNames.add(colNames);

    funcInfo.add(colNames, "colNameRow", true);

    // Page number for spreadsheets

    SplusGroupPanel groupPage = new SplusGroupPanel("Page");
    rangeCol2.add(groupPage);

    pageNumber = new SplusTextField("Page Number", 'P');
    pageNumber.setEnabled(false);
    groupPage.add(pageNumber);

    funcInfo.add(pageNumber, "pageNumber");

    // Add a box filler so the range pane grows in the Y direction.

    rangeCol2.add(new SplusBoxFiller());

    // Set this tab pane as the center panel.

    setCenterPanel(tab);
  }

  /**
   * Checks run in order and each later check is skipped once one fails, so the user sees at most
   * one warning.
   */
  public boolean isComplete()
  {
    // Because of short-circuit evaluation an empty file name stops the save name from being
    // checked or warned about.
    boolean isComplete =
      warnIfEmpty(fileName) && warnIfEmpty(saveName);

    // An empty code means no format was chosen, either the unspecified entry or the initial state
    // before any selection.
    if (isComplete == true && fileTypeCode.getValue().equals("") == true)
    {
      JOptionPane.showMessageDialog(this,
                                    "File format must be specified.",
                                    "File Format Not Specified",
                                    JOptionPane.WARNING_MESSAGE);
      isComplete = false;
    }

    if (isComplete == true)
    {
      // Keep and Drop are mutually exclusive; either one alone or neither passes.
      if (keepCols.getValue().equals("") == false && dropCols.getValue().equals("") == false)
      {
        JOptionPane.showMessageDialog(this,
                                      "Only one of Keep and Drop may be specified.",
                                      "Inconsistent Field Values",
                                      JOptionPane.WARNING_MESSAGE);
        isComplete = false;
      }
    }

    return isComplete;
  }

  //--------------------------------------------------------------------------
  // File format codes, descriptions and extensions, sharing one index.
  //--------------------------------------------------------------------------

  private static String typeCodeList[] =
    {
    "",
    "ASCII",
    "ASCII",
    "ASCII",
    "ASCII",
    "ASCII",
    "DBASE",
    "EXCEL",
    "FASCII",
    "GAUSS",
    "GAUSS96",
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
    "SYSTAT",
    };

  /**
   * Items of the format combo and descriptions of the chooser filters; the Browse handler matches
   * the two by exact text, so an entry must be edited in one place only, here.
   */
  private static String typeDescriptionList[] =
    {
    "Unspecified file format",
    "ASCII file - whitespace delimited (*.asc;*.dat;*.txt;*.prn)",
    "ASCII file - space delimited (*.asc;*.dat;*.txt;*.prn)",
    "ASCII file - tab delimited (*.asc;*.dat;*.txt;*.prn)",
    "ASCII file - comma delimited (*.csv)",
    "ASCII file - user-defined delimiter (*.asc;*.dat;*.txt;*.prn)",
    "dBASE file (*.dbf)",
    "Excel Worksheet (*.xls)",
    "Fixed Format ASCII File (*.fix;*.fsc)",
    "Gauss Data File (*.dat)",
    "Gauss Data File - Unix (*.dat)",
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
   * The first row's empty string means the filter accepts every file; ".dat" appears for both
   * ASCII and Gauss rows, so those filters overlap.
   */
  private static String[][] extensionList =
    {
    {""},
    {".asc", ".dat", ".txt", ".prn"},
    {".asc", ".dat", ".txt", ".prn"},
    {".asc", ".dat", ".txt", ".prn"},
    {".csv"},
    {".asc", ".dat", ".txt", ".prn"},
    {".dbf"},
    {".xls"},
    {".fix", ".fsc"},
    {".dat"},
    {".dat"},
    {".wks", ".wk1", ".wk3", ".wk4", ".wrk"},
    {".mat"},
    {".mtw"},
    {".wq1", ".wb2", ".wb3"},
    {".sas7bdat"},
    {".sd2"},
    {".ssd01"},
    {".ssd04"},
    {".tpt", ".xpt"},
    {".sav"},
    {".por"},
    {".dta"},
    {".syd", ".sys"},
    };

  /**
   * Non-editable combo of format descriptions that installs the dialog's format listener.
   */
  private static class ImportFileTypeControl extends SplusWideComboBox
  {
    private final ImportDataDialog owner;

    ImportFileTypeControl(ImportDataDialog owner)
    {
      super("File Format", 'F', typeDescriptionList);

      this.owner = owner;

      // The listener is attached only after the initial value is set; it reads fileTypeCode and
      // the text fields, which the dialog constructor has not yet created at this point.
      setValue("Unspecified file format");
      // Not editable, so the value is always one of typeDescriptionList and the index lookup in
      // the listener stays in range.
      setEditable(false);

      addActionListener(owner.new ImportFileTypeListener());
    }
  }

  /**
   * Recomputes the format code and the enabled state of the format-dependent fields on each
   * selection; its fields only hold the results of the latest event.
   */
  private class ImportFileTypeListener implements ActionListener
  {
    int indexValue;
    String codeValue;
    String delimiterValue;

    boolean isAscii;
    boolean isUserDelimiter;
    boolean isFascii;
    boolean isSpreadsheet;
    boolean isSasOrSpss;

    public void actionPerformed(ActionEvent evt)
    {
      // The combo items come from typeDescriptionList, so the selected index is also valid in
      // typeCodeList.
      indexValue = fileTypeControl.getSelectedIndex();
      codeValue = typeCodeList[indexValue];
      fileTypeCode.setValue(codeValue);

      // startsWith("ASCII") does not match "FASCII", so fixed format files are handled by the
      // separate flag below.
      isAscii = codeValue.startsWith("ASCII");
      isFascii = codeValue.startsWith("FASCII");
      isSpreadsheet = codeValue.startsWith("EXCEL") || codeValue.startsWith("LOTUS") || codeValue.startsWith("QUATTRO");
      // The SAS prefix covers SAS7, SAS, SAS1, SAS4 and SAS_TPT; the SPSS prefix covers SPSS and
      // SPSSP.
      isSasOrSpss = codeValue.startsWith("SAS") || codeValue.startsWith("SPSS");

      // Only the user-defined delimiter format lets the delimiter be edited.

      isUserDelimiter = indexValue == 5;
      textDelimiter.setEnabled(isUserDelimiter);

      // Whitespace delimited (index 1) and user-defined (index 5) keep this empty value.
      delimiterValue = "";

      if (isAscii)
      {
        // For example index 4, comma delimited, gives code ASCII and delimiter ",", with the
        // delimiter field disabled and the century cutoff enabled.
        switch (indexValue)
        {
          case 2:
            delimiterValue = "<SPACE>";
            break;
          case 3:
            delimiterValue = "<TAB>";
            break;
          case 4:
            delimiterValue = ",";
            break;
        }
      }

      // Runs on every selection, so any delimiter typed for the user-defined format is cleared
      // when the format changes.
      textDelimiter.setValue(delimiterValue);

      // Format string is enabled only for fixed format ASCII files.

      textFormat.setEnabled(isFascii);

      // Century cutoff applies to both delimited and fixed format ASCII files.
      centuryCutoff.setEnabled(isAscii || isFascii);

      // All four range fields, the page number and the column names row follow the same
      // spreadsheet flag.
      startCol.setEnabled(isSpreadsheet);
      endCol.setEnabled(isSpreadsheet);
      startRow.setEnabled(isSpreadsheet);
      endRow.setEnabled(isSpreadsheet);

      pageNumber.setEnabled(isSpreadsheet);
      colNames.setEnabled(isSpreadsheet);

      valueLabelAsNumber.setEnabled(isSasOrSpss);
    }
  }

  //--------------------------------------------------------------------------

  private static class LocalExtensionFileFilter extends FileFilter
  {
    /**
     * Extensions matched against the lower-cased file name; an empty first entry disables
     * filtering.
     */
    String[] extList;
    String description;
    private final ImportDataDialog owner;

    public LocalExtensionFileFilter(ImportDataDialog owner, String ext, String desc)
    {
      this.owner = owner;

      extList = new String[1];
      extList[0] = ext;
      description = desc;
    }

    /**
     * Used by the Browse handler, which passes one row of extensionList.
     */
    public LocalExtensionFileFilter(ImportDataDialog owner,
                                    String[] ext, String desc)
    {
      this.owner = owner;

      extList = ext;
      description = desc;
    }

    /**
     * Returns true for directories, for every file when the first extension is empty, and
     * otherwise when the name ends with any listed extension.
     */
    public boolean accept(File f)
    {
      boolean condition = true;

      // Directories always pass so the user can still navigate.
      if (f.isDirectory())
        return condition;

      if (!extList[0].equals(""))
      {
        condition = false;
        // Lower-casing makes matching case-insensitive, so "REPORT.XLS" passes the ".xls" filter;
        // the extensions themselves are stored in lower case.
        String name = f.getName().toLowerCase();

        // Check each extension until a success occurs
        for (int i = 0; i < extList.length; i++)
          condition = condition || name.endsWith(extList[i]);

      }

      return condition;
    }

    /**
     * This text is what the Browse handler compares with "All" and passes to the format combo.
     */
    public String getDescription()
    {
      return description;
    }
  }

  /**
   * Pixels added to this dialog's width when sizing the chooser dialog.
   */
  private static int FCD_EXTRA_WIDTH = 50;
  /**
   * Written by the chooser's action listener and read once the modal dialog returns.
   */
  int fileChooserReturnValue = JFileChooser.CANCEL_OPTION;
  /**
   * Built on the first call and reused afterwards.
   */
  JDialog fileChooserDialog = null;

  /**
   * Shows the shared file chooser in a modal dialog and returns APPROVE_OPTION, CANCEL_OPTION or
   * ERROR_OPTION according to how it was closed.
   */
  private int showFileChooserDialog()
  {
    // Build the chooser dialog on first use.

    if (fileChooserDialog == null)
    {
      // A custom dialog type with an "OK" approve button replaces the default open wording.
      fileChooser.setApproveButtonText("OK");
      fileChooser.setDialogType(JFileChooser.CUSTOM_DIALOG);

      String dialogTitle = fileChooser.getDialogTitle();

      // Falls back to the look and feel's default title when none was set; the Browse handler sets
      // "Select File" first.
      if (dialogTitle == null)
        dialogTitle = fileChooser.getUI().getDialogTitle(fileChooser);

      // Modal and owned by the default frame, so show() below blocks until the dialog is hidden.
      fileChooserDialog =
        new JDialog(SplusSystem.getDefaultFrame(), dialogTitle, true);

      Container contentPane = fileChooserDialog.getContentPane();
      contentPane.setLayout(new BorderLayout());
      contentPane.add(fileChooser, BorderLayout.CENTER);

      // Added inside the one-time block, so the chooser gets this listener once.
      fileChooser.addActionListener(new ActionListener()
                                    {
                                      public void actionPerformed(ActionEvent e)
                                      {
                                        String command = e.getActionCommand();
                                        if (command.equals(JFileChooser.APPROVE_SELECTION))
                                          fileChooserReturnValue = JFileChooser.APPROVE_OPTION;
                                        else if (command.equals(JFileChooser.CANCEL_SELECTION))
                                          fileChooserReturnValue = JFileChooser.CANCEL_OPTION;
                                        else
                                          fileChooserReturnValue = JFileChooser.ERROR_OPTION;
                                        // Hiding the dialog ends the blocking show() call and lets
                                        // the recorded result be returned.
                                        if (fileChooserDialog != null)
                                          fileChooserDialog.setVisible(false);
                                      }
                                    }
        );
    }

    // Rescans so files created since the last browse appear.
    fileChooser.rescanCurrentDirectory();
    // Reset first so that closing the window without pressing a chooser button reports cancel
    // instead of the previous result.
    fileChooserReturnValue = JFileChooser.CANCEL_OPTION;
    // Same height as this dialog and FCD_EXTRA_WIDTH wider; for a 400 pixel wide dialog the
    // chooser is 450 wide.
    fileChooserDialog.setSize(new Dimension(getSize().width + FCD_EXTRA_WIDTH, getSize().height));
    fileChooserDialog.setLocationRelativeTo(SplusSystem.getDefaultFrame());
    fileChooserDialog.show();
    return fileChooserReturnValue;
  }
}
