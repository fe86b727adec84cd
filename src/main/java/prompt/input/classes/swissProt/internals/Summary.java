package prompt.input.classes.swissProt.internals;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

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
	 * Counts the keys of one entry and each of their dot-separated parents once, e.g. "2.7.11.1"
	 * also as "2", "2.7" and "2.7.11", so that the hierarchy of EC numbers and lineages can be
	 * browsed level by level.
	 */
	static void countLevels(Hashtable<String, Integer> table, String... keys) {
		Set<String> levels = new HashSet<String>();
		for (String key : keys) {
			for (int i = key.indexOf('.'); i > 0; i = key.indexOf('.', i + 1))
				levels.add(key.substring(0, i));
			levels.add(key);
		}
		for (String level : levels)
			count(table, level);
	}

	static void count(Hashtable<String, Integer> table, String[] keys) {
		for (String key : keys)
			count(table, key);
	}
}
