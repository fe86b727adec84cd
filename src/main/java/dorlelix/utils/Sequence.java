/*
 * Read-only indexed access to a sized collection of objects.
 */
package dorlelix.utils;

public interface Sequence
{
  public Object getObjectAt(int i);
  public int size();
}
