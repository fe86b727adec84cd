package com.dorvilix.splus;

import com.dorvilix.controls.SplusWideTextField;

/**
 * A model formula, "dependent ~ independent"; either side can be set on its own, and the
 * independent "<ALL>" stands for all other columns, ".".
 */
public class SplusWideFormulaField extends SplusWideTextField {

    public SplusWideFormulaField() {
        super("Formula", 'F');
    }

    private String side(int index) {
        String[] sides = getValue().split("~", 2);
        return sides.length > index ? sides[index].trim() : "";
    }

    public void setDependentValue(String dependent) {
        setValue(dependent + " ~ " + side(1));
    }

    public void setIndependentValue(String independent) {
        String dependent = getValue().contains("~") ? side(0) : "";
        setValue(dependent + " ~ " + independent.replace("<ALL>", "."));
    }
}
