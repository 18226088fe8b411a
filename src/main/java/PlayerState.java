/*
 * Keeps the player's name, rating, counters and two settings. It can reset them to defaults, or
 * load and save them through data streams in one fixed field order. Each of these three paths ends
 * by reloading the locale through LocaleHolder.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PlayerState
{

	public static String playerName;

	public static int rating;

	private static int handsPlayed;

	private static int rounds;

	public static boolean notifyEnabled;

	private static boolean hintsEnabled;

	public static void resetState()
	{
		rating = 0;
		handsPlayed = 0;
		playerName = "YOU";
		rounds = 0;
		notifyEnabled = true;
		hintsEnabled = true;
		LocaleHolder.loadLocale();
	}

	public static void loadState(DataInputStream datainputstream)
		throws IOException
	{
		rating = datainputstream.readInt();
		handsPlayed = datainputstream.readInt();
		// readUTF pairs with writeUTF in saveState, so the name is stored length-prefixed, and
		// field order must match on both sides.
		playerName = datainputstream.readUTF();
		rounds = datainputstream.readInt();
		notifyEnabled = datainputstream.readBoolean();
		hintsEnabled = datainputstream.readBoolean();
		LocaleHolder.loadLocale();
	}

	public static void saveState(DataOutputStream dataoutputstream)
		throws IOException
	{
		dataoutputstream.writeInt(rating);
		dataoutputstream.writeInt(handsPlayed);
		dataoutputstream.writeUTF(playerName);
		dataoutputstream.writeInt(rounds);
		dataoutputstream.writeBoolean(notifyEnabled);
		dataoutputstream.writeBoolean(hintsEnabled);
		LocaleHolder.loadLocale();
	}
}
