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

	static void add(Hashtable<String, ArrayList<String>> table, String[] keys, String id) {
		for (String key : keys)
			add(table, key, id);
	}
}
