package dorlelix.utils;

import java.io.Serializable;

/**
 * Diese Klasse enthält ein paar statische Methoden, die ich oft für eigene
 * Debug-Zwecke gebrauche. Die Ausgabe erfolgt auf System.err.
 */ 

public final class Debug implements Serializable {    

    /**
     * Only static helpers here; the private constructor keeps the class from being instantiated.
     */
    private Debug() {}

    // / Prints a float array to standard error, start and ending charachters
    // / marking the start and end of array.
    public static void outputArray(float[] array) {
        // A null array prints the single word null instead of brackets, and no exception is
        // thrown.
        if (array == null) {
            System.err.println("null");
            return;
        }
        // Length times eight is only a starting capacity; the buffer grows if the text is longer.
        StringBuffer s = new StringBuffer(array.length * 8);
        s.append("[");
        // Element zero is written before the loop so commas go only between elements; an empty
        // array prints [].
        if (array.length > 0) {
            s.append(array[0]);
            for (int i = 1; i < array.length; i++) {
                s.append(",");
                s.append(array[i]);
            }
        }
        System.err.println(s + "]");
    }

    public static void outputArray(boolean[] array) {
        if (array == null) {
            System.err.println("null");
            return;
        }
        StringBuffer s = new StringBuffer(array.length * 8);
        s.append("[");
        if (array.length > 0) {
            s.append(array[0]);
            for (int i = 1; i < array.length; i++) {
                s.append(",");
                s.append(array[i]);
            }
        }
        System.err.println(s + "]");
    }

    public static void outputArray(char[] array) {
        if (array == null) {
            System.err.println("null");
            return;
        }
        StringBuffer s = new StringBuffer(array.length * 8);
        s.append("[");
        if (array.length > 0) {
            // A char is appended as the character itself, so {'a','b'} prints [a,b].
            s.append(array[0]);
            for (int i = 1; i < array.length; i++) {
                s.append(",");
                s.append(array[i]);
            }
        }
        System.err.println(s + "]");
    }

    public static void outputArray(byte[] array) {
        if (array == null) {
            System.err.println("null");
            return;
        }
        StringBuffer s = new StringBuffer(array.length * 8);
        s.append("[");
        if (array.length > 0) {
            // A byte is appended as a signed decimal number, so (byte)0xFF prints -1.
            s.append(array[0]);
            for (int i = 1; i < array.length; i++) {
                s.append(",");
                s.append(array[i]);
            }
        }
        System.err.println(s + "]");
    }

    // / Prints a double array to standard error, start and ending charachters
    // / marking the start and end of array.
    public static void outputArray(double[] array) {
        if (array == null) {
            System.err.println("null");
            return;
        }
        StringBuffer s = new StringBuffer(array.length * 8);
        s.append("[");
        if (array.length > 0) {
            s.append(array[0]);
            for (int i = 1; i < array.length; i++) {
                s.append(",");
                s.append(array[i]);
            }
        }
        System.err.println(s + "]");
    }

    // / Prints a int array to standard error, start and ending charachters
    // / marking the start and end of array.
    public static void outputArray(int[] array) {
        if (array == null) {
            System.err.println("null");
            return;
        }
        StringBuffer s = new StringBuffer(array.length * 4);
        s.append("[");
        if (array.length > 0) {
            s.append(array[0]);
            for (int i = 1; i < array.length; i++) {
                s.append(",");
                s.append(array[i]);
            }
        }
        System.err.println(s + "]");
    }

    // / Prints a short array to standard error, start and ending charachters
    // / marking the start and end of array.
    public static void outputArray(short[] array) {
        if (array == null) {
            System.err.println("null");
            return;
        }
        StringBuffer s = new StringBuffer(array.length * 4);
        s.append("[");
        if (array.length > 0) {
            s.append(array[0]);
            for (int i = 1; i < array.length; i++) {
                s.append(",");
                s.append(array[i]);
            }
        }
        System.err.println(s + "]");
    }

    // / Prints a 2-dimensional float array to standard error in a raster.
    public static void outputArray(float[][] array) {
        if (array == null) {
            System.err.println("null");
            return;
        }
        // Each row goes through the one-dimensional overload, which ends with a newline, so rows
        // come one per line: {{1,2},{3}} prints [[1,2] then  [3] then ] on a line of its own.
        System.err.print("[");
        if (array.length > 0) {
            // A null row prints as null through the row overload.
            outputArray(array[0]);
            for (int i = 1; i < array.length; i++) {
                // The space before each later row lines it up under the first row, which follows
                // the opening bracket.
                System.err.print(" ");
                outputArray(array[i]);
            }
        }
        System.err.println("]");
    }

    // / Prints a 2-dimensional double array to standard error in a raster.
    public static void outputArray(double[][] array) {
        if (array == null) {
            System.err.println("null");
            return;
        }
        System.err.print("[");
        if (array.length > 0) {
            outputArray(array[0]);
            for (int i = 1; i < array.length; i++) {
                System.err.print(" ");
                outputArray(array[i]);
            }
        }
        System.err.println("]");
    }

    // / Prints a 2-dimensional int array to standard error in a raster.
    public static void outputArray(int[][] array) {
        if (array == null) {
            System.err.println("null");
            return;
        }
        System.err.print("[");
        if (array.length > 0) {
            outputArray(array[0]);
            for (int i = 1; i < array.length; i++) {
                System.err.print(" ");
                outputArray(array[i]);
            }
        }
        System.err.println("]");
    }

    public static void outputArray(String[][] array) {
        if (array == null) {
            System.err.println("null");
            return;
        }
        System.err.print("[");
        if (array.length > 0) {
            // Rows are String arrays and so go through the Object[] overload.
            outputArray(array[0]);
            for (int i = 1; i < array.length; i++) {
                System.err.print(" ");
                outputArray(array[i]);
            }
        }
        System.err.println("]");
    }

    public static void outputArray(byte[][] array) {
        if (array == null) {
            System.err.println("null");
            return;
        }
        System.err.print("[");
        if (array.length > 0) {
            outputArray(array[0]);
            for (int i = 1; i < array.length; i++) {
                System.err.print(" ");
                outputArray(array[i]);
            }
        }
        System.err.println("]");
    }

    public static void outputArray(boolean[][] array) {
        if (array == null) {
            System.err.println("null");
            return;
        }
        System.err.print("[");
        if (array.length > 0) {
            outputArray(array[0]);
            for (int i = 1; i < array.length; i++) {
                System.err.print(" ");
                outputArray(array[i]);
            }
        }
        System.err.println("]");
    }

    // / Prints an Object[]-array to standard error, 
    // / start and ending charachters
    // / marking the start and end of array.
    // / The Object's .toString( )-method is used, null elements
    // / are printed as "null".
    public static void outputArray(Object[] array) {
        if (array == null) {
            System.err.println("null");
            return;
        }
        StringBuffer s = new StringBuffer();
        s.append("[");
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null)
                s.append("null");
            else
                s.append(array[i]);
            // A comma follows every element except the last.
            if (i < array.length - 1)
                s.append(",");
        }
        System.err.println(s + "]");
    }
}
