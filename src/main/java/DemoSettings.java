/*
 * Reads demo limits from application properties and decides, from those limits and counters kept
 * in store 2, whether play may go on. chooseDemoOption combines the three limits into a bitmask
 * and returns 48 or 53. checkPlayLimit charges one play per run, the first time the other
 * conditions pass. loadDemoSettings must run first, because the other methods read flags[2] and
 * the limits it sets, and loadDemoState restores the counters before they are checked.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DemoSettings
{

	public static String menuText;

	public static String infoText;

	public static String playExpiredText;

	public static String timeExpiredText;

	public static String upgradePrompt;

	public static String unavailableText;

	public static int playLimit;

	public static int timeLimit;

	public static int gameLimit;

	public static int playsRemaining;

	public static int timeUsed;

	public static int gamesRemaining;

	public static String demoLabel;

	public static String demoUrl;

	/**
	 * Set once a play has been charged, so later checks in the same run pass without charging
	 * again.
	 */
	private static boolean playCharged = false;

	public static void loadDemoSettings()
	{
		GameEngine2.flags[2] = StringUtils.parseBoolean(GameEngine2.getProperty("Glu-Demo-Enabled", null));
		if(GameEngine2.flags[2])
		{
			demoUrl = GameEngine2.getProperty("Glu-Demo-URL", null);
			menuText = GameEngine2.getProperty("Glu-Demo-Menu", ResourceLoader.getString(570360501));
			playLimit = Integer.parseInt(GameEngine2.getProperty("Glu-Demo-Play-Limit", "0"));
			timeLimit = Integer.parseInt(GameEngine2.getProperty("Glu-Demo-Time-Limit", "0"));
			gameLimit = Integer.parseInt(GameEngine2.getProperty("Glu-Demo-Game-Limit", "0"));
			infoText = GameEngine2.getProperty("Glu-Demo-Info-Text", ResourceLoader.getString(570360505));
			playExpiredText = GameEngine2.getProperty("Glu-Demo-Play-Exp", ResourceLoader.getString(570360528));
			timeExpiredText = GameEngine2.getProperty("Glu-Demo-Time-Exp-Prompt", ResourceLoader.getString(570360534));
			upgradePrompt = GameEngine2.getProperty("Glu-Demo-Upgrade-Prompt", ResourceLoader.getString(570360527));
			unavailableText = GameEngine2.getProperty("Glu-Demo-Unavailable-Text", ResourceLoader.getString(570360526));
		}
	}

	public static boolean isDemoEnabled()
	{
		return GameEngine2.flags[2];
	}

	private static int checkPlayLimit(boolean flag)
	{
		// Stays 53 unless the flag holds and a play is either still left to charge or already
		// charged. For example, playsRemaining 2 and not yet charged leaves 1 remaining, saves it
		// and returns 48.
		int i = 53;
		if(playsRemaining > 0 && !playCharged && flag)
		{
			playsRemaining--;
			playCharged = true;
			i = 48;
			saveDemoState();
		} else
		if(playsRemaining >= 0 && playCharged && flag)
			i = 48;
		return i;
	}

	public static int chooseDemoOption(int i)
	{
		if(GameEngine2.flags[2])
		{
			i = 53;
			boolean flag;
			// Bit 1 marks a play limit, bit 2 a time limit and bit 4 a game limit. For example,
			// play and game limits with no time limit give 5.
			switch((playLimit == 0 ? 0 : 1) | (timeLimit == 0 ? 0 : 2) | (gameLimit == 0 ? 0 : 4))
			{
			case 1: // '\001'
				flag = true;
				break;

			case 2: // '\002'
				if(timeUsed < timeLimit)
					i = 48;
				return i;

			case 3: // '\003'
				i = checkPlayLimit(timeUsed < timeLimit);
				return i;

			case 4: // '\004'
				if(gamesRemaining > 0)
					i = 48;
				return i;

			case 5: // '\005'
				i = checkPlayLimit(gamesRemaining > 0);
				return i;

			case 6: // '\006'
				if(timeUsed < timeLimit && gamesRemaining > 0)
					i = 48;
				return i;

			case 7: // '\007'
				flag = timeUsed < timeLimit && gamesRemaining > 0;
				break;

			default:
				// Only the no-limit case 0 gets here, and it returns 53.
				return i;
			}
			// Reached only for the play-only case, where flag is always true, and for the case
			// with all three limits.
			i = checkPlayLimit(flag);
		}
		return i;
	}

	public static void loadDemoState()
	{
		if(GameEngine2.flags[2])
		{
			// These defaults apply when no record exists. Only playsRemaining is restored from the
			// record, so games and time start over on every load.
			playsRemaining = playLimit;
			gamesRemaining = gameLimit;
			timeUsed = 0;
			if(SaveStore.hasStore(2))
			{
				byte abyte0[] = SaveStore.readStore(2, 1);
				ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte0);
				DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
				try
				{
					playsRemaining = datainputstream.readInt();
				}
				catch(IOException ioexception)
				{
					// A record that cannot be read is deleted, and the defaults set above stay in
					// place.
					SaveStore.deleteStore(2);
				}
				finally
				{
					StreamUtil.closeInput(bytearrayinputstream);
					StreamUtil.closeInput(datainputstream);
				}
			}
		}
	}

	public static void saveDemoState()
	{
		if(GameEngine2.flags[2])
		{
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(512);
			DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
			try
			{
				dataoutputstream.writeInt(playsRemaining);
				// Pad the record to 512 bytes
				for(int i = 512 - bytearrayoutputstream.size(); i-- > 0;)
					bytearrayoutputstream.write(0);

				SaveStore.writeStore(2, 1, bytearrayoutputstream.toByteArray());
			}
			catch(IOException ioexception) { }
			finally
			{
				StreamUtil.closeOutput(bytearrayoutputstream);
				StreamUtil.closeOutput(dataoutputstream);
			}
		}
	}

	/**
	 * Adds i to timeUsed and returns 53 once a positive time limit is exceeded; otherwise it
	 * returns j unchanged.
	 */
	public static int addDemoTime(int i, int j)
	{
		if(GameEngine2.flags[2])
		{
			timeUsed += i;
			if(timeLimit > 0 && timeUsed > timeLimit)
				j = 53;
		}
		return j;
	}
}
