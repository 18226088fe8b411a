/*
 * Holds the player's career progress in static fields and writes or reads it as one fixed sequence
 * through data streams, with the two ActionState flag shorts at the end. addScore raises the
 * score, and at 10,000, 100,000 and 1,000,000 points it unlocks achievements 3, 4 and 5.
 * unlockAchievement records each bit once, in both achievedMask and pendingMask.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameState
{

	static int score;

	static int wonLevelMask;

	static byte levelsWon;

	static int tournamentsFinished;

	static int firstPlaces;

	static int secondPlaces;

	static int topTwoStreak;

	static byte mode;

	static int savedStage;

	static int savedLevel;

	static int handsPlayed;

	static long elapsedTime;

	static long sessionTime;

	static int winStreak;

	static byte flagsWon[];

	static byte bestPlaces[];

	static int achievedMask;

	/**
	 * Bits that have been unlocked but not yet handled. They are set alongside achievedMask and
	 * are not written by save.
	 */
	static int pendingMask;

	static int lastIndex;

	/**
	 * Starts with a score of 100 and recreates the arrays at the fixed sizes of 2 and 18 that load
	 * and save expect. mode, sessionTime, winStreak, pendingMask and lastIndex are not touched.
	 */
	public static void reset()
	{
		score = 100;
		flagsWon = new byte[2];
		wonLevelMask = 0;
		levelsWon = 0;
		tournamentsFinished = 0;
		firstPlaces = 0;
		secondPlaces = 0;
		topTwoStreak = 0;
		savedStage = 0;
		savedLevel = 0;
		handsPlayed = 0;
		elapsedTime = 0L;
		achievedMask = 0;
		bestPlaces = new byte[18];
		ActionState.enabledFlags = 0;
		ActionState.visibleFlags = 0;
	}

	public static void load(DataInputStream datainputstream)
		throws IOException
	{
		// reset runs first so every array exists at its fixed size. If the stream is shorter than
		// what save writes, IOException is thrown after some fields are already overwritten.
		reset();
		score = datainputstream.readInt();
		flagsWon = new byte[2];
		for(int i = 0; i < 2; i++)
			flagsWon[i] = datainputstream.readByte();

		wonLevelMask = datainputstream.readInt();
		levelsWon = datainputstream.readByte();
		tournamentsFinished = datainputstream.readInt();
		firstPlaces = datainputstream.readInt();
		secondPlaces = datainputstream.readInt();
		topTwoStreak = datainputstream.readInt();
		savedStage = datainputstream.readInt();
		savedLevel = datainputstream.readInt();
		handsPlayed = datainputstream.readInt();
		elapsedTime = datainputstream.readLong();
		achievedMask = datainputstream.readInt();
		bestPlaces = new byte[18];
		for(int j = 0; j < 18; j++)
			bestPlaces[j] = datainputstream.readByte();

		ActionState.enabledFlags = datainputstream.readShort();
		ActionState.visibleFlags = datainputstream.readShort();
	}

	/**
	 * Field order must mirror load. Exactly 2 flagsWon bytes and 18 bestPlaces bytes are written, so
	 * both arrays must be at least that long.
	 */
	public static void save(DataOutputStream dataoutputstream)
		throws IOException
	{
		dataoutputstream.writeInt(score);
		for(int i = 0; i < 2; i++)
			dataoutputstream.writeByte(flagsWon[i]);

		dataoutputstream.writeInt(wonLevelMask);
		dataoutputstream.writeByte(levelsWon);
		dataoutputstream.writeInt(tournamentsFinished);
		dataoutputstream.writeInt(firstPlaces);
		dataoutputstream.writeInt(secondPlaces);
		dataoutputstream.writeInt(topTwoStreak);
		dataoutputstream.writeInt(savedStage);
		dataoutputstream.writeInt(savedLevel);
		dataoutputstream.writeInt(handsPlayed);
		dataoutputstream.writeLong(elapsedTime);
		dataoutputstream.writeInt(achievedMask);
		for(int j = 0; j < 18; j++)
			dataoutputstream.writeByte(bestPlaces[j]);

		dataoutputstream.writeShort(ActionState.enabledFlags);
		dataoutputstream.writeShort(ActionState.visibleFlags);
	}

	public static void addScore(int i)
	{
		// Each threshold is checked on its own, so one jump from 100 to 2,000,000 unlocks
		// achievements 5, 4 and 3 together.
		if((score += i) >= 1000000)
			unlockAchievement(5);
		if(score >= 100000)
			unlockAchievement(4);
		if(score >= 10000)
			unlockAchievement(3);
	}

	public static void unlockAchievement(int i)
	{
		int j = 1 << i;
		// A repeat unlock is ignored, so pendingMask gains a bit only the first time that
		// achievement is reached.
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
