public final class ActionState
{

	private static int weightsA[] = {
		3, 0, 25, -4, -2, 8, 22
	};

	private static int weightsB[] = {
		3, 0, 22, -7, -2, 13, 22
	};

	private static int weightsC[] = {
		2, 0, -1, 5, 3, 21, 13
	};

	public static final int options[] = {
		0, 570360145, 0, -1, 4, 0, 1004, 570360535, 1040
	};

	public static short enabledFlags;

	public static short visibleFlags;

	public static boolean lastResult;

	private static int lastAction;

	/**
	 * Enables action i at most once. Returns false if it is already enabled or too few hands
	 * have been played. The flags are shorts, so i must stay below 16.
	 */
	public static boolean enableAction(int i)
	{
		int j = 1 << i;
		if((enabledFlags & j) != 0)
			return false;
		lastResult = (enabledFlags & j) == 0 && handsAllow(i, GameState.handsPlayed);
		if(lastResult)
		{
			enabledFlags |= j;
			GameTable.setDelay();
		}
		if(lastResult)
		{
			visibleFlags |= j;
			switch(i)
			{
			case 0: // '\0'
				// Slot indexA of the shared weight table is overwritten with the current stage
				// before the table is handed on.
				weightsA[GameTable.indexA] = 0 + GameData.currentStage;
				GameTable.setLayout(weightsA);
				break;

			case 1: // '\001'
				weightsB[GameTable.indexA] = 0 + GameData.currentStage;
				GameTable.setLayout(weightsB);
				break;

			// Falls through on purpose, so case 3 also gets the layout reset.
			case 3: // '\003'
				enabledFlags |= j;
			case 2: // '\002'
			case 5: // '\005'
			case 6: // '\006'
			case 7: // '\007'
			case 8: // '\b'
				GameTable.setLayout(null);
				break;

			case 4: // '\004'
				GameTable.setLayout(weightsC);
				break;
			}
			lastAction = i;
		}
		return lastResult;
	}

	/**
	 * Minimum hands played per action: actions 0 and 1 need 6, action 4 needs 3, and action 2 any
	 * non-negative count. Actions 3 and 5 to 8 always pass, and any other value fails.
	 */
	private static boolean handsAllow(int i, int j)
	{
		boolean flag;
		switch(i)
		{
		case 0: // '\0'
		case 1: // '\001'
			flag = j >= 6;
			break;

		case 2: // '\002'
			flag = j >= 0;
			break;

		case 4: // '\004'
			flag = j >= 3;
			break;

		case 3: // '\003'
		case 5: // '\005'
		case 6: // '\006'
		case 7: // '\007'
		case 8: // '\b'
			flag = true;
			break;

		default:
			flag = false;
			break;
		}
		return flag;
	}

	public static void reset()
	{
		lastResult = false;
		GameEngine2.saveData();
	}

	public static int getLastAction()
	{
		return lastAction;
	}

	/**
	 * Level kinds 0 to 3 map to actions 5 to 8. Unknown kinds fall back to action 5.
	 */
	public static int mapIndexToAction(int i)
	{
		int j = 0;
		switch(GameData.getLevelKind(i))
		{
		case 0: // '\0'
			j = 5;
			break;

		case 1: // '\001'
			j = 6;
			break;

		case 2: // '\002'
			j = 7;
			break;

		case 3: // '\003'
			j = 8;
			break;

		default:
			j = 5;
			break;
		}
		return j;
	}

}
