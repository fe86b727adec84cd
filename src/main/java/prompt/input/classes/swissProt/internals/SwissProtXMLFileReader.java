/*
 * Reads UniProt XML files and collects, for every entry, its first accession, its sequence and its
 * names into three lists. It also collects the entry's EC numbers, species, organelle, lineage,
 * literature ids, keywords, feature types and domain ids into the property objects that the
 * getters return. parseSwissProtFileArray parses one file at a time with a SAXBuilder and selects
 * each entry's values with XPath queries indexed by entry position. It drops duplicates in
 * per-entry hashtables, then hands the values to the property objects' newXXEntry methods. The
 * three lists are replaced on each call, while the property objects keep collecting from
 * construction on.
 */
package prompt.input.classes.swissProt.internals;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

import prompt.input.swissProt.ISwissProtFileReader;

public class SwissProtXMLFileReader implements ISwissProtFileReader, Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Gates the per-value debug logging during a parse; it starts false and no method in this
	 * class changes it.
	 */
	private boolean printToConsole = false;
	private Description de;

	private OrganismSpecies os;

	private Organelle og;

	private OrganismClassification oc;

	private Reference rx;

	private Keywords kw;

	private FeatureTable ft;

	private Domain dom;

	/**
	 * Holds the name of the file being parsed, so the invalid-XML message can name it; after a
	 * call it keeps the last file's name.
	 */
	private String error = "";

	/**
	 * Gets the first accession of each entry that has one, so its positions match seqs only when
	 * every entry has both an accession and a sequence.
	 */
	private List<String> seqIds;

	private List<String> seqs;

	/**
	 * Gets exactly one string per entry, even an empty one for an entry without names.
	 */
	private List<String> seqDes;
	
	/**
	 * The property objects are created only here and never replaced, so everything parsed by this
	 * instance adds to the same objects.
	 */
	public SwissProtXMLFileReader(){
		this.de = new Description();
	       this.os = new OrganismSpecies();
	       this.og = new Organelle();
	       this.oc = new OrganismClassification();
	       this.rx = new Reference();
	       this.kw = new Keywords();
	       this.ft = new FeatureTable();
	       this.dom = new Domain();
	}
	
	/**
	 * Stops at the first file that fails: a parse error logs a warning and throws a new
	 * JDOMException, and an I/O error throws FileNotFoundException. Entries read from earlier
	 * files stay in the lists and the property objects.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void parseSwissProtFileArray( ArrayList<File>
	proteinGroupArray ) throws FileNotFoundException, JDOMException {
		// Counts files holding more than one entry; the count only feeds the summary line at the
		// end.
		int countWarnings = 0;
		this.seqIds = new LinkedList<String>();
		this.seqs = new LinkedList<String>();
		
		this.seqDes = new LinkedList<String>();
		Logger logger = Logger.getLogger(this.getClass().getName());
		for ( int i=0;i<proteinGroupArray.size(); i++){
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities from the input files
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			try{
			// remember the current file name for the error message
			error = proteinGroupArray.get(i).getName();
			Document doc = builder.build(proteinGroupArray.get(i));
			Element root = doc.getRootElement();
			// Entry children are matched in the root's own namespace, while the queries below bind
			// prefix ns to the fixed UniProt URI.
			Namespace ns = root.getNamespace();
			List entryNodes = root.getChildren("entry", ns);
			int numberOfEntries = entryNodes.size();
			int entryCount=0;
			// This pass only logs each entry at debug level.
			for (Object entry : entryNodes) {
				entryCount++;
				logger.debug(entryCount+" "+entry );
			}
			if (numberOfEntries > 1) {
				// The split keeps the name up to the first dot, so "P12345.xml" is logged as
				// "P12345".
				logger.info("WARNING: multiple entries in " + proteinGroupArray.get(i).getName().split("\\.")[0]+" ");
				countWarnings ++;
			}
			for (int j = 0; j < numberOfEntries; j++) {
			// keys of this entry
			Hashtable ecHash = new Hashtable(),
				osHash = new Hashtable(),
				ogHash = new Hashtable(),
				ocHash = new Hashtable(),
				medlineHash = new Hashtable(),
				pubMedHash = new Hashtable(),
				kwHash = new Hashtable(),
				ftHash = new Hashtable(),
				domHash = new Hashtable();
				if (printToConsole){
					logger.debug("entry " + j);
				}
				// XPath positions start at 1, hence j + 1: with entries as direct children of the
				// root, entry[1] is entryNodes.get(0). accession[1] and the acCount guard keep at
				// most one accession per entry.
				XPath xpa = XPath.newInstance("//ns:entry["
						+ (j + 1) + "]/ns:accession[1]");
				xpa.addNamespace("ns", "http://uniprot.org/uniprot");

				Iterator it = xpa.selectNodes(root).iterator();
				int acCount = 0;
				while (it.hasNext()) {
					String ac = ((Element)it.next()).getValue(); 
					logger.debug("AC\t" + ac );
					if (acCount == 0){
						this.seqIds.add(ac);
					}
					acCount++;
				}
				
					xpa = XPath.newInstance("//ns:entry[" + (j + 1) + "]/ns:sequence[1]");
					xpa.addNamespace("ns", "http://uniprot.org/uniprot");
					it = xpa.selectNodes(root).iterator();
					acCount = 0;
					while (it.hasNext()) {
						String s = ((Element)it.next()).getValue(); 
						// Removes every non-word character after upper-casing, so a sequence text
						// "mkt\n avl" becomes "MKTAVL".
						s = s.trim().toUpperCase();
						s = s.replaceAll("\\W", "");
						if (printToConsole)
							logger.debug("sequence found");
						if (acCount == 0){
							this.seqs.add(s);
						}
						acCount++;
						
					}
					xpa = XPath.newInstance("//ns:entry[" + (j + 1) + "]/ns:name");
					xpa.addNamespace("ns", "http://uniprot.org/uniprot");
					it = xpa.selectNodes(root).iterator();
					// Names are joined with a trailing space, so names A and B give "A B ".
					StringBuffer nameBuf = new StringBuffer("");
					while (it.hasNext()) {
						String s = ((Element)it.next()).getValue(); 
						if (printToConsole)
							logger.debug("ID\t" + s);
						nameBuf.append(s + " ");
					}
					this.seqDes.add(nameBuf.toString());
				// Only the id attributes of EC-typed dbReference elements are read; as hashtable
				// keys, repeated ids count once, and the stored 0 is never read.
				XPath xpa1 = XPath.newInstance("//ns:entry[" + (j + 1)
						+ "]/ns:dbReference[@type=\"EC\"]/@id");
				xpa1.addNamespace("ns", "http://uniprot.org/uniprot");
				Iterator it1 = xpa1.selectNodes(root).iterator();
				while (it1.hasNext()) {
					String tmpDE = ((Attribute) it1.next()).getValue();
					ecHash.put(tmpDE, new Integer(0));
					if (printToConsole) {
						logger.debug("EC\t" + tmpDE);
					}
				}
				XPath xpa2 = XPath.newInstance("//ns:entry[" + (j + 1)
						+ "]/ns:organism/ns:name[@type=\"scientific\"]");
				xpa2.addNamespace("ns", "http://uniprot.org/uniprot");
				Iterator it2 = xpa2.selectNodes(root).iterator();
				while (it2.hasNext()) {
					String tmpOS = ((Element) it2.next()).getValue();
					osHash.put(tmpOS, new Integer(0));
					if (printToConsole)
						logger.debug("OS\t" + tmpOS);
				}
				// Only the first geneLocation type of an entry is kept, even when there are
				// several.
				XPath xpa3 = XPath.newInstance("//ns:entry[" + (j + 1)
						+ "]/ns:geneLocation/@type");
				xpa3.addNamespace("ns", "http://uniprot.org/uniprot");
				List ogList = xpa3.selectNodes(root);
				if (!ogList.isEmpty()){
					String tmpOG = ((Attribute)ogList.get(0)).getValue();
					ogHash.put(tmpOG, new Integer(0));
					if (printToConsole)
						logger.debug("OG\t" + tmpOG);
				}
				XPath xpa4 = XPath.newInstance("//ns:entry["
						+ (j + 1)
						+ "]/ns:organism/ns:lineage/ns:taxon");
				xpa4.addNamespace("ns", "http://uniprot.org/uniprot");
				Iterator it4 = xpa4.selectNodes(root).iterator();
				String tmpOC = "";
				while (it4.hasNext()) {
					tmpOC += "." + ((Element) it4.next()).getValue();
				}
				// Drops the leading dot, so taxa Eukaryota and Metazoa give "Eukaryota.Metazoa".
				// An entry without taxa adds no lineage.
				if (tmpOC.length() > 0) {
					tmpOC = tmpOC.substring(1);
					ocHash.put(tmpOC, new Integer(0));
				}
				if (printToConsole)
					logger.debug("OC\t" + tmpOC);
				// The descendant axis finds MEDLINE ids nested at any depth under each reference
				// element.
				XPath xpa5 = XPath
						.newInstance("//ns:entry["
								+ (j + 1)
								+ "]/ns:reference/descendant::ns:dbReference[@type=\"MEDLINE\"]/@id");
				xpa5.addNamespace("ns", "http://uniprot.org/uniprot");
				Iterator it5 = xpa5.selectNodes(root).iterator();
				while (it5.hasNext()) {
					String tmpMedline = ((Attribute) it5.next()).getValue();
					medlineHash.put(tmpMedline, new Integer(0));
					if (printToConsole)
						logger.debug("MEDLINE\t" + tmpMedline);
				}
				XPath xpa6 = XPath
						.newInstance("//ns:entry["
								+ (j + 1)
								+ "]/ns:reference/descendant::ns:dbReference[@type=\"PubMed\"]/@id");
				xpa6.addNamespace("ns", "http://uniprot.org/uniprot");
				Iterator it6 = xpa6.selectNodes(root).iterator();
				while (it6.hasNext()) {
					String tmpPubMed = ((Attribute) it6.next()).getValue();
					pubMedHash.put(tmpPubMed, new Integer(0));
					if (printToConsole)
						logger.debug("PubMed\t" + tmpPubMed);
				}
				XPath xpa7 = XPath
						.newInstance("//ns:entry["
								+ (j + 1)
								+ "]/ns:keyword");
				xpa7.addNamespace("ns", "http://uniprot.org/uniprot");
				Iterator it7 = xpa7.selectNodes(root).iterator();
				while (it7.hasNext()) {
					String tmpKW = ((Element)it7.next()).getValue();
					kwHash.put(tmpKW, new Integer(0));
					if (printToConsole)
						logger.debug("KW\t" + tmpKW);
				}
				XPath xpa8 = XPath
						.newInstance("//ns:entry["
								+ (j + 1)
								+ "]/ns:feature/@type");
				xpa8.addNamespace("ns", "http://uniprot.org/uniprot");
				Iterator it8 = xpa8.selectNodes(root).iterator();
				// This set only feeds the log below; ftHash collects the keys of the entry.
				Hashtable ftWithoutDuplicates = new Hashtable();
				while (it8.hasNext()) {
					String tmpFT = ((Attribute) it8.next()).getValue();
					ftWithoutDuplicates.put(tmpFT, new Integer(0));
					ftHash.put(tmpFT, new Integer(0));
				}
				String[] ftArrayWithoutDuplicates = new String[ftWithoutDuplicates.keySet().size()];
				ftWithoutDuplicates.keySet().toArray((Object[])ftArrayWithoutDuplicates);
				for (int k = 0; k < ftArrayWithoutDuplicates.length; k++) {
					if (printToConsole)
						logger.debug("FT\t" + ftArrayWithoutDuplicates[k]);
				}
				// Ids from all five databases go into one set, so a Pfam id and an InterPro id are
				// stored alike, without their type.
				XPath xpa9 = XPath
						.newInstance("//ns:entry["
								+ (j + 1)
								+ "]/ns:dbReference" +
										"[@type=\"Pfam\" " +
										"or @type=\"InterPro\" " +
										"or @type=\"PROSITE\" " +
										"or @type=\"SMART\" " +
										"or @type=\"PRINTS\"" +
										"]/@id");
				xpa9.addNamespace("ns", "http://uniprot.org/uniprot");
				Iterator it9 = xpa9.selectNodes(root).iterator();
				Hashtable domWithoutDuplicates = new Hashtable();
				while (it9.hasNext()) {
					String tmpDOM = ((Attribute) it9.next()).getValue();
					domWithoutDuplicates.put(tmpDOM, new Integer(0));
					domHash.put(tmpDOM, new Integer(0));
				}
				String[] domArrayWithoutDuplicates = new String[domWithoutDuplicates.keySet().size()];
				domWithoutDuplicates.keySet().toArray((Object[])domArrayWithoutDuplicates);
				for (int k = 0; k < domArrayWithoutDuplicates.length; k++) {
					if (printToConsole)
						logger.debug("DOM\t" + domArrayWithoutDuplicates[k]);
				}


			if (printToConsole)
				logger.debug("\nFollowing information will be stored in property objects:\n");
			Iterator t;
			// The property objects are created once in the constructor and receive one count per
			// entry, from every file and every call.
			de.newDEEntry((String[]) ecHash.keySet().toArray(new String[0]));
			// This loop only logs; the EC numbers already went to de as one array.
			t = ecHash.keySet().iterator();
			while (t.hasNext()) {
				String tmp = (String) t.next();
				if (printToConsole)
					logger.debug("EC\t" + tmp);
			}	
			// Species, organelle, lineage and literature ids are passed one distinct value per
			// call. The EC numbers, keywords, features and domains are passed as one array per
			// entry, empty arrays included.
			t = osHash.keySet().iterator();
			while (t.hasNext()) {
				String tmp = (String) t.next();
					os.newOSEntry(tmp);
				if (printToConsole)
					logger.debug("OS\t" + tmp);
			}
			t = ogHash.keySet().iterator();
			while (t.hasNext()) {
				String tmp = (String) t.next();
				og.newOGEntry(tmp);
				if (printToConsole)
					logger.debug("OG\t" + tmp);
			}
			t = ocHash.keySet().iterator();
			while (t.hasNext()) {
				String tmp = (String) t.next();
				oc.newOCEntry(tmp);
				if (printToConsole)
					logger.debug("OC\t" + tmp);
			}
			t = medlineHash.keySet().iterator();
			while (t.hasNext()) {
				String tmp = (String) t.next();
				rx.newMedlineEntry(tmp);
				if (printToConsole)
					logger.debug("MEDLINE\t" + tmp);
			}
			t = pubMedHash.keySet().iterator();
			while (t.hasNext()) {
				String tmp = (String) t.next();
				rx.newPubMedEntry(tmp);
				if (printToConsole)
					logger.debug("PubMed\t" + tmp);
			}
			// The array is sized to the key count, so toArray fills it in place. An entry without
			// keywords still passes an empty array.
			String[] kwArray = new String[kwHash.size()];
			kwHash.keySet().toArray((Object[])kwArray);
			kw.newKWEntry(kwArray);
			if (printToConsole){
				for ( int k=0; k<kwArray.length; k++){
					logger.debug("KW\t" + kwArray[k]);
				}
			}
			String[] ftArray = new String[ftHash.size()];
			ftHash.keySet().toArray((Object[])ftArray);
			ft.newFTEntry(ftArray);
			if (printToConsole){
				for ( int k=0; k<ftArray.length; k++){
					logger.debug("FT\t" + ftArray[k]);
				}
			}
			String[] domArray = new String[domHash.size()];
			domHash.keySet().toArray((Object[])domArray);
			dom.newDomainEntry(domArray);			
			if (printToConsole){
				for ( int k=0; k<domArray.length; k++){
					logger.debug("DOM\t" + domArray[k]);
				}
			}
			if (printToConsole)
				logger.debug("argl");
			}


		} catch ( org.jdom.JDOMException e) { 
			// The new exception carries neither the file name nor the original cause, so the log
			// line is where the file is named.
			logger.info("File-format WARNING:"+error+" is not a valid XML file!!!!!!");
			logger.debug(error);
			throw (new org.jdom.JDOMException());
		} catch (java.io.IOException e){
			// Any I/O failure, not only a missing file, ends the call as a FileNotFoundException.
			throw( new FileNotFoundException());
		}
		}
		// Reached only when every file parsed; the warning count covers files with more than one
		// entry.
		logger.info("SUMMARY: "+countWarnings+" warning(s) reading " + proteinGroupArray.size() + " file(s)\n");

	}
	
    /*
     * Logs the names of the element and its descendants; the nesting
     * depth is printed as spaces to the standard output.
     */
    @SuppressWarnings({ "rawtypes", "unused" })
	private void listChildren(Element current, int depth) {
        printSpaces(depth);
        Logger logger = Logger.getLogger(this.getClass().getName());
        logger.debug(current.getName());

        List children = current.getChildren();
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
    		Element child = (Element) iterator.next();       
            listChildren(child, depth + 1);
        }
    }
    
    /*
     * Prints n spaces to the standard output.
     */
    private void printSpaces(int n){
        for(int i = 0; i < n; i++)
            System.out.print(" ");
    }

	/**
	 * Returns the shared object itself, so later parses keep adding to what the caller already
	 * holds; the other property getters behave the same way.
	 */
	public Description getDE() {
		return de;
	}

	public FeatureTable getFT() {
		return ft;
	}

	public Keywords getKW() {
		return kw;
	}

	public OrganismClassification getOC() {
		return oc;
	}

	public Organelle getOG() {
		return og;
	}

	public OrganismSpecies getOS() {
		return os;
	}

	public Reference getRX() {
		return rx;
	}
	public Domain getDOM() {
		return dom;
	}
	
	@SuppressWarnings("rawtypes")
	public List getSequences() {
		return this.seqs;
	}
	
	@SuppressWarnings("rawtypes")
	public List getSequencesNames() {
		return this.seqIds;
	}
	
	@SuppressWarnings("rawtypes")
	public List getAnnotation() {
		return this.seqDes;
	}
	
	@SuppressWarnings({ "rawtypes" })
	public ArrayList getAC() {
		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug("damm student, is this necessary at all?");
		return null;
		
	}
	
	@SuppressWarnings("rawtypes")
	public Iterator getIterator() {
		throw new javax.help.UnsupportedOperationException();
	}	

}
