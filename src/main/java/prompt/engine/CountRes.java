package prompt.engine;

/**
 * Result store/transport class for the Counter class for getting relative and absolute frequencies.
 */
public class CountRes {

	public double freq; // relative frequency b/n 0 and 1
	public String frac; // frac displayed as x/y
	// and fraction between f and u
	public double oben;
	public double unten;

	public String toString() {
		return (freq + "\t" + frac);
	}
}
