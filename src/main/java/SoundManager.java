/*
 * Plays one sound at a time through the MIDP media API. playSound stops the current player,
 * creates a new one from a resource stream with a MIME type chosen from the id's upper bits, and
 * starts it. Sound and vibration each follow their own on/off switch.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager
{

	public static boolean soundEnabled = true;

	public static boolean vibrationEnabled = true;

	private static Player currentPlayer = null;

	private static Player createPlayer(int i)
	{
		Object obj = null;
		String s;
		// The resource id carries the media type in its upper bits
		if((i & 0x1f000000) == 0x0b000000)
			s = "audio/midi";
		else
		if((i & 0x1f000000) == 0x0a000000)
			s = "audio/mpeg";
		else
			s = "audio/x-wav";
		try
		{
			obj = Manager.createPlayer(ResourceLoader.openStream(i), s);
		}
		catch(Exception exception) { }
		return ((Player) (obj));
	}

	public static void playSound(int i, boolean flag)
	{
		// An id of 0 plays nothing, and in that case the current sound keeps running.
		if(!soundEnabled || i == 0)
			return;
		stopSound();
		Player player;
		currentPlayer = player = createPlayer(i);
		if(player != null)
			try
			{
				player.start();
			}
			catch(Exception exception) { }
	}

	public static void stopSound()
	{
		Player player;
		if((player = currentPlayer) == null)
			return;
		try
		{
			player.stop();
			player.deallocate();
		}
		catch(Exception exception) { }
		player.close();
		currentPlayer = null;
	}

	public static void vibrate(int i)
	{
		if(!vibrationEnabled)
		{
			return;
		} else
		{
			GameEngine2.display.vibrate(i);
			return;
		}
	}
}
