package prompt.engine.seqproperties.mapper.fm;

import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;

import prompt.gui.simap.AbstractStep2aPanel;

/**
 * Step2Panel visualizes the second panel within the SWizard
 * In case no genomes were searched it displays an 'available' and a 'chose' list.
 * Here the user can choose from resources
 */

class Step2aPanel extends AbstractStep2aPanel {

    // Model for available list
    DefaultListModel availableListModel;
    // Model for chose list
    DefaultListModel choseListModel;
    // Used to get acces to nextbutton
    SWizard sWiz;

    /**
     * Creates new form Step2aPanel
     */
    public Step2aPanel(SWizard sWiz, Object[] listContent) {
       
    	// The wizard reference is kept so list changes can switch its Next button.
    	this.sWiz = sWiz;
        
        availableListModel = new DefaultListModel();
        availableList.setModel(availableListModel);

        choseListModel = new DefaultListModel();
        choseList.setModel(choseListModel);

        // TODO: Implement a proper sorting
        // normal string sorting
        // count of search results
        // Frequency (how much each source was visited)
        // Quality (how much) what was regarded as a hit, what not

        for (int i = 0; i < listContent.length; i++) {
            // Entries keep the order of listContent; no sorting is applied.
            availableListModel.addElement(listContent[i]);
        }
    }
    
    /**
     * Gets called if one or more entries of the 'available'-List were
     * selected. and moves them to the 'chose' list.
     */
    @Override
    public void addButtonActionPerformed(ActionEvent evt) {
        // 1st: get the selected indices of the 'available' list

        int[] selectedIdx = availableList.getSelectedIndices();

        // 2nd: put all selected entries into the 'chose' list

        for (int i = 0; i < selectedIdx.length; i++) {

            // Selected entries are appended in ascending index order, so their relative order is
            // kept.
            choseListModel.addElement(availableListModel.getElementAt(selectedIdx[i]));

        }

        // 3rd: remove the selected indices from the list

        for (int i = selectedIdx.length - 1; i >= 0; i--) {

            // Removal runs from the highest index down, so earlier removals do not shift indices
            // still pending. With {1,3}, removing 1 first would move element 3 to index 2.
            availableListModel.removeElementAt(selectedIdx[i]);

        }

        // If there are entries in the 'chosen'-list, then enable next button.
        if (!choseListModel.isEmpty()) {
            // This only enables. Disabling happens in the remove handlers once the list is empty.
            sWiz.nextButton.setEnabled(true);
        }
    }
    
    /**
     * Removes selected (one or more) entries from the 'chosen'-list and move them to the 
     * 'available'-list
     */
    @Override
    public void removeButtonActionPerformed(ActionEvent evt) {
       
    	// 1st: get the selected indices of the 'chose' list

            int[] selectedIdx = choseList.getSelectedIndices();

            // 2nd: put all selected entries back to the 'available' list

            for (int i = 0; i < selectedIdx.length; i++) {

                // Moved entries are appended at the end of the 'available' list, not at their old
                // place.
                availableListModel.addElement(choseListModel.getElementAt(selectedIdx[i]));

            }

            // 3rd: remove the selected indices from the 'chose' list

            for (int i = selectedIdx.length - 1; i >= 0; i--) {

                // Removal runs backwards for the same reason as in addButtonActionPerformed.
                choseListModel.removeElementAt(selectedIdx[i]);

            }

            // Disable next button if 'chose'-list is empty.
            if (choseListModel.isEmpty()) {
                sWiz.nextButton.setEnabled(false);
            }
        }
    
    
    /**
     * Removes all available entries from the 'chose'-list and moves them to the 'available'-list
     */
    @Override
    public void removeAllButtonActionPerformed(ActionEvent evt) {
       
    	// Every entry is copied first and the list is cleared afterwards. Removing inside this
    	// loop would shift the indices being read.
    	for (int i = 0; i < choseListModel.getSize(); i++) {

                availableListModel.addElement(choseListModel.getElementAt(i));

            }
            choseListModel.removeAllElements();
            sWiz.nextButton.setEnabled(false);
    }

}
