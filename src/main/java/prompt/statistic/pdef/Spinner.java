/*
 * Holds a spinner option's label, rArgument string, help text and a params array of doubles, all
 * set by the constructor.
 */
package prompt.statistic.pdef;

public class Spinner {
	
	private static final long serialVersionUID = -6849794470754667700L;

	public String label;
	public String rArgument;
	public String help;
	public double[] params;
	
	public Spinner(String label, String rArgument, String help, double[] params) {
		super();
		this.label = label;
		this.rArgument = rArgument;
		this.help = help;
		this.params = params;
	}

}
