/*
 * Parses FASTA search output from a stream with BioJava's SAX parser and returns the properties
 * reported up to the end of the first hit. A SeqSimilarityAdapter turns the SAX events into
 * search-content callbacks on the inner handler, which writes into the shared map. Parse errors
 * are only logged, so the caller receives whatever was collected before the failure.
 */
package prompt.engine.seqproperties.mapper.fm;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.biojava.bio.program.sax.FastaSearchSAXParserPatched;
import org.biojava.bio.program.ssbind.SeqSimilarityAdapter;
import org.biojava.bio.search.SearchContentAdapter;
import org.biojava.bio.search.SearchContentHandler;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Wraps BioJava's fasta search parser and collects the properties of the
 * first hit.
 */
public class FastaParser {
	Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Created once per parser, so repeated parse calls add to and overwrite the same map. Search,
	 * hit and sub-hit properties share one key space, so a later property with the same key
	 * replaces an earlier one.
	 */
	HashMap map = new HashMap();

	public FastaParser() {

	}

	public HashMap parse(InputStream is) {
		InputSource source = new InputSource(is);
		FastaSearchSAXParserPatched fssp = new FastaSearchSAXParserPatched();

		ContentHandler ssah = new SeqSimilarityAdapter();
		SearchContentHandler ch = new EchoSCHandler();
		
		((SeqSimilarityAdapter)ssah).setSearchContentHandler(ch);
		fssp.setContentHandler(ssah);
		try {
			
			fssp.parse(source);
		}
		catch (IOException e) {
			logger.error("IO Exception during parsing", e);
		}
		catch (SAXException e) {
			logger.error("Error during parsing", e);
		}

		return map;
	}
	
	private class EchoSCHandler extends SearchContentAdapter{

		/**
		 * Set at the end of the first hit and never reset, so every later hit's properties, and
		 * any later query id, are ignored.
		 */
		boolean firstRead=false;
		public void startHit() {
		}

		public void endHit() {	
			firstRead=true;
		}

		public void startSubHit() {

		}
		
		public void endSubHit() {
		}

		public void startSearch() {
		}

		public void endSearch() {

		}
		
		
		public void addHitProperty(Object key, Object val) {
			if(!firstRead){
				map.put(key,val);
			}
		}

		public void addSearchProperty(Object key, Object val) {
			if(!firstRead){
				map.put(key,val);
			}
		}

		public void addSubHitProperty(Object key, Object val) {
			if(!firstRead){
				map.put(key,val);
			}
		}
		
		public void setQueryID(String queryID) {
			if(!firstRead){
				map.put("queryId",queryID);
			}
		}
		
		
	}
	


}
