package dorlelix.mapper;

import java.util.Collection;
import java.util.Iterator;

import dorlelix.iter.IteratorRewind;

/**
 * Maps query sequences (Object[]{id, sequence} records) to the sequences of a database; the
 * result iterator gives one result per query.
 */
public interface IMapper {

	public void setSequenceIteratorQuery(Iterator iter) throws Exception;

	public void setSequenceQuery(Collection col) throws Exception;

	public void setSequenceIteratorDatabase(IteratorRewind iterSeq) throws Exception;

	public Iterator getResultIterator();
}
