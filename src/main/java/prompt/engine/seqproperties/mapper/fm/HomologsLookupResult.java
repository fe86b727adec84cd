package prompt.engine.seqproperties.mapper.fm;

/**
 * Holds a homolog lookup result together with the time spent on the lookups.
 */
class HomologsLookupResult {

	private String res;
	private long md5LookupTime;
	private long hitLookupTime;
	
	/**
	 * Fields are set only here, so an instance never changes.
	 */
	public HomologsLookupResult(String res, long md5LookupTime, long hitLookupTime) {
		this.res = res;
		this.md5LookupTime = md5LookupTime;
		this.hitLookupTime = hitLookupTime;
		
	}

	public long getHitLookupTime() {
		return hitLookupTime;
	}

	public long getMd5LookupTime() {
		return md5LookupTime;
	}

	public String getRes() {
		return res;
	}
	
	

}
