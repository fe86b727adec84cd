/*
 * Builds the gnuplot set commands for title, xlabel and ylabel, one per line, leaving out any
 * never set; each text goes inside double quotes as given.
 */
package dorlelix.ginterface.vis;

/**
 * The gnuplot settings of a plot: its title and axis labels.
 */
public class Par {

    private String title, xlabel, ylabel;

    public void setTitle(String title) {
	this.title = title;
    }

    public void set_Labels(String x, String y) {
	xlabel = x;
	ylabel = y;
    }

    /**
     * With nothing set the result is the empty string.
     */
    public String toString() {
	StringBuffer sb = new StringBuffer();
	if (title != null)
	    sb.append("set title \"").append(title).append("\";\n");
	if (xlabel != null)
	    sb.append("set xlabel \"").append(xlabel).append("\";\n");
	if (ylabel != null)
	    sb.append("set ylabel \"").append(ylabel).append("\";\n");
	return sb.toString();
    }
}
