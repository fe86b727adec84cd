/*
 * The constructor reads the index and every FASTA file into memory, keying each distinct residue
 * string by computeMD5, so proteins with identical sequences share one sequence id and list every
 * header under it. setMd5, setMax_number_hits, addSource and addDatabase set state that getHitsXML
 * then reads. getHitsXML aligns the query against every sequence with a protein in the search
 * space and sorts the hits by score. It keeps the first maxHits, which is 1 unless set, and writes
 * those whose E-value is at most 10, where the E-value is query length times the total
 * search-space length times 2 to the minus bit score. The XML is built by string concatenation,
 * and esc escapes only &, the apostrophe and <. Sources and databases are only ever added, so
 * filters build up on an instance and are never cleared.
 */
package simapclient;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jaligner.Alignment;
import jaligner.Sequence;
import jaligner.SmithWatermanGotoh;
import jaligner.matrix.Matrix;
import jaligner.matrix.MatrixLoader;

/**
 * STAND-IN for the client of the SIMAP service (Similarity Matrix of Proteins) of another
 * institute, which holds precomputed Smith-Waterman hits of known proteins looked up by the MD5 of
 * their sequence. This client computes the same answers in-process with JAligner (BLOSUM50, gap
 * penalties 10/2) from local FASTA databases, listed in the TAB-separated index file of the setting
 * simap.local: id, name, description, source type (one of the resource type names of SWizard),
 * taxon id ("1" for a meta database) and the FASTA file, relative to the index. The service
 * address given to the constructor is not used.
 */
public class SimapAccessWebserviceImplAxis121 {

	static final String NS = "http://mips.gsf.de/webservices/simap";

	/** source type names by number (1..13) */
	static final List<String> SOURCES = Arrays.asList("GENRE_WZW", "PEDANT2_COMPLETE_GENOMES", "SPUTNIK_EST",
			"PEDANT3_COMPLETE_GENOMES", "UNIPROT", "MULTIFASTA", "EMBL_TAX", "PLANTSDB", "GENEBANK", "GENEBANK_TAX", "GENRE",
			"PEDANT2_INCOMPLETE_GENOMES", "PEDANT3_INCOMPLETE_GENOMES");

	/** Smith-Waterman statistics of BLOSUM50 with gaps 10/2 */
	static final double LAMBDA = 0.231, K = 0.078;

	static final java.util.logging.Logger JALIGNER = java.util.logging.Logger.getLogger("jaligner");

	private final List<String[]> dbs = new ArrayList<String[]>();

	/** residues by sequence id - 1, and the proteins {db index, name, description} of each */
	private final List<String> seqs = new ArrayList<String>();

	private final List<List<String[]>> proteins = new ArrayList<List<String[]>>();

	private final Map<String, Integer> byMd5 = new HashMap<String, Integer>();

	private final Set<Integer> sources = new HashSet<Integer>(), databases = new HashSet<Integer>();

	private final Matrix matrix;

	private String md5;

	private int maxHits = 1;

	public SimapAccessWebserviceImplAxis121(String url) throws Exception {
		String index = System.getProperty("simap.local");
		if (index == null)
			throw new Exception("No local SIMAP databases: the setting simap.local names none");
		JALIGNER.setLevel(Level.WARNING);
		matrix = MatrixLoader.load("BLOSUM50");
		File indexFile = new File(index).getAbsoluteFile();
		for (String line : Files.readAllLines(indexFile.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().length() == 0 || line.startsWith("#"))
				continue;
			String[] db = line.split("\t");
			dbs.add(db);
			String fasta = new String(Files.readAllBytes(new File(indexFile.getParentFile(), db[5]).toPath()), StandardCharsets.UTF_8);
			for (String record : fasta.split("(?m)^>"))
				if (record.trim().length() > 0) {
					String header = record.substring(0, record.indexOf('\n')).trim();
					String residues = record.substring(record.indexOf('\n')).replaceAll("\\W", "").toUpperCase();
					String key = computeMD5(residues);
					if (!byMd5.containsKey(key)) {
						seqs.add(residues);
						proteins.add(new ArrayList<String[]>());
						byMd5.put(key, seqs.size() - 1);
					}
					proteins.get(byMd5.get(key)).add(new String[] { String.valueOf(dbs.size() - 1), header.split("\\s+")[0],
							header.contains(" ") ? header.substring(header.indexOf(' ') + 1) : "" });
				}
		}
	}

	public String computeMD5(String seq) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(seq.toUpperCase().replaceAll("\\W", "").getBytes(StandardCharsets.US_ASCII));
		String hex = new BigInteger(1, md5.digest()).toString(16);
		while (hex.length() < 32)
			hex = "0" + hex;
		return hex;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setMax_number_hits(int n) {
		maxHits = n;
	}

	public void addSource(int code) {
		sources.add(code);
	}

	public void addDatabase(int id) {
		databases.add(id);
	}

	/** the proteins of the sequence in the search space (the chosen sources and databases, or all) */
	private List<String[]> inSpace(int seq) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] p : proteins.get(seq)) {
			String[] db = dbs.get(Integer.parseInt(p[0]));
			if ((sources.isEmpty() && databases.isEmpty()) || databases.contains(Integer.valueOf(db[0]))
					|| sources.contains(SOURCES.indexOf(db[3]) + 1))
				found.add(p);
		}
		return found;
	}

	private Alignment align(String a, String b) {
		return SmithWatermanGotoh.align(new Sequence(a), new Sequence(b), matrix, 10f, 2f);
	}

	/**
	 * The hits of the sequence of the MD5 in the search space (itself included), best first; a
	 * sequence not in the local databases gives a result without a search result.
	 */
	public String getHitsXML() throws Exception {
		StringBuilder xml = new StringBuilder("<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>"
				+ "<soapenv:Body><getHitsXMLResponse><s:simapResult xmlns:s='" + NS + "'>");
		Integer query = byMd5.get(md5);
		if (query != null) {
			String q = seqs.get(query);
			long space = 0;
			List<Object[]> hits = new ArrayList<Object[]>();
			for (int s = 0; s < seqs.size(); s++)
				if (!inSpace(s).isEmpty()) {
					space += seqs.get(s).length();
					hits.add(new Object[] { s, align(q, seqs.get(s)) });
				}
			hits.sort((x, y) -> Float.compare(((Alignment) y[1]).getScore(), ((Alignment) x[1]).getScore()));
			xml.append("<s:SequenceSimilaritySearchResult><s:hits>");
			int selfscore = Math.round(align(q, q).getScore());
			for (Object[] hit : hits.subList(0, Math.min(maxHits, hits.size()))) {
				double bits = bits(((Alignment) hit[1]).getScore());
				if (q.length() * (double) space * Math.pow(2, -bits) <= 10)
					hit(xml, (Integer) hit[0], (Alignment) hit[1], q.length(), space, selfscore);
			}
			xml.append("</s:hits></s:SequenceSimilaritySearchResult>");
		}
		return xml.append("</s:simapResult></getHitsXMLResponse></soapenv:Body></soapenv:Envelope>").toString();
	}

	private static double bits(float score) {
		return (LAMBDA * score - Math.log(K)) / Math.log(2);
	}

	private void hit(StringBuilder xml, int s, Alignment a, int queryLength, long space, int selfscore) {
		String subject = seqs.get(s);
		int length = a.getSequence1().length, q1 = a.getStart1() + 1, s1 = a.getStart2() + 1;
		int q2 = q1 + new String(a.getSequence1()).replace("-", "").length() - 1;
		int s2 = s1 + new String(a.getSequence2()).replace("-", "").length() - 1;
		double bits = bits(a.getScore());
		xml.append("<s:hit><s:alignment><s:aln>");
		xml.append("<s:querySeq start='" + q1 + "' end='" + q2 + "'/><s:matchSeq start='" + s1 + "' end='" + s2 + "'/>");
		xml.append("<s:bits>" + bits + "</s:bits><s:expectation>" + queryLength * (double) space * Math.pow(2, -bits)
				+ "</s:expectation><s:smithWatermanScore>" + Math.round(a.getScore()) + "</s:smithWatermanScore>");
		xml.append("<s:identity>" + 100.0 * a.getIdentity() / length + "</s:identity><s:gappedIdentity>" + 100.0 * a.getIdentity()
				/ (length - a.getGaps()) + "</s:gappedIdentity><s:overlap>" + length + "</s:overlap><s:positives>" + 100.0
				* a.getSimilarity() / length + "</s:positives>");
		xml.append("<s:queryScoreratio>" + a.getScore() / selfscore + "</s:queryScoreratio><s:matchScoreratio>" + a.getScore()
				/ align(subject, subject).getScore() + "</s:matchScoreratio>");
		xml.append("<s:queryCoverage>" + 100.0 * (q2 - q1 + 1) / queryLength + "</s:queryCoverage><s:matchCoverage>" + 100.0
				* (s2 - s1 + 1) / subject.length() + "</s:matchCoverage><s:CoverageRatio>1</s:CoverageRatio>");
		xml.append("<s:smithWatermanAlignment><s:alignment-sequence1>" + new String(a.getSequence1())
				+ "</s:alignment-sequence1><s:alignment-markup>" + new String(a.getMarkupLine())
				+ "</s:alignment-markup><s:alignment-sequence2>" + new String(a.getSequence2())
				+ "</s:alignment-sequence2></s:smithWatermanAlignment>");
		xml.append("</s:aln></s:alignment><s:hitSequence sequenceid='" + (s + 1) + "' md5='" + md5Of(subject) + "' length='"
				+ subject.length() + "' selfscore='" + Math.round(align(subject, subject).getScore()) + "'>");
		xml.append("<s:sequence number_hits='unknown'><s:residues>" + subject + "</s:residues></s:sequence>");
		for (String[] p : inSpace(s)) {
			String[] db = dbs.get(Integer.parseInt(p[0]));
			Matcher os = Pattern.compile("OS=(.+?)( [A-Z]{2}=|$)").matcher(p[2]), ox = Pattern.compile("OX=(\\d+)").matcher(p[2]);
			String organism = !db[4].equals("1") ? db[1] : os.find() ? os.group(1) : "unknown";
			String taxon = !db[4].equals("1") ? db[4] : ox.find() ? ox.group(1) : "0";
			xml.append("<s:protein name='" + esc(p[1]) + "' description='" + esc(p[2]) + "' taxonomyId='" + taxon
					+ "' public='true' outdated='false'><s:linkoutURL/><s:taxonomyNode name='" + esc(organism) + "' id='" + taxon
					+ "'/><s:database databaseId='" + db[0] + "' name='" + esc(db[1]) + "' description='" + esc(db[2])
					+ "' sourceType='" + db[3] + "'/></s:protein>");
		}
		xml.append("</s:hitSequence></s:hit>");
	}

	private String md5Of(String residues) {
		try {
			return computeMD5(residues);
		} catch (Exception e) {
			return "";
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("'", "&apos;").replace("<", "&lt;");
	}

	/**
	 * The query itself, then up to n - 1 local sequences (all databases) that are similar to it (E
	 * at most 0.001), the best first.
	 */
	public List getSimilarSequences(String seq, int n) throws Exception {
		final String q = seq.toUpperCase().replaceAll("\\W", "");
		long space = 0;
		for (String s : seqs)
			space += s.length();
		List<Object[]> scored = new ArrayList<Object[]>();
		for (String s : seqs) {
			float score = align(q, s).getScore();
			if (!s.equals(q) && q.length() * (double) space * Math.pow(2, -bits(score)) <= 0.001)
				scored.add(new Object[] { s, score });
		}
		scored.sort((x, y) -> Float.compare((Float) y[1], (Float) x[1]));
		List<String> similar = new ArrayList<String>();
		similar.add(q);
		for (int i = 0; i < scored.size() && similar.size() < n; i++)
			similar.add((String) scored.get(i)[0]);
		return similar;
	}

	public String getSequence(int id) throws Exception {
		return seqs.get(id - 1);
	}

	public ArrayList getAllDatabases() throws Exception {
		ArrayList<Hashtable> list = new ArrayList<Hashtable>();
		for (String[] db : dbs) {
			Hashtable<String, String> row = new Hashtable<String, String>();
			row.put("id", db[0]);
			row.put("name", db[1]);
			row.put("source", db[3]);
			row.put("taxon_id", db[4]);
			list.add(row);
		}
		return list;
	}
}
