/**
 * Runs one betting round as a countdown held in playersToAct. Each processTurn call lets the
 * active job choose: from a menu in mode 3, as a bot in mode 1 once its timer runs out, or as an
 * automatic check or fold in mode 5. ProcessScheduler then applies the choice. A fold, check or
 * call uses up one turn, while a bet or raise resets the count to the other runnable players. So
 * the round ends only after everyone has answered the last raise, and payBet may then charge the
 * score.
 */
public final class BettingRound
{

	/**
	 * Turns still owed in this round. setPlayersToAct must set it before the first processTurn
	 * call, and processTurn returns true once it reaches 0.
	 */
	private static int playersToAct;

	/**
	 * Set on every processTurn call from ProcessScheduler.isOnePlayerLeft(), even on calls where
	 * no turn was taken.
	 */
	public static boolean turnOver;

	public static int getPlayersToAct()
	{
		return playersToAct;
	}

	public static void setPlayersToAct(int i)
	{
		playersToAct = i;
	}

	/**
	 * Advances betting by i milliseconds of game time. Returns false without moving on while the
	 * active player has not chosen yet. Returns true only once playersToAct reaches 0.
	 */
	public static boolean processTurn(int i)
	{
		if(playersToAct > 0)
		{
			Job networkconnection;
			// A seat with no chips left, or one that is out, is skipped and just uses up one turn.
			if((networkconnection = ProcessScheduler.getActiveJob()).hasPending() && !networkconnection.isClosed())
			{
				if(networkconnection.isMode3())
					ChoiceMenu.loadSlots(ProcessScheduler.getActive(), networkconnection);
				int j = i;
				Job networkconnection1 = networkconnection;
				// -1 means no choice has been made yet, and it makes processTurn return false
				// without using up a turn.
				int k = -1;
				switch(networkconnection1.mode)
				{
				case 3: // '\003'
					k = ChoiceMenu.pollSelection(j);
					break;

				case 1: // '\001'
					// The bot decides only when its countdown, reduced by the elapsed time,
					// reaches zero or below. For example, 300 left with j = 500 gives -200, so it
					// acts on this call.
					if((networkconnection1.timeoutMs -= j) <= 0)
					{
						PokerBot.setState(networkconnection1);
						PokerBot.chooseAction();
						// A bot that does not fold (action 2) also plays an avatar animation,
						// chosen from the current betting round.
						if(networkconnection1.connected && networkconnection1.chosenAction != 2)
						{
							byte byte0 = PokerBot.probabilityForIndex(ProcessScheduler.getBettingRound());
							Avatars.setAction(ProcessScheduler.getActive(), byte0);
						}
						k = networkconnection1.chosenAction;
						// Debug text, built and discarded
						new StringBuffer().append("AI passes action: ").append(Labels.actionNames[networkconnection1.chosenAction]).append("; amount").append(networkconnection1.chosenAmount).toString();
						switch(k)
						{
						default:
							break;

						case 3: // '\003'
						case 4: // '\004'
							k = networkconnection1.computeFlag();
							break;

						case 5: // '\005'
						case 6: // '\006'
							// The bet is raised to at least the raise amount, then rounded up to
							// a multiple of the chip unit. For example, 130 with a chip unit of 50
							// becomes 150.
							networkconnection1.chosenAmount = Math.max(networkconnection1.chosenAmount, ProcessScheduler.getRaiseAmount());
							int l;
							if((l = networkconnection1.chosenAmount % ProcessScheduler.getChipUnit()) != 0)
								networkconnection1.chosenAmount += ProcessScheduler.getChipUnit() - l;
							// If computeState rejects the amount with -1, the action falls back to
							// the check or call result from computeFlag.
							if((k = networkconnection1.computeState()) == -1)
								k = networkconnection1.computeFlag();
							// Only a bet or raise that survives these checks stores the new raise
							// amount, capped at what the job has left after calling.
							if(k == 5 || k == 6)
								ProcessScheduler.setRaiseAmount(Math.min(networkconnection1.chosenAmount, networkconnection1.chipsAfterCall()));
							break;
						}
						new StringBuffer().append(ProcessScheduler.getJob(0).name).append(": ").append(networkconnection1.name).append(" AI ends action: ").append(Labels.actionNames[k]).append("; amount ").append(ProcessScheduler.getRaiseAmount()).toString();
					}
					break;

				case 5: // '\005'
					if((networkconnection1.timeoutMs -= j) <= 0)
					{
						// Mode 5 never bets: it checks (3) when nothing is owed and folds (2)
						// otherwise.
						k = ProcessScheduler.getCallAmount(networkconnection1) != 0 ? 2 : 3;
						new StringBuffer().append(ProcessScheduler.getJob(0).name).append(": ").append(networkconnection1.name).append(" AUTO Fold").toString();
					}
					break;
				}
				if(k != -1)
					networkconnection.timeoutMs = networkconnection.mode != 3 ? Job.AUTO_TIMEOUT_MS : Job.HUMAN_TIMEOUT_MS;
				switch(k)
				{
				case 2: // '\002'
					playersToAct--;
					new StringBuffer().append(ProcessScheduler.getActiveName()).append(" ").append(Labels.actionNames[2]).toString();
					ProcessScheduler.foldActive();
					payBet(1, ProcessScheduler.getActive());
					break;

				case 3: // '\003'
				case 4: // '\004'
					playersToAct--;
					int amount;
					if((amount = ProcessScheduler.checkOrCallActive()) == 0)
					{
						new StringBuffer().append(ProcessScheduler.getActiveName()).append(" ").append(Labels.actionNames[3]).toString();
						payBet(2, ProcessScheduler.getActive());
					} else
					{
						new StringBuffer().append(ProcessScheduler.getActiveName()).append(MiscUtil.wrapTitle(Labels.actionNames[4])).append(amount).toString();
						payBet(3, ProcessScheduler.getActive());
					}
					break;

				case 5: // '\005'
				case 6: // '\006'
					// A bet or raise gives every other runnable player a turn again. For example,
					// with 4 runnable players the count becomes 3.
					playersToAct = ProcessScheduler.getRunnableCount() - 1;
					if(ProcessScheduler.betOrRaiseActive())
					{
						new StringBuffer().append(ProcessScheduler.getActiveName()).append(MiscUtil.wrapTitle(Labels.actionNames[5])).append(ProcessScheduler.getRaiseAmount()).toString();
						payBet(4, ProcessScheduler.getActive());
					} else
					{
						new StringBuffer().append(ProcessScheduler.getActiveName()).append(MiscUtil.wrapTitle(Labels.actionNames[6])).append(ProcessScheduler.getRaiseAmount()).toString();
						payBet(5, ProcessScheduler.getActive());
					}
					break;

				case 7: // '\007'
					// Action 7 reopens the round only while chipsAfterCall() is positive.
					// Otherwise it counts as a single turn.
					if(networkconnection.chipsAfterCall() > 0)
						playersToAct = ProcessScheduler.getRunnableCount() - 1;
					else
						playersToAct--;
					int i1 = ProcessScheduler.allInActive();
					new StringBuffer().append(ProcessScheduler.getActiveName()).append(MiscUtil.wrapTitle(Labels.actionNames[7])).append(i1).toString();
					payBet(10, ProcessScheduler.getActive());
					break;

				case -1: 
					// Returns before commit and advanceActive, so the same job is polled again on
					// the next call.
					return false;

				default:
					new StringBuffer().append("Unknown action taken by player ").append(networkconnection.name).append(" in bet mgr.").toString();
					break;
				}
			} else
			{
				playersToAct--;
			}
			ChoiceMenu.commit();
			// The seat only moves on while turns remain, so when the round ends the active seat
			// stays on the last actor.
			if(playersToAct > 0)
				ProcessScheduler.advanceActive();
			// State is serialized after each handled turn unless TournamentFlow has an action
			// pending.
			if(!TournamentFlow.actionPending)
				SaveGameManager.serialize(false);
		}
		if((turnOver = ProcessScheduler.isOnePlayerLeft()) || playersToAct == 0)
			ChoiceMenu.commit();
		if(playersToAct == 0)
		{
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Only in tournament mode 0, and only for seat 0, subtracts the active job's positive delta
	 * from the score and saves. Action tag i = 1, the fold tag, charges nothing. The other tags
	 * are 2 check, 3 call, 4 and 5 the two raise forms, and 10 all-in.
	 */
	public static void payBet(int i, int j)
	{
		do
		{
			if(TournamentFlow.getMode() != 0)
				break;
			Job networkconnection;
			int k = (networkconnection = ProcessScheduler.getActiveJob()).delta;
			switch(j)
			{
			case 0: // '\0'
				if(k > 0 && i != 1)
				{
					GameState.addScore(-k);
					GameEngine2.saveData();
				}
				break;
			}
			break;
		} while(true);
	}
}
