package prompt.importmenu;

import prompt.input.classes.swissprot2.SPFlat;

/**
 * SwissProtFile2.java
 * 
 * A class to handle SwissProt files on your local harddisk.
 */

public class SwissProtFile2 extends SPFlat {
    
    /** Creates a new instance of SwissProtFile2 */
    public SwissProtFile2() {
        // Uses the same values as SwissProtFile. Only the base class, SPFlat, differs.
        this.setFormat(0);
        this.setInputType(2);
    }
}
