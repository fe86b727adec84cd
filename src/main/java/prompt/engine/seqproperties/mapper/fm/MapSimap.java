/*
 * Holds the settings for mapping query sequences against SIMAP: the query iterator, heuristic,
 * source ids and database ids. getResultIterator builds a fresh MapSimapIterator from whatever has
 * been set at that moment, so the queries must be set first. Database sequences cannot be
 * supplied, because that setter always throws.
 */
package prompt.engine.seqproperties.mapper.fm;

import java.util.Collection;
import java.util.Iterator;

import dorlelix.iter.IteratorRewind;
import dorlelix.mapper.IMapper;

/**
 * Map to user chosen Simap sources and gene or protein databases in SIMAP
 * 
 */
public class MapSimap implements IMapper {

	protected Iterator iterQry;

	/**
	 * Used whenever setHeuristic is not called.
	 */
	protected Heuristics heuristic = Heuristics.ReturnSimSeqHomolog;
	
	protected int[] resources;
	protected int[] dbs;
	
	
	public void setSequenceIteratorQuery(Iterator iter) throws Exception {
		this.iterQry = iter;

	}

	public Iterator getResultIterator() {
		return new MapSimapIterator(iterQry, heuristic, resources, dbs);
	}

	public void setSequenceQuery(Collection col) throws Exception {
		setSequenceIteratorQuery(col.iterator());
	}

	 public void setSequenceIteratorDatabase(IteratorRewind iterSeq) throws Exception{
		    throw new NoSuchMethodException();
	 }

	public Heuristics getHeuristic() {
		return heuristic;
	}

	public void setHeuristic(Heuristics heuristic) {
		this.heuristic = heuristic;
	}

	public void setResources(int[] resources) {
		this.resources=resources;
	}

	public void setDatabases(int[] dbs) {
		this.dbs=dbs;
	}
	

}
