public final class ByteBlocks
{

	// The block lives at offset 41 of the record
	public static void swapBlock(byte data[], byte block[])
	{
		// data must hold at least 41 + block.length bytes. Each side ends up with the other's
		// bytes.
		for(int i = 0; i < block.length; i++)
		{
			byte saved = data[i + 41];
			data[i + 41] = block[i];
			block[i] = saved;
		}

	}

	/**
	 * Returns a copy of data with block written at offset 41. Both inputs are left unchanged.
	 */
	public static byte[] mergeBlock(byte data[], byte block[])
	{
		byte newData[] = new byte[data.length];
		System.arraycopy(data, 0, newData, 0, data.length);
		System.arraycopy(block, 0, newData, 41, block.length);
		return newData;
	}
}
