package dorlelix.utils;

import java.util.HashMap;

/**
 * Counts the overlapping substrings of a sequence.
 */
public class PatternTools {

	/**
	 * Adds to map the count (Integer) of every overlapping substring of length len of seq;
	 * substrings holding white space are skipped. Returns the number of substrings counted.
	 */
	public static int countPattern(HashMap map, String seq, int len) {
		int total = 0;
		for (int i = 0; i + len <= seq.length(); i++) {
			String pattern = seq.substring(i, i + len);
			if (pattern.matches(".*\\s.*"))
				continue;
			Integer count = (Integer) map.get(pattern);
			map.put(pattern, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
			total++;
		}
		return total;
	}
}
