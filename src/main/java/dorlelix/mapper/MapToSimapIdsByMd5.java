/*
 * Looks up each query in the SIMAP web service one at a time as the result iterator advances. The
 * client computes the sequence's MD5, fetches up to ten hits for it as XML and parses them. The
 * first hit with the same MD5 gives the SIMAP sequence id. Each getResultIterator call creates a
 * new client, which all of that iterator's next() calls share; each call sets its MD5 and hit
 * limit before the request.
 */
package dorlelix.mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

import mips.gsf.de.simapclient.datatypes.HitSet;
import prompt.engine.seqproperties.mapper.fm.ResultParser;
import simapclient.SimapAccessWebserviceImplAxis121;

import dorlelix.iter.IteratorRewind;

/**
 * Maps each query to the id of the identical sequence in SIMAP, found by its MD5: one row [query
 * id, SIMAP sequence id], the id null when SIMAP does not hold the sequence.
 */
public class MapToSimapIdsByMd5 implements IMapper {

	private Iterator query;

	public void setSequenceIteratorQuery(Iterator iter) throws Exception {
		query = iter;
	}

	public void setSequenceQuery(Collection col) throws Exception {
		setSequenceIteratorQuery(col.iterator());
	}

	/**
	 * The database is SIMAP itself; this always throws.
	 */
	public void setSequenceIteratorDatabase(IteratorRewind iterSeq) throws Exception {
		// Callers must not give this mapper a database.
		throw new NoSuchMethodException();
	}

	public Iterator getResultIterator() {
		final SimapAccessWebserviceImplAxis121 simap;
		try {
			simap = new SimapAccessWebserviceImplAxis121("http://mips.norvatro.de/webservices/services/SimapService");
		} catch (Exception e) {
			// A failed connection fails getResultIterator itself, before any query is read.
			throw new IllegalStateException("Cannot connect to SIMAP", e);
		}
		return new Iterator() {
			public boolean hasNext() {
				return query.hasNext();
			}

			public Object next() {
				Object[] record = (Object[]) query.next();
				ArrayList row = new ArrayList();
				row.add(record[0]);
				Object simapId = null;
				try {
					String md5 = simap.computeMD5(String.valueOf(record[1]));
					simap.setMd5(md5);
					simap.setMax_number_hits(10);
					ArrayList<HitSet> hits = ResultParser.parseResult(simap.getHitsXML());
					// Stops at the first hit whose MD5 equals the query's; hits for other
					// sequences are skipped, and no match leaves the id null.
					for (int i = 0; hits != null && i < hits.size() && simapId == null; i++)
						if (md5.equals(hits.get(i).getHitData().getMd5()))
							simapId = Integer.valueOf(hits.get(i).getHitData().getSequence_id());
				} catch (Exception e) {
					Logger.getLogger(MapToSimapIdsByMd5.class).error("SIMAP lookup of '" + record[0] + "' failed", e);
					// Unlike a sequence SIMAP lacks, a failed request ends the iteration with an
					// unchecked exception.
					throw new IllegalStateException("SIMAP lookup of '" + record[0] + "' failed", e);
				}
				row.add(simapId);
				return row;
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
}
