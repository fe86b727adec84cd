/*
 * A Hashtable wrapper holding float values as Float objects, mirroring the double variant.
 */
package dorlelix.utils;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class SimpleHashFloat extends SimpleHashTable
{

    /**
     * Every key must be a String, or the cast throws ClassCastException. Overwriting existing keys
     * during keySet iteration does not change the table's structure.
     */
    public void divHash(float divisor) {
    	Iterator i = this.keySet().iterator();
    	while (i.hasNext()) {
    		String currentKey = (String)i.next();
    		float currentValue = this.get(currentKey);
    		float newValue = currentValue/divisor;
    		this.put(currentKey, newValue);
    	}
    }

    /**
     * Copies m's entries without conversion. Values that are not Float make get throw
     * ClassCastException later.
     */
    public void putAll(Map m)
    {
      hashtable.putAll(m);
    }

    public boolean containsKey(Object key)
    {
      return hashtable.containsKey(key);
    }

    /**
     * A missing key reads as NaN.
     */
    public float get(Object key)
    {
      Object o=hashtable.get(key);

      if (o==null)
	return Float.NaN;
      else
	return ((Float) o).floatValue();
    }

    /**
     * Returns the previous value, or 0 when the key is new.
     */
    public float put(Object key, float value)
    {
      if (containsKey(key))
	{
	  Float oldValue=(Float)hashtable.put(key,new Float(value));

	  return oldValue.floatValue();
	}

      hashtable.put(key,new Float(value));
      return 0;
    }

    public void inc(Object key)
    {
      float old=0;

      if (containsKey(key))
	old=get(key);

      hashtable.put(key,new Float(old+1));
    }

    /**
     * Sums in double, then narrows back to float through the Float(double) constructor.
     */
    public void inc(Object key, float incByValue)
    {
      double old=0;

      if (containsKey(key))
	old=get(key);

      hashtable.put(key,new Float(old+incByValue));
    }

    public Object clone()
    {
	SimpleHashFloat ret = new SimpleHashFloat();
	ret.hashtable = (Hashtable) hashtable.clone();
	return ret;
    }
}
