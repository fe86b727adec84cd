/*
 * Builds a taxonomy node from an element's attributes, matching their local names without regard
 * to case: name sets the name, and id or taxonomyId sets the id, where a later attribute
 * overwrites an earlier one. toString shows "name (id)", or only the name when no id was found.
 */
package mips.gsf.de.simapclient.datatypes;

import java.util.Iterator;

import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMElement;

/**
 * A node of the taxonomy of a hit protein: its name and id.
 */
public class HitTaxNode {

	private String name;

	private String id;

	public static HitTaxNode parse(OMElement xml) {
		HitTaxNode node = new HitTaxNode();
		for (Iterator it = xml.getAllAttributes(); it.hasNext();) {
			OMAttribute a = (OMAttribute) it.next();
			if (a.getLocalName().equalsIgnoreCase("name"))
				node.name = a.getAttributeValue();
			if (a.getLocalName().equalsIgnoreCase("id") || a.getLocalName().equalsIgnoreCase("taxonomyId"))
				node.id = a.getAttributeValue();
		}
		return node;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name + (id == null ? "" : " (" + id + ")");
	}
}
