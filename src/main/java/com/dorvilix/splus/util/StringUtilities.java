package com.dorvilix.splus.util;

/**
 * String helpers for expressions sent to the engine.
 */
public class StringUtilities {

    /**
     * Writes characters beyond ASCII as \\uXXXX escapes, which S strings understand; plain
     * ASCII stays as it is.
     */
    public static String escapeSpecialCharacters(String s) {
        StringBuffer out = new StringBuffer();
        for (char c : s.toCharArray()) {
            if (c < 128)
                out.append(c);
            else
                out.append(String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }
}
