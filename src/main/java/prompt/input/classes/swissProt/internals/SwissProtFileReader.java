/*
 * Parses SwissProt / UniProtKB flat files. readEntries turns each entry closed by "//" into an
 * Entry of its accession, name, sequence and per-line-type key sets. parseSwissProtFileArray
 * copies these into parallel lists of accessions, sequences and names and feeds the keys to the
 * eight summary objects. Since each Entry keeps its keys in sets, a key repeated within one entry
 * adds only one to its count. The list getters return null until parseSwissProtFileArray has run.
 */
package prompt.input.classes.swissProt.internals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import prompt.input.swissProt.ISwissProtFileReader;

import dorlelix.iter.TupelIter;

/**
 * Reads SwissProt / UniProtKB flat files, one entry per "//", and counts the keys of each entry
 * once in the property objects, as the XML reader does.
 */
public class SwissProtFileReader implements ISwissProtFileReader, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One entry of a flat file: its first accession, its name, its sequence and the keys of each
	 * line type, each key once.
	 */
	public static class Entry {
		public String ac;
		public String name = "";
		public StringBuilder seq = new StringBuilder();
		/**
		 * Linked sets drop keys repeated within the entry and keep first-seen order.
		 */
		public Set<String> de = new LinkedHashSet<String>(), os = new LinkedHashSet<String>(),
				og = new LinkedHashSet<String>(), oc = new LinkedHashSet<String>(),
				medline = new LinkedHashSet<String>(), pubmed = new LinkedHashSet<String>(),
				kw = new LinkedHashSet<String>(), ft = new LinkedHashSet<String>(), dom = new LinkedHashSet<String>();
		/**
		 * OS, OC and KW may span several lines; their text is gathered here and split only in
		 * finish().
		 */
		private StringBuilder osText = new StringBuilder(), ocText = new StringBuilder(), kwText = new StringBuilder();

		/** OS up to " (" or the final dot, OC taxa joined by dots, KW split on ";" */
		private void finish() {
			String s = osText.toString().trim();
			if (s.length() > 0)
				os.add(s.contains(" (") ? s.substring(0, s.indexOf(" (")) : s.replaceAll("\\.$", ""));
			s = ocText.toString().trim().replaceAll("\\.$", "");
			// E.g. "Eukaryota; Metazoa; Chordata." gives "Eukaryota.Metazoa.Chordata", the dotted
			// form whose parents countLevels also counts.
			if (s.length() > 0)
				oc.add(s.replaceAll("\\s*;\\s*", "."));
			for (String k : kwText.toString().split(";")) {
				k = k.trim().replaceAll("\\.$", "");
				if (k.length() > 0)
					kw.add(k);
			}
		}
	}

	private static final Pattern EC = Pattern.compile("EC[= ]([0-9n.-]*[0-9n-])");

	/**
	 * E.g. "MEDLINE=12345; PubMed=67890;" gives one MEDLINE id and one PubMed id.
	 */
	private static final Pattern RX = Pattern.compile("(MEDLINE|PubMed)=(\\w+)");

	private static final List<String> DOMAIN_DBS = Arrays.asList("Pfam", "InterPro", "PROSITE", "SMART", "PRINTS");

	/**
	 * Parses the entries of the files in order.
	 */
	public static List<Entry> readEntries(List<File> files) throws IOException {
		List<Entry> entries = new ArrayList<Entry>();
		for (File file : files) {
			BufferedReader in = new BufferedReader(new FileReader(file));
			Entry e = new Entry();
			// Set by the SQ line: until "//" each line is sequence, stripped of blanks, digits and
			// punctuation, e.g. "     MKTAY IAKQR   60" gives "MKTAYIAKQR".
			boolean inSeq = false;
			try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				// The line type is columns 1-2 and the data starts at column 6, trimmed; shorter
				// lines give an empty code or text.
				String code = line.length() < 2 ? "" : line.substring(0, 2);
				String text = line.length() > 5 ? line.substring(5).trim() : "";
				// Only "//" adds an entry, so lines after the last "//" of a file do not become an
				// entry; each file starts with a fresh Entry.
				if (code.equals("//")) {
					e.finish();
					entries.add(e);
					e = new Entry();
					// Sequence mode ends with the entry; it is checked before the line codes, as
					// sequence lines start with blanks.
					inSeq = false;
				} else if (inSeq)
					e.seq.append(line.replaceAll("[\\W\\d_]", "").toUpperCase());
				else if (code.equals("ID"))
					e.name = text.split("\\s+")[0];
				else if (code.equals("AC") && e.ac == null)
					e.ac = text.split(";")[0].trim();
				else if (code.equals("DE")) {
					// All EC numbers of a DE line are kept, not only the first.
					Matcher m = EC.matcher(text);
					while (m.find())
						e.de.add(m.group(1));
				} else if (code.equals("OS"))
					e.osText.append(' ').append(text);
				else if (code.equals("OG") && e.og.isEmpty())
					e.og.add(text.split("[\\s.]")[0].toLowerCase());
				else if (code.equals("OC"))
					e.ocText.append(' ').append(text);
				else if (code.equals("RX")) {
					Matcher m = RX.matcher(text);
					while (m.find())
						(m.group(1).equals("MEDLINE") ? e.medline : e.pubmed).add(m.group(2));
				} else if (code.equals("KW"))
					e.kwText.append(' ').append(text);
				else if (code.equals("FT") && line.length() > 5 && line.charAt(5) != ' ')
					e.ft.add(text.split("\\s+")[0]);
				else if (code.equals("DR")) {
					// E.g. "Pfam; PF00069; Pkinase; 1." gives "PF00069"; other databases are
					// ignored.
					String[] fields = text.split(";\\s*");
					if (fields.length > 1 && DOMAIN_DBS.contains(fields[0]))
						e.dom.add(fields[1]);
				} else if (code.equals("SQ"))
					inSeq = true;
			}
			} finally {
				in.close();
			}
		}
		Logger.getLogger(SwissProtFileReader.class).info("read " + entries.size() + " entries from " + files.size() + " file(s)");
		return entries;
	}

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

	public void parseSwissProtFileArray(ArrayList<File> files) throws IOException {
		// Fresh lists on each call, filled in entry order so the three lists stay parallel.
		seqIds = new LinkedList<String>();
		seqs = new LinkedList<String>();
		seqDes = new LinkedList<String>();
		for (Entry e : readEntries(files)) {
			seqIds.add(e.ac);
			seqs.add(e.seq.toString());
			// The entry name plus a trailing space serves as the annotation, e.g. "ABC_HUMAN ".
			seqDes.add(e.name + " ");
			// All EC numbers of the entry go in one call, so a parent class shared by several,
			// such as "2.7", counts once for the entry.
			de.newDEEntry(e.de.toArray(new String[0]));
			for (String k : e.os)
				os.newOSEntry(k);
			for (String k : e.og)
				og.newOGEntry(k);
			// Each lineage is counted together with its parent lineages.
			for (String k : e.oc)
				oc.newOCEntry(k);
			for (String k : e.medline)
				rx.newMedlineEntry(k);
			for (String k : e.pubmed)
				rx.newPubMedEntry(k);
			kw.newKWEntry(e.kw.toArray(new String[0]));
			ft.newFTEntry(e.ft.toArray(new String[0]));
			dom.newDomainEntry(e.dom.toArray(new String[0]));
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
		// A copy, unlike the other list getters, which return the lists themselves.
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
