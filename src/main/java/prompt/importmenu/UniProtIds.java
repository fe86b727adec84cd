package prompt.importmenu;

import prompt.input.classes.swissProt.SwissProt;

/**
 * UniProtIds.java
 * 
 * A class to handle UniProt ids.
 */

public class UniProtIds extends SwissProt {
    
    /** Creates a new instance of UniProtIds */
    public UniProtIds() {
        // Differs from SwissProtIds only in format, which is 1 instead of 0.
        this.setFormat(1);
        this.setInputType(0);
    }

}
