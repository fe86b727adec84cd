package com.dorvilix.splus;

import java.io.Serializable;

/**
 * What the S engine gave back for an expression: its printed output, error, warnings, the
 * commands it ran and the value as strings. null or empty means none.
 */
public class SplusDataResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String output;
    private String error;
    private String commands;
    private String[] warnings;
    private String[] stringData;

    public SplusDataResult(String output, String error, String commands, String[] warnings) {
        this.output = output;
        this.error = error;
        this.commands = commands;
        this.warnings = warnings;
    }

    public String getOutput() {
        return output;
    }

    public String getCommands() {
        return commands;
    }

    public boolean hasError() {
        return error != null && error.length() > 0;
    }

    public String getError() {
        return error;
    }

    public boolean hasWarning() {
        return warnings != null && warnings.length > 0;
    }

    /**
     * The warnings, one per line.
     */
    public String getWarning() {
        if (!hasWarning())
            return null;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < warnings.length; i++)
            text.append(i == 0 ? "" : "\n").append(warnings[i]);
        return text.toString();
    }

    public String[] getStringData() {
        return stringData;
    }

    public void setStringData(String[] stringData) {
        this.stringData = stringData;
    }
}
