/*
 * Builds one protein instance of a hit from an Axiom XML element. parse reads descriptive
 * attributes of the element itself, then scans its children for a linkout URL, a taxonomy lineage
 * and database metadata. The sequence id is not read from this element; HitSequence.parse stamps
 * it afterwards through setSequenceId. Values missing from the XML stay null or zero.
 */
package mips.gsf.de.simapclient.datatypes;

import java.util.ArrayList;

import mips.gsf.de.simapclient.client.SimapClientUtil;

import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMElement;

public class HitProtein {

	private ArrayList<HitTaxNode> taxonomy;

	private String linkoutUrl;
	private String description;
	private String title;
	private int tax_node;

	private int database_id;
	private String database_name;
	private String database_description;
	private String source_type;

	private int sequence_length;
	private int sequence_id;

	/**
	 * Called by HitSequence.parse so that each protein carries the id of the sequence it belongs
	 * to.
	 */
	public void setSequenceId(int id) {
		this.sequence_id = id;
	}

	/**
	 * Attribute and child names are matched case-insensitively, and unknown ones are ignored. A
	 * repeated database or linkouturl child overwrites earlier values, while each taxonomyNode
	 * child appends more entries to the list. A taxonomyId attribute that is not an integer throws
	 * NumberFormatException.
	 */
	public static HitProtein parse(OMElement xml) {
		HitProtein result = new HitProtein();
		result.taxonomy = new ArrayList<HitTaxNode>();

		ArrayList<OMAttribute> attr = SimapClientUtil.fromIterator(xml
				.getAllAttributes());
		for (OMAttribute attribute : attr) {
			if (attribute.getLocalName().equalsIgnoreCase("description")) {
				result.description = attribute.getAttributeValue();
			}
			if (attribute.getLocalName().equalsIgnoreCase("name")) {
				result.title = attribute.getAttributeValue();
			}
			if (attribute.getLocalName().equalsIgnoreCase("public")) {
				result.is_public = attribute.getAttributeValue();
			}
			if (attribute.getLocalName().equalsIgnoreCase("outdated")) {
				result.is_outdated = attribute.getAttributeValue();
			}

			if (attribute.getLocalName().equalsIgnoreCase("taxonomyId")) {
				result.tax_node = new Integer(attribute.getAttributeValue());
			}
		}
		ArrayList<OMElement> children = SimapClientUtil.fromIterator(xml
				.getChildElements());
		for (OMElement c : children) {
			if (c.getLocalName().equalsIgnoreCase("linkouturl"))
				result.linkoutUrl = c.getText();
			// The lineage is flattened with the taxonomyNode element first, then its direct
			// children in reverse document order, so children A, B, C yield the list node, C, B,
			// A. Deeper descendants are not visited by this loop.
			if (c.getLocalName().equalsIgnoreCase("taxonomyNode")) {
				ArrayList<OMElement> abstammung = SimapClientUtil
						.fromIterator(c.getChildElements());
				result.taxonomy.add(HitTaxNode.parse(c));
				for (int index = abstammung.size() - 1; index >= 0; index--) {
					result.taxonomy.add(HitTaxNode.parse(abstammung.get(index)));
				}

			}
			// Database details come only from the attributes of the database child, never from its
			// text or nested elements.
			if (c.getLocalName().equalsIgnoreCase("database")) {
				ArrayList<OMAttribute> database = SimapClientUtil
						.fromIterator(c.getAllAttributes());
				for (OMAttribute dba : database) {
					if (dba.getLocalName().equalsIgnoreCase("description"))
						result.database_description = dba.getAttributeValue();
					if (dba.getLocalName().equalsIgnoreCase("name"))
						result.database_name = dba.getAttributeValue();
					if (dba.getLocalName().equalsIgnoreCase("databaseId"))
						result.database_id = new Integer(dba.getAttributeValue());
					if (dba.getLocalName().equalsIgnoreCase("sourceType"))
						result.source_type = dba.getAttributeValue();
				}
			}
		}
		return result;
	}

	/**
	 * Builds a multi-line labeled dump; fields that were never set print as null or 0.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("title:\t" + this.getTitle() + "\n");
		str.append("descr:\t" + this.getDescription() + "\n");
		str.append("URL:\t" + this.getLinkoutUrl() + "\n");
		str.append("tax_node(NCBI)\t" + this.getTax_node() + "\n");
		str.append("Taxonomy:\t" + this.getTaxonomy() + "\n");

		str.append("Internal database-id\t" + this.getDatabase_id() + "\n");
		str.append("Source type:\t" + this.getSource_type() + "\n");
		str.append("Database name:\t" + this.getDatabase_name() + "/\t"
				+ this.getDatabase_description() + " Type: " + source_type
				+ "\n");
		str.append("Link Out: \t" + this.linkoutUrl + "\n");
		str.append("Taxonomy:\t" + this.taxonomy);
		return str.toString();
	}

	public String getDescription() {
		return description;
	}

	public String getLinkoutUrl() {
		return linkoutUrl;
	}

	public int getTax_node() {
		return tax_node;
	}

	public ArrayList<HitTaxNode> getTaxonomy() {
		return taxonomy;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * @return the database_id
	 */
	public int getDatabase_id() {
		return database_id;
	}

	/**
	 * @return the database_name
	 */
	public String getDatabase_name() {
		return database_name;
	}

	/**
	 * @return the database_description
	 */
	public String getDatabase_description() {
		return database_description;
	}


	public String getSource_type() {
		return source_type;
	}
	
	private String is_public;

	private String is_outdated;
	
	/*
	 *  Getters for Hit Protein
	 */

	public int getSequence_length() {
		return sequence_length;
	}

	public int getSequence_id() {
		return sequence_id;
	}	
}
