package prompt.contexthints;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import dorlelix.utils.ValidLocation;

/**
 * The context hints, named "<nr>_<name>", with their pages /res/hints/<nr>_<name>.html. The
 * hints come from the list /res/hints/hints.txt, one name per line, best first.
 */
public class HintList {

	private static final List<String> names = new ArrayList<String>();

	/**
	 * Starts a new list of the hints that may be shown.
	 */
	public static synchronized void clearList() {
		names.clear();
		URL list = HintList.class.getResource("/res/hints/hints.txt");
		String[] lines = list == null ? null : ValidLocation.readLinesFromUrl(list);
		if (lines != null)
			for (String line : lines)
				if (line.trim().length() > 0)
					names.add(line.trim());
	}

	/**
	 * Returns the first hint that is not switched off, or null.
	 */
	public static synchronized String getBestHint() {
		for (String name : names)
			if (HintStates.getState(name))
				return name;
		return null;
	}

	public static URL getURL(String name) {
		return HintList.class.getResource("/res/hints/" + name + ".html");
	}
}
