package prompt.statistic.ext;

import java.util.List;
import java.util.Map;

import prompt.engine.IEngineResults;
import prompt.statistic.MannWhitney;

/**
 * Mann-Whitney test per symbol of an amino acid distribution (table DATASET, AA, FREQ), run in
 * R: FREQ of setA against FREQ of setB for each symbol found in both. Symbols with too few
 * values for R give NaN.
 */
public class MannWhitneyApp {

	private IEngineResults dist;
	private String result;

	public void init(IEngineResults dist) {
		this.dist = dist;
	}

	public void run() throws Exception {
		Map<String, List<Double>[]> freqs = prompt.statistic.jstat.MannWhitneyTestApp.freqs(dist);
		StringBuffer sb = new StringBuffer("AA\tPVALUE\n");
		for (Map.Entry<String, List<Double>[]> e : freqs.entrySet()) {
			if (e.getValue()[0].isEmpty() || e.getValue()[1].isEmpty())
				continue;
			double p;
			try {
				MannWhitney mw = new MannWhitney();
				mw.init(e.getValue()[0], e.getValue()[1], 0);
				mw.run();
				p = mw.getPValue();
			} catch (Exception ex) {
				p = Double.NaN;
			}
			sb.append(e.getKey()).append('\t').append(p).append('\n');
		}
		result = sb.toString();
	}

	public String toString() {
		return result;
	}
}
