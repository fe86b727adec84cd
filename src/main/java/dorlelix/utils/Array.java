package dorlelix.utils;

import java.util.Arrays;

/**
 * Index helpers for the sorting of number arrays.
 */
public class Array {

	/**
	 * The indices of the values that are not NaN, in ascending order.
	 */
	public static int[] findValids(float[] d) {
		int[] idx = new int[d.length];
		int n = 0;
		for (int i = 0; i < d.length; i++)
			if (!Float.isNaN(d[i]))
				idx[n++] = i;
		return trim(idx, n);
	}

	public static int[] findValids(double[] d) {
		int[] idx = new int[d.length];
		int n = 0;
		for (int i = 0; i < d.length; i++)
			if (!Double.isNaN(d[i]))
				idx[n++] = i;
		return trim(idx, n);
	}

	/**
	 * The indices where both values are not NaN.
	 */
	public static int[] findValids(float[] xs, float[] ys) {
		int[] idx = new int[Math.min(xs.length, ys.length)];
		int n = 0;
		for (int i = 0; i < idx.length; i++)
			if (!Float.isNaN(xs[i]) && !Float.isNaN(ys[i]))
				idx[n++] = i;
		return trim(idx, n);
	}

	public static int[] reverse(int[] a) {
		int[] r = new int[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[a.length - 1 - i];
		return r;
	}

	/**
	 * The first n elements.
	 */
	public static int[] trim(int[] a, int n) {
		return Arrays.copyOf(a, n);
	}
}
