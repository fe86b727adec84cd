package prompt.importmenu;

import prompt.input.classes.swissprot2.SPFlat;

/**
 * UniProtFile2.java
 * 
 * A class to handle UniProt files on your local harddisk.
 */

public class UniProtFile2 extends SPFlat {
    
    /** Creates a new instance of UniProtFile2 */
    public UniProtFile2() {
        // Differs from SwissProtFile2 only in format, which is 1 instead of 0.
        this.setFormat(1);
        this.setInputType(2);
    }
}
