package dorlelix.utils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This Class is a Binning class that stores the values in the corresponding bins.
 */
public class Binning2 extends Binning {

    /**
     * This Class is a Bin class that stores its values.
     */
    protected class Bin2 extends Bin {
	protected List values=new LinkedList();

	public Bin2(final double startBoundary, final double endBoundary) {
	    super(startBoundary, endBoundary);
	}

	public boolean isInBin(Number x) {
	    // Every accepted value is recorded, including each one checked by count. Counting the same
	    // list twice therefore stores its values twice.
	    final boolean ret=super.isInBin(x);
	    if(ret)
		values.add(x);
	    return ret;
	}

	public List getValues() {
	    return values;
	}
    }

    /**
     *  for permitting other Binning kinds in classed that are derrived from this one
     *  the methods createBin must be overridden and instantiate the child from Bin
     *
     *  @param startBoundary 
     *  @param endBoundary 
     */
    protected Bin createBin(double startBoundary, double endBoundary) {
	return new Bin2(startBoundary, endBoundary);
    }

    /**
     * The source binning must be initialised, or reading its binList throws NullPointerException.
     * Boundaries and the last flag are copied into new Bin2 objects; cached labels are not.
     */
    public Binning2(Binning binning) {
	label_seperator=binning.label_seperator;
	to_seperator=binning.to_seperator;
	rounded=binning.rounded;
	   
	binList=new LinkedList();
	Iterator iter=binning.binList.iterator();
	while(iter.hasNext()) {
	    Bin oldBin=(Bin)iter.next();
	    Bin2 newBin=new Bin2(oldBin.startBoundary, oldBin.endBoundary);
	    newBin.last=oldBin.last;
	    binList.add(newBin);
	}
    }

    public List getValues(int binNumber) {
	// The live value list of that bin is returned. binNumber must be below the number of bins.
	return ((Bin2)binList.get(binNumber)).getValues();
    }
}
