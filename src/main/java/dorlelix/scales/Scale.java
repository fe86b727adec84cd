package dorlelix.scales;

/**
 * A scale of values per amino acid. Letters the scale does not know are skipped.
 */
public abstract class Scale {

	/**
	 * Returns the value of the amino acid (upper case one-letter code), NaN if unknown.
	 */
	public abstract double value(char aa);

	public boolean isHydrophobic(char aa) {
		return value(Character.toUpperCase(aa)) > 0;
	}

	public float sumValue(String seq) {
		double sum = 0;
		for (char aa : seq.toUpperCase().toCharArray())
			if (!Double.isNaN(value(aa)))
				sum += value(aa);
		return (float) sum;
	}

	/**
	 * The mean over the known letters, NaN if there are none.
	 */
	public float avgValue(String seq) {
		double sum = 0;
		int n = 0;
		for (char aa : seq.toUpperCase().toCharArray())
			if (!Double.isNaN(value(aa))) {
				sum += value(aa);
				n++;
			}
		return n == 0 ? Float.NaN : (float) (sum / n);
	}

	/**
	 * The class name, as the macro script creates the scale with it.
	 */
	public String toString() {
		return getClass().getName();
	}
}
