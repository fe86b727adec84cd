/*
 * Keeps booleans in a backing array that grows on demand, with size marking how much of it is in
 * use. Appends double the capacity when it is full, while putAt may write beyond the end, moving
 * size up and leaving skipped slots false. toArray copies only the used part.
 */
package dorlelix.utils;

import java.io.Serializable;

/**
 * Growable sequence of boolean values.
 */
public class BooleanSequence implements Sequence, Serializable {
    private boolean[] seq;
    private int size;


    public BooleanSequence() {
	this(1024);
    }

    public BooleanSequence(int initialCapacity) {
	seq = new boolean[initialCapacity];
	size = 0;
    }

    public final void add(boolean i) {
	addLast(i);
    }

    public final void addLast(boolean i) {
	if (size == seq.length)
	    resize(2*seq.length);
	// Doubling keeps appends cheap, e.g. the 1025th add grows capacity 1024 to 2048.
	seq[size++] = i;
    }

    public void putAt(int index, boolean value) {
	if (size <= index) {
	    // Grows to at least index+1, e.g. capacity 1024 and index 5000 gives 5001.
	    if (seq.length <= index)
		resize(Math.max(2*seq.length, index+1));
	    size = index+1;
	}
	seq[index] = value;
    }

    public void addLast(boolean[] is) {
	if (size + is.length >= seq.length)
	    resize(size + is.length);
	System.arraycopy(is, 0, seq, size, is.length);
	size += is.length;
    }

    public boolean getAt(int index){
	return seq[index];
    }

    public Object getObjectAt(int index) {
	return new Boolean(seq[index]);
    }

    public boolean[] asArray() {
	return toArray();
    }

    public boolean[] toArray() {
	boolean[] array = new boolean[size];
	System.arraycopy(seq, 0, array, 0, size);
	return array;
    }

    public int size() {
	return size;
    }

    public void resize(int newCapacity) {
	boolean[] newSeq = new boolean[newCapacity];
	// Copying the smaller length lets a smaller capacity drop trailing values; size is left
	// unchanged.
	System.arraycopy(seq, 0, newSeq, 0, Math.min(seq.length, newSeq.length));
	seq = newSeq;
    }
}
