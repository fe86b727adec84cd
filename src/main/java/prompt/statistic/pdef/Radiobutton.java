/*
 * Holds a radio button group's label, rArgument string, help text, its choices in elements and a
 * default choice, all in public fields that the constructor fills.
 */
package prompt.statistic.pdef;

public class Radiobutton {

	private static final long serialVersionUID = -6849794470754667700L;
	
	public String label;
	public String rArgument;
	public String help;
	public String[] elements;
	public String defaultValue;
	
	public Radiobutton(String label, String rArgument, String help,
			String[] elements, String defaultValue) {
		super();
		this.label = label;
		this.rArgument = rArgument;
		this.help = help;
		this.elements = elements;
		this.defaultValue = defaultValue;
	}
	
}
