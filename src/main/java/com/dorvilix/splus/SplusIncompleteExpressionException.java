package com.dorvilix.splus;

/**
 * The expression ends before it is complete, e.g. an open parenthesis.
 */
public class SplusIncompleteExpressionException extends Exception {

    private static final long serialVersionUID = 1L;

    public SplusIncompleteExpressionException(String msg) {
        super(msg);
    }
}
