package com.dorvilix.controls;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the native Windows helper of the S engine host: environment variables of the
 * process, with putenv kept in a map of this JVM (a JVM can't change its own environment).
 */
public class SplusWin32Tools {

    private static final Map<String, String> overlay = new HashMap<String, String>();

    public static void putenv(String name, String value) {
        overlay.put(name, value);
    }

    public static String getenv(String name) {
        return overlay.containsKey(name) ? overlay.get(name) : System.getenv(name);
    }
}
