package prompt.importmenu;

import prompt.input.classes.swissProt.SwissProt;

/**
 * UniProtFolder.java
 * 
 * A class to handle UniProt files in a folder on your local harddisk.
 */

public class UniProtFolder extends SwissProt {
    
    /** Creates a new instance of UniProtFolder */
    public UniProtFolder() {
        // Differs from SwissProtFolder only in format, which is 1 instead of 0.
        this.setFormat(1);
        this.setInputType(1);
    }
   
}
