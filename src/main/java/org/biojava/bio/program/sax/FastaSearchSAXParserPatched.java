package org.biojava.bio.program.sax;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * BioJava's parser of FASTA -m10 output, for the output of fasta36: the "; key:" lines that the
 * parser does not know (newer FASTA versions write more of them) and the end marker ">>>///" are
 * left out before it reads the text.
 */
public class FastaSearchSAXParserPatched extends FastaSearchSAXParser {

	private static final List<String> KEYS = Arrays.asList("mp_name", "mp_ver", "mp_argv", "mp_extrap", "mp_stats", "mp_KS",
			"pg_name", "pg_ver", "pg_optcut", "pg_cgap", "pg_matrix", "pg_ktup", "pg_gap-pen", "sw_score", "sw_ident",
			"sw_gident", "sw_overlap");

	public void parse(InputSource source) throws IOException, SAXException {
		Reader in = source.getCharacterStream() != null ? source.getCharacterStream() : new InputStreamReader(source.getByteStream());
		BufferedReader lines = new BufferedReader(in);
		StringBuilder text = new StringBuilder();
		for (String line = lines.readLine(); line != null; line = lines.readLine()) {
			if (line.startsWith(">>>///"))
				continue;
			if (line.startsWith("; ") && line.indexOf(':') > 0) {
				String key = line.substring(2, line.indexOf(':')).trim();
				if (!KEYS.contains(key) && !key.startsWith("fa_") && !key.startsWith("sq_") && !key.startsWith("al_"))
					continue;
			}
			text.append(line).append('\n');
		}
		super.parse(new InputSource(new StringReader(text.toString())));
	}
}
