package prompt.engine.seqproperties.mapper.fm;

import prompt.gui.simap.AbstractStep1Panel;

/**
 * Step1Panel visualizes the first panel within the SWizard
 * 
 */

class Step1Panel extends AbstractStep1Panel {

   
    /** Creates new form Step1Panel */
    public Step1Panel() {

    		buttonGroup.add(genomeRadio);
    		buttonGroup.add(metaRadio);
    		
    		// Meta databases are the default, so page 1 always has one choice made.
    		metaRadio.setSelected(true);
    }

}
