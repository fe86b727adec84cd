package prompt.contexthints;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The context hints that came up since the last clear. A hint is named "<nr>_<name>" and its page
 * is the resource /res/hints/<nr>_<name>.html.
 */
public class HintList {

	private static final List<String> names = new ArrayList<String>();
	private static final List<Integer> prios = new ArrayList<Integer>();

	public static synchronized void clearList() {
		names.clear();
		prios.clear();
	}

	public static synchronized void addHint(String name, int prio) {
		names.add(name);
		prios.add(Integer.valueOf(prio));
	}

	/**
	 * Returns the hint of the highest priority whose state is on, or null.
	 */
	public static synchronized String getBestHint() {
		String best = null;
		int bestPrio = Integer.MIN_VALUE;
		for (int i = 0; i < names.size(); i++) {
			if (HintStates.getState(names.get(i)) && prios.get(i).intValue() > bestPrio) {
				best = names.get(i);
				bestPrio = prios.get(i).intValue();
			}
		}
		return best;
	}

	public static URL getURL(String name) {
		return HintList.class.getResource("/res/hints/" + name + ".html");
	}
}
