/*
 * Sorts the distinct strings of two arrays into three public Vectors: those only in the second
 * array, those only in the first, and those in both. It then prints the two distinct counts and
 * the three groups to standard output.
 */
package dorlelix.utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CompareTwoStringVectors {

  /**
   * Filled by symbolicCompare with strings that are present in the second array but absent from
   * the first; notIn2 holds the reverse.
   */
  public Vector notIn1;
  public Vector notIn2;
  public Vector inBoth;

  /**
   * Each call builds fresh Vectors. Duplicates collapse because both arrays become Hashtable keys,
   * and output order follows Hashtable enumeration, not input order. Example: {a,b,b} and {b,c}
   * give notIn2=[a], inBoth=[b] and notIn1=[c].
   */
  public void symbolicCompare(String[] array1, String[] array2) {
    Hashtable elem1 = new Hashtable();
    Hashtable elem2 = new Hashtable();
    notIn1 = new Vector();
    notIn2 = new Vector();
    inBoth = new Vector();

    for (int i = 0; i < array1.length; i++) {
      elem1.put(array1[i], new Object());
    }

    for (int i = 0; i < array2.length; i++) {
      elem2.put(array2[i], new Object());
    }

    Enumeration keys = elem1.keys();
    while (keys.hasMoreElements()) {
      Object act = keys.nextElement();
      if (!elem2.containsKey(act)) {
        notIn2.addElement(act);
      } else {
        inBoth.addElement(act);
      }
    }

    keys = elem2.keys();
    while (keys.hasMoreElements()) {
      Object act = keys.nextElement();
      if (!elem1.containsKey(act))
        notIn1.addElement(act);
    }

    System.out.println("Elemente in Liste 1: " + elem1.size());
    System.out.println("Elemente in Liste 2: " + elem2.size());
    
    System.out.println("Nicht in Liste 1 entahlten, aber ein Liste 2");
    for (int i = 0; i < this.notIn1.size(); i++) {
      System.out.println(this.notIn1.elementAt(i));
    }
    System.out.println("");
    System.out.println("Nicht in Liste 2 entahlten, aber ein Liste 1");
    for (int i = 0; i < this.notIn2.size(); i++) {
      System.out.println(this.notIn2.elementAt(i));
    }
    System.out.println("");
    System.out.println("In beiden Listen enthalten");
    for (int i = 0; i < this.inBoth.size(); i++) {
      System.out.println(this.inBoth.elementAt(i));
    }

  }
}
