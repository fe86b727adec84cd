package dorlelix.RemoteQueries;

import dorlelix.RemoteQueries.Exceptions.ParserError;

/**
 * The first record of a FASTA text, as a remote service returns it.
 */
public class FastaSeq {

	private String sequence;

	/**
	 * Reads the header line (">...") and the sequence lines after it up to the next record,
	 * without whitespace.
	 */
	public void init(String fastaText) throws ParserError {
		String text = fastaText.trim();
		if (!text.startsWith(">"))
			throw new ParserError("no FASTA header in '" + text + "'");
		String[] lines = text.split("\r?\n");
		StringBuilder seq = new StringBuilder();
		for (int i = 1; i < lines.length && !lines[i].startsWith(">"); i++)
			seq.append(lines[i].replaceAll("\\s", ""));
		if (seq.length() == 0)
			throw new ParserError("no sequence after '" + lines[0] + "'");
		sequence = seq.toString();
	}

	/**
	 * Null until init has read a record.
	 */
	public String getSequence() {
		return sequence;
	}
}
