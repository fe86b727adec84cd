/*
 * Implements a Set of strings on a HashMap that maps each element to itself, so membership, adding
 * and removing are key lookups and iteration walks the key set. The bulk operations go through add
 * and remove, so their results report whether anything changed. removeAll casts incoming elements
 * to String, and toStringArray, hashCode and toString expect string elements.
 */
package dorlelix.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * A set of strings backed by a hash map.
 */
public class StringSet implements Set, Serializable, Cloneable {
    protected HashMap map = new HashMap();

    public Object clone() {
        try {
            StringSet result = (StringSet) super.clone();

            // The copy gets its own map, so later adds or removes on either set leave the other
            // unchanged; the strings themselves are shared.
            result.map = (HashMap) map.clone();

            return result;
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();

            return null;
        }
    }

    public StringSet() {
    }

    public StringSet(String[] strings) {
        addAll(strings);
    }

    public int size() {
        return (map.size());
    }

    public boolean isEmpty() {
        return (map.isEmpty());
    }

    public void clear() {
        map.clear();
    }

    public boolean containsAll(Collection collection) {
        Iterator iter = collection.iterator();

        while (iter.hasNext()) {
            if (!map.containsKey(iter.next())) {
                return false;
            }
        }

        return true;
    }

    final public boolean contains(Object object) {
        return map.containsKey(object);
    }

    public boolean addAll(Collection collection) {
        boolean result = false;
        Iterator iter = collection.iterator();

        while (iter.hasNext()) {
            result |= add(iter.next());
        }

        return result;
    }

    public boolean addAll(String[] strings) {
        boolean result = false;

        for (int i = 0; i < strings.length; i++) {
            result |= add(strings[i]);
        }

        return result;
    }

    /**
     * put returns the previous value for an equal key; since values equal their keys, a non-null
     * old entry means the element was already present and the call reports false.
     */
    final public boolean add(Object object) {
        Object oldEntry = map.put(object, object);

        if ((oldEntry != null) && oldEntry.equals(object)) {
            return false;
        }

        return true;
    }

    public boolean removeAll(Collection collection) {
        boolean result = false;
        Iterator iter = collection.iterator();

        while (iter.hasNext()) {
            // Each element is cast to String, so a collection holding another type throws
            // ClassCastException here.
            result |= remove((String) iter.next());
        }

        return result;
    }

    public boolean removeAll(String[] strings) {
        boolean result = false;

        for (int i = 0; i < strings.length; i++) {
            result |= remove(strings[i]);
        }

        return result;
    }

    public boolean remove(Object object) {
        // Because each value is its own key, a non-null result means a non-null element was
        // present.
        if (map.remove(object) != null) {
            return true;
        }

        return false;
    }

    /**
     * Rebuilds the map from the filtered key list; ArrayList.retainAll reports whether anything
     * was dropped.
     */
    public boolean retainAll(Collection collection) {
        ArrayList list = toArrayList();
        boolean result = list.retainAll(collection);
        clear();
        addAll(list);

        return result;
    }

    public String[] toStringArray() {
        Set keySet = map.keySet();
        String[] result = new String[keySet.size()];
        keySet.toArray(result);

        return result;
    }

    public Object[] toArray(Object[] roleModel) {
        return map.keySet().toArray(roleModel);
    }

    public Object[] toArray() {
        return map.keySet().toArray();
    }

    public Iterator iterator() {
        return map.keySet().iterator();
    }

    public ArrayList toArrayList() {
        Iterator iterator = map.keySet().iterator();
        ArrayList result = new ArrayList();

        while (iterator.hasNext()) {
            result.add(iterator.next());
        }

        return result;
    }

    /**
     * XOR does not depend on order, so equal sets give equal codes however the map iterates.
     */
    public int hashCode() {
        int code = 0;
        String[] strings = toStringArray();

        for (int i = 0; i < strings.length; i++) {
            code ^= strings[i].hashCode();
        }

        return code;
    }

    /**
     * Equal when sizes match and removing other's elements from a copy leaves it empty; e.g. {a,b}
     * against {a,c}: sizes match, {b} remains, so false.
     */
    public boolean equals(Object obj) {
        if (obj instanceof StringSet) {
            StringSet other = (StringSet) obj;

            if (other.size() != size()) {
                return false;
            }

            StringSet temp = new StringSet();
            temp.addAll(this);
            temp.removeAll(other);

            if (temp.size() == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Eight distinct strings go in (the repeated Test and Test652 change nothing) and three come
     * out, so it prints size 5 and not empty.
     */
    public static void main(String[] args) {
        StringSet set = new StringSet();
        set.add("Test");
        set.add("Abcabc");
        set.add("Zzzzzz");
        set.add("Test652");
        set.add("Test654");
        set.add("Test657");
        set.add("Test656");
        set.add("TestBlibbb");
        set.add("Test");
        set.add("Test652");
        set.remove("TestBlibbb");
        set.remove("Test");
        set.remove("Zzzzzz");
        System.err.println("Size is " + set.size());
        System.err.println("Is empty? " + set.isEmpty());
    }

    public String toString() {
        StringBuffer str = new StringBuffer();
        Set keySet = map.keySet();
        Iterator iter = keySet.iterator();

        while (iter.hasNext()) {
            String current = (String) iter.next();
            str.append("'" + current + "'\n");
        }

        return str.toString();
    }
}
