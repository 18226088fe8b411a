import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameState
{

	static int score;

	static int round;

	static byte phase;

	static int chipsInPot;

	static int callAmount;

	static int raiseAmount;

	static int dealerSeat;

	static byte mode;

	static int smallBlind;

	static int bigBlind;

	static int stage;

	static long elapsedTime;

	static long sessionTime;

	static int handCount;

	static byte settings[];

	static byte cardData[];

	static int achievedMask;

	static int pendingMask;

	static int lastIndex;

	/**
	 * Starts with a score of 100 and recreates the arrays at the fixed sizes of 2 and 18 that load
	 * and save expect. mode, sessionTime, handCount, pendingMask and lastIndex are not touched.
	 */
	public static void reset()
	{
		score = 100;
		settings = new byte[2];
		round = 0;
		phase = 0;
		chipsInPot = 0;
		callAmount = 0;
		raiseAmount = 0;
		dealerSeat = 0;
		smallBlind = 0;
		bigBlind = 0;
		stage = 0;
		elapsedTime = 0L;
		achievedMask = 0;
		cardData = new byte[18];
		ActionState.enabledFlags = 0;
		ActionState.visibleFlags = 0;
	}

	public static void load(DataInputStream datainputstream)
		throws IOException
	{
		// Resets first, so the arrays and the action flags start clean before reading.
		reset();
		score = datainputstream.readInt();
		settings = new byte[2];
		for(int i = 0; i < 2; i++)
			settings[i] = datainputstream.readByte();

		round = datainputstream.readInt();
		phase = datainputstream.readByte();
		chipsInPot = datainputstream.readInt();
		callAmount = datainputstream.readInt();
		raiseAmount = datainputstream.readInt();
		dealerSeat = datainputstream.readInt();
		smallBlind = datainputstream.readInt();
		bigBlind = datainputstream.readInt();
		stage = datainputstream.readInt();
		elapsedTime = datainputstream.readLong();
		achievedMask = datainputstream.readInt();
		cardData = new byte[18];
		for(int j = 0; j < 18; j++)
			cardData[j] = datainputstream.readByte();

		ActionState.enabledFlags = datainputstream.readShort();
		ActionState.visibleFlags = datainputstream.readShort();
	}

	/**
	 * Field order must mirror load. Exactly 2 settings bytes and 18 card bytes are written, so
	 * both arrays must be at least that long.
	 */
	public static void save(DataOutputStream dataoutputstream)
		throws IOException
	{
		dataoutputstream.writeInt(score);
		for(int i = 0; i < 2; i++)
			dataoutputstream.writeByte(settings[i]);

		dataoutputstream.writeInt(round);
		dataoutputstream.writeByte(phase);
		dataoutputstream.writeInt(chipsInPot);
		dataoutputstream.writeInt(callAmount);
		dataoutputstream.writeInt(raiseAmount);
		dataoutputstream.writeInt(dealerSeat);
		dataoutputstream.writeInt(smallBlind);
		dataoutputstream.writeInt(bigBlind);
		dataoutputstream.writeInt(stage);
		dataoutputstream.writeLong(elapsedTime);
		dataoutputstream.writeInt(achievedMask);
		for(int j = 0; j < 18; j++)
			dataoutputstream.writeByte(cardData[j]);

		dataoutputstream.writeShort(ActionState.enabledFlags);
		dataoutputstream.writeShort(ActionState.visibleFlags);
	}

	/**
	 * All three thresholds are checked on every call. For example, one jump to 150000 unlocks both
	 * 4 and 3, and losses never revoke an achievement.
	 */
	public static void addScore(int i)
	{
		if((score += i) >= 1000000)
			unlockAchievement(5);
		if(score >= 100000)
			unlockAchievement(4);
		if(score >= 10000)
			unlockAchievement(3);
	}

	/**
	 * An achievement is recorded only once, so a repeated unlock leaves pendingMask unchanged. i
	 * must stay below 32.
	 */
	public static void unlockAchievement(int i)
	{
		int j = 1 << i;
		if((achievedMask & j) == 0)
		{
			achievedMask |= j;
			pendingMask |= j;
		}
	}

	public static boolean hasPending()
	{
		return pendingMask != 0;
	}
}
