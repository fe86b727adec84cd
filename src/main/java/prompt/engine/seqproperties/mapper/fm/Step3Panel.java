/*
 * Turns the selection passed in into an HTML list on the summary label, one item per entry, so the
 * last wizard page shows what was chosen.
 */
package prompt.engine.seqproperties.mapper.fm;

import prompt.gui.simap.AbstractStep3Panel;

/**
 * Step3Panel visualizes the third panel within the SWizard
 * 
 */

class Step3Panel extends AbstractStep3Panel {
    
    /** Creates new form Step3Panel */
    public Step3Panel(Object[] rawSelection) {

        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        sb.append("<ul>");

        // Each entry is cast to String, so the array must hold only strings; an empty array gives
        // a label with no items.
        for(int i=0; i<rawSelection.length; i++){
            sb.append("<li>");
            sb.append((String) rawSelection[i]);
            sb.append("<br>");
        }

        sb.append("</li>");
        sb.append("</html>");

        rawSelectionLabel.setText(sb.toString());

       
    }
    
}
