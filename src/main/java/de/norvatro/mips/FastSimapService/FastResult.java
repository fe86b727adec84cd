/*
 * Holds one hit of a SIMAP query, parsed from one tab-separated line into ids, scores, ratios and
 * query and match coordinates. The constructor fills the fields in one pass, and the setters let
 * callers change single values afterwards. Results order by yeastratio, highest first, so sorting
 * a list puts the best-scoring hits at the front.
 */
package de.norvatro.mips.FastSimapService;

import java.util.ArrayList;

/*
 * One hit of a SIMAP query, parsed from a tab delimited result line.
 */

public class FastResult implements Comparable {

	/**
	 * When the constructor rejects a line for its column count, these keep Java defaults: 0, 0.0,
	 * and null for name.
	 */
	private int queryid, hitid, dbid, tax, swscore, overlap;
	private int start_query, stop_query, start_match, stop_match;
	private double bitscore,ident,gident,evalue,ratio1,ratio2;
	private double lengthratio1,lengthratio2,yeastratio,similarity;
	
	private String name;
	
	/*Constructor; lines without exactly 21 columns leave all fields unset*/
	public FastResult(String tab_line) throws Exception{
		// split drops trailing empty strings, so a line whose last columns are empty yields fewer
		// than 21 values and is left unset instead of failing.
		String[] values=tab_line.split("\t");
		if(values.length!=21) return;		
		try{
			// Column order is fixed: 0 queryid, 1 hitid, 2 name, 3 dbid, 4 tax, 5 swscore, 6
			// bitscore, 7 evalue, 8 to 14 identity, similarity and ratio values, 15 yeastratio, 16
			// overlap, and 17 to 20 the query and match start and stop positions.
			queryid=new Integer(values[0]);
			hitid=new Integer(values[1]);
			name=values[2];
			dbid=new Integer(values[3]);
			tax=new Integer(values[4]);
			swscore=new Integer(values[5]);
			bitscore=new Double(values[6]);
			evalue=new Double(values[7]);
			ident=new Double(values[8]);
			gident=new Double(values[9]);
			similarity=new Double(values[10]);
			ratio1=new Double(values[11]);
			ratio2=new Double(values[12]);
			lengthratio1=new Double(values[13]);
			lengthratio2=new Double(values[14]);
			yeastratio=new Double(values[15]);
			overlap=new Integer(values[16]);
			start_query=new Integer(values[17]);
			stop_query=new Integer(values[18]);
			start_match=new Integer(values[19]);
			stop_match=new Integer(values[20]);
		}catch(Exception ex){
			// Any parse failure, such as an empty or non-numeric column, is rethrown with every
			// column value listed, so the bad line can be found in the message.
			ArrayList mist=new ArrayList();
			for(String str:values)mist.add(str);
			throw new Exception("Error in: "+mist);
		}
	}
	
	/**
	 * The score is yeastratio, the same value compareTo orders by.
	 */
	public double getScore(){
		return this.yeastratio;
	}
	/*natural ordering: descending by yeastratio*/
	
	public int compareTo(Object o) {
		// The other hit's value is compared against this one, which reverses the order. With this
		// at 0.9 and the other at 0.5, 0.5 compareTo 0.9 gives -1, so this hit sorts first. A
		// non-FastResult argument fails the cast with ClassCastException.
		Double t=((FastResult)o).getYeastratio();
		return t.compareTo(this.yeastratio);
	}	
	
	public static void main (String[] args){	
	}

	public double getBitscore() {
		return bitscore;
	}

	public void setBitscore(double bitscore) {
		this.bitscore = bitscore;
	}

	public int getDbid() {
		return dbid;
	}

	public void setDbid(int dbid) {
		this.dbid = dbid;
	}

	public double getEvalue() {
		return evalue;
	}

	public void setEvalue(double evalue) {
		this.evalue = evalue;
	}

	public double getGident() {
		return gident;
	}

	public void setGident(double gident) {
		this.gident = gident;
	}

	public int getHitid() {
		return hitid;
	}

	public void setHitid(int hitid) {
		this.hitid = hitid;
	}

	public double getIdent() {
		return ident;
	}

	public void setIdent(double ident) {
		this.ident = ident;
	}

	public double getLengthratio1() {
		return lengthratio1;
	}

	public void setLengthratio1(double lengthratio1) {
		this.lengthratio1 = lengthratio1;
	}

	public double getLengthratio2() {
		return lengthratio2;
	}

	public void setLengthratio2(double lengthratio2) {
		this.lengthratio2 = lengthratio2;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOverlap() {
		return overlap;
	}

	public void setOverlap(int overlap) {
		this.overlap = overlap;
	}

	public int getQueryid() {
		return queryid;
	}

	public void setQueryid(int queryid) {
		this.queryid = queryid;
	}

	public double getRatio1() {
		return ratio1;
	}

	public void setRatio1(double ratio1) {
		this.ratio1 = ratio1;
	}

	public double getRatio2() {
		return ratio2;
	}

	public void setRatio2(double ratio2) {
		this.ratio2 = ratio2;
	}

	public double getSimilarity() {
		return similarity;
	}

	public void setSimilarity(double similarity) {
		this.similarity = similarity;
	}

	public int getStart_match() {
		return start_match;
	}

	public void setStart_match(int start_match) {
		this.start_match = start_match;
	}

	public int getStart_query() {
		return start_query;
	}

	public void setStart_query(int start_query) {
		this.start_query = start_query;
	}

	public int getStop_match() {
		return stop_match;
	}

	public void setStop_match(int stop_match) {
		this.stop_match = stop_match;
	}

	public int getStop_query() {
		return stop_query;
	}

	public void setStop_query(int stop_query) {
		this.stop_query = stop_query;
	}

	public int getSwscore() {
		return swscore;
	}

	public void setSwscore(int swscore) {
		this.swscore = swscore;
	}

	public int getTax() {
		return tax;
	}

	public void setTax(int tax) {
		this.tax = tax;
	}

	public double getYeastratio() {
		return yeastratio;
	}

	public void setYeastratio(double yeastratio) {
		this.yeastratio = yeastratio;
	}
	public String toString(){
		// Produces "Hit: name yeastratio in tax" ending in a newline, so a printed list breaks
		// after each hit.
		StringBuffer b=new StringBuffer();
		b.append("Hit: "+name+" ");
		b.append(yeastratio+" in ");
		b.append(this.getTax());b.append("\n");
		return b.toString();
	}
}
