/*
 * Holds the hits found for one query, the time of each of three lookups and whether the result was
 * precalculated. All fields are final and the getters return them as given. The list itself is not
 * copied, so later changes to it show through getResult.
 */
package prompt.engine.seqproperties.mapper.fm;

import java.util.ArrayList;

/**
 * What Caller2 found for one query: the hits and the time of each lookup step.
 */
class CallerResult {

	private final ArrayList result;

	private final long simSeqLookupTime, md5LookupTime, hitLookupTime;

	private final boolean precalculated;

	CallerResult(ArrayList result, long simSeqLookupTime, long md5LookupTime, long hitLookupTime, boolean precalculated) {
		this.result = result;
		this.simSeqLookupTime = simSeqLookupTime;
		this.md5LookupTime = md5LookupTime;
		this.hitLookupTime = hitLookupTime;
		this.precalculated = precalculated;
	}

	public ArrayList getResult() {
		return result;
	}

	public long getSimSeqLookupTime() {
		return simSeqLookupTime;
	}

	public long getMd5LookupTime() {
		return md5LookupTime;
	}

	public long getHitLookupTime() {
		return hitLookupTime;
	}

	public boolean isPrecalculated() {
		return precalculated;
	}
}
