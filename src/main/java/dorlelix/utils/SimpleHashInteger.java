/*
 * A Hashtable wrapper holding int values as Integer objects, with counting helpers and lookup of
 * the key holding the largest value.
 */
package dorlelix.utils;

import java.util.Hashtable;
import java.util.Iterator;

public class SimpleHashInteger extends SimpleHashTable
{


    public Object clone()
    {
	SimpleHashInteger ret = new SimpleHashInteger();
	ret.hashtable = (Hashtable) hashtable.clone();
	return ret;
    }

    public boolean containsKey(Object key)
    {
      return hashtable.containsKey(key);
    }

    /**
     * Unboxes directly, so a missing key throws NullPointerException; check containsKey first.
     */
    public int get(Object key)
    {
      return ((Integer) hashtable.get(key)).intValue();
    }

    /**
     * Returns the replaced value, or 0 for a new key.
     */
    public int put(Object key, int value)
    {
      if (containsKey(key))
	{
	  Integer oldValue=(Integer)hashtable.put(key,new Integer(value));

	  return oldValue.intValue();
	}

      hashtable.put(key,new Integer(value));
      return 0;
    }

    /**
     * A missing key counts from 0, so the first call stores 1.
     */
    public void inc(Object key)
    {
      int old=0;

      if (containsKey(key))
	old=get(key);

      hashtable.put(key,new Integer(old+1));
    }


    public void inc(Object key, int incByValue)
    {
      int old=0;

      if (containsKey(key))
	old=get(key);

      put(key,old+incByValue);
    }

    /**
     * Only a strictly greater value replaces the candidate, so ties keep whichever key the
     * Hashtable iterates first. An empty table returns null, and so does one whose values all
     * equal Integer.MIN_VALUE.
     */
    public Object getKeyWithHighestValue()
    {
      int max=Integer.MIN_VALUE;
      Object key=null;

      Iterator iter=hashtable.keySet().iterator();
      while (iter.hasNext())
	{
	  Object element=iter.next();

	  if (get(element)>max)
	    {
	      max=get(element);
	      key=element;
	    }
	}

      return key;
    }

    /**
     * Like getKeyWithHighestValue, but returns null when every value is equal. That includes a
     * single-entry table. For example, {a:3,b:3} gives null and {a:3,b:5} gives b.
     */
    public Object getKeyWithHighestValueStrict()
    {
      int max=Integer.MIN_VALUE;
      Object key=null;

      int first=max;
      boolean firstvalue=true;

      boolean allthesame=true;

      Iterator iter=hashtable.keySet().iterator();
      while (iter.hasNext())
	{
	  Object element=iter.next();

	  int currentValue=get(element);

	  if (firstvalue)
	    {first=currentValue;firstvalue=false;}
	  else
	    if (currentValue!=first)
	      allthesame=false;

	  if (currentValue>max)
	    {
	      max=currentValue;
	      key=element;
	    }
	}

      // allthesame stays true when the table is empty or has one key, giving null in both cases.
      return !allthesame?key:null;
    }






}
