/*
 * Boxes double, int, float and long arrays into Object arrays, and unboxes Object arrays back into
 * primitive arrays of the matching type. Each method allocates a result of the input's length and
 * fills it index by index, so order is kept and an empty input gives an empty result. The reverse
 * methods cast every element to one wrapper type, so a null element or one of another type makes
 * them throw.
 */
package dorlelix.utils;

/**
 *	Converts arraays with primitive to objects 
 */

public class ArrayConverter
{
	
	/*
	Description: 
	Converts arrays with primitive objects to arrays with objects.
	 */
	
	public static Object[ ] convertDouble(double[] set)
	{
		Object[] result = new Object[set.length];
		for (int i = 0; i < set.length; i++) {
			// A new wrapper is made per element, so equal values still yield distinct objects.
			result[i] = new Double(set[i]);
		}
		return result;
	}
	public static Object[ ] convertInt(int[] set)
	{
		Object[] result = new Object[set.length];
		for (int i = 0; i < set.length; i++) {
			result[i] = new Integer(set[i]);
		}
		return result;
	}
	public static Object[ ] convertFloat(float[] set)
	{
		Object[] result = new Object[set.length];
		for (int i = 0; i < set.length; i++) {
			result[i] = new Float(set[i]);
		}
		return result;
	}
	public static Object[ ] convertLong(long[] set)
	{
		Object[] result = new Object[set.length];
		for (int i = 0; i < set.length; i++) {
			result[i] = new Long(set[i]);
		}
		return result;
	}
	
	/*
	Description: 
	Converts  arrays with objects to arrays with primitive objects.
	 */
	
	public static double[ ] convertDoubleRev(Object[] set)
	{
		double[] result = new double[set.length];
		for (int i = 0; i < set.length; i++) {
			// The cast does no numeric conversion: an Integer from convertInt fails here with a
			// ClassCastException.
			result[i] = ((Double)set[i]).doubleValue();
		}
		return result;
	}
	public static int[ ] convertIntRev(Object[] set)
	{
		int[] result = new int[set.length];
		for (int i = 0; i < set.length; i++) {
			result[i] = ((Integer)set[i]).intValue();
		}
		return result;
	}
	public static long[ ] convertLongRev(Object[] set)
	{
		long[] result = new long[set.length];
		for (int i = 0; i < set.length; i++) {
			result[i] = ((Long)set[i]).longValue();
		}
		return result;
	}
	public static float[ ] convertFloatRev(Object[] set)
	{
		float[] result = new float[set.length];
		for (int i = 0; i < set.length; i++) {
			result[i] = ((Float)set[i]).floatValue();
		}
		return result;
	}
	
	
}
