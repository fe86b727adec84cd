/*
 * Parses a hit sequence element into its ids, scores, residue string and the list of protein
 * instances that share that sequence. Attributes of the element are read first, then its child
 * elements. Each protein child is handed to HitProtein.parse and tagged with this sequence's id.
 */
package mips.gsf.de.simapclient.datatypes;

import java.util.ArrayList;
import java.util.Iterator;

import mips.gsf.de.simapclient.client.SimapClientUtil;

import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMElement;

/**
 * HitSequence - contains parsed data of a hit sequence and its protein instances
 * 
 */
public class HitSequence {
	private int sequence_id;
	private int selfscore;
	private String md5;
	private String sequence;
	private int length;
	private int number_hits;
	private ArrayList<HitProtein> proteins;

	public int getLength() {
		return length;
	}

	public String getMd5() {
		return md5;
	}

	public int getNumber_hits() {
		return number_hits;
	}

	public int getSelfscore() {
		return selfscore;
	}

	public String getSequence() {
		return sequence;
	}

	public int getSequence_id() {
		return sequence_id;
	}

	public ArrayList<HitProtein> getProteins() {
		return proteins;
	}

	/**
	 * The attribute loop must run before the child loop, because protein children are tagged with
	 * sequence_id, which would otherwise still be zero.
	 */
	public static HitSequence parse(OMElement xml) {
		HitSequence result = new HitSequence();
		result.proteins = new ArrayList<HitProtein>();
		ArrayList<OMAttribute> hit_props = SimapClientUtil
				.fromIterator(xml.getAllAttributes());
		for (OMAttribute prop : hit_props) {
			if (prop.getLocalName().equalsIgnoreCase("selfscore"))
				result.selfscore = new Integer(prop.getAttributeValue());
			if (prop.getLocalName().equalsIgnoreCase("sequenceid"))
				result.sequence_id = new Integer(prop.getAttributeValue());
			if (prop.getLocalName().equalsIgnoreCase("md5"))
				result.md5 = prop.getAttributeValue();
			if (prop.getLocalName().equalsIgnoreCase("number_hits"))
				result.number_hits = new Integer(prop.getAttributeValue());
			if (prop.getLocalName().equalsIgnoreCase("length"))
				result.length = new Integer(prop.getAttributeValue());
		}
		ArrayList<OMElement> children = SimapClientUtil.fromIterator(xml
				.getChildElements());
		for (OMElement elem : children) {
			if (elem.getLocalName().equalsIgnoreCase("sequence")) {
				// Only the first child element of sequence supplies the residue text; later
				// children are ignored, and if there is none the sequence stays null.
				Iterator childElements = elem.getChildElements();
				if (childElements.hasNext()) {
					OMElement s_seq = (OMElement) childElements.next();
					result.sequence = s_seq.getText();
				}
				ArrayList<OMAttribute> attr = SimapClientUtil.fromIterator(elem
						.getAllAttributes());
				for (OMAttribute attribute : attr) {
					// A number_hits attribute on the sequence child overrides the one read from
					// the parent's attributes. The value unknown, in any letter case, becomes -1,
					// and any other non-integer throws NumberFormatException.
					if (attribute.getLocalName().equalsIgnoreCase(
							"number_hits")) {
						if (!attribute.getAttributeValue().equalsIgnoreCase(
								"unknown"))
							result.number_hits = new Integer(attribute
									.getAttributeValue());
						else
							result.number_hits = -1;

					}
				}

			}
			if (elem.getLocalName().equalsIgnoreCase("protein")) {
				HitProtein prot = HitProtein.parse(elem);
				prot.setSequenceId(result.sequence_id);
				result.proteins.add(prot);
			}
		}
		return result;
	}

	/**
	 * Proteins print through the list's own toString, one HitProtein dump per element inside
	 * brackets.
	 */
	public String toString() {
		StringBuffer res = new StringBuffer();
		res.append("HitSequence\n");
		res.append("Sequence_id\t" + this.sequence_id + "\n");
		res.append("md5\t" + this.md5 + "\n");
		res.append("selfscore\t" + this.selfscore + "\n");
		res.append("length\t" + this.length + "\n");
		res.append("amount hits\t" + this.number_hits + "\n");
		res.append("Sequence\n" + this.sequence + "\n");
		res.append("protein instances:\n" + this.proteins);
		return res.toString();
	}

}
