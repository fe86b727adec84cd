/*
 * Looks up a value by the position of the letter in LETTERS, so LETTERS and VALUES must keep the
 * same order and length.
 */
package dorlelix.scales;

/**
 * The hydropathy scale of Kyte and Doolittle (1982).
 */
public class HphobKyteDoolite extends Scale {

	private static final String LETTERS = "ARNDCQEGHILKMFPSTWYV";

	private static final double[] VALUES = { 1.8, -4.5, -3.5, -3.5, 2.5, -3.5, -3.5, -0.4, -3.2, 4.5,
			3.8, -3.9, 1.9, 2.8, -1.6, -0.8, -0.7, -0.9, -1.3, 4.2 };

	public double value(char aa) {
		int i = LETTERS.indexOf(aa);
		// Lower-case or unknown letters give NaN, which Scale skips.
		return i < 0 ? Double.NaN : VALUES[i];
	}
}
