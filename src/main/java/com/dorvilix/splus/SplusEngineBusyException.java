package com.dorvilix.splus;

/**
 * The engine is still evaluating another expression.
 */
public class SplusEngineBusyException extends Exception {

    private static final long serialVersionUID = 1L;

    public SplusEngineBusyException(String msg) {
        super(msg);
    }
}
