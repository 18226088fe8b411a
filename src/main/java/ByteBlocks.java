public final class ByteBlocks
{

	// The block lives at offset 41 of the record
	public static void swapBlock(byte abyte0[], byte abyte1[])
	{
		// abyte0 must hold at least 41 + abyte1.length bytes. Each side ends up with the other's
		// bytes.
		for(int i = 0; i < abyte1.length; i++)
		{
			byte byte0 = abyte0[i + 41];
			abyte0[i + 41] = abyte1[i];
			abyte1[i] = byte0;
		}

	}

	/**
	 * Returns a copy of abyte0 with abyte1 written at offset 41. Both inputs are left unchanged.
	 */
	public static byte[] mergeBlock(byte abyte0[], byte abyte1[])
	{
		byte newData[] = new byte[abyte0.length];
		System.arraycopy(abyte0, 0, newData, 0, abyte0.length);
		System.arraycopy(abyte1, 0, newData, 41, abyte1.length);
		return newData;
	}
}
