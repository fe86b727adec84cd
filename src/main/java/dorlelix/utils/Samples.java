/*
 * Draws random samples without replacement from arrays. The Object-array version does the work.
 * The primitive overloads convert through ArrayConverter, call it, and convert the result back.
 * All calls share one static Random seeded from the clock.
 */
package dorlelix.utils;

import java.util.ArrayList;
import java.util.Random;

public class Samples
{  
    /**
     * Shared by every call, so successive samples continue one random stream rather than
     * restarting from a fixed seed.
     */
    private static Random generator=new Random(System.currentTimeMillis());
          
  
  /**
   * Copies the input into a list and repeatedly removes a uniformly chosen element, so no position
   * is picked twice. For example, with 5 elements and number 2, the first index comes from 0..4
   * and the second from 0..3 of what remains. A number of 0 yields an empty array.
   */
  public static Object[] drawRandomSample(Object[] set, int number)
  {
    Object[] destination=new Object[number];    
    
    Object[] source=set; 
    
  
    
    int dim = source.length;
    int times = number;
    
    ArrayList result=new ArrayList();
    
    ArrayList al=new ArrayList();
    
    for (int j=0;j<dim;j++)
      al.add(j,source[j]);
    
    
    
    for (int i=0;i<times;i++)
    {

        // The bound shrinks with dim; once the list is empty, nextInt(0) throws
        // IllegalArgumentException.
        int random_number = generator.nextInt(dim);
        result.add(al.get(random_number));
        al.remove(random_number);
        dim--;
     
    }
    
    
 
    for (int i=0;i<result.size();i++)
    	destination[i]=result.get(i);
    
    
    return destination;
  }

  public static double[] drawRandomSample(double[] set, int number)
  {
    Object[] source=ArrayConverter.convertDouble(set);
    return ArrayConverter.convertDoubleRev(Samples.drawRandomSample(source,number));
  }





  public static int[] drawRandomSample(int[] set, int number)
  {
    return ArrayConverter.convertIntRev(Samples.drawRandomSample(ArrayConverter.convertInt(set),number));
  }

  public static float[] drawRandomSample(float[] set, int number)
  {
  
    return ArrayConverter.convertFloatRev(Samples.drawRandomSample(ArrayConverter.convertFloat(set),number));
  }

  public static long[] drawRandomSample(long[] set, int number)
  {
  
    return ArrayConverter.convertLongRev(Samples.drawRandomSample(ArrayConverter.convertLong(set),number));
  }

  
 /**
  * Sampling demo: fills 1000 floats with 0..999 and prints 100 distinct values drawn from them.
  */
 public static void main(String[] args)
 {  
   float[] a=new float[1000];
   
   for (int i=0;i<a.length;i++)
     a[i]=i;
   
  
   float[] b=Samples.drawRandomSample(a,100);
   
   for (int j=0;j<b.length;j++)
     System.out.println(b[j]);
  
  
 }
}
