/*
 * A Hashtable wrapper holding double values as Double objects, with counting and in-place
 * division.
 */
package dorlelix.utils;

import java.util.Hashtable;
import java.util.Iterator;

public class SimpleHashDouble extends SimpleHashTable
{


    /**
     * Every key must be a String, or the cast throws ClassCastException. Replacing values of
     * existing keys does not change the table's structure, so iterating keySet while calling put
     * is allowed. A divisor of 0 yields infinities or NaN.
     */
    public void divHash(double divisor) {
    	Iterator i = this.keySet().iterator();
    	while (i.hasNext()) {
    		String currentKey = (String)i.next();
    		double currentValue = this.get(currentKey);
    		double newValue = currentValue/divisor;
    		this.put(currentKey, newValue);
    	}
    }


    public boolean containsKey(Object key)
    {
      return hashtable.containsKey(key);
    }

    /**
     * A missing key reads as NaN.
     */
    public double get(Object key)
    {
      Object o=hashtable.get(key);

      if (o==null)
	return Double.NaN;
      else
	return ((Double) o).doubleValue();
    }

    /**
     * Returns the old value, or 0 for a new key, so a 0 return does not prove the key was absent.
     */
    public double put(Object key, double value)
    {
      if (containsKey(key))
	{
	  Double oldValue=(Double)hashtable.put(key,new Double(value));

	  return oldValue.doubleValue();
	}

      hashtable.put(key,new Double(value));
      return 0;
    }

    /**
     * Treats a missing key as 0, so the first inc stores 1.0.
     */
    public void inc(Object key)
    {
      double old=0;

      if (containsKey(key))
	old=get(key);

      hashtable.put(key,new Double(old+1));
    }


    public void inc(Object key, double incByValue)
    {
      double old=0;

      if (containsKey(key))
	old=get(key);

      hashtable.put(key,new Double(old+incByValue));
    }

    public Object clone()
    {
	SimpleHashDouble ret = new SimpleHashDouble();
	ret.hashtable = (Hashtable) hashtable.clone();
	return ret;
    }

}
