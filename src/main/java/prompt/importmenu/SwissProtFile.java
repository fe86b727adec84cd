package prompt.importmenu;

import prompt.input.classes.swissProt.SwissProt;

/**
 * SwissProtFile.java
 * 
 * A class to handle SwissProt files on your local harddisk.
 */

public class SwissProtFile extends SwissProt {
    
    /** Creates a new instance of SwissProtFile */
    public SwissProtFile() {
        // Uses the same format and input type values as SwissProtFile2, on the SwissProt base
        // class.
        this.setFormat(0);
        this.setInputType(2);
    }

 
}
