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

	/**
	 * Counts the key and each of its dot-separated parents, e.g. "2.7.11.1" also as "2", "2.7"
	 * and "2.7.11", so that the hierarchy of EC numbers and lineages can be browsed level by level.
	 */
	static void countLevels(Hashtable<String, Integer> table, String key) {
		for (int i = key.indexOf('.'); i > 0; i = key.indexOf('.', i + 1))
			count(table, key.substring(0, i));
		count(table, key);
	}

	static void count(Hashtable<String, Integer> table, String[] keys) {
		for (String key : keys)
			count(table, key);
	}
}
