/*
 * Keeps a growable list of float values in a backing array that usually has spare slots. Appends
 * double the capacity when the array is full, and the bulk appends reserve exactly the room they
 * need. setAt and fillN can write beyond the end, padding the gap with defaultValue, and reads
 * past size return that default. clear resets only size, and toArray copies out exactly size
 * values.
 */
package dorlelix.utils;

import java.io.Serializable;

public class FloatSequence implements Sequence, Serializable { // a little mapper for an ever growing
                                                               // array of float values ...

    protected float[] seq;
    /**
     * Returned for reads at or beyond size, and written into skipped slots by setAt.
     */
    protected float defaultValue;
    protected int size;

    public FloatSequence( ) {
        this(1024, 0.0f);
    }

    public FloatSequence(int initialCapacity) {
        this(initialCapacity, 0.0f);
    }
    
    public FloatSequence(int initialCapacity, float defaultValue) {
        seq = new float[initialCapacity];
        this.defaultValue = defaultValue;
        size = 0;
    }
    
    public void clear() {
    	size= 0;
    }

    public void addLast(float i) {
        add(i);
    }

    public void add(float i) {
        if (size == seq.length) { 
            // The max with 1 keeps a sequence created with capacity 0 from doubling to 0 forever;
            // it grows to 2 instead.
            resize(2 * Math.max(seq.length, 1));
        }
        seq[size++] = i;
    }

    public void addLast(float[] is) {
        add(is);
    }

    public void add(float[] is) {
        // Resizes to exactly size + is.length, so the next single add doubles again from there.
        if (size + is.length >= seq.length) { 
            resize(size + is.length);
        }
        System.arraycopy(is, 0, seq, size, is.length);
        size += is.length;
    }
    
    /**
     * nail out all floats with NaN and +-INFINITY
     */
    public void addLast(float[] is, boolean filterNAN_PIS_NIS) {
        add(is, filterNAN_PIS_NIS);
    }
    public void add(float[] is, boolean filterNAN_PIS_NIS) {
    	if (filterNAN_PIS_NIS) {
	        // Capacity is reserved for the whole input, while size grows only by the values that
	        // pass the filter.
	        if (size + is.length >= seq.length) { 
	            resize(size + is.length);
	        }
	        for(int i = 0; i < is.length; ++i) {
	        	float v = is[i];
	        	if(Float.isNaN(v))
	        		continue;
	        	if(v == Float.POSITIVE_INFINITY)
	        		continue;
	        	if(v == Float.NEGATIVE_INFINITY)
	        		continue;
	        	seq[size++] = v;
	        }
    	}else {
    		addLast(is);
    	}
    }

    public float getAt(int index) {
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
    		// Each call boxes into a new Float object, for stored slots as well as past-the-end
    		// reads.
    		return new Float(defaultValue);
    	}
        return new Float(seq[index]);
    }
    
    
    // if necessary, fill gap with defaultValue
    public void setAt(int index, float v) {
        if (index >= size) {
            if (index >= seq.length) {
                // Capacity doubles until it exceeds index: capacity 2 and index 5 go 2, 4, 8.
                int newLength = Math.max(seq.length, 1);
                while (index >= newLength) 
                    newLength *= 2;
                resize(newLength);
            }
            // Slots between the old size and index may keep values from before clear, so they are
            // set to defaultValue first.
            for(int i = size; i < index; i++) 
                seq[i]= defaultValue;
            size = index + 1;
        }
        seq[index] = v;
    }
    
    public float[] asArray() {
        return toArray();
    }
    public float[] toArray() {
        float[] array = new float[size];
        System.arraycopy(seq, 0, array, 0, size);
        return array;
    }
    
    public int size() {
        return size;
    }

    /**
     * Copies as many values as fit the new length and leaves size unchanged.
     */
    public void resize(int newSize) {
        float[] neuSeq = new float[newSize];
        System.arraycopy(seq, 0, neuSeq, 0, Math.min(seq.length, neuSeq.length));
        seq = neuSeq;
    }

    
    public void fill(float value) {
    	// Only the first size slots change, and spare capacity is left alone.
    	for(int i = 0; i < size; ++i) {
    		this.seq[i]= value;
    	}
    }
    
    public void fillN(int i, int n, float value) {
        // Because each write uses setAt, fillN(1, 10, v) on an empty sequence gives size 11 with
        // slot 0 at defaultValue.
        while (n-->0) {
        	setAt(i,value);
        	i++;
        }
    }   
    
    public static void main(String argv[] ) {
    	FloatSequence fs= new FloatSequence();
    	fs.fillN(1,10,89);
    	Debug.outputArray(fs.toArray());
    	fs.fill(50);
    	Debug.outputArray(fs.toArray());
    	fs.fillN(0,5,3);
    	Debug.outputArray(fs.toArray());
    }
}
