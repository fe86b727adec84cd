package dorlelix.binningDialog;

/**
 * The bins asked for on the first page of the binning wizard: type 2 by interval width, type 3
 * by number of intervals, between min and max, shown with round decimal places.
 */
public class BinningProperties {

	private int type;
	private double min;
	private double max;
	private double width;
	private int numberofIntervals;
	private int round;

	public BinningProperties(int type, double min, double max, double width, int numberofIntervals, int round) {
		this.type = type;
		this.min = min;
		this.max = max;
		this.width = width;
		this.numberofIntervals = numberofIntervals;
		this.round = round;
	}

	public int getType() {
		return type;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public double getWidth() {
		return width;
	}

	public int getNumberofIntervals() {
		return numberofIntervals;
	}

	public int getRound() {
		return round;
	}
}
