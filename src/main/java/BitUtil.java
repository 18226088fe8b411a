public final class BitUtil
{

	public static boolean isBitSet(byte abyte0[], int i)
	{
		// Bits start after a 4-byte header, low bit first. For example, bit 10 is bit 2 of byte 5.
		return (abyte0[4 + i / 8] & 1 << i % 8) != 0;
	}

	public static int readLength(byte s[])
	{
		byte byte0 = 8;
		// Big-endian unsigned value from bytes 2 and 3. For example, 0x01 and 0x2C give 300.
		return 0xffff & (s[2] << byte0 & 0xff00 | s[3] & 0xff);
	}
}
