package dorlelix.utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 *  Combines several histogramm bins or histogram bin equivalent to a Binning.
 */
public class Binning implements Cloneable {
    
    /**
     *  DEFAULT_NumberOfBins is used as standard number of bins for automatic binning
     */
    public static final int DEFAULT_NumberOfBins=20;
    /**
     *  the labels of the bins are seperated with this string in the
     *  {@link #toLabelString toLabelString} method
     */
    public String label_seperator="\t";
    /**
     *  the fiest value is seperated from the second value with this string
     *  in the {@link #toLabelString toLabelString} method
     */
    public String to_seperator=" - ";

    // Attributes
    /**
     *  binList is the container for the bins of a binning. Its valiue is null if
     *  the binning where not initialeised. Each entry has a corsresponding bin.
     */
    protected List binList;
    
    /**
     *  is true, if we dontd use float digits
     */   
    protected boolean rounded=false; 
    // Methods
    private Logger logger = Logger.getLogger(Binning.class);
    /**
     *  for permitting other Binning kinds in classed that are derrived from this one
     *  the method createBin should instantiate the child from Bin
     *
     *  @param startBoundary 
     *  @param endBoundary 
     */
    protected  Bin createBin(double startBoundary, double endBoundary) {
	// Every init method builds its bins through this factory, so a subclass that overrides it gets
	// its own bin type throughout.
	return new Bin(startBoundary, endBoundary);
    }
    /**
     * toString()
     *
     * @return the binning specification as string
     */
    public String toString() {
	if(binList==null) return "";
	StringBuffer str=new StringBuffer();
	for(int i=0; i<binList.size(); ++i){
	    Bin currentBin=(Bin)binList.get(i);
	    // One line per bin. The last bin shows "<=" because it is closed on both borders.
	    str.append("i="+i+" start=" + currentBin.getStartBoundary() + " <= x <");
	    if(currentBin.isLast()) str.append("=");
	    str.append(" end=" + currentBin.getEndBoundary() + "  width=" + currentBin.getBinWidth() + "\n");
	}
	return str.toString();
    }
    /**
     *  Erzeugt einen string als custom-string (fuer Charts-Binning-Dialog)
     */
    public String toCustomString() {
	if(binList==null) return "";
	StringBuffer str=new StringBuffer();
	str.append("{");
	// The first bin is read without a size check, so an initialised but empty bin list throws
	// IndexOutOfBoundsException. Two bins give {{0.0,1.0},{1.0,2.0}}.
	Bin firstbin=(Bin)binList.get(0);
	str.append(firstbin.getCustomString());
	for(int i=1; i<binList.size(); ++i){
	    Bin currentBin=(Bin)binList.get(i);
	    str.append(",");
	    str.append(currentBin.getCustomString());
	}
	str.append("}");
	return str.toString();
    }

  /**
     * fractionDigitsUsed(sring str)
     *
     * helper for toLabelString to determone the maximum length of the used kommata
     *
     * @return how many characters follow the decimal point of this number, 0 if there is none
     */
   
  protected int fractionDigitsUsed(String str) {
  	int reti=0;
	// Scans from the end back to the '.'. "1.25" gives 2 and "12" gives 0. Index 0 is never
	// examined.
	for(int i=str.length()-1; i>0; --i)
	{
		if(str.charAt(i)!='.') ++reti;
		if(str.charAt(i)=='.') return reti; 
	}
	return 0;
  }
  public String toLabelString(int binNumber) {
      // Labels are cached in each Bin. A missing label triggers computing the labels of all bins,
      // which stores them as a side effect.
      Bin currentBin=(Bin)binList.get(binNumber);
      String str=currentBin.ownLabel;
      if(str==null) {
	  toLabelString();
	  str=currentBin.ownLabel; // reload the label computed by toLabelString()
      }
      return str;
  }

    /**
     *  toLabelString()
     *
     * @return a string form of the list that contains the lables of the bins
     */
    public String toLabelString() {
      if(binList==null) return "";

      // first compute the maximum of used digist behind the kommata
      String startStr,endStr; 
      int maxUsedDigits=0; 


      int usedDigits=0;
      // Locale.US keeps '.' as the decimal point, which fractionDigitsUsed looks for. A default
      // NumberFormat shows at most three fraction digits.
      NumberFormat nf=NumberFormat.getInstance(Locale.US);
      for(int i=0; i<binList.size(); ++i){
	  Bin currentBin=(Bin)binList.get(i);
	  double start=currentBin.getStartBoundary();

	  if(!rounded) startStr=nf.format(start);
	  else startStr=nf.format(Math.round((float)start));

	  usedDigits=fractionDigitsUsed(startStr);
	  if(maxUsedDigits < usedDigits) maxUsedDigits=usedDigits;

	  double end=currentBin.getEndBoundary();
	  if(!rounded) endStr=nf.format(end);
	  else endStr=nf.format(Math.round((float)end));
	  
	  usedDigits=fractionDigitsUsed(endStr);
	  if(maxUsedDigits < usedDigits) maxUsedDigits=usedDigits;
	  
      }

      double minusFactor=1;

      // minusFactor is one unit below the finest digit shown. With maxUsedDigits=1 it is 0.01, so
      // a half-open bin ending at 3.1 is labelled up to "3.09". With no digits it stays 1, so an
      // integer end of 5 is shown as 4.
      if(maxUsedDigits>0)
      { minusFactor=1/Math.pow(10,(maxUsedDigits+1)); }
      // see help below

     

      int lastBinIndex=binList.size()-1;
	
      
      // then build the string
      StringBuffer str=new StringBuffer();
      for(int i=0; i<binList.size(); ++i){
	  String strLocal="";    
	  // Compute startBoundary,endBoundary[, ...]
	  Bin currentBin=(Bin)binList.get(i);
	  double start=currentBin.getStartBoundary();
	  if(start!=Double.NEGATIVE_INFINITY) {
	      // The first start and the last end are printed without forced trailing zeros. Inner
	      // boundaries are padded to maxUsedDigits so that all labels line up.
	      if(i==0) nf.setMinimumFractionDigits(0);
	      else nf.setMinimumFractionDigits(maxUsedDigits);
	      if(!rounded)
		  startStr=nf.format(start);
	      else
		  startStr=nf.format(Math.round((float)start));
	  } else {
	      // An open lower end is labelled "<" followed by the end value, for example "<5".
	      startStr="<";
	  }
	  
	  double end=currentBin.getEndBoundary();
	  endStr="";
	  if(end!=Double.POSITIVE_INFINITY){
	      if(i==lastBinIndex) nf.setMinimumFractionDigits(0);
	      else nf.setMinimumFractionDigits(maxUsedDigits);
	      // the minus factor makes the label show the largest value still inside the
	      // half-open bin instead of the excluded end boundary
	      endStr=nf.format(end-minusFactor);

	      // the last bin is closed on both borders, so its end boundary is shown unchanged
	      if(currentBin.isLast()) endStr=nf.format(end);  
	  } else {
	      // An open upper end is labelled ">" followed by the start, for example ">10".
	      startStr=">"+startStr;
	  }
	  
	  // in round mode, only the start boundary is shown
	  strLocal=startStr;
	  boolean infBorder=false;
	  if(startStr.contains("<")) {
	      infBorder=true;
	      strLocal=startStr+nf.format(end);
	  }
	  if(startStr.contains(">")) { infBorder=true; strLocal=startStr;}
	  // A range "start - end" is built only for finite, unrounded bins, and only when the two
	  // texts differ. Rounded binnings show the start alone, so initTrunc(1,3) yields "1", "2",
	  // "3".
	  if((!infBorder)&&(rounded==false))
	      if(!endStr.equals(startStr)) strLocal=strLocal +  to_seperator +  endStr;

	  
	  currentBin.ownLabel=strLocal;
	  
	  str.append("\""+strLocal+"\"");
	  // Each label is quoted; the separator goes between labels only, never after the last.
	  if(i<binList.size()-1) str.append(label_seperator); // append the tab as seperator	  
      }
      return str.toString();
    }


    /**
     *  initialises the binning automatically over the the minimum and
     *  the maximum of the mixedSetA
     *  @param setA is the mixed set that is used to autoinitialise the binning
     */
    public void autoInit(List setA) {
	// -Double.MAX_VALUE is the most negative double, whereas MIN_VALUE is the smallest positive
	// one. An empty list leaves min above max, so bin creation throws IllegalArgumentException. A
	// list holding only the value 7 gives 20 zero-width bins, and only the closed last bin [7,7]
	// matches it.
	double min=Double.MAX_VALUE;
	double max=-Double.MAX_VALUE;
	
	Iterator iter=setA.iterator();
	while(iter.hasNext()) {
	    Number n=(Number)iter.next();
	    
	    double dv=n.doubleValue();
	    if(min>dv) min=dv;
	    if(max<dv) max=dv;
	}
	initNumberOfBins(DEFAULT_NumberOfBins, min, max);
    }
    
    /**

     *  initialises the binning automatically over the the minimum and
     *  the maximum of both setA and setB 
     *  @param setA is one of the mixed sets that are used to autoinitialise the binning
     *  @param setB is the other set that is used for autoinitializing.
     *   
     */
    public void autoInit(List setA, List setB) {
	// Same scan as the one-list version, taken over both lists. Every element must be a Number.
	double min=Double.MAX_VALUE;
	double max=-Double.MAX_VALUE;
	
	Iterator iter=setA.iterator();
	while(iter.hasNext()) {
	    Number n=(Number)iter.next();
	    double dv=n.doubleValue();
	    if(min>dv) min=dv;
	    if(max<dv) max=dv;
	}
	Iterator iter1=setB.iterator();

	while(iter1.hasNext()) {
	    Number n=(Number)iter1.next();
	    double dv=n.doubleValue();
	    if(min>dv) min=dv;
	    if(max<dv) max=dv;
	}

	System.out.println("min=" + min+ " max=" + max);
	initNumberOfBins(DEFAULT_NumberOfBins, min, max);
    }
    /**
     * determines if the binning is initalised already
     *
     * @return true od the binning are initalised, false if not
     */
    public boolean isInitAlready() {
	if(binList!=null) return true;
	return false;
    }
    /**
     *  Initialises the binning with (max - min +1) bins where each bin get one integer
     *  and the border are +-0.5 to the corresonding integer
     *
     *  @param minimum is the smalest bin value
     *  @param maximum is the biggest bin value
     *  @throws IllegalArgumentException if max-min+1 is less than 1
     *
     */
    public void initRound(int minimum, int maximum)
    {
	// Example: initRound(1,3) gives [0.5,1.5), [1.5,2.5), [2.5,3.5]. The integer k lands in bin
	// k-minimum, and rounded=true makes the labels show only the start.
	int bins=maximum-minimum+1;
	if(bins<1)
	    throw new IllegalArgumentException("max-min+1 is less than 1 - not a single bin");
	    
	// The previous bins are replaced; nothing is merged.
	if(binList!=null) {
	    System.err.println("Warning: the old binning will be overridden");
	}
	rounded=true;
	double tmp=minimum-0.5;
	double binWidth=1;
	binList=new ArrayList(bins);
	
	for(int i=0; i<bins; ++i){
	    // build the bins
	    final Bin bin = createBin(tmp,tmp+binWidth);
	    tmp+=binWidth;		
	    if(i==bins-1) bin.setLast(true);
	    binList.add(bin);
	}
    }
    public void initTrunc(int minimum, int maximum)
    {
	// Bins are [k, k+1), so a value falls in the bin of its floor; -0.5, for instance, lands in
	// [-1,0).
	int bins=maximum-minimum+1;
	if(bins<1)
	    throw new IllegalArgumentException("max-min+1 is less than 1 - not a single bin");
	    
	if(binList!=null) {
	    System.err.println("Warning: the old binning will be overridden");
	}
	rounded=true;
	double tmp=minimum;
	double binWidth=1;
	binList=new ArrayList(bins);
	
	for(int i=0; i<bins; ++i){
	    // build the bins
	    final Bin bin = createBin(tmp,tmp+binWidth);
	    tmp+=binWidth;		
	    if(i==bins-1) bin.setLast(true);
	    binList.add(bin);
	}
    }    
    public void initBinWidth(double binWidth, double minimum, double maximum)
    {
	if((maximum-minimum)<binWidth)
	    throw new IllegalArgumentException("width is smaller than max-min");
	// The bin count is the rounded ratio, and the last bin is stretched or shrunk to end exactly
	// at maximum. With width 4 on 0..10, the ratio 2.5 rounds to 3, giving [0,4), [4,8), [8,10].
	int bins=Math.round((float)(maximum-minimum)/(float)binWidth);
	if(bins<1)
	    throw new IllegalArgumentException("width is too small - not a single bin");

	if(binList!=null) {
	    System.err.println("Warning: the old binning will be overridden");
	}
	rounded=false;
	double tmp=minimum;
	binList=new ArrayList(bins);
	
	for(int i=0; i<bins; ++i){
	    // build the last bin
	    final Bin bin;
	    if(i==bins-1){
		bin = createBin(tmp, maximum); bin.setLast(true);
	    } else {
		bin = createBin(tmp, tmp+binWidth);
	    }
	    tmp+=binWidth;
	    binList.add(bin);
	}
    }

    /**
     *  Initialises the binning with bins equidistant bins from minimum to maximum.
     *
     *  @param minimum is the smalest bin value
     *  @param maximum is the end boundary of the last bin
     *  @param bins is the number of bins, it must be at least 1
     *  @throws IllegalArgumentException if bins are less than 1
     *
     */
    public  void initNumberOfBins(int bins, double minimum, double maximum) {
	if(bins<1) {
	    throw new IllegalArgumentException("The 'bins' value must be at least 1.");
	}
	
	// compute the binWidth
	double binWidth=(maximum-minimum)/bins;
	if(binList!=null) {
	    System.err.println("Warning: the old binning will be overridden");
	}
	// Boundaries are built by repeated addition, so inner ones can carry rounding error, while the
	// last bin ends exactly at maximum. With minimum equal to maximum every bin has zero width;
	// with minimum above maximum the Bin constructor throws.
	double tmp=minimum;
	binList=new ArrayList(bins);
	rounded=false;
	for(int i=0; i<bins; ++i){
	    // build the last bin
	    final Bin bin;
	    if(i==bins-1){
		bin = createBin(tmp,maximum); bin.setLast(true);
	    } else {
		bin = createBin(tmp, tmp+binWidth);
	    }
	    tmp+=binWidth;
	    
	    binList.add(bin);
	}
    }
     /**
     *  Counts the number of elements oflist. The binning must be initialised
     *  before.
     *
     *  @param list is the list which should be counted. The elements must be Number s
     *  @return int array which length equal to the number of initialised binns. The entry 
     *  <code>retArr[0]</code> will be the number of elements in list that are in bin
     *  <code>binList(0)</code>.
     *  @throws IllegalArgumentException if list is null
     *  @throws Exception if the binning where not initialised
     */
    public int[] count(List list) throws Exception
    {
	if(list==null) throw new IllegalArgumentException("Parameter list is NULL");

	if(binList==null) throw new Exception("Binning not initialised");

	int size=binList.size();
	int[] hist=new int[size];
	
	Iterator iter=list.iterator();
	// Each value is counted once, in the first bin that accepts it. Values outside all bins are
	// dropped, so the sum can be below list.size(). A null element throws NullPointerException.
	while(iter.hasNext()) {
	    Number n=(Number)iter.next();
	    for(int i=0; i<size; ++i) {
		Bin currentBin=(Bin)binList.get(i);
		// in the fist if brant we assume, that an instance of n is not contained
		// in more than one Bin this is true for all non overlapping binnings 
		if(currentBin.isInBin(n)) {
		    ++hist[i];
		    break;
		}   
	    }
	}
	return hist;
    }

    /**
     *  Collects the names of the elements of list per bin. The binning must be initialised
     *  before.
     *
     *  @param list is the list which should be counted. The double is used for each element.
     *  @param seqNames holds the name of each element of list, in the same order
     *  @return a list with one entry per initialised bin. The entry at index 0 holds the
     *  names of the elements in list that are in bin <code>binList(0)</code>.
     *  @throws IllegalArgumentException if list is null
     *  @throws Exception if the binning where not initialised
     */

    public ArrayList<ArrayList<String>> count(List list, List seqNames) throws Exception
    {
	if(list==null) throw new IllegalArgumentException("Parameter list is NULL");

	if(binList==null) throw new Exception("Binning not initialised");

	int size=binList.size();
	ArrayList<ArrayList<String>> hist=new ArrayList<ArrayList<String>>();
	Iterator iterNames=seqNames.iterator();
	
	for(int i=0; i<size; ++i) hist.add(new ArrayList<String>());
	
	Iterator iter=list.iterator();
	while(iter.hasNext()) {
	    Number n=(Number)iter.next();
	    // Names are paired with values by position. seqNames must be non-null and at least as long
	    // as list, or next() throws NoSuchElementException.
	    String name=iterNames.next().toString();
	    	
	    for(int i=0; i<size; ++i) {
		Bin currentBin=(Bin)binList.get(i);
		// in the fist if brant we assume, that an instance of n is not contained
		// in more than one Bin this is true for all non overlapping binnings 
		if(currentBin.isInBin(n)) {
		    ArrayList<String> myseqInBinList= hist.get(i);
		    myseqInBinList.add(name); 
		    break;
		}   
	    }
	}
	return hist;
    }
    
    /**
     *  Counts how many percent of the elements in the histogram hist are in
     *  a corresponding bin.
     *  @param hist is the histogram (the entries in this array denote 
     *  the number of elements per bin, see {@link #count count})  
     *  @return float array which has the same length like hist. 
     *  @throws IllegalArgumentException if hist is null
     *  @throws IllegalArgumentException if hist contains no elements
     */
    public float[] countRel(int[] hist)
    {
	if(hist==null) throw new IllegalArgumentException("Parameter hist is NULL");
	
	float[] ret=new float[hist.length];
	
	// compute the numberOfCountedElements
	int     numberOfCountedElements=0;
	for(int i=0; i<hist.length; ++i) numberOfCountedElements+=hist[i];
	if(numberOfCountedElements==0) throw new IllegalArgumentException("No elements in the pased array");
	// The results are fractions, not percentages: {1,3} gives {0.25,0.75}.
	for(int i=0;i<hist.length ; ++i) ret[i]=(float)hist[i]/(float)numberOfCountedElements;
	return ret;
    }
    
    /**
     *  determens if the binning contain a valid bin list.The list were checked against null
     *
     *  @return number of Bins in the bin list, -1 if the binList is not initialised
     */
    public int getNumberOfBins()
    {
	int anzahl=0;
	// -1 distinguishes an uninitialised binning from one that holds zero bins.
	if(binList!=null) return binList.size();
	else
	    return -1;
    }

    public Object clone() throws CloneNotSupportedException {
	return super.clone();
    }
    /**
     *   metod fuegt ein Bin einer veraenderten Binlist hinzu
     */
    public void addBin(Bin bin) {
	// No order check is made and the last flag is not set, so the caller must mark the final bin
	// itself.
	if(binList==null) binList=new ArrayList(1);
	binList.add(bin);
    }
    /**
     *	
     * Methon fuer Charts Binning: konstruiert ein Binning aus einem Array  
     */
    public void createBinningbyArray(Double[][] table) {
	 if(binList!=null) {
	     System.err.println("Warning: the old binning will be overridden");
	 }
	 int bins=table.length;
	 rounded=false;
	 binList=new ArrayList(bins);
	 
	 // Each row is {start, end} and must hold non-null values. Rows are not checked for order or
	 // overlap, and only the final row's bin is closed.
	 for(int i=0; i<bins; ++i){
	     // build the last bin
	     final Bin bin;
	     if(i==bins-1){
		 bin = createBin((table[i][0]).doubleValue(), (table[i][1]).doubleValue()); 
		 bin.setLast(true);
	     } else {
		 bin = createBin((table[i][0]).doubleValue(), (table[i][1]).doubleValue()); 
	     }
	     
	     binList.add(bin);
	 }
    }
    /**
     * weiterverarbeitung von createBinningbyArray
     */
    public Binning getBinningFromArray(Double[][] table) {
	// Fills a new Binning and leaves this one untouched. The bins come from this instance's
	// createBin, so calling it on a Binning2 puts Bin2 objects into a plain Binning.
	Binning binning=new Binning();
	int bins=table.length;
	binning.setRounded(false);
	for(int i=0; i<bins; ++i){
	    // build the last bin
	    final Bin bin;
	    if(i==bins-1){
		bin = createBin((table[i][0]).doubleValue(), (table[i][1]).doubleValue()); 
		bin.setLast(true);
	    } else {
		bin = createBin((table[i][0]).doubleValue(), (table[i][1]).doubleValue()); 
	    }
	    binning.addBin(bin);
	}
	return binning;
    }
    /**
     * with setRounded you creates manually the information that this is a rounded binning that means that there are 
     * no kommas use in the labeling
     * @param b is the boolean to set the rounded flag
     */
    public void setRounded(boolean b) {
	this.rounded=b;
    }
    /**
     * method to get the information of the rounded flag
     * @ returns the boolean rounded
     */
    public boolean getRouned() {
	return this.rounded;
    }

    public List getBinList() {
        // The live list is returned, so changes to it change this binning.
        return binList;
    }
}
