package prompt.importmenu;

import prompt.input.classes.swissProt.SwissProt;

/**
 * UniProtFile.java
 * 
 * A class to handle UniProt files on your local harddisk.
 */

public class UniProtFile extends SwissProt {
    
    /** Creates a new instance of UniProtFile */
    public UniProtFile() {
        // Differs from SwissProtFile only in format, which is 1 instead of 0.
        this.setFormat(1);
        this.setInputType(2);
    }
  
}
