package prompt.input.classes.swissProt.internals;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Base of the property objects: each table counts the entries that hold a key.
 */
abstract class Summary implements Serializable {

	private static final long serialVersionUID = 1L;

	static void count(Hashtable<String, Integer> table, String key) {
		Integer n = table.get(key);
		table.put(key, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
	}

	static void count(Hashtable<String, Integer> table, String[] keys) {
		for (String key : keys)
			count(table, key);
	}
}
