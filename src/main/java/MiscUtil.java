public final class MiscUtil
{
	/**
	 * Fill byte array with -1
	 */
	public static void fillMinusOne(byte[] bytes, byte value)
	{
		// The value parameter is ignored; every element becomes -1
		for (int index = 0; index < bytes.length; index++)
		{
			bytes[index] = -1;
		}
	}
	
	/**
	 * Stop current sound and optionally play new track
	 */
	public static void restartAt(int track)
	{
		SoundManager.stopSound();
		
		if (track >= 0)
		{
			SoundManager.playSound(track, false);
		}
	}
	
	/**
	 * Wrap title string with space padding and currency symbol
	 */
	public static String wrapTitle(String title)
	{
		return new StringBuffer().append(" ").append(title).append(" ").append(Labels.currencySymbol).toString();
	}
}
