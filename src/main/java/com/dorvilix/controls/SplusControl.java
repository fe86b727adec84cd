package com.dorvilix.controls;

/**
 * A control of an S dialog whose value becomes an argument of the dialog's S call.
 */
public interface SplusControl {

    public String getLabel();

    public String getValue();

    public void setValue(String value);
}
