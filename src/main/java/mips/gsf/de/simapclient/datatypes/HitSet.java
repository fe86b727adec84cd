/*
 * Pairs one alignment with the hit sequence it aligns to; toString concatenates their two dumps,
 * alignment first, and throws NullPointerException if either was null.
 */
package mips.gsf.de.simapclient.datatypes;

public class HitSet {
	private Alignment al;
	private HitSequence hit;

	public HitSet(Alignment alignment, HitSequence hitSequence) {
		this.al = alignment;
		this.hit = hitSequence;
	}

	/**
	 * get Hit Sequence
	 */
	public HitSequence getHitData() {
		return hit;
	}

	/**
	 * get Alignment
	 */
	public Alignment getHitAlignment() {
		return al;
	}

	public String toString() {
		return this.al.toString() + this.hit.toString();
	}
}
