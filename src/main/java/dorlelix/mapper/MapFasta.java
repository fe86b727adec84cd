/*
 * Writes the database to one temporary FASTA file. For each query it writes the query to its own
 * temporary file, runs the FASTA program on both files and parses the best hit from the output.
 * Results are lazy: each next() on the result iterator starts one run. setSequenceIteratorDatabase
 * must come first, as search passes the database file's path.
 */
package dorlelix.mapper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import prompt.engine.seqproperties.mapper.fm.FastaParser;

import dorlelix.iter.IteratorRewind;

/**
 * Maps each query to its best hit in the database with FASTA (the program of the setting fastaExe,
 * default fasta36): one row [query id, subject id, alignment size, score, E-value, % identity,
 * identities, query start, query end, subject start, subject end] per query, only the query id
 * when FASTA finds no hit.
 */
public class MapFasta implements IMapper {

	/**
	 * Hit keys copied, in this order, after the query id; this order is the column order of each
	 * row.
	 */
	static final String[] FIELDS = { "subjectId", "alignmentSize", "score", "expectValue", "percentageIdentity",
			"numberOfIdentities", "querySequenceStart", "querySequenceEnd", "subjectSequenceStart", "subjectSequenceEnd" };

	private final boolean protein;

	private final String params;

	private Iterator query;

	private File database;

	public MapFasta(boolean protein, String params) {
		this.protein = protein;
		this.params = params;
	}

	public void setSequenceIteratorQuery(Iterator iter) throws Exception {
		query = iter;
	}

	public void setSequenceQuery(Collection col) throws Exception {
		setSequenceIteratorQuery(col.iterator());
	}

	/**
	 * Writes the database sequences to a temporary FASTA file.
	 */
	public void setSequenceIteratorDatabase(IteratorRewind iterSeq) throws IOException {
		database = File.createTempFile("fastadb", ".fasta");
		// The file is only removed when the JVM exits, so each call leaves one more file until
		// then.
		database.deleteOnExit();
		FileWriter w = new FileWriter(database);
		while (iterSeq.hasNext()) {
			Object[] record = (Object[]) iterSeq.next();
			w.write(">" + record[0] + "\n" + record[1] + "\n");
		}
		w.close();
	}

	public Iterator getResultIterator() {
		return new Iterator() {
			public boolean hasNext() {
				return query.hasNext();
			}

			public Object next() {
				Object[] record = (Object[]) query.next();
				// A record without id or sequence yields null instead of a row, as does a failed
				// search, so callers must expect null elements.
				if (record == null || record[0] == null || record[1] == null)
					return null;
				try {
					return search(record[0], String.valueOf(record[1]));
				} catch (Exception e) {
					Logger.getLogger(MapFasta.class).error("FASTA search of '" + record[0] + "' failed", e);
					return null;
				}
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	private ArrayList search(Object id, String seq) throws Exception {
		File qry = File.createTempFile("fastaqry", ".fasta");
		HashMap hit;
		try {
			FileWriter w = new FileWriter(qry);
			w.write(">" + id + "\n" + seq + "\n");
			w.close();
			// -q and -m10 are always passed; -n is added only for a nucleotide mapper (protein
			// false).
			List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("fastaExe", "fasta36"), "-q", "-m10"));
			if (!protein)
				cmd.add("-n");
			if (params != null && params.trim().length() > 0)
				cmd.addAll(Arrays.asList(params.trim().split("\\s+")));
			cmd.add(qry.getPath());
			cmd.add(database.getPath());
			// Only standard output reaches the parser; error output goes to this JVM's error
			// stream.
			Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			hit = new FastaParser().parse(p.getInputStream());
			// The output is parsed before waitFor, while the program is still writing it.
			p.waitFor();
		} finally {
			// The query file is deleted even when the run or the parse fails.
			qry.delete();
		}
		ArrayList row = new ArrayList();
		row.add(id);
		// Without a subjectId the row holds only the query id; field values are stored as strings,
		// a missing one as "null".
		if (hit.get("subjectId") != null)
			for (String field : FIELDS)
				row.add(String.valueOf(hit.get(field)));
		return row;
	}
}
