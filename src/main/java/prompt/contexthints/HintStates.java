package prompt.contexthints;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether each context hint is still shown. The map is the one of the user's GUI preferences, so
 * the states are saved with them.
 */
public class HintStates {

	public static Map<String, Boolean> showState = new HashMap<String, Boolean>();

	public static String showStates() {
		return String.valueOf(showState);
	}

	/**
	 * A hint that was never switched off is shown.
	 */
	public static boolean getState(String name) {
		Boolean state = showState.get(name);
		return state == null || state.booleanValue();
	}

	public static void setState(String name, boolean state) {
		showState.put(name, Boolean.valueOf(state));
	}
}
