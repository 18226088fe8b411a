/**
 * Reads flag bits stored from byte 4 onward, and a big-endian length from bytes 2 and 3.
 */
public final class BitUtil
{

	public static boolean isBitSet(byte bits[], int bit)
	{
		return (bits[4 + bit / 8] & 1 << bit % 8) != 0;
	}

	public static int readLength(byte bits[])
	{
		return 0xffff & (bits[2] << 8 & 0xff00 | bits[3] & 0xff);
	}
}
