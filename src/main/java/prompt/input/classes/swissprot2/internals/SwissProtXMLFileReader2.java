/*
 * Reads UniProt XML files with JDOM and XPath. It fills per-accession annotation stores and three
 * lists of accession, sequence and entry name. parseSwissProtFileArray walks each file's entry
 * elements and collects EC numbers, organism, organelle, lineage, literature ids, keywords,
 * feature types and domain ids into per-entry hash tables, which drop duplicates. It then hands
 * each distinct value, with the entry's first accession, to the matching store object. The stores
 * are built once in the constructor and are not reset by a parse, while the three lists are
 * replaced at the start of each parse.
 */
package prompt.input.classes.swissprot2.internals;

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

import prompt.input.swissProt.ISwissProtFileReader2;

/**
 * @Description:
 * Class parses a swissProt XMLfiles and adds characters to 
 * the corresponding property objects. This enables an access to swissprot data via getter-methods.
 * The class uses JDOM bindings.
 */
public class SwissProtXMLFileReader2 implements ISwissProtFileReader2,Serializable{
	/**
	 * default-object id
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * switches additional debug output
	 */
	private boolean printToConsole = false;
	/**
	 * Each store receives values together with an accession. They are created once in the
	 * constructor and never reassigned, so the getters return the same instances before and after
	 * any parse.
	 */
	private Description de;
	private OrganismSpecies os;
	private Organelle og;	
	private OrganismClassification oc;
	private Reference rx;
	private Keywords kw;
	private FeatureTable ft;
	private Domain dom;
	/**
	 * Holds the name of the file being read so the XML error log can name it; after the parse it
	 * keeps the last file name.
	 */
	private String error = "";
	/**
	 * Data accessable on a file array: Lists of DataSets
	 */
	private List<String> seqIds;               // list of seqIds
	/**
	 * Index i matches index i of seqIds only when every entry has both an accession and a sequence
	 * element, since each list grows only when its element is found.
	 */
	private List<String> seqs;               // list of sequences
	/**
	 * Gets exactly one string per entry; with no name element that string is empty.
	 */
	private List<String> seqDes;                //list of entry names
		
	 /**
	   * Class constructor - initializes data members
	   */
	public SwissProtXMLFileReader2() {
	    de = new Description();
	    os = new OrganismSpecies();
	    og = new Organelle();
	    oc = new OrganismClassification();
	    rx = new Reference();
	    kw = new Keywords();
	    ft = new FeatureTable();
	    dom = new Domain();
	    
	}

	/**
	 * Reads the files in list order. Invalid XML throws JDOMException and any other read error
	 * throws FileNotFoundException, which stops at that file; data from files already read stays
	 * in the stores and lists.
	 */
	@SuppressWarnings("unchecked")
	public void parseSwissProtFileArray(ArrayList<File> proteinGroupArray) throws FileNotFoundException, JDOMException
	{
		Element root;
		Namespace ns;
		int countWarnings = 0;
		// New lists on every call, so they hold only the entries of the latest call, while the
		// stores keep whatever earlier calls added.
		seqIds = new LinkedList<String>();
		seqs = new LinkedList<String>();
		seqDes = new LinkedList<String>();
		// The first accession of the entry being read; its keys are filed under it.
		String oldId ="";
		Logger logger = Logger.getLogger(this.getClass().getName());
		//parse each file
		for (int i = 0; i < proteinGroupArray.size(); i++)
		{
			// A new builder per file, with external general and parameter entities and external
			// DTD loading switched off before build, so only the file's own content is parsed.
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities or DTDs
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			try 
			{
				// Set before reading so the catch block below can name the file that failed.
				error = proteinGroupArray.get(i).getName();
				logger.debug(proteinGroupArray.get(i).getAbsolutePath());
				logger.debug("start reading XML file");
				/**
				 * read File
				 */
				File ftmp = proteinGroupArray.get(i);
				// A null or empty file is skipped, and the remaining files are still read.
				if (ftmp==null) { logger.warn("fmtp File handle is null"); continue; }
				else if (ftmp.length()==0) { logger.warn("File is empty ('"+ftmp.getAbsolutePath()+"')"); continue; }
				Document doc =builder.build(ftmp);
				logger.debug("finished reading XML file");
				/**
				 * get Root Element
				 */
				root =  doc.getRootElement();
				/**
				 * get Default NameSpace
				 */
				ns = root.getNamespace(); //xmlns=http://uniprot.org/uniprot
				/**
				 * check how many entries exist
				 */
				List entryNodes = root.getChildren("entry", ns);
				int numberOfEntries = entryNodes.size();
				int buf = 0;
				// This loop only logs each entry; the later loop is bounded by numberOfEntries.
				for (Object object : entryNodes) 
				{
					buf++;
					logger.debug(buf+" "+object);
					
				}
				// Each entry of a file files its own keys under its accession.
				if (numberOfEntries > 1)
				{

					// The name up to its first dot labels the file, for example P12345.xml gives
					// P12345. countWarnings counts such files, not the extra entries in them.
					logger.info( "WARNING: multiple entries in " + proteinGroupArray.get(i).getName().split("\\.")[0]+" ");					
					countWarnings++;
				}
				
				
				/**
				 * iterate over all entries
				 */
				for(int j2=0;j2<numberOfEntries;j2++)
				{
				/**
				 * Hashes to store already found line types in an entry
				 */
				Hashtable ecHash = new Hashtable();
				// Fresh for every entry. Only the keys are read later, so a value found twice is
				// stored once and the Integer 0 values carry nothing.
				Hashtable osHash = new Hashtable();
				Hashtable ogHash = new Hashtable();
				Hashtable ocHash = new Hashtable();
				Hashtable medlineHash = new Hashtable();
				Hashtable pubMedHash = new Hashtable();
				Hashtable kwHash = new Hashtable();
				Hashtable ftHash = new Hashtable();
				Hashtable domHash = new Hashtable();
					
					if(printToConsole)
					{
						logger.debug("entry " + j2);
					}
					/**
					 * extract accession numbers
					 */				
					XPath accession = XPath.newInstance("//ns:entry["+ (j2+1) +"]/ns:accession[1]");
					// XPath positions are 1-based, hence j2+1. The prefix is bound to the fixed
					// UniProt URI, not to the root namespace read above, so a file in another
					// namespace matches nothing. Only the first accession element is selected.
					accession.addNamespace("ns", "http://uniprot.org/uniprot");
					Iterator acList = accession.selectNodes(root).iterator();
					int za1 = 0;
					while(acList.hasNext())
					{
						String ac = ((Element) acList.next()).getValue();
						logger.debug("AC\t" + ac);
						if(za1 == 0)
						{
							seqIds.add(ac);
							oldId = ac;
						}
						za1 = za1 + 1;
					}
					/**
					 * extract sequence
					 */
					XPath seq2 = XPath.newInstance("//ns:entry["+ (j2+1) +"]/ns:sequence[1]");
					seq2.addNamespace("ns", "http://uniprot.org/uniprot");
					Iterator seqList = seq2.selectNodes(root).iterator();
					int za2 = 0;
					while(seqList.hasNext())
					{
						String curSeq = ((Element) seqList.next()).getValue();
						// Example: " mkv lt" trims to "mkv lt", upper-cases to "MKV LT", and
						// removing every non-word character gives "MKVLT"; digits and underscores
						// would stay.
						curSeq = curSeq.trim().toUpperCase();
						curSeq = curSeq.replaceAll("\\W", "");
						if(printToConsole){
							logger.debug("sequence found");
						}						
						if(za2 == 0)
						{
							seqs.add(curSeq);													
						}
						za2 = za2 + 1;
					}

					/**
					 * get name
					 */
					XPath dsp1 = XPath.newInstance("//ns:entry["+ (j2 + 1) +"]/ns:name");
					dsp1.addNamespace("ns", "http://uniprot.org/uniprot");
					Iterator idList = dsp1.selectNodes(root).iterator();
					StringBuffer nameBuf = new StringBuffer("");
					while(idList.hasNext())
					{
						String curName = ((Element) idList.next()).getValue();
						// Several name elements are joined, each followed by a space, so a single
						// name ABC_HUMAN is stored as "ABC_HUMAN ".
						nameBuf.append(curName+ " ");
					}
					seqDes.add(nameBuf.toString());					
					
					/**
					 * extract EC numbers
					 */
					XPath dsp = XPath.newInstance("//ns:entry["+ (j2 + 1) +"]/ns:dbReference[@type=\"EC\"]/@id");
					// The query ends in /@id, so ecList yields Attribute nodes rather than
					// Elements, which is why the cast below is to Attribute.
					dsp.addNamespace("ns", "http://uniprot.org/uniprot");
					Iterator ecList = dsp.selectNodes(root).iterator();
					while(ecList.hasNext())
					{
						String tmpDE = ((Attribute) ecList.next()).getValue();
						ecHash.put(tmpDE, new Integer(0));
						if(printToConsole){
							logger.debug("EC\t" + tmpDE);
						}
					}
					
					/**
					 * extract organism name
					 */
					XPath osName = XPath.newInstance("//ns:entry["+ (j2 + 1) +"]/ns:organism/ns:name[@type=\"scientific\"]");
					osName.addNamespace("ns", "http://uniprot.org/uniprot");
					Iterator osList = osName.selectNodes(root).iterator();
					while(osList.hasNext())
					{
						String tmpOS = ((Element) osList.next()).getValue();
						osHash.put(tmpOS, new Integer(0));
						if(printToConsole){
							logger.debug("OS\t" + tmpOS);	
						}						
					}

					/**
					 * extract organelle
					 */
					XPath orga = XPath.newInstance("//ns:entry["+ (j2 + 1) +"]/ns:geneLocation/@type");
					orga.addNamespace("ns", "http://uniprot.org/uniprot");
					// Only the first geneLocation type is kept, even when the entry lists several.
					List ogList = orga.selectNodes(root);
					if(!ogList.isEmpty())
					{
						String tmpOG = ((Attribute) ogList.get(0)).getValue();
						ogHash.put(tmpOG, new Integer(0));
						if(printToConsole){
							logger.debug("OG\t" + tmpOG);
						}						
					}

					/**
					 * extract organism classification
					 */
					XPath cl = XPath.newInstance("//ns:entry["+ (j2 + 1) +"]/ns:organism/ns:lineage/ns:taxon");
					cl.addNamespace("ns", "http://uniprot.org/uniprot");
					Iterator ocList = cl.selectNodes(root).iterator();
					String tmpOC = "";
					while(ocList.hasNext())
					{
						tmpOC = tmpOC + "." + ((Element) ocList.next()).getValue();
					}
					// With no taxon, tmpOC stays empty and no classification is stored. Example:
					// taxa Eukaryota, Metazoa build ".Eukaryota.Metazoa", and dropping the leading
					// dot gives "Eukaryota.Metazoa".
					if (tmpOC.length() > 0) {
						tmpOC = tmpOC.substring(1);
						ocHash.put(tmpOC, new Integer(0));
					}
					if(printToConsole){
						logger.debug("OC\t" + tmpOC);
					}					
						
					/**
					 * extract reference
					 */
					XPath refM = XPath.newInstance("//ns:entry["+ (j2 + 1) +"]/ns:reference/descendant::ns:dbReference[@type=\"MEDLINE\"]/@id");
					// descendant:: finds MEDLINE ids at any depth inside each reference element,
					// not only its direct children.
					refM.addNamespace("ns", "http://uniprot.org/uniprot");
					Iterator mList = refM.selectNodes(root).iterator();
					while(mList.hasNext())
					{
						String tmpMedline = ((Attribute) mList.next()).getValue();
						medlineHash.put(tmpMedline, new Integer(0));
						if(printToConsole){
							logger.debug("MEDLINE\t" + tmpMedline);
						}						
					}
					XPath refDb = XPath.newInstance("//ns:entry["+ (j2 + 1) +"]/ns:reference/descendant::ns:dbReference[@type=\"PubMed\"]/@id");
					refDb.addNamespace("ns", "http://uniprot.org/uniprot");
					Iterator pList = refDb.selectNodes(root).iterator();
					while(pList.hasNext())
					{
						String tmpPubMed = ((Attribute) pList.next()).getValue();
						pubMedHash.put(tmpPubMed, new Integer(0));
						if(printToConsole){
							logger.debug("PubMed\t" + tmpPubMed);	
						}						
					}
					
					/**
					 * extract keywords
					 */
					XPath keyword = XPath.newInstance("//ns:entry["+ (j2 + 1) +"]/ns:keyword");
					keyword.addNamespace("ns", "http://uniprot.org/uniprot");						
					Iterator kwList = keyword.selectNodes(root).iterator();
					while(kwList.hasNext())
					{
						String tmpKW = ((Element) kwList.next()).getValue();
						kwHash.put(tmpKW, new Integer(0));
						if(printToConsole){
							logger.debug("KW\t" + tmpKW);
						}						
					}

					
					/**
					 * extract features
					 */
					XPath feat = XPath.newInstance("//ns:entry["+ (j2 + 1) +"]/ns:feature/@type");
					feat.addNamespace("ns", "http://uniprot.org/uniprot");
					Iterator ftList = feat.selectNodes(root).iterator();
					// This set only drives the debug output; ftHash holds the keys of the entry.
					Hashtable ftWithoutDuplicates = new Hashtable();
					while(ftList.hasNext())
					{
						String tmpFT = ((Attribute) ftList.next()).getValue();
						ftWithoutDuplicates.put(tmpFT, new Integer(0));
						ftHash.put(tmpFT, new Integer(0));
					}
					String[] ftArrayWithoutDuplicates = new String[ftWithoutDuplicates.keySet().size()];
					ftWithoutDuplicates.keySet().toArray(ftArrayWithoutDuplicates);
					for(int j1 = 0; j1 < ftArrayWithoutDuplicates.length; j1++)
					{
						if(printToConsole){
							logger.debug("FT\t" + ftArrayWithoutDuplicates[j1]);
						}						
					}
					
					/**
					 * extract domains
					 */
					XPath dom = XPath.newInstance("//ns:entry["+ (j2 + 1) +"]/ns:dbReference[@type=\"Pfam\" or @type=\"InterPro\" or @type=\"PROSITE\" or @type=\"SMART\" or @type=\"PRINTS\"]/@id");
					// Ids from all five listed databases go into one set, so the stored keys no
					// longer show which database each came from.
					dom.addNamespace("ns", "http://uniprot.org/uniprot");
					Iterator domList = dom.selectNodes(root).iterator();
					Hashtable domWithoutDuplicates = new Hashtable();
					while(domList.hasNext())
					{
						String tmpDOM = ((Attribute) domList.next()).getValue();
						domWithoutDuplicates.put(tmpDOM, new Integer(0));
						domHash.put(tmpDOM, new Integer(0));
					}
					String[] domArrayWithoutDuplicates = new String[domWithoutDuplicates.keySet().size()];
					domWithoutDuplicates.keySet().toArray(domArrayWithoutDuplicates);
					for(int j1 = 0; j1 < domArrayWithoutDuplicates.length; j1++)
					{
						if(printToConsole){
							logger.debug("DOM\t" + domArrayWithoutDuplicates[j1]);
						}
						
					}

				/**
				 * Add Lines to their corresponding lists
				 */				
				if(printToConsole){
					logger.debug("\nFollowing information will be stored in property objects:\n");
				}
				// Hashtable key order is unspecified, so values may reach the stores in an order
				// other than document order.
				Iterator t = ecHash.keySet().iterator();
				while(t.hasNext())
				{
					String tmp = (String) t.next();
					// One call per distinct EC number, each with the entry's accession.
					de.newDEEntry(tmp, oldId);
					if(printToConsole){
						logger.debug("EC\t" + tmp);
					}					
				}

				t = osHash.keySet().iterator();
				while(t.hasNext())
				{
					String tmp = (String) t.next();
					os.newOSEntry(tmp, oldId);
					if(printToConsole){
						logger.debug("OS\t" + tmp);
					}					
				}

				t = ogHash.keySet().iterator();
				while(t.hasNext())
				{
					String tmp = (String) t.next();
					og.newOGEntry(tmp, oldId);
					if(printToConsole){
						logger.debug("OG\t" + tmp);
					}					
				}

				t = ocHash.keySet().iterator();
				while(t.hasNext())
				{
					String tmp = (String) t.next();
					oc.newOCEntry(tmp, oldId);
					if(printToConsole){
						logger.debug("OC\t" + tmp);
					}					
				}

				t = medlineHash.keySet().iterator();
				while(t.hasNext())
				{
					String tmp = (String) t.next();
					rx.newMedlineEntry(tmp, oldId);
					if(printToConsole){
						logger.debug("MEDLINE\t" + tmp);
					}					
				}
				t = pubMedHash.keySet().iterator();
				while(t.hasNext())
				{
					String tmp = (String) t.next();
					rx.newPubMedEntry(tmp, oldId);
					if(printToConsole){
						logger.debug("PubMed\t" + tmp);
					}					
				}

				// Keywords, features and domains are handed over as one array per entry, unlike
				// the one-call-per-value stores above.
				String[] kwArray = new String[kwHash.size()];
				kwHash.keySet().toArray(kwArray);
				// Called once per entry even when no keyword was found, with an empty array.
				kw.newKWEntry(kwArray, oldId);
				if(printToConsole){
					for(int j1 = 0; j1 < kwArray.length; j1++)
					{
						logger.debug("KW\t" + kwArray[j1]);
					}
				}

				
				String[] ftArray = new String[ftHash.size()];
				ftHash.keySet().toArray(ftArray);
				this.ft.newFTEntry(ftArray, oldId);
				if(printToConsole){
					for(int j1 = 0; j1 < ftArray.length; j1++)
					{
						logger.debug("FT\t" + ftArray[j1]);
					}
				}

				
				String[] domArray = new String[domHash.size()];
				domHash.keySet().toArray(domArray);
				// this.dom is needed because the local XPath named dom, declared earlier in this
				// entry loop, shadows the field here.
				this.dom.newDomainEntry(domArray, oldId);
				if(printToConsole){
					for(int j1 = 0; j1 < domArray.length; j1++)
					{
						logger.debug("DOM\t" + domArray[j1]);
					}
				}
				
				
				if(printToConsole){
					logger.debug("argl");
				}				
				}
			}
			catch (JDOMException e) 
			{
				// The original exception is only logged; a fresh JDOMException ends the whole
				// call, so later files are not read.
				logger.info("File-format WARNING:" + error+ " is not a valid XML file!!!!!!", e);
				logger.debug(error);
				throw new JDOMException();
			}
			catch (IOException e) 
			{
				// Any IOException, not only a missing file, surfaces as FileNotFoundException and
				// stops the loop.
				throw new FileNotFoundException();
			}
		}
		// Reached only when every file was read or skipped.
		logger.info("SUMMARY: "+ countWarnings + " warning(s) reading "+ proteinGroupArray.size() +" file(s)\n");
	}
	
	/**
	 * @Description:
	 * method to report all elements of a xml file
	 * @param Element to report recursively
	 * @param recursivity depth
	 */
	@SuppressWarnings("unchecked")	
	private void listChildren(Element current, int depth)
	{
		// Indent spaces go to standard output while names go to the debug log, so the two appear
		// in separate streams.
		printSpaces(depth);
		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(current.getName());
		List children = current.getChildren();
		Iterator iterator = children.iterator();
		while(iterator.hasNext())
		{
			Element child = (Element) iterator.next();
			// Depth-first and pre-order: each element's name comes before its children's, with
			// depth one higher per level.
			listChildren(child,depth+1);
		}
	}
	/**
	 * @Description:
	 * Fromatting report of all elements of a xml file
	 * @param recursivity depth
	 */
	private void printSpaces(int n) 
	{			
		// A depth of zero or less prints nothing.
		for (int i = 0; i < n; ++i)
			System.out.print(" ");
	}
	
	/**
	 * Returns the live store, not a copy, so later parses show up through a reference already
	 * handed out.
	 */
	public Description getDE()
	{
		return de;
	}	
	public FeatureTable getFT()
	{
		return ft;
	}	
	public Keywords getKW()
	{
		return kw;
	}	
	public OrganismClassification getOC()
	{
		return oc;
	}	
	public Organelle getOG()
	{
		return og;
	}
	public OrganismSpecies getOS()
	{
		return os;
	}	
	public Reference getRX()
	{
		return rx;
	}	
	public Domain getDOM()
	{
		return dom;
	}
	/**
	 * special get-Methods
	 */
	public List getSequences()
	{
		// Null until the first parse; afterwards the list built by the latest call.
		return seqs;
	}
	public List getSequencesNames()
	{
		// Holds the first accession of each entry that had one, in document order.
		return seqIds;
	}
	/**
	 * The entry-name list, one space-joined string per entry.
	 */
	public List getAnnotation() {
		return this.seqDes;
	}
	 /**
	   * new get-Method
	   */
	public ArrayList getAC()
	{
		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug("damm student, is this necessary at all?");
		return null;
	}
	public Iterator getIterator() {		
		throw new javax.help.UnsupportedOperationException();
	}

	
	
	
}
