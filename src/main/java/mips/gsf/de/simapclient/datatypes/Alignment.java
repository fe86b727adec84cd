/*
 * Holds one pairwise alignment parsed from an Axiom XML element. The constructor walks the
 * element's children once and fills each field whose element name it recognizes; the getters and
 * toString only read those values afterwards. Coordinates come from start and end attributes,
 * scores and ratios from element text, and the three aligned strings from a nested alignment
 * element. Fields whose element is absent keep Java defaults, which are zero for numbers and null
 * for strings.
 */
package mips.gsf.de.simapclient.datatypes;

import java.util.ArrayList;

import javax.xml.namespace.QName;

import mips.gsf.de.simapclient.client.SimapClientUtil;

import org.apache.axiom.om.OMElement;

public class Alignment {
	// alignment data
	// Trivial alignment stats - alignment start and stop coordinates:
	private int query_start;
	private int query_stop;
	private int hit_start;
	private int hit_stop;
	// Detailed alignment stats:
	// bit score
	private double bits;
	// e_value
	private double evalue;
	// smith-waterman score
	private int score;
	// identity
	private double identity;
	// gapped identity
	private double gappedIdentity;
	// overlap
	private int overlap;
	// positives
	private double positives;
	// score ratios
	private double query_ScoreRatio;
	private double hit_ScoreRatio;
	// coverages
	private double coverageRatio;
	private double query_coverage;
	private double hit_coverage;
	// alignment sequences
	private String alignment_query;
	private String alignment_hit;
	private String alignment_markup;

	public String getAlignment_hit() {
		return alignment_hit;
	}

	public String getAlignment_markup() {
		return alignment_markup;
	}

	public String getAlignment_query() {
		return alignment_query;
	}

	public double getBits() {
		return bits;
	}

	public double getCoverageRatio() {
		return coverageRatio;
	}

	public double getEvalue() {
		return evalue;
	}

	public double getGappedIdentity() {
		return gappedIdentity;
	}

	public double getHit_coverage() {
		return hit_coverage;
	}

	public double getHit_ScoreRatio() {
		return hit_ScoreRatio;
	}

	public int getHit_start() {
		return hit_start;
	}

	public int getHit_stop() {
		return hit_stop;
	}

	public double getIdentity() {
		return identity;
	}

	public int getOverlap() {
		return overlap;
	}

	public double getPositives() {
		return positives;
	}

	public double getQuery_coverage() {
		return query_coverage;
	}

	public double getQuery_ScoreRatio() {
		return query_ScoreRatio;
	}

	public int getQuery_start() {
		return query_start;
	}

	public int getQuery_stop() {
		return query_stop;
	}

	public int getScore() {
		return score;
	}

	/**
	 * Each child is tested against every known name with a case-insensitive comparison, so the
	 * order of the children does not matter, and if a name repeats, its last occurrence wins.
	 * Unknown children are ignored. A recognized element with non-numeric text, or with a missing
	 * start or end attribute, makes the Integer or Double conversion throw NumberFormatException,
	 * which escapes the constructor.
	 */
	public Alignment(OMElement xml) {
		ArrayList<OMElement> Elements = SimapClientUtil.getChildList(xml);

		for (OMElement elem : Elements) {
			String name = elem.getLocalName();
			// Query and hit coordinates come from attributes rather than text: a querySeq element
			// with start 5 and end 120 sets query_start to 5 and query_stop to 120.
			if (name.equalsIgnoreCase("querySeq")) {
				this.query_start = new Integer(elem.getAttributeValue(new QName(
						"start")));
				this.query_stop = new Integer(elem.getAttributeValue(new QName(
						"end")));
			}
			if (name.equalsIgnoreCase("matchSeq")) {
				this.hit_start = new Integer(elem.getAttributeValue(new QName(
						"start")));
				this.hit_stop = new Integer(elem.getAttributeValue(new QName(
						"end")));
			}

			// This score and the ones after it are read from the element's text, not from its
			// attributes.
			if (name.equalsIgnoreCase("bits"))
				this.bits = new Double(elem.getText());

			if (name.equalsIgnoreCase("expectation"))
				this.evalue = new Double(elem.getText());
			if (name.equalsIgnoreCase("smithWatermanScore"))
				this.score = new Integer(elem.getText());
			if (name.equalsIgnoreCase("identity"))
				this.identity = new Double(elem.getText());
			if (name.equalsIgnoreCase("gappedIdentity"))
				this.gappedIdentity = new Double(elem.getText());
			if (name.equalsIgnoreCase("overlap"))
				this.overlap = new Integer(elem.getText());
			if (name.equalsIgnoreCase("positives"))
				this.positives = new Double(elem.getText());
			if (name.equalsIgnoreCase("queryScoreratio"))
				this.query_ScoreRatio = new Double(elem.getText());
			if (name.equalsIgnoreCase("matchScoreratio"))
				this.hit_ScoreRatio = new Double(elem.getText());
			if (name.equalsIgnoreCase("queryCoverage"))
				this.query_coverage = new Double(elem.getText());
			if (name.equalsIgnoreCase("matchCoverage"))
				this.hit_coverage = new Double(elem.getText());
			if (name.equalsIgnoreCase("CoverageRatio"))
				this.coverageRatio = new Double(elem.getText());
			// The nested children map sequence1 to the query string, sequence2 to the hit string
			// and the markup line to alignment_markup; other children are skipped.
			if (name.equalsIgnoreCase("smithWatermanAlignment")) {
				for (OMElement child : SimapClientUtil.getChildList(elem)) {
					if (child.getLocalName().equalsIgnoreCase(
							"alignment-markup"))
						this.alignment_markup = child.getText();
					if (child.getLocalName().equalsIgnoreCase(
							"alignment-sequence1"))
						this.alignment_query = child.getText();
					if (child.getLocalName().equalsIgnoreCase(
							"alignment-sequence2"))
						this.alignment_hit = child.getText();

				}
			}
		}

	}

	/**
	 * Renders one labeled, tab-separated line per score, then each aligned string on its own
	 * indented line; null strings appear as the word null.
	 */
	public String toString() {
		StringBuffer r = new StringBuffer();
		r.append("Bits:\t" + getBits() + "\n");
		r.append("Score:\t" + getScore() + "\n");
		r.append("Evalue:\t" + this.evalue + "\n");
		r.append("Identity:\t" + this.identity + "\n");
		r.append("Gapped Identity:\t" + getGappedIdentity() + "\n");
		r.append("Overlap:\t" + getOverlap() + "\n");
		r.append("Coverage Ratio:\t" + getCoverageRatio() + "\n");
		r.append("Hit Ratio:\t" + getHit_ScoreRatio() + "\n");
		r.append("Query Ratio:\t" + getQuery_ScoreRatio() + "\n");
		r.append("Hit Coverage:\t" + getHit_coverage() + "\n");
		r.append("Query Coverage:\t" + getQuery_coverage() + "\n");
		r.append("Alignment query:\n\t" + getAlignment_query() + "\n");
		r.append("Alignment Mark:\n\t" + getAlignment_markup() + "\n");
		r.append("Alignment hit:\n\t" + getAlignment_hit() + "\n");
		return r.toString();
	}
}
