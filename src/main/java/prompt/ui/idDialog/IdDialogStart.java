/*
 * Opens the ID dialog without a parent frame and logs the returned properties at debug level.
 */
package prompt.ui.idDialog;

import org.apache.log4j.Logger;

/**
 * Class to test IDDialog.
 */
public class IdDialogStart {
    
    public static void main(String[] args){
        
       IdDialogProperties prop = IDDialog.showIDDialog(null);
       Logger logger = Logger.getLogger(IdDialogStart.class);      
       logger.debug(prop.toString());
    }
}
