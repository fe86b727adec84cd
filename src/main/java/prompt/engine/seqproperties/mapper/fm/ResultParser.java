/*
 * Turns the XML text of a SIMAP search response into a list of HitSet objects, one per hit. It
 * descends past two wrapper levels to simapResult, then to either a similarity-search or a
 * quick-search result, and then to its hits element. For each hit it builds an alignment from the
 * first child and a hit sequence from the second.
 */
package prompt.engine.seqproperties.mapper.fm;

import java.util.ArrayList;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;

import mips.gsf.de.simapclient.datatypes.Alignment;
import mips.gsf.de.simapclient.datatypes.HitSequence;
import mips.gsf.de.simapclient.datatypes.HitSet;
import mips.gsf.de.simapclient.client.SimapClientUtil;

/**
 * parses the result of a simap query
 * 
 * 
 */
public class ResultParser {

	public static ArrayList<HitSet> parseResult(String xml) throws Exception {

		ArrayList<HitSet> res=new ArrayList<HitSet>();
		
		OMElement r = SimapClientUtil.getOMElementFromXML( xml );
		
		// remove soap elements
		r = r.getFirstElement().getFirstElement();
		QName my_element  = SimapClientUtil.getSimapName("simapResult");
		QName my_element2 = SimapClientUtil.getSimapName("simapResult");
		
		OMElement r1 = r.getFirstChildWithName(my_element);
		// If simapResult is not a direct child at this level, it is looked up one element further
		// down.
		if (r1 == null)
			r1 = r.getFirstElement().getFirstChildWithName(my_element);		
		
		my_element  = SimapClientUtil.getSimapName("SequenceSimilaritySearchResult");
		my_element2 = SimapClientUtil.getSimapName("SequenceQuickSearchResult");
		
		OMElement r2 = r1.getFirstChildWithName(my_element);
		if (r2 == null)
			r2 = r1.getFirstChildWithName(my_element2);
		
		my_element = SimapClientUtil.getSimapName("hits");
		
		// Callers receive null here, not an empty list, and must check for it.
		if (r2 == null) return null; // no hits were found

		OMElement r3 = r2.getFirstChildWithName(my_element);
		
	    ArrayList<OMElement> resultlist = SimapClientUtil.getChildList(r3);
	    
	    //search results
	    for (OMElement h : resultlist) {
			ArrayList<OMElement> hit = SimapClientUtil.getChildList(h);
			
			// A hit's children are read by position, so a hit with fewer than two children throws
			// IndexOutOfBoundsException.
			OMElement alignment_xml = hit.get(0);
			OMElement sequence_xml = hit.get(1);
			
			Alignment alignment = new Alignment(SimapClientUtil.getChildList(alignment_xml).get(0));
			
			HitSequence hitsequence = HitSequence.parse(sequence_xml);
			
			res.add(new HitSet(alignment, hitsequence));
		}
		
		return res;
	}

}
