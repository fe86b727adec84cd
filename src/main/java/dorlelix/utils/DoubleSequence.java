/*
 * Keeps a growable list of double values in a backing array that usually has spare slots, so most
 * appends are a single store. add doubles the capacity when the array is full, and setAt and fillN
 * can write past the end, padding any gap with defaultValue. Reads at or past size return
 * defaultValue instead of failing. toArray copies out exactly size values, while clear only resets
 * size.
 */
package dorlelix.utils;

import java.io.Serializable;

public class DoubleSequence implements Sequence, Serializable { // a little mapper for an ever growing
                                                                // array of double values ...

    protected double[] seq;
    /**
     * Returned for reads at or beyond size, and written into gap slots by setAt.
     */
    protected double defaultValue;
    protected int size;

    public DoubleSequence( ) {
        this(1024, 0.0);
    }

    public DoubleSequence(int initialCapacity) {
        this(initialCapacity, 0.0);
    }
    
    public DoubleSequence(int initialCapacity, double defaultValue) {
        seq = new double[initialCapacity];
        this.defaultValue = defaultValue;
        size = 0;
    }
    
    public void clear() {
    	size= 0;
    }

    public void addLast(double i) {
        add(i);
    }

    public void add(double i) {
        if (size == seq.length) { 
            // Doubling keeps appends cheap on average, and max with 1 lets a capacity of 0 grow to
            // 2 instead of staying 0.
            resize(2 * Math.max(seq.length, 1));
        }
        seq[size++] = i;
    }

    public void addLast(double[] is) {
        add(is);
    }

    public void add(double[] is) {
        // Grows to exactly size + is.length; for example, size 3, capacity 4 and two values resize
        // the array to 5.
        if (size + is.length >= seq.length) { 
            resize(size + is.length);
        }
        System.arraycopy(is, 0, seq, size, is.length);
        size += is.length;
    }
    
    public void addLast(double[] is, boolean filterNAN_PIS_NIS) {
        add(is, filterNAN_PIS_NIS);
    }
    
    public void add(double[] is, boolean filterNAN_PIS_NIS) {
    	if (filterNAN_PIS_NIS) {
	        // Room is reserved for every input value, but only finite ones are stored, so size
	        // grows by the kept count.
	        if (size + is.length >= seq.length) { 
	            resize(size + is.length);
	        }
	        for(int i = 0; i < is.length; ++i) {
	        	double v = is[i];
	        	if(Double.isNaN(v))
	        		continue;
	        	if(v == Double.POSITIVE_INFINITY)
	        		continue;
	        	if(v == Double.NEGATIVE_INFINITY)
	        		continue;
	        	seq[size++] = v;
	        }
    	}else {
    		addLast(is);
    	}
    }

    public double getAt(int index) {
    	if (index >= this.size) {
    		return defaultValue;
    	}
        return seq[index];
    }
    
    
    /**
     * get Object not primitive
     */
    public Object getObjectAt(int index) {
    	if (index >= this.size) {
    		return Double.valueOf(defaultValue);
    	}
        return Double.valueOf(seq[index]);
    }

    // if necessary, fill gap with defaultValue
    public void setAt(int index, double v) {
        if (index >= size) {
            if (index >= seq.length) {
                // Doubles from the current capacity until index fits: with capacity 4 and index 9
                // the steps are 4, 8, 16, giving 16.
                int newLength = Math.max(seq.length, 1);
                while (index >= newLength) 
                    newLength *= 2;
                resize(newLength);
            }
            // After clear these slots may hold old values, so they are reset to defaultValue
            // before size becomes index + 1.
            for(int i = size; i < index; i++) 
                seq[i]= defaultValue;
            size = index + 1;
        }
        seq[index] = v;
    }
    
    public double[] asArray() {
        return toArray();
    }
    public double[] toArray() {
        double[] array = new double[size];
        System.arraycopy(seq, 0, array, 0, size);
        return array;
    }
    
    public int size() {
        return size;
    }

    public void resize(int newSize) {
        double[] neuSeq = new double[newSize];
        System.arraycopy(seq, 0, neuSeq, 0, Math.min(seq.length, neuSeq.length));
        seq = neuSeq;
    }
   
    
    public void fill(double value) {
    	for(int i = 0; i < size; ++i) {
    		this.seq[i]= value;
    	}
    }

    public void fillN( int i, int n, double value ) {
        // Each write goes through setAt, so on an empty sequence fillN(1, 10, v) leaves slot 0 at
        // defaultValue and size at 11.
        while (n-->0) {
        	setAt(i,value);
        	i++;
        }
    }  
    
    public static void main(String argv[] ) {
    	DoubleSequence ds= new DoubleSequence();
    	ds.fillN(1,10, 89);
    	Debug.outputArray(ds.toArray());
    	ds.fill(50);
    	Debug.outputArray(ds.toArray());
    	ds.fillN(0,5, 3);
    	Debug.outputArray(ds.toArray());
    }    
}
