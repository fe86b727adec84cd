package prompt.statistic.jstat;

/**
 * This class provides two sorting algorithms for double and int values.
 * 
 * <code>quickSort</code> is an implementation of the quick sort
 * algorithm.
 * 
 * <code>bubbleSort</code> is the standard bubble sort algorithm
 */
public class Sorter {

	/**
	 * bubble sort implementation
	 * 
	 * @param vec
	 */
	public void bubbleSort (double[] vec) {
		// Ascending, in place: each pass moves the largest of vec[0..i] to index i. An empty array
		// does nothing.
		int i = vec.length;
		while (--i >= 0) {
			for (int j = 0; j < i; j++) {
				if (vec[j] > vec[j+1]) swap (vec, j, j + 1);
			}
		}		
	}
	
	/**
	 * bubble sort implementation
	 * 
	 * @param vec
	 */
	public void bubbleSort (int[] vec) {
		int i = vec.length;
		while (--i >= 0) {
			for (int j = 0; j < i; j++) {
				if (vec[j] > vec[j+1]) swap (vec, j, j + 1);
			}
		}		
	}
	
	/**
     * Fast sort algorithm.
	 */
    public static void quickSort(double[] a)
    {
        quickSort(a, 0, a.length - 1);
    }
    
    /**
     * Sorts a[ael..aer], both ends inclusive. Ranges of under two elements return at once, so an
     * empty array (aer = -1) is a no-op.
     */
    public static void quickSort(double[] a, int ael, int aer){
    
    	
    	int i, j;
    	double x, v;

    	i = ael;
    	j = aer;
    	
    	if( j<=i )
    		return;
    	x = a[(i+j)/2];
    	// On exit j < i; a[ael..j] and a[i..aer] remain for the recursive calls.
    	while( i<=j )
    	{
    		while( i<aer && a[i]<x )
    			i++;
    		while( j>ael && a[j]>x )
    			j--;
    		// Values equal to x are swapped too and both indices move, so the loop ends even when
    		// all values are equal.
    		if( i<=j )
    		{
    			v = a[i];
    			a[i] = a[j];
    			a[j] = v;
    			i++;
    			j--;
    		}
    	}
    	/* quick sort recursive part */
    	if( ael<j )
    		quickSort(a, ael, j);
    	if( i<aer )
    		quickSort(a, i, aer);
    
    	}

    
    /**
     * Fast sort algorithm.
	 */
    public static void quickSort(int[] a)
    {
        quickSort(a, 0, a.length - 1);
    }
    
    public static void quickSort(int[] a, int ael, int aer){
    
    	
    	int i, j;
    	int x, v;

    	i = ael;
    	j = aer;
    	
    	if( j<=i )
    		return;
    	x = a[(i+j)/2];
    	while( i<=j )
    	{
    		while( i<aer && a[i]<x )
    			i++;
    		while( j>ael && a[j]>x )
    			j--;
    		if( i<=j )
    		{
    			v = a[i];
    			a[i] = a[j];
    			a[j] = v;
    			i++;
    			j--;
    		}
    	}
    	/* quick sort recursive part */
    	if( ael<j )
    		quickSort(a, ael, j);
    	if( i<aer )
    		quickSort(a, i, aer);
    
    	}

    /**
     * swap two elements in an array
     * 
     * @param vec
     * @param i
     * @param j
     */
	private static void swap (double[] vec, int i, int j) {
		double dummy;
		dummy = vec[i];
		vec[i] = vec[j];
		vec[j] = dummy;
	}
	
	/**
     * swap two elements in an array
     * 
     * @param vec
     * @param i
     * @param j
     */
	private static void swap (int[] vec, int i, int j) {
		int dummy;
		dummy = vec[i];
		vec[i] = vec[j];
		vec[j] = dummy;
	}
}
