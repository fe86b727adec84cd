package dorlelix.binningDialog;

import dorlelix.utils.Binning;

/**
 * What the binning wizard returns: type 1 means automatic binning, type 2 the bins the user set.
 */
public class BinningWizReturn {

	private int type;
	private Binning binning;

	public BinningWizReturn(int type, Binning binning) {
		this.type = type;
		this.binning = binning;
	}

	public int getType() {
		return type;
	}

	public Binning getBinning() {
		return binning;
	}
}
