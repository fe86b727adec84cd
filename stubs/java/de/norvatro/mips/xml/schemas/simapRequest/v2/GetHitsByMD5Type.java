/*
 * Holds the query MD5 and hit limits as bean properties; the four id lists start as empty arrays
 * rather than null.
 */
package de.norvatro.mips.xml.schemas.simapRequest.v2;

import java.io.Serializable;

/**
 * STAND-IN for the generated request type of the FastSimapService of another institute: the MD5 of
 * the query and the limits of its hits.
 */
public class GetHitsByMD5Type implements Serializable {

	private static final long serialVersionUID = 1L;

	private String md5;
	private double maxEvalue;
	private int minSWScore;
	private int maxNumberHits;
	private int[] databaseList = new int[0], sourceList = new int[0], taxonsInclude = new int[0], taxonsExclude = new int[0];

	public String getMd5() { return md5; }
	public void setMd5(String md5) { this.md5 = md5; }
	public double getMaxEvalue() { return maxEvalue; }
	public void setMaxEvalue(double maxEvalue) { this.maxEvalue = maxEvalue; }
	public int getMinSWScore() { return minSWScore; }
	public void setMinSWScore(int minSWScore) { this.minSWScore = minSWScore; }
	public int getMaxNumberHits() { return maxNumberHits; }
	public void setMaxNumberHits(int maxNumberHits) { this.maxNumberHits = maxNumberHits; }
	public int[] getDatabaseList() { return databaseList; }
	public void setDatabaseList(int[] databaseList) { this.databaseList = databaseList; }
	public int[] getSourceList() { return sourceList; }
	public void setSourceList(int[] sourceList) { this.sourceList = sourceList; }
	public int[] getTaxonsInclude() { return taxonsInclude; }
	public void setTaxonsInclude(int[] taxonsInclude) { this.taxonsInclude = taxonsInclude; }
	public int[] getTaxonsExclude() { return taxonsExclude; }
	public void setTaxonsExclude(int[] taxonsExclude) { this.taxonsExclude = taxonsExclude; }
}
