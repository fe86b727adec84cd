/*
 * Holds a text field option's label, rArgument string, help text and default text in public fields
 * that the constructor fills.
 */
package prompt.statistic.pdef;

public class Textfield {

	private static final long serialVersionUID = -6849794470754667700L;
	
	public String label;
	public String rArgument;
	public String help;
	public String defaultValue;
	
	public Textfield(String label, String rArgument, String help,
			String defaultValue) {
		super();
		this.label = label;
		this.rArgument = rArgument;
		this.help = help;
		this.defaultValue = defaultValue;
	}
	
}
