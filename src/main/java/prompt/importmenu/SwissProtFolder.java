package prompt.importmenu;

import prompt.input.classes.swissProt.SwissProt;

/**
 * SwissProtFolder.java
 * 
 * A class to handle SwissProt files in a folder on your local harddisk.
 */

public class SwissProtFolder extends SwissProt {
    
    /** Creates a new instance of SwissProtFolder */
    public SwissProtFolder() {
        // Differs from SwissProtFile only in input type, which is 1 instead of 2.
        this.setFormat(0);
        this.setInputType(1);
    }

 
}
