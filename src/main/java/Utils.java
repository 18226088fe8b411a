/*
 * Static helpers: a time-seeded random range, a binary search over a sorted int array, and a sleep
 * that catches any exception.
 */
import java.util.Random;

public final class Utils
{

  private static Random random;

  public static int randomInRange( int min, int max )
  {
    if ( min == max )
      return min;
    else
      return min + Math.abs( random.nextInt() ) / ( Integer.MAX_VALUE / ( max - min ) + 1 );
  }

  /**
   * count is the last index searched, and a negative count searches the whole array.
   */
  public static int binarySearch( int dst[], int what, int size, int count )
  {
    if ( count < 0 )
      count = dst.length - 1;

    int low = 0, high = count;

    while ( low <= high )
    {
      int middle = ( low + high ) >> 1;
      int val = dst[middle];

      if ( what < val )
        high = middle - 1;
      else if ( what > val )
        low = middle + 1;
      else
        return middle;
    }

    return -1;
  }

  public static void sleep( long ms )
  {
    try
    {
      Thread.sleep( ms );
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
  }

  static
  {
    random = new Random( System.currentTimeMillis() );
  }
}
