package prompt.input.classes.swissprot2.internals;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import prompt.input.classes.swissProt.internals.SwissProtFileReader;
import prompt.input.classes.swissProt.internals.SwissProtFileReader.Entry;
import prompt.input.swissProt.ISwissProtFileReader2;

import dorlelix.iter.TupelIter;

/**
 * Reads SwissProt / UniProtKB flat files (the line parser of SwissProtFileReader) and files the
 * keys of each entry under its accession.
 */
public class SwissProtFileReader2 implements ISwissProtFileReader2, Serializable {

	private static final long serialVersionUID = 1L;

	private String file;

	private Description de = new Description();
	private OrganismSpecies os = new OrganismSpecies();
	private Organelle og = new Organelle();
	private OrganismClassification oc = new OrganismClassification();
	private Reference rx = new Reference();
	private Keywords kw = new Keywords();
	private FeatureTable ft = new FeatureTable();
	private Domain dom = new Domain();

	private List<String> seqIds;
	private List<String> seqs;
	private List<String> seqDes;

	public SwissProtFileReader2() {
	}

	public SwissProtFileReader2(String file) {
		this.file = file;
	}

	/**
	 * Parses the file given to the constructor.
	 */
	public ISwissProtFileReader2 readFile() throws Exception {
		ArrayList<File> files = new ArrayList<File>();
		files.add(new File(file));
		parseSwissProtFileArray(files);
		return this;
	}

	public void parseSwissProtFileArray(ArrayList<File> files) throws IOException {
		seqIds = new LinkedList<String>();
		seqs = new LinkedList<String>();
		seqDes = new LinkedList<String>();
		for (Entry e : SwissProtFileReader.readEntries(files)) {
			seqIds.add(e.ac);
			seqs.add(e.seq.toString());
			seqDes.add(e.name + " ");
			for (String k : e.de)
				de.newDEEntry(k, e.ac);
			for (String k : e.os)
				os.newOSEntry(k, e.ac);
			for (String k : e.og)
				og.newOGEntry(k, e.ac);
			for (String k : e.oc)
				oc.newOCEntry(k, e.ac);
			for (String k : e.medline)
				rx.newMedlineEntry(k, e.ac);
			for (String k : e.pubmed)
				rx.newPubMedEntry(k, e.ac);
			kw.newKWEntry(e.kw.toArray(new String[0]), e.ac);
			ft.newFTEntry(e.ft.toArray(new String[0]), e.ac);
			dom.newDomainEntry(e.dom.toArray(new String[0]), e.ac);
		}
	}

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

	public ArrayList getAC() {
		return new ArrayList<String>(seqIds);
	}

	public Iterator getIterator() {
		return new TupelIter(seqIds, seqs);
	}

	public List getSequences() {
		return seqs;
	}

	public List getSequencesNames() {
		return seqIds;
	}

	public List getAnnotation() {
		return seqDes;
	}
}
