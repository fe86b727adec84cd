/*
 * Holds a checkbox option's label, rArgument string, help text and boolean default in public
 * fields that the constructor fills.
 */
package prompt.statistic.pdef;

public class Checkbox {

	private static final long serialVersionUID = -6849794470754667700L;

	public String label;
	public String rArgument;
	public String help;
	public boolean defaultValue;
	
	public Checkbox(String label, String rArgument, String help, boolean defaultValue) {
		super();
		this.label = label;
		this.rArgument = rArgument;
		this.help = help;
		this.defaultValue = defaultValue;
	}
	
}
