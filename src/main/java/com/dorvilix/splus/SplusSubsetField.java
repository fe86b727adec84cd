package com.dorvilix.splus;

import com.dorvilix.controls.SplusTextField;

/**
 * The rows of a data set that an S call uses, as an S expression.
 */
public class SplusSubsetField extends SplusTextField {

    public SplusSubsetField() {
        super("Subset Rows", 'R');
    }
}
