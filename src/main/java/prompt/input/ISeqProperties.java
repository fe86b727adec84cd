package prompt.input;

import java.util.Iterator;
import java.util.List;

/**
 * An input holding protein or DNA sequences. All lists have one entry per sequence, in the same
 * order.
 */
public interface ISeqProperties extends IInput {

	public List getSequences();

	public List getSequencesNames();

	public List getAnnotation();

	public Iterator iterator();

}
