/*
 * Builds a five-tab dialog (Model, Options, Results, Plot, Predict) that collects the arguments
 * for a generalized linear model fit. Every input control is registered with one SplusFunctionInfo
 * under an argument name, so that object, not this class, gathers the values. Anonymous listeners
 * keep dependent controls consistent while the user edits: the family choice rewrites the link
 * list and gates the variance box, the dependent and independent selections feed the formula
 * field, and two check boxes enable or disable related options. isComplete requires a data set and
 * a formula.
 */
package com.dorvilix.splus.statdlg;

import com.dorvilix.controls.SplusBoxFiller;
import com.dorvilix.controls.SplusButton;
import com.dorvilix.controls.SplusCheckBox;
import com.dorvilix.controls.SplusComboBox;
import com.dorvilix.controls.SplusDialog;
import com.dorvilix.controls.SplusFunctionInfo;
import com.dorvilix.controls.SplusGroupPanel;
import com.dorvilix.controls.SplusTextField;
import com.dorvilix.controls.SplusWideBoxFiller;
import com.dorvilix.splus.SplusDataColumnComboBox;
import com.dorvilix.splus.SplusDataColumnListBox;
import com.dorvilix.splus.SplusDataSetComboBox;
import com.dorvilix.splus.SplusSubsetField;
import com.dorvilix.splus.SplusWideFormulaField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Only controls that a listener or isComplete reads after construction are kept as fields; every
 * other control lives only as a constructor local once it has been registered with the function
 * info.
 */
public class GeneralizedLinearModelDialog extends SplusDialog {
  SplusDataSetComboBox      dataSet;
  SplusDataColumnComboBox   dependentColumn;
  SplusDataColumnComboBox   weightsColumn;
  SplusDataColumnListBox    independentColumnList;
  SplusWideFormulaField     formulaField;
  SplusButton               formulaButton;
  SplusCheckBox             longOutput;
  SplusCheckBox             correlationMatrix;
  SplusCheckBox             plotPartialResid;
  SplusCheckBox             includeFitPartialResid;
  SplusCheckBox             rugplotPartialResid;
  SplusCheckBox             scalePartialResid;
  SplusComboBox             familyType;
  SplusComboBox             linkType;
  SplusComboBox             varianceType;
  
  /**
   * Parallel to linkDefaultValue and linkOptionList: the index of a family here selects its
   * default link and link choices there, so a new family needs an entry at the same index in all
   * three arrays, or the family listener indexes past the end.
   */
  static final String[] familyOptionList = {"gaussian", "binomial", "poisson", "Gamma", "inverse.gaussian", "quasi"};
  /**
   * Each default appears in the option row at the same index (for example "inverse" is in the
   * Gamma row), so setting the default right after swapping the option list always names a listed
   * choice.
   */
  static final String[] linkDefaultValue = {"identity", "logit", "log", "inverse", "1/mu^2", "identity"};
  /**
   * Example: choosing "poisson" (index 2) limits Link to log, sqrt and identity and selects "log".
   */
  static final String[][] linkOptionList = {
    {"identity"},
    {"logit", "probit", "cloglog"},
    {"log", "sqrt", "identity"},
    {"identity", "inverse", "log"},
    {"1/mu^2"},
    {"identity", "log", "sqrt", "logit", "probit", "cloglog", "inverse", "1/mu^2"}
  };

  /**
   * Creates info before any control so each control can be registered with its argument name as
   * soon as it is built; tabs are added in the order they appear.
   */
  public GeneralizedLinearModelDialog() {
    super("Generalized Linear Models");
    JTabbedPane tabs;

    // All controls below add themselves to this object, and setFunctionInfo ties it to the dialog.
    SplusFunctionInfo info = new SplusFunctionInfo("menuGlm");
    setFunctionInfo(info);

    //------------------------------------------------------------------------
    // MODEL TAB
    //------------------------------------------------------------------------
    {
      JPanel panel = new JPanel();

      // Declared outside the tab blocks so the later blocks can add their tabs to it and the end
      // of the constructor can install it as the centre panel.
      tabs = new JTabbedPane();
      tabs.addTab("Model", panel);

      Box hBox = new Box(BoxLayout.X_AXIS);

      Box leftBox = new Box(BoxLayout.Y_AXIS);
      Box rightBox = new Box(BoxLayout.Y_AXIS);
      hBox.add(leftBox);
      hBox.add(rightBox);

      Box variablesBox = new Box(BoxLayout.X_AXIS);
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      panel.add(hBox);
      panel.add(variablesBox);

      {
        SplusGroupPanel groupPanel = new SplusGroupPanel("Data");
        leftBox.add(groupPanel);
        // DATA FRAME
        dataSet = new SplusDataSetComboBox();
        groupPanel.add(dataSet);
        info.add(dataSet, "data");
        // WEIGHTS
        weightsColumn = new SplusDataColumnComboBox("Weights", 'W', dataSet);
        weightsColumn.setValue("");
        groupPanel.add(weightsColumn);
        info.add(weightsColumn, "weights");
        // SUBSET
        SplusSubsetField subsetField = new SplusSubsetField();
        groupPanel.add(subsetField);
        info.add(subsetField, "subset");
        // DROP MISSING VALUES
        SplusCheckBox dropMissing = new SplusCheckBox("Omit Rows with Missing Values", 'M');
        // Check boxes report "T" when ticked, the same string the listeners below compare against,
        // so this box starts ticked.
        dropMissing.setValue("T");
        groupPanel.add(dropMissing);
        info.add(dropMissing, "na.omit.p");
      }

      {
        SplusGroupPanel groupPanel = new SplusGroupPanel("Model");
        rightBox.add(groupPanel);
        // FAMILY
        familyType = new SplusComboBox("Family", 'I', familyOptionList);
        familyType.setValue("gaussian");
        familyType.setEditable(false);
        groupPanel.add(familyType);
        info.add(familyType, "family");
        // LINK
        linkType = new SplusComboBox("Link", 'L', linkOptionList[0]);
        linkType.setValue(linkDefaultValue[0]);
        linkType.setEditable(false);
        groupPanel.add(linkType);
        info.add(linkType, "link");
        // VARIANCE
        varianceType = new SplusComboBox("Variance Function", 'V', new String[]{"constant", "mu(1-mu)", "mu", "mu^2", "mu^3"});
        varianceType.setValue("constant");
        varianceType.setEditable(false);
        // Starts disabled because the initial family is gaussian; only the family listener
        // re-enables it.
        varianceType.setEnabled(false);
        groupPanel.add(varianceType);
        info.add(varianceType, "variance");
        // UPDATE LINK AND VARIANCE WHEN FAMILY IS CHANGED
        familyType.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            String family = familyType.getValue();
            // unknown families fall back to the first entry
            int i = 0;
            // The loop stops at the first exact, case-sensitive match, so "gamma" would not match
            // "Gamma" and would get the gaussian links.
            for (int j = 0; j < familyOptionList.length; j++)
              if (family.equals(familyOptionList[j])) {
                i = j;
                break;
              }
            // The option list is replaced before the value is set so the default is among the
            // offered choices; reversing the two calls would set a value the old list may lack.
            linkType.setOptionList(linkOptionList[i]);
            linkType.setValue(linkDefaultValue[i]);
            // Variance is editable only for the quasi family; any other family disables it, but
            // its current value is left unchanged.
            varianceType.setEnabled(family.equals("quasi"));
          }
        });
      }

      {
        SplusGroupPanel groupPanel = new SplusGroupPanel("Save Model Object");
        rightBox.add(groupPanel);
        // SAVE AS
        SplusTextField result = new SplusTextField("Save As", 'S');
        groupPanel.add(result);
        // Registered as the result control rather than as an argument, so the text names the
        // object that receives the fitted model.
        info.setResultControl(result);
      }

      {
        SplusGroupPanel groupPanel = new SplusGroupPanel("Variables");
        variablesBox.add(groupPanel);
        // DEPENDENT
        dependentColumn = new SplusDataColumnComboBox("Dependent", 'E', dataSet);
        dependentColumn.setValue("");
        groupPanel.add(dependentColumn);
        // Registered under an empty argument name: the column choice reaches the model through the
        // formula field, which the listener below updates.
        info.add(dependentColumn, "");
        // INDEPENDENT
        independentColumnList = new SplusDataColumnListBox("Independent", 'I', dataSet);
        independentColumnList.setPrepend(new String[]{"<ALL>"});
        groupPanel.add(independentColumnList);
        // Like the dependent column, this has no argument name of its own; the "<ALL>" entry
        // prepended above is offered ahead of the data set's columns.
        info.add(independentColumnList, "");
        // FORMULA FOR MODEL
        formulaField = new SplusWideFormulaField();
        groupPanel.add(formulaField);
        info.add(formulaField, "formula");
        dependentColumn.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Every change to the dependent column overwrites the response side of the formula
            // field, so typed edits to that side can be replaced by the next selection.
            formulaField.setDependentValue(dependentColumn.getValue());
          }
        });
        independentColumnList.addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
            // Runs on each selection change in the list and pushes the whole current selection,
            // not just the newest item, into the formula field.
            formulaField.setIndependentValue(independentColumnList.getValue());
          }
        });
        formulaButton = new SplusButton("Create Formula", 'C');
        formulaButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // A new formula dialog is built on each click and given the formula field and the
            // data-set box, so it can read columns and write its formula back into this dialog.
            RegressionFormulaDialog dlg = new RegressionFormulaDialog(formulaField, dataSet, 5);
            dlg.show();
          }
        });
        // The strut and glue keep the button flush left with a small margin, and the vertical
        // struts around the row keep it from touching the formula field.
        Box hBox1 = new Box(BoxLayout.X_AXIS);
        hBox1.add(Box.createHorizontalStrut(5));
        hBox1.add(formulaButton);
        hBox1.add(Box.createHorizontalGlue());
        groupPanel.add(Box.createVerticalStrut(5));
        groupPanel.add(hBox1);
        groupPanel.add(Box.createVerticalStrut(5));
      }

      // Filler placed below the variable group in the Model tab's vertical layout.
      panel.add(new SplusWideBoxFiller());
    }

    //------------------------------------------------------------------------
    // OPTIONS TAB
    //------------------------------------------------------------------------
    {
      JPanel panel = new JPanel();

      // Options tab: two columns side by side, with only the left one holding controls.
      tabs.addTab("Options", panel);

      Box leftBox = new Box(BoxLayout.Y_AXIS);
      Box rightBox = new Box(BoxLayout.Y_AXIS);
      panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
      panel.add(leftBox);
      panel.add(rightBox);

      {
        SplusGroupPanel groupPanel = new SplusGroupPanel("Optimization Parameters");
        leftBox.add(groupPanel);
        // MAX ITERATIONS
        SplusTextField maxit = new SplusTextField("Max Iterations", 'I');
        // Numeric defaults are given as text; the field passes whatever the user types, and no
        // range or format is checked in this dialog.
        maxit.setValue("50");
        groupPanel.add(maxit);
        info.add(maxit, "maxit");
        // TOLERANCE
        SplusTextField epsilon = new SplusTextField("Convergence Tolerance", 'T');
        epsilon.setValue("0.0001");
        groupPanel.add(epsilon);
        info.add(epsilon, "epsilon");
        // PRINT ITERATION TRACE
        SplusCheckBox trace = new SplusCheckBox("Print Iteration Trace", 'P');
        groupPanel.add(trace);
        info.add(trace, "trace");
      }
      {
        // Fillers at the bottom of both columns, in the same pattern as the other tabs.
        leftBox.add(new SplusBoxFiller());
        rightBox.add(new SplusBoxFiller());
      }
    }

    //------------------------------------------------------------------------
    // RESULTS TAB
    //------------------------------------------------------------------------
    {
      JPanel panel = new JPanel();

      tabs.addTab("Results", panel);

      Box leftBox = new Box(BoxLayout.Y_AXIS);
      Box rightBox = new Box(BoxLayout.Y_AXIS);
      panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
      panel.add(leftBox);
      panel.add(rightBox);

      {
        SplusGroupPanel groupPanel = new SplusGroupPanel("Printed Results");
        leftBox.add(groupPanel);
        // SHORT OUTPUT
        SplusCheckBox shortOutput = new SplusCheckBox("Short Output", 'S');
        groupPanel.add(shortOutput);
        info.add(shortOutput, "print.short.p");
        // LONG OUTPUT
        longOutput = new SplusCheckBox("Long Output", 'L');
        // Long output starts ticked, so the correlation box starts enabled; the listener below
        // only corrects that state after the user toggles long output.
        longOutput.setValue("T");
        groupPanel.add(longOutput);
        info.add(longOutput, "print.long.p");
        // ANOVA
        SplusCheckBox anova = new SplusCheckBox("ANOVA Table", 'A');
        groupPanel.add(anova);
        info.add(anova, "print.anova.p");
        // CORRELATION
        correlationMatrix = new SplusCheckBox("Correlation Matrix of Estimates", 'C');
        groupPanel.add(correlationMatrix);
        info.add(correlationMatrix, "print.correlation.p");
        // ONLY ALLOW CORRELATION MATRIX IF LONG OUTPUT REQUESTED
        longOutput.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // The correlation box is enabled exactly when long output is "T"; disabling it does
            // not clear whatever value it already holds.
            correlationMatrix.setEnabled(longOutput.getValue().equals("T"));
          }
        });
      }
      {
        leftBox.add(new SplusBoxFiller());
      }

      {
        SplusGroupPanel groupPanel = new SplusGroupPanel("Saved Results");
        rightBox.add(groupPanel);
        // SAVE IN
        SplusDataSetComboBox result = new SplusDataSetComboBox("Save In", 'I');
        result.setValue("");
        groupPanel.add(result);
        // Registered with a third argument of true, as are the prediction Save In box and the
        // prediction type; the same call pattern is used for all three.
        info.add(result, "save.name", true);
        // FITTED VALUES
        SplusCheckBox fitted = new SplusCheckBox("Fitted Values", 'F');
        groupPanel.add(fitted);
        info.add(fitted, "save.fit.p");
        // WORKING RESIDUALS
        SplusCheckBox resid_working = new SplusCheckBox("Working Residuals", 'W');
        groupPanel.add(resid_working);
        info.add(resid_working, "save.resid.working.p");
        // PEARSON RESIDUALS
        SplusCheckBox resid_pearson = new SplusCheckBox("Pearson Residuals", 'P');
        groupPanel.add(resid_pearson);
        info.add(resid_pearson, "save.resid.pearson.p");
        // DEVIANCE RESIDUALS
        SplusCheckBox resid_deviance = new SplusCheckBox("Deviance Residuals", 'D');
        groupPanel.add(resid_deviance);
        info.add(resid_deviance, "save.resid.deviance.p");
        // RESPONSE RESIDUALS
        SplusCheckBox resid_response = new SplusCheckBox("Response Residuals", 'R');
        groupPanel.add(resid_response);
        info.add(resid_response, "save.resid.response.p");
      }
      {
        rightBox.add(new SplusBoxFiller());
      }
    }

    //------------------------------------------------------------------------
    // PLOT TAB
    //------------------------------------------------------------------------
    {
      JPanel panel = new JPanel();

      tabs.addTab("Plot", panel);

      Box leftBox = new Box(BoxLayout.Y_AXIS);
      Box rightBox = new Box(BoxLayout.Y_AXIS);
      panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
      panel.add(leftBox);
      panel.add(rightBox);

      {
        SplusGroupPanel groupPanel = new SplusGroupPanel("Plots");
        leftBox.add(groupPanel);
        // RESIDUALS VERSUS FIT
        SplusCheckBox plotResidualFit = new SplusCheckBox("Residuals vs Fit", 'R');
        groupPanel.add(plotResidualFit);
        // Each plot box maps to its own flag argument; none of them affects another control except
        // Partial Residuals.
        info.add(plotResidualFit, "plotResidVsFit.p");
        // SQRT ABSOLUTE RESIDUALS VERSUS FIT
        SplusCheckBox plotSqrtAbsResid = new SplusCheckBox("Sqrt Abs Residuals vs Fit", 'Q');
        groupPanel.add(plotSqrtAbsResid);
        info.add(plotSqrtAbsResid, "plotSqrtAbsResid.p");
        // RESPONSE VERSUS FIT
        SplusCheckBox plotResponseFit = new SplusCheckBox("Response vs Fit", 'P');
        groupPanel.add(plotResponseFit);
        info.add(plotResponseFit, "plotResponseVsFit.p");
        // QQ PLOT
        SplusCheckBox plotQQ = new SplusCheckBox("Residuals Normal QQ", 'Q');
        groupPanel.add(plotQQ);
        info.add(plotQQ, "plotQQ.p");
        // PARTIAL RESIDUALS
        plotPartialResid = new SplusCheckBox("Partial Residuals", 'P');
        groupPanel.add(plotPartialResid);
        info.add(plotPartialResid, "plotPartialResid.p");
      }
      {
        leftBox.add(new SplusBoxFiller());
      }

      {
        SplusGroupPanel groupPanel = new SplusGroupPanel("Options");
        rightBox.add(groupPanel);
        // INCLUDE SMOOTH
        SplusCheckBox smooths = new SplusCheckBox("Include Smooth", 'M');
        smooths.setValue("T");
        groupPanel.add(smooths);
        info.add(smooths, "smooths.p");
        // INCLUDE RUGPLOT
        SplusCheckBox rugplot = new SplusCheckBox("Include Rugplot", 'G');
        groupPanel.add(rugplot);
        info.add(rugplot, "rugplot.p");
        // NUMBER OF EXTREME POINTS TO ID
        SplusTextField extreme_points = new SplusTextField("Number of Extreme Points to Identify:", 'X');
        extreme_points.setValue("3");
        groupPanel.add(extreme_points);
        info.add(extreme_points, "id.n");
      }

      {
        SplusGroupPanel groupPanel = new SplusGroupPanel("Partial Residual Plot Options");
        rightBox.add(groupPanel);
        // INCLUDE PARTIAL FIT
        includeFitPartialResid = new SplusCheckBox("Include Partial Fit", 'F');
        // Starts disabled because Partial Residuals starts unticked; this box and the two below
        // stay disabled until that box is ticked.
        includeFitPartialResid.setEnabled(false);
        groupPanel.add(includeFitPartialResid);
        info.add(includeFitPartialResid, "plotPartialFit.p");
        // INCLUDE RUGPLOT
        rugplotPartialResid = new SplusCheckBox("Include Rugplot", 'T');
        rugplotPartialResid.setEnabled(false);
        groupPanel.add(rugplotPartialResid);
        info.add(rugplotPartialResid, "rugplotPartialResid.p");
        // USE A COMMON Y AXIS SCALE
        scalePartialResid = new SplusCheckBox("Common Y-axis Scale");
        scalePartialResid.setValue("T");
        scalePartialResid.setEnabled(false);
        groupPanel.add(scalePartialResid);
        info.add(scalePartialResid, "scalePartialResid.p");
        // GIVE PARTIAL RESIDUAL OPTIONS ONLY IF THEY ARE TO BE PLOTTED
        plotPartialResid.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // One flag drives all three options, so they are always enabled or disabled together;
            // their values are kept when they are disabled.
            boolean isChecked = plotPartialResid.getValue().equals("T");
            includeFitPartialResid.setEnabled(isChecked);
            rugplotPartialResid.setEnabled(isChecked);
            scalePartialResid.setEnabled(isChecked);
          }
        });
      }
      {
        rightBox.add(new SplusBoxFiller());
      }
    }

    //------------------------------------------------------------------------
    // PREDICT TAB
    //------------------------------------------------------------------------
    {
      JPanel panel = new JPanel();

      tabs.addTab("Predict", panel);

      Box leftBox = new Box(BoxLayout.Y_AXIS);
      Box rightBox = new Box(BoxLayout.Y_AXIS);
      panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
      panel.add(leftBox);
      panel.add(rightBox);

      {
        // A group with an empty title, holding only the New Data choice.
        SplusGroupPanel groupPanel = new SplusGroupPanel("");
        leftBox.add(groupPanel);
        // NEW DATA
        SplusDataSetComboBox newdata = new SplusDataSetComboBox("New Data", 'N');
        newdata.setValue("");
        groupPanel.add(newdata);
        info.add(newdata, "newdata");
      }

      {
        SplusGroupPanel groupPanel = new SplusGroupPanel("Save");
        leftBox.add(groupPanel);
        // SAVE IN
        SplusDataSetComboBox predobj = new SplusDataSetComboBox("Save In", 'I');
        predobj.setValue("");
        groupPanel.add(predobj);
        info.add(predobj, "predobj.name", true);
        // PREDICTIONS
        SplusCheckBox predict = new SplusCheckBox("Predictions", 'P');
        groupPanel.add(predict);
        info.add(predict, "predict.p");
        // STANDARD ERRORS
        SplusCheckBox se = new SplusCheckBox("Standard Errors", 'S');
        groupPanel.add(se);
        info.add(se, "se.p");
      }
      {
        leftBox.add(new SplusBoxFiller());
      }

      {
        SplusGroupPanel groupPanel = new SplusGroupPanel("Options");
        rightBox.add(groupPanel);
        // PREDICTION TYPE
        SplusComboBox predict_type = new SplusComboBox("Prediction Type", 'T', new String[]{"link", "response", "terms"});
        // Offers only the three listed types and cannot be edited, so one of them is always
        // passed, "link" by default.
        predict_type.setValue("link");
        predict_type.setEditable(false);
        groupPanel.add(predict_type);
        info.add(predict_type, "predict.type", true);
      }
      {
        rightBox.add(new SplusBoxFiller());
      }
    }

    //------------------------------------------------------------------------

    setCenterPanel(tabs);
  }
  
  /**
   * Both checks must pass; because of the short-circuit, the formula is checked only when a data
   * set is present, so at most one warning appears per call.
   */
  public boolean isComplete() {
    return warnIfEmpty(dataSet) && warnIfEmpty(formulaField);
  }
}
