package prompt.importmenu;

import prompt.input.classes.swissprot2.SPFlat;

/**
 * SwissProtFolder2.java
 * 
 * A class to handle SwissProt files in a folder on your local harddisk.
 */

public class SwissProtFolder2 extends SPFlat {
    
    /** Creates a new instance of SwissProtFolder2 */
    public SwissProtFolder2() {
        // Differs from SwissProtFile2 only in input type, which is 1 instead of 2.
        this.setFormat(0);
        this.setInputType(1);
    }
}
