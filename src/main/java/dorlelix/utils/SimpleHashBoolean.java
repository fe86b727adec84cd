/*
 * A Hashtable wrapper that maps keys to boolean flags stored as Boolean objects.
 */
package dorlelix.utils;

import java.util.Hashtable;

public class SimpleHashBoolean extends SimpleHashTable
{

    public SimpleHashBoolean()
    {
      super();
    }

    public boolean containsKey(Object key)
    {
      return hashtable.containsKey(key);
    }

    /**
     * A missing key reads as false, so use containsKey to tell an absent key from a stored false.
     */
    public boolean get(Object key)
    {
      Object o=hashtable.get(key);

      if (o==null)
	return false;
      else
	return ((Boolean) o).booleanValue();
    }

    /**
     * Returns the replaced value, or false when the key is new.
     */
    public boolean put(Object key, boolean value)
    {
      if (containsKey(key))
	{
	  Boolean oldValue=(Boolean)hashtable.put(key,new Boolean(value));

	  return oldValue.booleanValue();
	}

      hashtable.put(key,new Boolean(value));
      return false;

    }

    public Object clone()
    {
	SimpleHashBoolean ret = new SimpleHashBoolean();
	ret.hashtable = (Hashtable) hashtable.clone();
	return ret;
    }
}
