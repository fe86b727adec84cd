package dorlelix.utils;

/**
 * <p>
 * <strong>Filename: </strong>Sorting.java
 * </p><p>
 * <strong>Description: </strong> Utilities for sorting
 * </p>
 * <p>
 */
public final class Sorting {
    private Sorting()
    {
    }

    /**
     * Get the lowest values
    */
    static public int[] getLowest(float[] data,int requiredValueCount)
    {
        // orderIncremental lists the indices kept by Array.findValids from lowest to highest
        // value, so the trimmed prefix holds the lowest values.
        int[] order=orderIncremental(data);
        // Asking for more values than are valid returns all of them; the result is never padded.
        if (order.length<=requiredValueCount){
            return order;
        } else {
            return Array.trim(order,requiredValueCount);
        }
    }

    /**
     * Get the highest values
    */
    static public int[] getHighest(float[] data,int requiredValueCount)
    {
        // order lists indices from highest to lowest value, so the trimmed prefix holds the
        // highest ones.
        int[] order=order(data);
        if (order.length<=requiredValueCount){
            return order;
        } else {
            return Array.trim(order,requiredValueCount);
        }
    }

    /**
     * Get the lowest values
    */
    static final public int[] getLowest(float[] data, int valueCount,float error)
    {
        int[] order=orderIncremental(data);
        if (order.length<=valueCount){
            return order;
        } else {
            // The cut is widened to take in values within a relative error of the last kept one.
            // Example: valueCount 3, third lowest value 10 and error 0.1 give limit 11, so
            // following values 10.5 and 11 are kept and 12 stops the scan. valueCount must be at
            // least 1 here.
            float limit=data[order[valueCount-1]]+data[order[valueCount-1]]*error;
            while (limit>=data[order[valueCount]]) {
                valueCount++;
                // Every remaining value was within the limit, so the whole order is returned
                // before data[order[valueCount]] could read past the end.
                if (valueCount==order.length){
                    return order;
                }
            }
            return Array.trim(order,valueCount);
        }
    }

    /**
     * Get the highest values
    */
    static public int[] getHighest(float[] data, int valueCount,float error)
    {
        int[] order=order(data);
        if (order.length<=valueCount){
            return order;
        } else {
            // Mirror of getLowest: the limit lies below the last kept value. Example: value 10 and
            // error 0.1 give limit 9, so following values down to 9 are kept.
            float limit=data[order[valueCount-1]]-data[order[valueCount-1]]*error;
            while (limit<=data[order[valueCount]]) {
                valueCount++;
                if (valueCount==order.length){
                    return order;
                }
            }
            return Array.trim(order,valueCount);
        }
    }

    /**
     * Sort strings
     */
    public static int[] orderNaturally(String[] data)
    {
        // Ordering upper-cased copies makes the order ignore case; the input array is left
        // unchanged.
        String[] upperCaseData=new String[data.length];
        for (int i = 0; i < data.length; i++) {
            upperCaseData[i]=data[i].toUpperCase();
        }
        return order(upperCaseData);
    }

    /**
     * Sort strings
    */
    public static int[] order(String[] data)
    {
        TernarySearchTree tree=new TernarySearchTree();
        int[] result=new int[data.length];
        for (int i = 0; i < data.length; i++) {
            tree.insert(data[i]);
        }
        String[] sorted=tree.toArray();
        int index=0;
        // Every index whose string equals sorted[i] is written, so all duplicates in data land
        // together. Each string may appear only once in sorted for result to stay within
        // data.length. A null entry in data throws on equals.
        for (int i = 0 ; i < sorted.length; i++) {
            for (int j = 0; j < data.length; j++) {
                if (data[j].equals(sorted[i])) {
                    result[index++]=j;
                }
            }
        }
        return result;
    }

    /**
     * Sort strings
     */
    public static String[] sort(String[] data)
    {
        int[] o=order(data);
        String[] result=new String[o.length];
        for (int i = 0; i < o.length; i++) {
            result[i]=data[o[i]];
        }
        return result;
    }

    /**
     * Sort ints
     */
    public static int[] sort(int[] data)
    {
        int[] o=order(data);
        int[] result=new int[o.length];
        for (int i = 0; i < o.length; i++) {
            result[i]=data[o[i]];
        }
        return result;
    }

    /**
     * Get increasing array of order using quicksort.
    */
    static public int[] orderIncremental(float[] data)
    {
        // Reversing the descending order gives ascending order.
        return Array.reverse(order(data));
    }

    /**
     * Get increasing array of order using quicksort.
    */
    static public int[] orderIncremental(double[] data)
    {
        return Array.reverse(order(data));
    }

    /**
     * Quicksort.
     * Sorts from highest value to lowest.
    */
    static public int[] order(float[] data)
    {

        int[] result=Array.findValids(data);
        // quicksort throws on an empty range, so zero valid values skip the sort; a single value
        // is already ordered.
        if (result.length>1) {
            order(data,result);
        }
        return result;
    }

    /**
     * Find rank. i.e. rank 0 means highest value.
    */
    public static int[][] rank(float[][] data)
    {
        int sum=0;
        for (int i=0;i<data.length;i++) {
            sum+=data[i].length;
        }
        float[] x=new float[sum];
        sum=0;
        for (int i=0;i<data.length;i++) {
            System.arraycopy(data[i],0,x,sum,data[i].length);
            sum+=data[i].length;
        }
        // order(x) maps rank to position, and ordering those positions ascending inverts that into
        // a rank for each position, with 0 as the highest. Every concatenated value must be kept
        // by Array.findValids, or o is shorter than the data and the copies below fail. Example:
        // {{3,2},{1,4}} flattens to 3,2,1,4, order gives 3,0,1,2, and the inverse 1,2,3,0 splits
        // into {{1,2},{3,0}}.
        int[] o=orderIncremental(order(x));
        int[][] result=new int[data.length][];
        sum=0;
        for (int i=0;i<data.length;i++) {
            result[i]=new int[data[i].length];
            System.arraycopy(o,sum,result[i],0,data[i].length);
            sum+=data[i].length;
        }
        return result;

    }

    /**
     * Quicksort.
     * Sorts from highest value to lowest.
    */
    static public int[] order(double[] data)
    {

        int[] result=Array.findValids(data);
        if (result.length>1) {
            order(data,result);
        }
        return result;
    }

    /**
     * Sort floaties.
     * Sorts from highest value to lowest.
    */
    static public void order(float[] data, int[] numbers)
    {
        // numbers holds indices into data and is permuted in place; it must not be empty, since
        // quicksort(0,-1) throws.
        Sorting.quicksort(0,numbers.length-1,numbers,data);
    }

    /**
     * Sort doubles.
     * Sorts from highest value to lowest.
    */
    static public void order(double[] data, int[] numbers)
    {
        Sorting.quicksort(0,numbers.length-1,numbers,data);
    }

    /**
     * Orders the numeric values and puts missing (NaN) values last.
    */
    static public int[] orderMissings(float[] data)
    {
        int[] result=new int[data.length];
        orderMissings(data,result);
        return result;
    }

    /**
     * Orders the numeric values and puts missing (NaN) values last.
     * Return last position in pointer array with numeric value.
    */
    static public int orderMissings(float[] data, int[] result)
    {
        int last=data.length-1;
        int first=0;
        // Numeric indices fill result from the front and NaN indices from the back. After the
        // loop, last is the position of the last numeric entry, or -1 when every value is NaN.
        // result must be at least data.length long.
        for (int i=0;i<data.length;i++) {
            if (Float.isNaN(data[i])) {
                result[last--]=i;
            } else {
                result[first++]=i;
            }
        }
        // Only two or more numeric entries need sorting; the NaN tail stays in reverse index
        // order.
        if (last>0) {
            Sorting.quicksort(0,last,result,data);
        }
        return last;
    }

    /**
     * Get rank. Lowest value is ranked as 1.
    */
    static public float[] rank(float[] data)
    {
        return rank(data,Array.findValids(data));
    }

    /**
     * Get rank. Lowest value is ranked as 1.
    */
    static public float[] rank(float[] data,int[] valids)
    {
        // An empty valids would make quicksort throw, and a single index is already ordered.
        if (valids.length>1) {
            Sorting.quicksort(0,valids.length-1,valids,data);
        }
        return rankOrdered(data,valids);
    }

    /**
     * Return ties as mean value
     * @param data
     * @param sorted pointers
     * @return ranks, NaN where no rank was assigned
    */
    static public float[] rankOrdered(float[] data,int[] sorted)
    {
        float[] result=new float[data.length];
        float value;
        float rank;
        int len=sorted.length;
        int startIndex;
        // Indices missing from sorted keep NaN as their rank.
        for (int i=0;i<result.length;i++) {
            result[i]=Float.NaN;
        }
        for (int i=0;i<len;) {
            startIndex=i;
            value=data[sorted[startIndex]];
            // Ties are found with ==, so NaN values never group together.
            while (i<len && data[sorted[i]]==value) {
                i++;
            }
            // sorted runs from highest to lowest, so a run at positions startIndex..i-1 gets the
            // mean of ranks len-startIndex down to len-(i-1). Example: values 5,5,1 give
            // 3-(1+0)/2=2.5 to both fives and 3-(2+2)/2=1 to the one.
            rank=sorted.length-(i-1+startIndex)/2f;
            for (int j=startIndex;j<i;j++) {
                result[sorted[j]]=rank;
            }
        }
        return result;
    }

    /**
     * Test.
    */
    public static void main(String[] argv)
    {
        // Expected ranks are {{1,2},{3,0}}.
        float[][] data=new float[][] {{3,2},{1,4}};
        int[][] o=rank(data);
        Debug.outputArray(o);
    }

    /**
     * Do quick sorting. Calls itself recursively. Indices are pointed to by the pointer array.
     * The pointer array is altered, not the data.
     * Uses insertion sort for small array sizes.
    */
    private static void quicksort(int start, int end, int[] pointers, float[] data)
    {

        if (end<start) {
            throw new IllegalArgumentException("Start = "+start+" end = "+end);
        }
        // Ranges of up to 12 elements go to insertion sort.
        if (end-start<12) {
            insertionSort(start,end,pointers,data);
            return;
        }
        int i;
        //***** Select the middle element as pivot and move it to the first position
        {
            // With the pivot at start, both scans stay inside the range: the lower scan stops at
            // start at the latest, and the upper scan cannot pass start because the pivot is not
            // below itself.
            int pivot_loc=(end+start)/2;
            int temp=pointers[pivot_loc];
            pointers[pivot_loc]=pointers[start];
            pointers[start]=temp;
        }
        //Pivot is now in pointers[start]
        double pivot=data[pointers[start]];

        // Hoare partition for descending order. After the crossing, start..upper holds values at
        // least the pivot and upper+1..end values at most the pivot, with upper below end, so both
        // halves shrink. Widening the float pivot to double is exact, so the comparisons match
        // float comparisons.
        int lower=start-1, upper=end+1;
        for (;;)
        {
            do
                lower++;
            while (data[pointers[lower]]>pivot);
            do
                upper--;
            while (data[pointers[upper]]<pivot);

            if (lower>=upper) //Check if lists have crossed
                break;
            i=pointers[lower];
            pointers[lower]=pointers[upper];
            pointers[upper]=i;
        }
        quicksort(start,upper,pointers,data);
        quicksort(upper+1,end,pointers,data);
    }

    /**
     * Do quick sorting. Calls itself recursively. Indices are pointed to by the pointer array.
     * The pointer array is altered, not the data.
     * Uses insertion sort for small array sizes.
    */
    private static void quicksort(int start, int end, int[] pointers, double[] data)
    {

        if (end<start) {
            throw new IllegalArgumentException("Start = "+start+" end = "+end);
        }
        // Same scheme as the float version.
        if (end-start<12) {
            insertionSort(start,end,pointers,data);
            return;
        }
        int i;
        //***** Select the middle element as pivot and move it to the first position
        {
            int pivot_loc=(end+start)/2;
            int temp=pointers[pivot_loc];
            pointers[pivot_loc]=pointers[start];
            pointers[start]=temp;
        }
        //Pivot is now in pointers[start]
        double pivot=data[pointers[start]];

        int lower=start-1, upper=end+1;
        for (;;)
        {
            do
                lower++;
            while (data[pointers[lower]]>pivot);
            do
                upper--;
            while (data[pointers[upper]]<pivot);

            if (lower>=upper) //Check if lists have crossed
                break;
            i=pointers[lower];
            pointers[lower]=pointers[upper];
            pointers[upper]=i;
        }
        quicksort(start,upper,pointers,data);
        quicksort(upper+1,end,pointers,data);
    }

    /**
     * Insertion sort for small ranges, from highest to lowest value.
     */
    private static void insertionSort(int start,int end, int[] pointers, float[] data)
    {

        for (int i = start + 1; i <= end; i++) {
        int ptr = pointers[i];
        double datum = data[ptr];
        int j = i;
        // Values move left only while strictly greater than their neighbour, so equal values keep
        // their order within the range.
        while ((j > start) && !(datum<=data[pointers[j - 1]])) {
            pointers[j] = pointers[j - 1];
            j--;
        }
        pointers[j] = ptr;
        }
    }

    /**
     * Insertion sort for small ranges, from highest to lowest value.
     */
    private static void insertionSort(int start,int end, int[] pointers, double[] data)
    {

        for (int i = start + 1; i <= end; i++) {
        int ptr = pointers[i];
        double datum = data[ptr];
        int j = i;
        while ((j > start) && !(datum<=data[pointers[j - 1]])) {
            pointers[j] = pointers[j - 1];
            j--;
        }
        pointers[j] = ptr;
        }
    }

    /**
     * Order, sorting first on xs and then on ys, both arrays in decreasing order.
    */
    static public int[] order(float[] xs,float[] ys)
    {

        // Indices are ordered by xs descending, and by ys descending where the xs values are
        // equal.
        int[] result=Array.findValids(xs,ys);
        if (result.length>1) {
            order(xs,ys,result);
        }
        return result;
    }

    /**
     * Order, sorting first on xs and then on ys, both arrays in decreasing order.
    */
    static public void order(float[] xs,float[] ys, int[] valids)
    {
        Sorting.quicksort(0,valids.length-1,valids,xs,ys);
    }

    /**
     * Do quick sorting. Calls itself recursively. Indices are pointed to by the pointer array.
     * The pointer array is altered, not the data.
     * Uses insertion sort for small array sizes.
    */
    private static void quicksort(int start, int end, int[] pointers, float[] xs,float[] ys)
    {

        // Unlike the single-array sorts, an empty range is reported on standard error and skipped
        // instead of throwing.
        if (end<start) {
            System.err.println("oops: start = "+start+" end = "+end);
            return;
        }
        if (end-start<12) {
            insertionSort(start,end,pointers,xs,ys);
            return;
        }
        int i;
        //***** Select the middle element as pivot and move it to the first position
        {
            int pivot_loc=(end+start)/2;
            int temp=pointers[pivot_loc];
            pointers[pivot_loc]=pointers[start];
            pointers[start]=temp;
        }
        //Pivot is now in pointers[start]
        double pivot1=xs[pointers[start]];
        double pivot2=ys[pointers[start]];

        int lower=start-1, upper=end+1;
        for (;;)
        {
            // Comparisons are lexicographic against the pivot pair: a larger xs, or an equal xs
            // with a larger ys, counts as greater.
            do {
                lower++;
            } while (xs[pointers[lower]]>pivot1 || (xs[pointers[lower]]==pivot1 && ys[pointers[lower]]>pivot2));
            do {
                upper--;
            } while (xs[pointers[upper]]<pivot1 || (xs[pointers[upper]]==pivot1 && ys[pointers[upper]]<pivot2));

            if (lower>=upper) //Check if lists have crossed
                break;
            i=pointers[lower];
            pointers[lower]=pointers[upper];
            pointers[upper]=i;
        }
        quicksort(start,upper,pointers,xs,ys);
        quicksort(upper+1,end,pointers,xs,ys);
    }

    /**
     * Insertion sort for small ranges, first on xs and then on ys, both in decreasing order.
     */
    private static void insertionSort(int start,int end, int[] pointers, float[] xs, float[] ys)
    {

        for (int i = start + 1; i <= end; i++) {
            int ptr = pointers[i];
            double datum1 = xs[ptr];
            double datum2 = ys[ptr];
            int j = i;
            // The scan stops when the left neighbour is greater or equal as a pair, so equal pairs
            // keep their order.
            while ((j > start) && !(datum1<xs[pointers[j - 1]] || (datum1==xs[pointers[j - 1]] && datum2<=ys[pointers[j - 1]]))) {
                pointers[j] = pointers[j - 1];
                j--;
            }
            pointers[j] = ptr;
        }
    }

    /**
     * Get increasing array of order using quicksort.
    */
    static public int[] orderIncremental(int[] data)
    {
        return Array.reverse(order(data));
    }

    /**
     * Quicksort.
     * Sorts from highest value to lowest.
    */
    static public int[] order(int[] data)
    {
        // Every index takes part here, with no validity filter; an empty data array makes
        // quicksort throw.
        int[] result=new int[data.length];
        int i;
        for (i=0;i<data.length;i++) {
            result[i]=i;
        }
        order(data,result);
        return result;
    }

    /**
     * Sorts the first n elements from highest to lowest value.
    */
    static public int[] order(int[] data,int n)
    {
        // Only indices 0..n-1 are ordered; n must lie between 1 and data.length.
        int[] result=new int[n];
        int i;
        for (i=0;i<n;i++) {
            result[i]=i;
        }
        order(data,result,n);
        return result;
    }

    /**
     * Sort ints.
     * Sorts from highest value to lowest.
    */
    static public void order(int[] data, int[] numbers)
    {

        Sorting.quicksort(0,numbers.length-1,numbers,data);
    }

    /**
     * Sort the first n pointers from highest to lowest value.
    */
    static public void order(int[] data, int[] numbers, int n)
    {

        Sorting.quicksort(0,n-1,numbers,data);
    }

    /**
     * Do quick sorting. Calls itself recursively. Indices are pointed to by the pointer array.
     * The pointer array is altered, not the data.
     * Uses insertion sort for small array sizes.
    */
    private static void quicksort(int start, int end, int[] pointers, int[] data)
    {

        if (end<start) {
            throw new IllegalArgumentException("Start = "+start+" end = "+end);
        }
        // The int version switches to insertion sort for ranges of up to 8 elements.
        if (end-start<8) {
            insertionSort(start,end,pointers,data);
            return;
        }
        int i;
        //***** Select the middle element as pivot and move it to the first position
        {
            int pivot_loc=(end+start)/2;
            int temp=pointers[pivot_loc];
            pointers[pivot_loc]=pointers[start];
            pointers[start]=temp;
        }
        //Pivot is now in pointers[start]
        int pivot=data[pointers[start]];

        int lower=start-1, upper=end+1;
        for (;;)
        {
            do
                lower++;
            while (data[pointers[lower]]>pivot);
            do
                upper--;
            while (data[pointers[upper]]<pivot);

            if (lower>=upper) //Check if lists have crossed
                break;
            i=pointers[lower];
            pointers[lower]=pointers[upper];
            pointers[upper]=i;
        }
        quicksort(start,upper,pointers,data);
        quicksort(upper+1,end,pointers,data);
    }

    /**
     * Insertion sort for small ranges, from highest to lowest value.
     */
    private static void insertionSort(int start,int end, int[] pointers, int[] data)
    {
        for (int i = start + 1; i <= end; i++) {
            int ptr = pointers[i];
            int datum = data[ptr];
            int j = i;
            while ((j > start) && (datum>data[pointers[j - 1]])) {
                pointers[j] = pointers[j - 1];
                j--;
            }
            pointers[j] = ptr;
        }
    }

    static public int[] permute(int n)
    {
        int j;
        int k;
        double u;
        int[] result=new int[n];
        // Inside-out shuffle: k is uniform in 0..j because Math.random stays below 1. The former
        // occupant of k moves to j and j takes slot k, so every permutation of 0..n-1 is equally
        // likely, within the randomness of Math.random.
        for (j=0;j<n;j++) {
            u=Math.random();
            k=(int)(u*(j+1));
            result[j]=result[k];
            result[k]=j;
        }
        return result;
    }
}
