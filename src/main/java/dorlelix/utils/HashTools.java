/*
 * Static helpers for raw HashMap and Hashtable instances keyed by Strings. One normalises keys and
 * values in place, one replaces Integer counts by ratios, and the rest render the entries as text
 * lines for debugging.
 */
package dorlelix.utils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * 
 * Helper für HashMap
 * 
 */

public class HashTools {

    /**
     * Wandelt alle Schlüssel und Werte in Großbuchstaben um
     * und entfernt führende und folgende Leerzeichen.
     */
    public static void upCaseHash(HashMap hash1) {
        if (hash1 == null) return;
        if (hash1.size() == 0) return;
        if (hash1.keySet() == null) return;

        // The results are collected in a separate map and copied back afterwards, so that hash1 is
        // not rewritten while its key set is being iterated. Every value must be a non-null
        // String, otherwise the cast or toUpperCase throws. Keys that become equal after case
        // folding and trimming, such as " a" and "A", keep only the value iterated last.
        HashMap neu = new HashMap();
        Set keys = hash1.keySet();
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            Object keyObj = iter.next();
            String key = (String) keyObj;
            String value = (String) hash1.get(key);
            key = key.toUpperCase().trim();
            value = value.toUpperCase().trim();
            neu.put(key, value);
        }
        hash1.clear();
        hash1.putAll(neu);
    }

    
    
    
    /**
     * division count by divisor for all hash values
     */
    public static void divHashMap(HashMap card_profil, int divisor) {
        if (card_profil == null) return;
        if (card_profil.size() == 0) return;
        if (card_profil.keySet() == null) return;
        Iterator i = card_profil.keySet().iterator();
        while (i.hasNext()) {
            String currentKey = (String) i.next();
            Integer currentValue = (Integer) card_profil.get(currentKey);
            // Values must be Integer. The division runs in float and the result is stored as a
            // Double, so 7 divided by 2 gives 3.5, and a divisor of 0 gives infinity or NaN.
            // Replacing the value of an existing key does not break the running iteration. A
            // second call on the same map fails the Integer cast.
            Double newValue = new Double(currentValue.floatValue() / divisor);
            card_profil.put(currentKey, newValue);
        }
    }

    /**
     * Debug print hash
     */
    public static String showHash(HashMap hash) {
        if (hash == null) return ("");
        if (hash.size() == 0) return ("");
        if (hash.keySet() == null) return ("");
        StringBuffer str = new StringBuffer();
        Iterator i = hash.keySet().iterator();

        while (i.hasNext()) {
            String currentKey = (String) i.next();
            // Each entry becomes one line of the form 'key', tab, 'value', in the map's iteration
            // order.
            str.append("'" + currentKey + "'\t'" + hash.get(currentKey) + "'\n");
        }
        return str.toString();
    }
    
    /**
     * Debug print hash
     */
    public static String showHashPlain(HashMap hash) {
        if (hash == null) return ("");
        if (hash.size() == 0) return ("");
        if (hash.keySet() == null) return ("");
        StringBuffer str = new StringBuffer();
        Iterator i = hash.keySet().iterator();

        while (i.hasNext()) {
            String currentKey = (String) i.next();
            // The same layout as showHash, but without the quotes.
            str.append(currentKey + "\t" + hash.get(currentKey) + "\n");
        }
        return str.toString();
    }    

    /**
     * Debug print hash
     */
    public static String showHash(Hashtable hash) {
        if (hash == null) return ("");
        if (hash.size() == 0) return ("");
        if (hash.keySet() == null) return ("");
        StringBuffer str = new StringBuffer();
        Iterator i = hash.keySet().iterator();

        while (i.hasNext()) {
            String currentKey = (String) i.next();
            str.append("'" + currentKey + "'\t'" + hash.get(currentKey) + "'\n");
        }
        return str.toString();
    }
}
