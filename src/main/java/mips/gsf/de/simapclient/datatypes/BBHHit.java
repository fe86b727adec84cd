/*
 * Parses one tab-separated line of a best bidirectional hit table into a record of query and hit
 * identifiers, a relation flag and alignment statistics. createBBHit builds an empty instance and
 * assigns its fields by column position; the getters and setters then read or replace single
 * fields. A record made with new BBHHit() holds zeros, nulls and false flags until its fields are
 * set.
 */
package mips.gsf.de.simapclient.datatypes;

/**
 * Contains data from Best Bi Directional Hit file
 * 
 */
public class BBHHit {
	/**
	 * Columns are fixed by position: 0 to 5 are the query id, name and database id followed by the
	 * same three for the hit, 6 is the relation code, 7 to 18 are scores, ratios and overlap, and
	 * 19 to 22 are the query and hit start and stop. The line needs at least 23 columns; fewer
	 * throw ArrayIndexOutOfBoundsException, and a non-numeric value in a numeric column throws
	 * NumberFormatException. Columns past 22 are ignored.
	 */
	public static BBHHit createBBHit(String data) {
		BBHHit r = new BBHHit();
		// split drops trailing empty strings, so a line whose last columns are empty yields fewer
		// than 23 fields and fails at the first missing index.
		String[] d = data.split("\t");
		r.query_id = new Integer(d[0]);
		r.query_name = d[1];
		r.query_db_id = new Integer(d[2]);
		r.hit_id = new Integer(d[3]);
		r.hit_name = d[4];
		r.hit_db_id = new Integer(d[5]);

		// Relation code 1 marks an ortholog and 2 a paralog; any other value, such as 0, leaves
		// both flags false, so this method sets at most one flag.
		if (d[6].equalsIgnoreCase("1"))
			r.is_ortholog = true;
		if (d[6].equalsIgnoreCase("2"))
			r.is_paralog = true;

		r.score = new Integer(d[7]);
		r.bitscore = new Double(d[8]);
		r.eval = new Double(d[9]);
		r.identity = new Double(d[10]);
		r.gappedIdentity = new Double(d[11]);
		r.similarity = new Double(d[12]);
		r.ratio = new Double(d[13]);
		r.ratio_back = new Double(d[14]);
		r.lenght_ratio = new Double(d[15]);
		r.length_ratio_back = new Double(d[16]);
		r.special_ratio = new Double(d[17]);
		r.overlap = new Integer(d[18]);
		r.start_query = new Integer(d[19]);
		r.stop_query = new Integer(d[20]);
		r.start_hit = new Integer(d[21]);
		r.stop_hit = new Integer(d[22]);

		return r;
	}

	/**
	 * Numeric identifiers for the query and hit entries and for the databases they belong to,
	 * taken from columns 0, 3, 2 and 5.
	 */
	private int query_id;
	private int hit_id;
	private int query_db_id;
	private int hit_db_id;
	String query_name;
	String hit_name;
	boolean is_paralog = false;
	boolean is_ortholog = false;

	private int score;
	private double bitscore;
	private double eval;
	private double identity;
	private double gappedIdentity;
	private double similarity;
	private double ratio;
	private double ratio_back;
	private double lenght_ratio;
	private double length_ratio_back;
	private double special_ratio;
	private int overlap;
	private int start_query;
	private int stop_query;
	private int start_hit;
	private int stop_hit;

	public double getBitscore() {
		return bitscore;
	}

	public void setBitscore(double bitscore) {
		this.bitscore = bitscore;
	}

	public double getEval() {
		return eval;
	}

	public void setEval(double eval) {
		this.eval = eval;
	}

	public double getGappedIdentity() {
		return gappedIdentity;
	}

	public void setGappedIdentity(double gappedIdentity) {
		this.gappedIdentity = gappedIdentity;
	}

	public int getHit_db_id() {
		return hit_db_id;
	}

	public void setHit_db_id(int hit_db_id) {
		this.hit_db_id = hit_db_id;
	}

	public int getHit_id() {
		return hit_id;
	}

	public void setHit_id(int hit_id) {
		this.hit_id = hit_id;
	}

	public String getHit_name() {
		return hit_name;
	}

	public void setHit_name(String hit_name) {
		this.hit_name = hit_name;
	}

	public double getIdentity() {
		return identity;
	}

	public void setIdentity(double identity) {
		this.identity = identity;
	}

	public boolean isIs_ortholog() {
		return is_ortholog;
	}

	public void setIs_ortholog(boolean is_ortholog) {
		this.is_ortholog = is_ortholog;
	}

	public boolean isIs_paralog() {
		return is_paralog;
	}

	public void setIs_paralog(boolean is_paralog) {
		this.is_paralog = is_paralog;
	}

	public double getLenght_ratio() {
		return lenght_ratio;
	}

	public void setLenght_ratio(double lenght_ratio) {
		this.lenght_ratio = lenght_ratio;
	}

	public double getLength_ratio_back() {
		return length_ratio_back;
	}

	public void setLength_ratio_back(double length_ratio_back) {
		this.length_ratio_back = length_ratio_back;
	}

	public int getOverlap() {
		return overlap;
	}

	public void setOverlap(int overlap) {
		this.overlap = overlap;
	}

	public int getQuery_db_id() {
		return query_db_id;
	}

	public void setQuery_db_id(int query_db_id) {
		this.query_db_id = query_db_id;
	}

	public int getQuery_id() {
		return query_id;
	}

	public void setQuery_id(int query_id) {
		this.query_id = query_id;
	}

	public String getQuery_name() {
		return query_name;
	}

	public void setQuery_name(String query_name) {
		this.query_name = query_name;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public double getRatio_back() {
		return ratio_back;
	}

	public void setRatio_back(double ratio_back) {
		this.ratio_back = ratio_back;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public double getSimilarity() {
		return similarity;
	}

	public void setSimilarity(double similarity) {
		this.similarity = similarity;
	}

	public double getSpecial_ratio() {
		return special_ratio;
	}

	public void setSpecial_ratio(double special_ratio) {
		this.special_ratio = special_ratio;
	}

	public int getStart_hit() {
		return start_hit;
	}

	public void setStart_hit(int start_hit) {
		this.start_hit = start_hit;
	}

	public int getStart_query() {
		return start_query;
	}

	public void setStart_query(int start_query) {
		this.start_query = start_query;
	}

	public int getStop_hit() {
		return stop_hit;
	}

	public void setStop_hit(int stop_hit) {
		this.stop_hit = stop_hit;
	}

	public int getStop_query() {
		return stop_query;
	}

	public void setStop_query(int stop_query) {
		this.stop_query = stop_query;
	}
}
