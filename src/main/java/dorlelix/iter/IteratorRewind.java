package dorlelix.iter;

import java.util.Iterator;

/**
 * An iterator that can start again from its first element.
 */
public interface IteratorRewind extends Iterator {

	public void rewind();

}
