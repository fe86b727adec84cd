package prompt.importmenu;

import prompt.input.classes.swissprot2.SPFlat;

/**
 * UniProtFolder2.java
 * 
 * A class to handle UniProt files in a folder on your local harddisk.
 */

public class UniProtFolder2 extends SPFlat {
    
    /** Creates a new instance of UniProtFolder2 */
    public UniProtFolder2() {
        // Differs from SwissProtFolder2 only in format, which is 1 instead of 0.
        this.setFormat(1);
        this.setInputType(1);
    }
   
}
