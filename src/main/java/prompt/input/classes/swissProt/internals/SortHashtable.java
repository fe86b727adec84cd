package prompt.input.classes.swissProt.internals;

import java.util.Comparator;
import java.util.Hashtable;
import java.util.TreeMap;

/**
 * Orders the rows of a joined property table (key -> float[]) by one column: absolute and
 * relative frequencies and the log ratio from high to low, the two ratios (0..1, small means a
 * big difference) from low to high. -Infinity (key in one set only) comes last; equal values go
 * by key.
 */
public class SortHashtable {

	private final Hashtable values;

	private final int column;

	public SortHashtable(Hashtable joined, int column) {
		// a copy, as the callers remove rows from their table while they read the sorted map
		this.values = (Hashtable) joined.clone();
		this.column = column;
	}

	public TreeMap sort() {
		TreeMap map = new TreeMap(new Comparator() {
			public int compare(Object a, Object b) {
				float x = ((float[]) values.get(a))[column], y = ((float[]) values.get(b))[column];
				int c;
				if (x == Float.NEGATIVE_INFINITY || y == Float.NEGATIVE_INFINITY)
					c = Float.compare(y, x);
				else
					c = column == 4 || column == 5 ? Float.compare(x, y) : Float.compare(y, x);
				return c != 0 ? c : ((String) a).compareTo((String) b);
			}
		});
		map.putAll(values);
		return map;
	}
}
