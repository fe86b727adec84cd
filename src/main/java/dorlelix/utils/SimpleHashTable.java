/*
 * The shared base of the typed hash classes. It wraps a protected Hashtable that subclasses read
 * and write directly. The methods here delegate to that table and add the equality, hashing and
 * copying that subclasses depend on. Hashtable rejects null keys and values with
 * NullPointerException.
 */
package dorlelix.utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;

public class SimpleHashTable implements Cloneable
{
    protected Hashtable hashtable=new Hashtable();

    public boolean containsKey(Object key)
    {
      return hashtable.containsKey(key);
    }

    /**
     * Compares against another wrapper's table or directly against a Map. A wrapper can therefore
     * equal a plain Hashtable with the same entries, though not the other way round.
     */
    public boolean equals(Object o)
    {
      if (o instanceof SimpleHashTable)
        o = ((SimpleHashTable) o).hashtable;
      return hashtable.equals(o);
    }

    /**
     * Matches equals by hashing the same underlying table.
     */
    public int hashCode()
    {
      return hashtable.hashCode();
    }

    /**
     * The copy is shallow: it gets a new table, but the keys and values are shared. Subclasses
     * override this to return their own type.
     */
    public Object clone()
    {
	SimpleHashTable ret = new SimpleHashTable();
	ret.hashtable = (Hashtable) hashtable.clone();

	return ret;
    }

    public Enumeration keys()
    {
      return hashtable.keys();
    }

    /**
     * A live view: removing through it or its iterator changes this table.
     */
    public Set keySet()
    {
      return hashtable.keySet();
    }

    public void clear()
    {
      hashtable.clear();
    }

    public Enumeration elements()
    {
      return hashtable.elements();
    }

    public Set entrySet()
    {
      return hashtable.entrySet();
    }

    public boolean isEmpty()
    {
      return hashtable.isEmpty();
    }

    public int size()
    {
      return hashtable.size();
    }

     public void remove(Object key)
    {
      hashtable.remove(key);
    }


}
