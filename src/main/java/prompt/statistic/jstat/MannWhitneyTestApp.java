package prompt.statistic.jstat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import prompt.engine.IEngineResults;

/**
 * Mann-Whitney test per symbol of an amino acid distribution (table DATASET, AA, FREQ with the
 * sets setA and setB): FREQ of setA against FREQ of setB for each symbol found in both.
 */
public class MannWhitneyTestApp {

	/** the table "AA\tPVALUE", one line per symbol */
	public String result;

	public void init(IEngineResults dist) throws Exception {
		Map<String, List<Double>[]> freqs = freqs(dist);
		StringBuffer sb = new StringBuffer("AA\tPVALUE\n");
		for (Map.Entry<String, List<Double>[]> e : freqs.entrySet()) {
			if (e.getValue()[0].isEmpty() || e.getValue()[1].isEmpty())
				continue;
			MannWhitneyTest test = new MannWhitneyTest();
			test.init(e.getValue()[0], e.getValue()[1]);
			sb.append(e.getKey()).append('\t').append(test.getpVal()).append('\n');
		}
		result = sb.toString();
	}

	/**
	 * The frequencies per symbol, of setA [0] and setB [1].
	 */
	public static Map<String, List<Double>[]> freqs(IEngineResults dist) {
		Map<String, List<Double>[]> freqs = new TreeMap<String, List<Double>[]>();
		String[] lines = dist.getData().split("\n");
		for (int i = 1; i < lines.length; i++) {
			String[] cells = lines[i].split("\t");
			List<Double>[] sets = freqs.get(cells[1]);
			if (sets == null) {
				sets = new List[] { new ArrayList<Double>(), new ArrayList<Double>() };
				freqs.put(cells[1], sets);
			}
			sets[cells[0].equals("setA") ? 0 : 1].add(Double.valueOf(cells[2]));
		}
		return freqs;
	}
}
