package prompt.engine.seqproperties.mapper.fm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import prompt.gui.simap.AbstractStep4Panel;

/**
 * Step4Panel visualizes the fourth panel within the SWizard
 * TODO: Implement further checks
 * E.g.: Test for fasta installation. Show reason in label, dont allow the user to select this method
 */

class Step4Panel extends AbstractStep4Panel implements ActionListener {
	
    public Step4Panel()
    {
    	// Both radio buttons report here so the recalc check box can follow the chosen method.
    	methodFastaSearchRadioButton.addActionListener(this);
    	methodReturnSimSeqHomRadioButton.addActionListener(this);
    	
        // The group makes the two methods mutually exclusive.
        methodButtonGroup.add(methodFastaSearchRadioButton);
        methodButtonGroup.add(methodReturnSimSeqHomRadioButton);
    }
    
       // Enables the recalc score check only for the similar sequence homolog method
       public void actionPerformed(ActionEvent e){
    	   // Score recalculation applies only to the similar-sequence-homolog method, so the box
    	   // is enabled only for it.
    	   if ((e.getSource() == methodReturnSimSeqHomRadioButton) &&
    			   methodReturnSimSeqHomRadioButton.isSelected()) recalcScoreCheck.setEnabled(true);
    	   
    	   if ((e.getSource() == methodFastaSearchRadioButton) &&
    	    			   methodFastaSearchRadioButton.isSelected()) recalcScoreCheck.setEnabled(false);

       }
      
}
