package prompt.importmenu;

import prompt.input.classes.swissprot2.SPFlat;

/**
 * UniProtIds2.java
 * 
 * A class to handle UniProt ids.
 */

public class UniProtIds2 extends SPFlat {
    
    /** Creates a new instance of UniProtIds2 */
    public UniProtIds2() {
        // Differs from SwissProtIds2 only in format, which is 1 instead of 0.
        this.setFormat(1);
        this.setInputType(0);
    }
}
