/*
 * Zeroes arrays by copying from fixed all-zero arrays, and shuffles int arrays in place using
 * indices drawn from MersenneRandom.
 */
import java.util.Date;

public final class Shuffler
{
	private static final byte[] zeroBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	private static final int[] zeroInts = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	/**
	 * The array must be no longer than 13 here and 18 in clearInts, the sizes of the source
	 * arrays.
	 */
	public static void clearBytes(byte[] bytes)
	{
		System.arraycopy(zeroBytes, 0, bytes, 0, bytes.length);
	}
	
	public static void clearInts(int[] values)
	{
		System.arraycopy(zeroInts, 0, values, 0, values.length);
	}
	
	public static void shuffle(int[] values)
	{
		int length = values.length;
		
		for (int index = 0; index < length; index++)
		{
			// Each position swaps with a random one at or after it; for example, with length 5,
			// index 2 picks 2, 3 or 4.
			int swapIndex = index + randomIndex(length - index);
			int temp = values[swapIndex];
			values[swapIndex] = values[index];
			values[index] = temp;
		}
	}
	
	public static int randomIndex(int bound)
	{
		return Math.abs(MersenneRandom.nextInt()) % bound;
	}
	
	static
	{
		new Date();
	}
}
