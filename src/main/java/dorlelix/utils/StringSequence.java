/*
 * Growable array of strings that appends at the end and reads by index; size counts filled slots
 * while seq.length is the capacity.
 */
package dorlelix.utils;

import java.io.Serializable;

public class StringSequence implements Sequence, Serializable {
    private String[] seq;
    private int size;

    public StringSequence() {
        this(1024);
    }

    public StringSequence(int initialCapacity) {
        seq = new String[initialCapacity];
        size = 0;
    }

    final public void add(String s) {
        addLast(s);
    }

    final public void addLast(String s) {
        // Doubles capacity when full; Math.max lets a zero capacity grow to 2 instead of staying
        // at 0.
        if (size == seq.length)
            resize(2 * Math.max(seq.length, 1));

        seq[size++] = s;
    }

    public void addLast(String[] ss) {
        // Grows to exactly size+ss.length, so the next single add doubles from there.
        if (size + ss.length >= seq.length)
            resize(size+ss.length);
        System.arraycopy(ss, 0, seq, size, ss.length);
        size+=ss.length;
    }

    public String getAt(int index) {
        return seq[index];
    }

    public Object getObjectAt(int index) {
        return seq[index];
    }

    public String[] toArray() {
        String[] array = new String[size];
        System.arraycopy(seq, 0, array, 0, size);
        return array;
    }

    public int size() {
        return size;
    }

    /**
     * Starts over with a fresh 1024-slot array whatever capacity the constructor was given.
     */
    public void clear() {
        size = 0;
        seq = new String[1024];
    }

    public void resize(int newCapacity) {
        String[] newSeq = new String[newCapacity];
        System.arraycopy(seq, 0, newSeq, 0, Math.min(seq.length, newSeq.length));
        seq = newSeq;
    }
}
