package com.dorvilix.controls;

import java.util.ArrayList;
import java.util.List;

/**
 * The S function that a dialog calls and the controls that give its arguments. The call is
 * "[result <- ] function(arg = value, ...)"; controls with an empty value or an empty argument
 * name are left out.
 */
public class SplusFunctionInfo {

    private String function;
    private SplusControl resultControl;
    private List<Object[]> arguments = new ArrayList<Object[]>();

    public SplusFunctionInfo(String function) {
        this.function = function;
    }

    public void add(SplusControl control, String argument) {
        add(control, argument, false, false);
    }

    /** @param quote the value is sent as a character string */
    public void add(SplusControl control, String argument, boolean quote) {
        add(control, argument, quote, false);
    }

    /** @param list the value is a comma separated list, sent as a vector */
    public void add(SplusControl control, String argument, boolean quote, boolean list) {
        arguments.add(new Object[] { control, argument, quote, list });
    }

    public void setResultControl(SplusControl control) {
        resultControl = control;
    }

    public String getCommand() {
        StringBuilder call = new StringBuilder();
        if (resultControl != null && !resultControl.getValue().equals(""))
            call.append(resultControl.getValue()).append(" <- ");
        call.append(function).append('(');
        String separator = "";
        for (Object[] argument : arguments) {
            String value = ((SplusControl) argument[0]).getValue();
            if (value.equals("") || argument[1].equals(""))
                continue;
            boolean quote = (Boolean) argument[2];
            if ((Boolean) argument[3]) {
                StringBuilder vector = new StringBuilder("c(");
                String[] items = value.split("\\s*,\\s*");
                for (int i = 0; i < items.length; i++)
                    vector.append(i > 0 ? ", " : "").append(quote ? quote(items[i]) : items[i]);
                value = vector.append(')').toString();
            } else if (quote)
                value = quote(value);
            call.append(separator).append(argument[1]).append(" = ").append(value);
            separator = ", ";
        }
        return call.append(')').toString();
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
