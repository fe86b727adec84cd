/*
 * Assembles one R call string from a function name, an optional first argument, key=value pairs
 * with a non-null value and optional trailing text.
 */
package dorlelix.rinterface.vis;

import dorlelix.utils.StringUtils;

/**
 * Builds one R call: name(first, key=value, ..., additional), with only the parts that are set.
 */
class RCall {

	static String call(String name, String first, String[] keys, String[] values, String additional) {
		StringBuffer sb = new StringBuffer(name).append('(');
		String sep = "";
		if (first != null) {
			sb.append(first);
			sep = ", ";
		}
		// keys and values are paired by index, so values must be at least as long as keys; e.g.
		// plot with first x and values null, "2" for xlab, col gives plot(x, col=2).
		for (int i = 0; i < keys.length; i++)
			if (values[i] != null) {
				sb.append(sep).append(keys[i]).append('=').append(values[i]);
				sep = ", ";
			}
		if (additional != null)
			sb.append(sep).append(additional);
		return sb.append(')').toString();
	}

	/**
	 * Escapes the text and wraps it in double quotes; a null text stays null, so call leaves its
	 * key out.
	 */
	static String quote(String s) {
		return s == null ? null : "\"" + StringUtils.escapeQuoted(s) + "\"";
	}
}
