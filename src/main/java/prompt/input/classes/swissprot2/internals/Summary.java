package prompt.input.classes.swissprot2.internals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Base of the property objects: each table lists, per key, the ids of the entries that hold it.
 */
abstract class Summary implements Serializable {

	private static final long serialVersionUID = 1L;

	static void add(Hashtable<String, ArrayList<String>> table, String key, String id) {
		ArrayList<String> ids = table.get(key);
		if (ids == null)
			table.put(key, ids = new ArrayList<String>());
		if (!ids.contains(id))
			ids.add(id);
	}

	/**
	 * Files the id under the key and under each of its dot-separated parents, e.g. "2.7.11.1"
	 * also under "2", "2.7" and "2.7.11".
	 */
	static void addLevels(Hashtable<String, ArrayList<String>> table, String key, String id) {
		for (int i = key.indexOf('.'); i > 0; i = key.indexOf('.', i + 1))
			add(table, key.substring(0, i), id);
		add(table, key, id);
	}

	static void add(Hashtable<String, ArrayList<String>> table, String[] keys, String id) {
		for (String key : keys)
			add(table, key, id);
	}
}
