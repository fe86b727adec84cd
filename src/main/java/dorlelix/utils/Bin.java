package dorlelix.utils;

/**
 * Bin of a binning.
 */
public class Bin implements Cloneable {
    
    /**
     *	This variable show us that we have a last Bin
     */
    protected boolean last = false;

    /**
     *  smalest value that is within the bin 
     */
    protected double startBoundary;

    /**
     *  value that exceeds the biggest value that is still in the bin  
     */
    protected double endBoundary;

    /**
     *  String that is the Label if this Bin (only avaulated if used via Binning)
     */
    protected String ownLabel;

    /**
     *  Erzeugt einen neuen Bin mit den Boundaries startBoundary und endBoundary
     *  @param startBoundary the samlest value that is accepted by this bin
     *  @param endBoundary the value that exceeds the biggest value accepted by this
     *  bin. You can add <code>Double.POSITIVE_INFINITY</code> to accept every value up
     *  to the biggest possible double.
     *  @throws IllegalArgumentException if startBoundary > endBoundary, please take notice
     *  that the sartBoundary can equal endBoundary
     */
    public Bin(final double startBoundary, final double endBoundary) {
	// Equal boundaries are accepted and give a zero-width bin; only a reversed pair is rejected.
	if(startBoundary > endBoundary) {
	    throw new IllegalArgumentException("HistogramBin(...):  startBoundary" + startBoundary + " > endBoundary" + endBoundary + ".");
	}
	this.startBoundary=startBoundary; 
	this.endBoundary=endBoundary; 
    }
    
    /**
     *  returns true if <code>x</code> is in the Bin, <code>false</code> if not
     *  @param x is the value we want to check against the bin
     */
    public boolean isInBin(Number x) {
	boolean ret=false;
	double value=x.doubleValue();
	// for the last bin the check interval must have both borders closed
	if(isLast()) {
	    // Closed interval [start, end]. With bins [0,1) and a last bin [1,2], the value 2 is
	    // counted in the last bin, and the value 1 falls only in that bin.
	    if((startBoundary <= value) && (value <= endBoundary)) ret=true;
	} else {
	    // Half-open interval [start, end), so a value on a shared border belongs to the next bin
	    // only.
	    if((startBoundary <= value) && (value < endBoundary)) ret=true;
	}
	return ret;
    }

    /**
     *  returns the start boundary (hat is the smalest value that can be in the Bin)
     */
    public double getStartBoundary(){
	return startBoundary;
    }

    /**
     *  returns the endBoundary (hat is the value that is just not in the Bin anymore)
     */
    public double getEndBoundary(){
	return endBoundary;
    }
    public double getBinWidth() {
	// An infinite boundary makes the width infinite.
	return (endBoundary-startBoundary);
    }

     /**
      * the <code>equals</code> methone compares whether two Bin instances are equal
      * Two Bins are considered as the same, if they have equal {@link #getStartBoundary StartBoundary}s
      * and {@link #getEndBoundary EndBoundary}s. 
      * The 'last' property is not considered.
      * 
      * @param obj the Object to compare
      *
      * @return true if this equals to obj
      */	
    public boolean equals(Object obj) {
	if(obj==null) return false;
	if(obj==this) return true;
	if(obj instanceof Bin) {
	    Bin bin=(Bin)obj;
	    // Boundaries are compared with ==, so 0.0 equals -0.0. Neither last nor ownLabel is
	    // compared.
	    boolean b0=(bin.startBoundary==this.startBoundary);
	    boolean b1=(bin.endBoundary==this.endBoundary);
	    if(b0 && b1) return true;
	    else return false;
	} else {
	    return false;
	}
    }

    public int hashCode() {
	// 0.0 and -0.0 are equal under equals, so both hash alike.
	double s=(startBoundary==0.0) ? 0.0 : startBoundary;
	double e=(endBoundary==0.0) ? 0.0 : endBoundary;
	return 31*Double.valueOf(s).hashCode()+Double.valueOf(e).hashCode();
    }

    public Object clone() throws CloneNotSupportedException {
	return super.clone();
    }

    public boolean isLast() {
	return last;
    }
    
    public void setLast(boolean last) {
	this.last=last;
    }
    
    /**
     * The setters skip the constructor's start <= end check, so the caller must keep that order.
     */
    public void setEndBoundary(double endBoundary) {
	this.endBoundary=endBoundary;
    }
    public void setStartBoundary(double startBoundary){
	this.startBoundary=startBoundary;
    }
    /**
     * getCustomString()
     * Converts the values from startBoundary and endBoundary, writing the 
     * Java-Double.* infinitive values by their constant names, to a parseable string.
     *
     * @return the values of the Bin as parseable string
     */	
    public String getCustomString() {
	String s=new StringBuilder().append(startBoundary).toString();
	String e=new StringBuilder().append(endBoundary).toString();
	// Double.toString renders infinities as "Infinity" and "-Infinity". These are replaced by the
	// Java constant names, so a bin from 0 to positive infinity gives
	// {0.0,Double.POSITIVE_INFINITY}.
	String start=Double.toString(startBoundary);
	String end=Double.toString(endBoundary);

	if(start.equals("-Infinity")) s="Double.NEGATIVE_INFINITY";
	if(start.equals("Infinity"))  s="Double.POSITIVE_INFINITY";

	if(end.equals("-Infinity")) e="Double.NEGATIVE_INFINITY";
	if(end.equals("Infinity"))  e="Double.POSITIVE_INFINITY";
	
	return "{"+s+","+e+"}";
    }
}
