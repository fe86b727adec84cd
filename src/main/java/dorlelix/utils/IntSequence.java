/*
 * Keeps a growable list of ints. Appends double the capacity when it is full, putAt can write past
 * the end, and toArray copies out exactly size values. There is no default value, and reads are
 * checked only against the array length, not against size.
 */
package dorlelix.utils;

import java.io.Serializable;

public class IntSequence implements Sequence, Serializable { // a little mapper for an ever growing
                                                              // array of ints ...

    private int[] seq;
    private int size;

    public IntSequence( ) {
        this(1024);
    }

    public IntSequence(int initialCapacity) {
        seq = new int[initialCapacity];
        size = 0;
    }

    /** alias to addLast */
    public final void add(int i) {
        addLast(i);
    }

    public final void addLast(int i) {
        if (size == seq.length) { 
            resize(2 * Math.max(seq.length, 1));
        }
        seq[size++] = i;
    }
    
    /** put value at position index, growing the sequence if needed */
    public void putAt(int index, int v) {
        if (size<=index) {
            if (seq.length <= index) {
                // Grows to the larger of double the capacity and index + 1: capacity 4 with index
                // 20 gives 21, and with index 5 gives 8. Skipped slots have never been written, so
                // they read 0.
                resize(Math.max(2 * seq.length, index + 1));
            }
            size = index + 1;
        }
        seq[index] = v;
    }



    public void addLast(int[] is) {
        // Reserves exactly size + is.length slots before the bulk copy.
        if (size + is.length >= seq.length) { 
            resize(size + is.length);
        }
        System.arraycopy(is, 0, seq, size, is.length);
        size += is.length;
    }

    // no bounds check against size
    public int getAt(int index) {
        return seq[index];
    }

    


    public Object getObjectAt(int index) {
        return new Integer(seq[index]);
    }
    
    public int[] asArray() {
        return toArray();
    }

    public int[] toArray() {
        int[] array = new int[size];
        System.arraycopy(seq, 0, array, 0, size);
        return array;
    }

    public int size() {
        return size;
    }

    
    
    public void resize(int newSize) {
        int[] neuSeq = new int[newSize];
        System.arraycopy(seq, 0, neuSeq, 0, Math.min(seq.length, neuSeq.length));
        seq = neuSeq;
    }
}
