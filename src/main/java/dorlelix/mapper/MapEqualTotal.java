/*
 * Indexes the database by normalized sequence, with all ids of the same key in one list.
 * getResultIterator then drains the query iterator at once and emits one row for each database id
 * that shares the query's key. The database must be set before the results are asked for.
 */
package dorlelix.mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import dorlelix.iter.IteratorRewind;

/**
 * Maps the queries to the database sequences that are identical to them (compared in upper case,
 * letters only): one row [query id, database id] per identical pair.
 */
public class MapEqualTotal implements IMapper {

	private Iterator query;

	private final Map<String, List<Object>> database = new HashMap<String, List<Object>>();

	/**
	 * E.g. "ac-gt 1" gives "ACGT"; a null sequence gives "NULL" through String.valueOf.
	 */
	static String normal(Object seq) {
		return String.valueOf(seq).toUpperCase().replaceAll("[^A-Z]", "");
	}

	public void setSequenceIteratorQuery(Iterator iter) throws Exception {
		query = iter;
	}

	public void setSequenceQuery(Collection col) throws Exception {
		setSequenceIteratorQuery(col.iterator());
	}

	public void setSequenceIteratorDatabase(IteratorRewind iterSeq) throws Exception {
		// Setting a new database replaces the old index instead of adding to it.
		database.clear();
		while (iterSeq.hasNext()) {
			Object[] record = (Object[]) iterSeq.next();
			String key = normal(record[1]);
			if (!database.containsKey(key))
				database.put(key, new ArrayList<Object>());
			database.get(key).add(record[0]);
		}
	}

	public Iterator getResultIterator() {
		List<ArrayList> rows = new ArrayList<ArrayList>();
		while (query.hasNext()) {
			Object[] record = (Object[]) query.next();
			// A query with a null sequence, or with no identical sequence, gives no row at all.
			List<Object> same = record[1] == null ? null : database.get(normal(record[1]));
			if (same != null)
				for (Object id : same) {
					ArrayList row = new ArrayList();
					row.add(record[0]);
					row.add(id);
					rows.add(row);
				}
		}
		return rows.iterator();
	}
}
