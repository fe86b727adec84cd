package org.norvaza.common;

/**
 * Base of the checked exceptions of the common library.
 */
public class BlueprintException extends Exception {

    public BlueprintException(String msg){
        super(msg);
    }
}
