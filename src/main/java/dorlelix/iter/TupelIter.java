package dorlelix.iter;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates two lists side by side: next() returns Object[]{name, value}. It goes as far as the
 * longer list; the missing side of a pair is null.
 */
public class TupelIter implements IteratorRewind {

	private List names;
	private List values;
	private int pos = 0;

	public TupelIter(List names, List values) {
		this.names = names;
		this.values = values;
	}

	private int size() {
		return Math.max(names == null ? 0 : names.size(), values == null ? 0 : values.size());
	}

	public boolean hasNext() {
		return pos < size();
	}

	public Object next() {
		if (!hasNext())
			throw new NoSuchElementException();
		Object name = names != null && pos < names.size() ? names.get(pos) : null;
		Object value = values != null && pos < values.size() ? values.get(pos) : null;
		pos++;
		return new Object[] { name, value };
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	public void rewind() {
		pos = 0;
	}
}
