package prompt.engine.seqproperties.mapper.fm;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

import prompt.engine.seqproperties.mapper.TestFastaInstallation;
import prompt.gui.simap.AbstractSIMAPWiz;

import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

/**
 * Creates a wizardlike dialog show several panels.
 * Dialog is composed of an outer panel, which looks the same on all subPanels, and
 * an inner(middle) panel, which can be replaced by the dialog on "next" or "back" by the user.
 */

// TODO: Show the help stuff for FASTA

class SWizard extends AbstractSIMAPWiz {
  
    Step1Panel s1Panel;
    Step2aPanel s2aPanel;
    Step2bPanel s2bPanel;
    /**
     * s3Panel is not built here; it is rebuilt whenever the user leaves Step2a or Step4, so it
     * always shows the current selection.
     */
    Step3Panel s3Panel;
    Step4Panel s4Panel;
    
    /**
     * Contains the selected document ids.
     * Will be set, when the user hits the "next" button on the second page
     */
    int[] selected;
    /**
     * Contains the selected resources
     * Will be set, when the user hits the "next" button on the second page
     */
    int[] resources;
    /**
     * Contains the selected resources names. No need for number crunching with the names..
     */
    String[] resourcesNames;
    /**
     * Contains the selected sources names. No need for number crunching with the names..
     */
    String[] selectedNames;
    
    /**
     * Stays null until the user leaves the Step4 page, where it is always set to one of three
     * values.
     */
    Heuristics heuristic;
   
    /**
     * Set when leaving page 1. Next uses it to pick Step2bPanel (true) or Step2aPanel, and Back
     * uses it again when returning from Step4.
     */
    boolean genomeDB;
	  
	/**
	 * True, wenn der Nutzer den Wizard mit "cancel" abgebrochen hat.
	 */
	boolean cancelled;
    
    // Something that shows the raw selection in the visual style 
	ArrayList<String> rawSelection;

    Logger logger;
    
	/**
     * Creates new form SWizard
     */
    public SWizard(Frame parent, boolean modal, Object[] listContent, Object[][] tableContent) {
        
        // When modal is true, setVisible at the end of this constructor blocks until the dialog is
        // disposed. So selected, resources, heuristic and cancelled can be read as soon as the
        // constructor returns.
        super(parent, modal);
        setAlwaysOnTop(true);
        logger = Logger.getLogger(this.getClass());

        
        setTitle("Simap Search Wizard");
        
        rawSelection = new ArrayList<String>();
        
        // Page 1 has no predecessor, so Back starts disabled.
        backButton.setEnabled(false);
        
        // Init panels
        s1Panel = new Step1Panel();
        // listContent and tableContent must not be null, because both panel constructors read
        // their length.
        s2aPanel = new Step2aPanel(this,listContent);
        s2bPanel = new Step2bPanel(this,tableContent);
        s4Panel = new Step4Panel();
        

        // Add first panel to contentpanel
        contentPanel.add(s1Panel, BorderLayout.CENTER);
        
        // Refresh display
        contentPanel.doLayout();
        contentPanel.validate();

        // Place window in the middle
    setLocationRelativeTo(null);
    
        // Make window visible
    setVisible(true);

    }
    
	/**
	 * Converts a String document resource name into the internal integer number scheme
	 */

	private int toResourceTypeNumber(String resourceName){
	    // Please dont kill me for this ;)
	   HashMap<String,Integer> map = new HashMap<String,Integer>();
	   
	   // Each resource name maps to a fixed code, e.g. "UNIPROT" gives 5 and "MULTIFASTA" gives 6.
	   map.put("GENRE_WZW",new Integer(1));
	   map.put("PEDANT2_COMPLETE_GENOMES",new Integer(2));
	   map.put("SPUTNIK_EST",new Integer(3));
	   map.put("PEDANT3_COMPLETE_GENOMES",new Integer(4));
	   map.put("UNIPROT",new Integer(5));
	   map.put("MULTIFASTA",new Integer(6));
	   map.put("EMBL_TAX",new Integer(7));
	   map.put("PLANTSDB",new Integer(8));
	   map.put("GENEBANK",new Integer(9));
	   map.put("GENEBANK_TAX",new Integer(10));
	   map.put("GENRE",new Integer(11));
	   map.put("PEDANT2_INCOMPLETE_GENOMES",new Integer(12));
	   map.put("PEDANT3_INCOMPLETE_GENOMES",new Integer(13));

	   // A name missing from the table makes map.get return null, and intValue then throws a
	   // NullPointerException. Only these names may reach the 'chose' list as plain Strings.
	   return map.get(resourceName).intValue();
	}
    
    /**
     * Overriden method from parent
     * Contains the logic that handles the "next" button and its actions in several steps(pages)
     * TODO: This should be better implemented by an other layer of abstraction.
     */
    @Override
    public void nextButtonActionPerformed(ActionEvent evt) {
    	
    	// when hitting "finish" the dialog will be closed
    	if (nextButton.getText().equals("Finish")) {        
            // The method does not return here. On the summary page none of the branches below
            // match, so closing is all that happens.
            dispose();
        }
        

    	// if the buttons name is NOT "Finish" then proceed in hitting the next button in xml wizzard
        
        // If the first panel is displayed --> switch to second one corresp. to user input of first pane.
          if (contentPanel.getComponent(0).getClass().getName().endsWith("Step1Panel")) {
            // Leaving page 1, so a previous page now exists.
            backButton.setEnabled(true); // Enable back button
          
            // Something like a "refresh panel easy hack" :-)
            contentPanel.removeAll();
            // Pages are told apart by the class name of component 0. Each transition clears the
            // panel and adds exactly one page to keep that check valid.
            contentPanel.updateUI();
                       
            // Remember type of database to search in (genome or meta)
            genomeDB = false;
            
            // : Set genomeDB according to user choice on 1st pane 
            // Get the radio button group out of first panel
            Enumeration elements = s1Panel.buttonGroup.getElements();
            
            // Check each radio button if it's selected and set genomeDB accordingly
            while (elements.hasMoreElements()) {
                // The group holds only the genome and meta radio buttons.
                JRadioButton actButton = (JRadioButton) elements.nextElement();
                
                if (actButton.isSelected()) {
                    // This must match the genome button's label exactly. Any other selected button
                    // leads to the meta path.
                    if (actButton.getText().equals("Genome databases")) {
                        genomeDB = true;
                    }
                    // At most one button in a group is selected, so the scan can stop at the first
                    // hit.
                    break;
                }
            }
            
            // If user chooses genome database show step 2 b, else show step2 a panel
            // If there are entries in the 'chosen'-list, then enable next button.
            if (genomeDB) {
                // Next stays off until a row is checked. MyTableModel.setValueAt re-enables it.
                nextButton.setEnabled(false);
                contentPanel.add(s2bPanel);
            } else {
            	
            	// The 'chose' list may still hold entries from an earlier visit, so the button
            	// state follows its content.
            	if (s2aPanel.choseListModel.isEmpty()) { nextButton.setEnabled(false); }
            	else { nextButton.setEnabled(true);}
                contentPanel.add(s2aPanel);
            }
             
        } 
        else if (contentPanel.getComponent(0).getClass().getName().endsWith("Step2aPanel")) {
           // Has to be called before s3panel!

            // Clear the raw selection arraylist
            rawSelection.clear();
           
            
            // Get the array out of choseListModel and put each element in an array
            Enumeration elements = s2aPanel.choseListModel.elements();
            ArrayList<String> tmpSelected = new ArrayList<String>();
            ArrayList<String> tmpSelectedNames = new ArrayList<String>();
            ArrayList<String> tmpResources = new ArrayList<String>();
            ArrayList<String> tmpResourcesNames = new ArrayList<String>();
           
            while (elements.hasMoreElements()) {
                // The list mixes two kinds of entries. ListElement items are sources with a
                // numeric hidden id; plain Strings are resource names.
                Object actElement = elements.nextElement();
                String act = null;
                String databaseID = null;
                // check what kind of objects you have in you list
                if (actElement instanceof ListElement) {
                    // This hidden string is parsed as an int below.
                    databaseID = ((ListElement) actElement).getHiddenStr();
                    tmpSelected.add(databaseID);
                    tmpSelectedNames.add(((ListElement) actElement).toString());
                    
                    rawSelection.add(((ListElement) actElement).toString());
                } else {
                    // The name must be a key of toResourceTypeNumber.
                    tmpResources.add((String)actElement);
                    tmpResourcesNames.add((String)actElement);
                    
                    rawSelection.add((String)actElement);
                }
            }
            
            // Transfer the temporal sources array list to the int array
            selected = new int[tmpSelected.size()];
            for (int i=0; i<selected.length; ++i){
                // The hidden id must be a decimal number, e.g. "42" gives 42. Anything else throws
                // NumberFormatException.
                selected[i] = Integer.parseInt(tmpSelected.get(i));
            }
            
            // Transfer the temporal sources names array list to the String array
            selectedNames = new String[tmpSelectedNames.size()];
            for (int i=0; i<selectedNames.length; ++i){
                selectedNames[i] = tmpSelectedNames.get(i);
            }
            
            // Transfer the temporal resources array list to the int array
            resources = new int[tmpResources.size()];
            for (int i=0; i<resources.length; ++i){
                resources[i] = toResourceTypeNumber(tmpResources.get(i));
            }
            
            // Transfer the temporal resources names array list to the String array
            resourcesNames = new String[tmpResourcesNames.size()];
            for (int i=0; i<resourcesNames.length; ++i){
                resourcesNames[i] = tmpResourcesNames.get(i);
            }
           
            // Prepair step3 with the selection
            s3Panel = new Step3Panel(rawSelection.toArray());
           
            // Something like a "refresh panel easy hack" :-)
            contentPanel.removeAll();
            contentPanel.updateUI();
         
            // The page order is 1, 2a/2b, 4, 3. The summary comes last, after the method has been
            // chosen.
            contentPanel.add(s4Panel);  
            
        } 
        else if (contentPanel.getComponent(0).getClass().getName().endsWith("Step2bPanel")) {
           
        	// Has to be called before s3panel!

            
            // Clear the raw selection arraylist
            rawSelection.clear();
           
            // Walk through the table model and collect the checked rows
            int rowCount = s2bPanel.myModel.getRowCount();  
            
            ArrayList<String> tmpSelected = new ArrayList<String>();
            ArrayList<String> tmpSelectedNames = new ArrayList<String>();
           
            String tmpSearchString;
            String tmpSearchName;
            
            for (int i=0;i<rowCount;i++){
                // Column 2 holds the Boolean check flag of each row.
                if (((Boolean) s2bPanel.myModel.getValueAt(i,2)).equals(true)){
                    
                    // Each summary line reads "name<TAB>description".
                    rawSelection.add((((ListElement) s2bPanel.myModel.getValueAt(i,0)).toString() + "\t" + (String) s2bPanel.myModel.getValueAt(i,1)));
                    
                    // Rows are read through myModel, not the sorter, so the order of results
                    // follows the model rather than the sorted view.
                    tmpSearchString = ((ListElement) s2bPanel.myModel.getValueAt(i,0)).getHiddenStr();
                    tmpSearchName = (((ListElement) s2bPanel.myModel.getValueAt(i,0))).toString();
                    
                    tmpSelected.add(tmpSearchString);
                    tmpSelectedNames.add(tmpSearchName);
                    
                   }
            }
            
          
            // Transfer the temporal sources array list to the int array
            selected = new int[tmpSelected.size()];
            for (int i=0; i<selected.length; ++i){
                selected[i] = Integer.parseInt(tmpSelected.get(i));
            }
            
            // Transfer the temporal sources array list to the String array
            selectedNames = new String[tmpSelectedNames.size()];
            for (int i=0; i<selectedNames.length; ++i){
                selectedNames[i] = tmpSelectedNames.get(i);
            }
            
            // Something like a "refresh panel easy hack" :-)
            contentPanel.removeAll();
            contentPanel.updateUI();
          
            contentPanel.add(s4Panel);
            
        } else if (contentPanel.getComponent(0).getClass().getName().endsWith("Step4Panel")){
            // This is the default. The checks below may override it.
            heuristic = Heuristics.ReturnSimSeqHomolog;
            
            if (s4Panel.methodFastaSearchRadioButton.isSelected()){

                // Any exception from the test is only logged; hasWorked alone decides whether
                // FASTA may be used.
                TestFastaInstallation testFasta = new TestFastaInstallation();
                testFasta.setSilent(true);
                try {
                	testFasta.run();
                } catch(Exception e){
                    logger.error("Cannot run FASTA installation test");
                }
                    
                // On failure the wizard stays on page 4 with heuristic left at
                // ReturnSimSeqHomolog.
                if (!testFasta.hasWorked()){
                    String errmsg = "<html>The Fasta Installation Test returned errors.<br>";
                    errmsg += testFasta.getErrorMessage();
                    errmsg += "<br>You cannot choose this method. Please chose another.</html>";
                    logger.fatal(errmsg);
                    JMessage.showMessageDialog(null, errmsg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
                    return;
                }
            
                heuristic = Heuristics.FastaSearch;
            }
                
            
            // The radio buttons are exclusive, so at most one of these two assignments applies.
            if (s4Panel.methodReturnSimSeqHomRadioButton.isSelected()){
                heuristic = Heuristics.ReturnSimSeqHomolog;
            }
            
            // This is checked last, so an active recalc box overrides the plain homolog method.
            if (s4Panel.recalcScoreCheck.isSelected()){
            	heuristic = Heuristics.ReturnSimSeqHomologNewScore;
            }
            
            
            // This replaces any summary built earlier, so it reflects the latest rawSelection.
            s3Panel = new Step3Panel(rawSelection.toArray());
            
            if (heuristic == Heuristics.ReturnSimSeqHomolog || heuristic == Heuristics.ReturnSimSeqHomologNewScore){
                String txt = "<html>Method: return similar sequence homolog";
                
                if (heuristic == Heuristics.ReturnSimSeqHomologNewScore){
                	txt += " with accurate score";
                }
                
                txt += "</html>";
                
                s3Panel.methodNameLabel.setText(txt);
            }
            
            if (heuristic == Heuristics.FastaSearch){
                s3Panel.methodNameLabel.setText("<html>Method: Fasta search</html>");
            }
            
            // The next click on this button takes the "Finish" path and closes the dialog.
            nextButton.setText("Finish");
            
            // Something like a "refresh panel easy hack" :-)
            contentPanel.removeAll();
            contentPanel.updateUI();
            contentPanel.add(s3Panel);
        }
    }
    
  
	/**
     * Back button function
     */
    @Override
    public void backButtonActionPerformed(ActionEvent evt) {
        // From the summary, Back returns to the method page.
        if (contentPanel.getComponent(0).getClass().getName().endsWith("Step3Panel")) {
            // Something like a "refresh panel easy hack" :-)
            contentPanel.removeAll();
            contentPanel.updateUI();
            
        	contentPanel.add(s4Panel);

            // This restores the label so the next click is no longer treated as Finish.
            nextButton.setText("Next >");
            
        } else if (contentPanel.getComponent(0).getClass().getName().endsWith("Step4Panel")){
            // Something like a "refresh panel easy hack" :-)
            contentPanel.removeAll();
            // genomeDB, set when page 1 was left, decides which second page to restore.
            contentPanel.updateUI();
            // and evaluates the genome button bool ans sets the back button panel
            // accordingly
            if (genomeDB) contentPanel.add(s2bPanel);
            else          contentPanel.add(s2aPanel);
            
        } else if (contentPanel.getComponent(0).getClass().getName().endsWith("Step2aPanel") || contentPanel.getComponent(0).getClass().getName().endsWith("Step2bPanel") ) {
            // Something like a "refresh panel easy hack" :-)
            contentPanel.removeAll();
            contentPanel.updateUI();
            
            // Page 1 always has a radio selected, because meta is the default, so Next is allowed.
            nextButton.setEnabled(true);
            // Page 1 has no predecessor.
            backButton.setEnabled(false);
            contentPanel.add(s1Panel);

        }
         
        
    }
    
    
    /**
     *  Should do some sealing at the very end of the life of this dialog.
     */
    @Override
    public void cancelButtonActionPerformed(ActionEvent evt) {
    	// Callers check this flag after the dialog closes to tell a cancel apart from Finish.
    	cancelled = true;
    	this.dispose();
    }

    
    public static void main(String args[]) throws Exception {
        FastMapper.showWizard();
    }
 
}
