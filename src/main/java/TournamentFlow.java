/**
 * Runs a six-seat poker table or tournament as a numbered stage machine whose state lives entirely
 * in static fields shared by all callers. startRound (or restartRound after loading a save) seats
 * the players, sets chip stacks and blind values, and records the mode. Each frame the caller
 * passes the elapsed milliseconds to advance, which chooses the next stage, and handleStage runs
 * that stage's entry work. In order, a hand goes 14 → 1 → 2 → 3 → 4 … 11 → 12 → 13, and the even
 * stages 4–10 are betting rounds. In mode 1, blinds come from per-level region tables and
 * advanceIndex steps them up; stage 13 settles results, statistics and achievements.
 */
public final class TournamentFlow {

	private static int stage;
	/**
	 * Countdown in ms for stage 2; each seat highlight adds 350 to it and the closing pause adds
	 * 650.
	 */
	private static int timer;

	/**
	 * Counts completed laps of the stage-2 seat highlight; the second lap ends with a pause
	 * instead of a restart.
	 */
	private static byte subState;
	/**
	 * Wait in ms used by tickElapsed; handleStage resets it to 1000 on every stage change.
	 */
	private static int timeLimit;
	/**
	 * Offset past the dealer of the seat stage 2 looks at next; -1 starts a new lap, 6 means the
	 * lap is done.
	 */
	private static byte pendingNext;
	/**
	 * Set by a key press in advance; while true, advance fast-forwards timers and handleStage
	 * skips saving.
	 */
	public static boolean actionPending;
	private static byte mode;
	/**
	 * Ms left before stage 12 reveals the next group of hand winners.
	 */
	private static int delay;
	/**
	 * Highest delta value already revealed in stage 12; each reveal looks only above it.
	 */
	private static int lastRank;
	/**
	 * Counts advanceIndex calls in mode 1; pick is raised when it reaches a multiple of interval.
	 */
	private static byte tick;
	/**
	 * Together with pick, selects the row of the pot table that supplies the chip unit and blinds
	 * in mode 1.
	 */
	private static int roundIndex;
	public static int messageId;
	private static int level;
	private static int round;
	private static int playerCount;
	/**
	 * Number of ticks between attempts to raise pick, read from the region table.
	 */
	private static int interval;
	private static int pick;
	/**
	 * Per-seat stack for the level; mode 1 charges it from GameState.score on round 0, and later
	 * rounds set it to 0.
	 */
	private static int startChips;
	/**
	 * Chips placed on every seat by startRound.
	 */
	private static int chipStack;
	/**
	 * Outcome code set in stage 13 and returned by advance when the player confirms.
	 */
	private static int result;
	private static int elapsed;
	/**
	 * When set, the human gets bonusChips added at the next hand start in mode 0; stage 1 always
	 * clears it afterwards.
	 */
	public static boolean bonusDue;
	public static int bonusChips;


	/**
	 * Clears the counters and chip values (but not round, timeLimit or result) and reinitialises
	 * the deck and the scheduler, so it must run before any seat is added.
	 */
	private static void resetRound() {
		pendingNext = 0;
		subState = 0;
		timer = 0;
		mode = 0;
		stage = 0;
		actionPending = false;
		delay = 0;
		lastRank = 0;
		level = 0;
		startChips = 0;
		interval = 0;
		chipStack = 0;
		tick = 0;
		roundIndex = 0;
		pick = 0;
		playerCount = 0;
		elapsed = 0;
		Deck.init();
		ProcessScheduler.initialize();
	}

	public static void setStage(int s) {
		stage = s;
	}

	/**
	 * Only round 0 gets a full reset, so later rounds of a level keep counters such as tick and
	 * pick. In mode 1, setupLevel supplies the blinds and chipStack, and the score is charged
	 * startChips, which is 0 after round 0. Mode 0 takes both stacks from the level score.
	 */
	public static void startRound(byte mode, int level, int round) {
		GameState.winStreak = 0;
		if (round == 0)
			resetRound();
		TournamentFlow.mode = mode;
		tick = 0;
		GameState.elapsedTime = 0;
		GameEngine2.saveData();

		final int[] positions;
		if (TournamentFlow.mode == 1) {
			setupLevel(level, round);
			ProcessScheduler.clearSeats((TournamentFlow.round > 0) ? 2 : -1);
			positions = GameData.buildSeatList(TournamentFlow.level, TournamentFlow.round);
			GameState.score -= startChips;
			GameEngine2.saveData();
		} else {
			chipStack = startChips = GameData.getLevelScore(level,
					GameController.getState());
			ProcessScheduler.clearSeats(-1);
			GameData.resetPlayers();
			positions = GameData.pickPlayers();
			ProcessScheduler.setChipUnit(GameData.getAwardC(level));
			ProcessScheduler.setBlinds(GameData.getAwardAmount(level), GameData.getAwardLimit(level));
		}
		// Fills six seats: seat 0 is always the human. For each other slot, a closed job at the
		// current count is replaced by the next entry from positions; an open one is kept by
		// bumping the count. Every seat then gets chipStack.
		int playerIdx = 0;
		for (int i = 0; i < 6; i++) {
			if (i == 0) {
				ProcessScheduler.addJob(PlayerState.playerName, (byte) 3, (byte) -1,
						(short) PlayerState.rating, false);
			}
			else {
				final Job existing = ProcessScheduler.getJob(
						ProcessScheduler.getJobCount());
				if (existing.isClosed()) {
					final int idx = positions[playerIdx++];
					ProcessScheduler.addJob(GameData.getPlayerName(idx),
							(byte) 1,
							GameData.getPlayerPersonality(idx),
							GameData.getPlayerRating(idx),
							GameData.isPlayerBot(idx));
				}
				else
					ProcessScheduler.setJobCount(ProcessScheduler.getJobCount() + 1);
			}
			ProcessScheduler.getJob(i).chips = chipStack;
		}
		// A dealer of -1 makes stage 1 skip the button-move animation on the first hand.
		ProcessScheduler.setDealer(-1);
		GameBoard.resetRound();
		UnitLayer.resetRound();
		MessageBox.hide();
	}

	/**
	 * Reset first, then load, so the saved values overwrite the cleared ones. Mode 1 reapplies
	 * blinds from roundIndex and pick as they stand after loading, and a save taken in stage 12
	 * re-enters that stage so the winner reveal restarts.
	 */
	public static void restartRound() {
		resetRound();
		ProcessScheduler.clearSeats(-1);
		SaveGameManager.loadGame();
		if (mode == 1) {
			ProcessScheduler.setChipUnit(GameData.getPotThird(roundIndex, pick));
			ProcessScheduler.setBlinds(GameData.getPotFirst(roundIndex, pick), GameData.getPotSecond(roundIndex, pick));
		}
		updateSeats();
		if (ProcessScheduler.countActive() == 2)
			GameBoard.openPopup(level, round, true);
		actionPending = false;
		if (stage == 12)
			handleStage(stage);
		GameState.sessionTime = System.currentTimeMillis();
	}

	/**
	 * With reset, the human is rebought at getBuyIn and the table jumps to stage 14 and is saved.
	 * Without it, each bot seat that is not closed or pending is refilled to startChips.
	 */
	public static void refreshChips(boolean reset) {
		if (reset) {
			ProcessScheduler.getJob(0).chips = getBuyIn();
			handleStage(14);
			GameEngine2.saveData();
			return;
		}
		for (int i = 0; i < 6; ++i) {
			final Job player = ProcessScheduler.getJob(i);
			if ((i != 0) && !player.isClosedOrPending())
				player.chips = startChips;
		}
	}

	/**
	 * Caps the stack at what the player owns, e.g. score 300 with startChips 500 gives 300.
	 */
	public static int getBuyIn() {
		return Math.min(GameState.score, startChips);
	}

	public static byte getMode() {
		return mode;
	}

	public static void setMode(byte m) {
		mode = m;
	}

	public static int getLevel() {
		return level;
	}

	public static int getRound() {
		return round;
	}

	/**
	 * Round 0 resets the players and prices the level; later rounds cost nothing. Always returns
	 * 6.
	 */
	public static int setupLevel(int level, int round) {
		TournamentFlow.level = level;
		TournamentFlow.round = round;
		if (round > 0)
			startChips = 0;
		else {
			GameData.resetPlayers();
			startChips = GameData.getLevelScore(level,
					GameController.getState());
		}
		chipStack = GameData.getRegionPotValue(level, round);
		roundIndex = GameData.getRegionX(level, round);
		pick = GameData.getRegionY(level, round);
		interval = GameData.getRegionZ(level, round);
		ProcessScheduler.setChipUnit(GameData.getPotThird(roundIndex, pick));
		ProcessScheduler.setBlinds(GameData.getPotFirst(roundIndex, pick), GameData.getPotSecond(roundIndex, pick));
		return 6;
	}

	/**
	 * Mode 1 only. Example: interval 3, pick 2, pot size 4. The third tick gives next 3, and pick
	 * moves only if every stack covers the chip unit of row 3. Once pick is the last index, next
	 * equals pick and nothing changes.
	 */
	public static boolean advanceIndex() {
		boolean b = false;
		if ((mode == 1) && ((++tick % interval) == 0)) {
			int next = Math.min(pick + 1, GameData.getPotSize(roundIndex) - 1);
			if ((next != pick) && ProcessScheduler.allStacksAtLeast(
					GameData.getPotThird(roundIndex, next))) {
				pick = next;
				b = true;
			}
		}
		return b;
	}

	/**
	 * Applies the chip unit of the current pick through colorUp, then sets the matching blinds.
	 */
	public static void refreshView() {
		if (mode == 1) {
			ProcessScheduler.colorUp(GameData.getPotThird(roundIndex, pick));
			ProcessScheduler.setBlinds(GameData.getPotFirst(roundIndex, pick), GameData.getPotSecond(roundIndex, pick));
		}
	}

	/**
	 * True in mode 1 while the chip unit is still below the value of the current pick.
	 */
	public static boolean hasPendingAction() {
		return (mode == 1) && (ProcessScheduler.getChipUnit() < GameData.getPotThird(roundIndex, pick));
	}

	/**
	 * Syncs PokerBot with each seat that is not closed and resets that seat's per-round data.
	 */
	public static void updateSeats() {
		for (int i = 0; i < ProcessScheduler.getJobCount(); i++) {
			final Job player = ProcessScheduler.getJob(i);
			if (!player.isClosed()) {
				PokerBot.setState(player);
				PokerBot.resetRound();
			}
		}
	}

	/**
	 * Returns true while the stage should keep waiting. Example: limit 1000, elapsed 900, delta
	 * 200 gives 1100, so the active seat advances once (previous 900 was below the limit, stages <
	 * 12 only). Elapsed is then clamped to 1000, so later calls never advance again and just wait
	 * for the board animation.
	 */
	private static boolean tickElapsed(int deltaTime) {
		final int previous = elapsed;
		elapsed += deltaTime;
		if (elapsed >= timeLimit) {
			if ((previous < timeLimit) && (stage < 12))
				ProcessScheduler.advanceActive();
			elapsed = timeLimit;
			return GameBoard.isAnimating();
		}
		return true;
	}

	/**
	 * Runs entry work for newStage. The stage field still holds the old stage until the end of the
	 * switch, so cases can test where they came from.
	 */
	public static void handleStage(int newStage) {
		elapsed = 0;
		timeLimit = 1000;
		boolean redraw = true;
		switch (newStage) {
		case 2:
			redraw = false;
			// -1 makes the first increment in advance start at the seat just after the dealer.
			pendingNext = -1;
			subState = 0;
			timer = 0;
			actionPending = false;
			MiscUtil.restartAt(184550051);
			SoundManager.vibrate(500);
			break;
		case 1: {
			GameBoard.resetRound();
			// Read before startHand so the button can be animated from the old dealer seat to the
			// new one.
			int oldFirst = ProcessScheduler.getDealer();
			ProcessScheduler.startHand();
			int newFirst = ProcessScheduler.getDealer();
			GameState.sessionTime = System.currentTimeMillis();
			GameState.pendingMask = 0;
			final boolean anim = GameBoard.paused;
			GameBoard.resume();
			UnitLayer.unlock();
			// Shows the heads-up popup when the table has just dropped from more than two players
			// to two. If the other remaining seat is not seat 1, it is marked cancelled, and when
			// it holds the button the animation targets seat 1.
			if ((playerCount > 2) && (ProcessScheduler.countActive() == 2)) {
				GameBoard.openPopup(level, round, false);
				int nextSeat;
				if ((nextSeat = ProcessScheduler.nextRunnable(0)) != 1) {
					UnitLayer.markCancelled(nextSeat);
					if (ProcessScheduler.getDealer() == nextSeat)
						newFirst = 1;
				}
			}
			if (oldFirst != -1)
				UnitLayer.swapUnits(oldFirst, newFirst, anim);
			// All five board cards are drawn before the hole cards. Resetting holeCards[0], which
			// is the card count, empties the hand before the two adds.
			Deck.shuffle();
			Deck.shuffle();
			Deck.shuffle();
			for (int it = 0; it < 5; it++)
				ProcessScheduler.setBoardCard(it, Deck.dealCard());
			for (int player = 0; player < ProcessScheduler.getJobCount(); player++) {
				final Job playing = ProcessScheduler.getJob(player);
				playing.holeCards[0] = 0;
				CardUtils.addCard(playing.holeCards,
						Deck.dealCard());
				CardUtils.addCard(playing.holeCards,
						Deck.dealCard());
			}
			updateSeats();
			BettingRound.turnOver = false;
			// In mode 0, a bot below half of startChips is reloaded about half the time, e.g.
			// startChips 1000 and a stack of 400.
			if (mode == 0)
				for (int nPly = 0; nPly < 6; nPly++) {
					final Job player = ProcessScheduler.getJob(nPly);
					if (nPly == 0) {
						if (bonusDue) {
							player.chips += bonusChips;
							GameEngine2.saveData();
						}
					}
					else if ((Utils.randomInRange(0, 100)
							> 50) && (player.chips < (startChips >> 1)))
						player.chips = startChips;
				}
			bonusDue = false;
			// Bonus for the next hand is the buy-in cap minus the human's stack: score 800,
			// startChips 1000 and stack 300 give 500. It is negative when the stack exceeds the
			// cap.
			bonusChips = Math.min(GameState.score, startChips) - ProcessScheduler.getJob(0).chips;
			break;
		}
		case 3: {
			MessageBox.show(-1, null, false);
			// The small blind is paid only when postSmallBlind reports one was posted; the big
			// blind is always paid.
			if (ProcessScheduler.postSmallBlind()) {
				BettingRound.payBet(7,
						ProcessScheduler.getActive());
				StringBuffer stringbuffer = new StringBuffer().append(ProcessScheduler.getActiveName())
						.append(MiscUtil.wrapTitle(Labels.actionNames[0]))
								.append((ProcessScheduler.getActiveJob()).name);
				stringbuffer.toString();
			}
			ProcessScheduler.postBigBlind();
			BettingRound.payBet(8,
					ProcessScheduler.getActive());
			StringBuffer stringbuffer = new StringBuffer().append(ProcessScheduler.getActiveName())
					.append(MiscUtil.wrapTitle(Labels.actionNames[1]))
					.append((ProcessScheduler.getActiveJob()).name);
			stringbuffer.toString();
			BettingRound.setPlayersToAct(ProcessScheduler.getRunnableCount());
			actionPending = false;
			break;
		}
		case 5:
			UnitLayer.startPendingTweens();
			ProcessScheduler.startFlop();
			new StringBuffer().append(Labels.potLabel).append(": ")
					.append(CardUtils.formatAmount(ProcessScheduler.getAggressionLevel())).append("          \t")
							.append(Labels.currencySymbol).append(ProcessScheduler.getPot()).toString();
			GameBoard.setPhase(1);
			BettingRound.setPlayersToAct(ProcessScheduler.getRunnableCount());
			break;
		case 7:
			UnitLayer.startPendingTweens();
			ProcessScheduler.startTurn();
			new StringBuffer().append(Labels.handLabel).append(": ")
					.append(CardUtils.formatAmount(ProcessScheduler.getAggressionLevel()))
					.append("       \t").append(Labels.currencySymbol)
							.append(ProcessScheduler.getPot()).toString();
			GameBoard.setPhase(2);
			BettingRound.setPlayersToAct(ProcessScheduler.getRunnableCount());
			break;
		case 9:
			UnitLayer.startPendingTweens();
			ProcessScheduler.startRiver();
			new StringBuffer().append(Labels.checkLabel).append(": ")
					.append(CardUtils.formatAmount(ProcessScheduler.getAggressionLevel())).append("    \t")
							.append(Labels.currencySymbol).append(ProcessScheduler.getPot()).toString();
			GameBoard.setPhase(3);
			BettingRound.setPlayersToAct(ProcessScheduler.getRunnableCount());
			break;
		case 11:
			UnitLayer.startPendingTweens();
			ProcessScheduler.showdown();
			actionPending = false;
			break;
		case 13: {
			// Coming from the stage-12 reveal, the hand is not saved again here.
			redraw = stage != 12;
			actionPending = false;
			ProcessScheduler.assignPlaces();
			GameState.handsPlayed++;
			GameState.elapsedTime += System.currentTimeMillis() - GameState.sessionTime;
			GameEngine2.saveData();
			if (DemoSettings.isDemoEnabled())
				DemoSettings.gamesRemaining--;
			DemoSettings.saveDemoState();
			new StringBuffer().append("Update Tournament Stats: totalHands=").append(GameState.handsPlayed).toString();
			new StringBuffer().append("Update Tournament Stats: duration=").append(GameState.elapsedTime).toString();
			// State 9 is what advance gives to hand winners, so this branch runs only when the
			// human won.
			if (ProcessScheduler.getJob(0).state == 9) {
				switch (ProcessScheduler.getHandCategory(0, ProcessScheduler.getBettingRound())) {
				case 6:
					GameState.unlockAchievement(15);
					break;
				case 7:
					GameState.unlockAchievement(14);
					break;
				case 8:
					GameState.unlockAchievement(13);
					break;
				default:
					break;
				}
				final Job human = ProcessScheduler.getJob(0);
				// Checks for a hole-card pair whose values mod 13 are 0 and 5, in either order.
				final int first = human.getFirstValue() % 13;
				final int second = human.getSecondValue() % 13;
				if (((first == 0) && (second == 5)) || ((first == 5) && (second == 0)))
					GameState.unlockAchievement(16);
				if (++GameState.winStreak >= 5)
					GameState.unlockAchievement(10);
				if (GameState.winStreak >= 2)
					GameState.unlockAchievement(9);
			}
			else {
				GameState.winStreak = 0;
				GameState.mode = 0;
			}
			if (mode == 1) {
				if (GameState.mode >= 3)
					GameState.unlockAchievement(8);
				if (GameState.mode == 2)
					GameState.unlockAchievement(7);
				if (GameState.mode == 1)
					GameState.unlockAchievement(6);
			}
			// Default outcome 1 with no place. A human still seated gets 5 and a place; a human
			// who is out with place 0 gets 6.
			int outcome = 1;
			int place = -1;
			if (!ProcessScheduler.getJob(0).isClosedOrPending()) {
				outcome = 5;
				place = ProcessScheduler.getHumanPlace();
			} else if (ProcessScheduler.getHumanPlace() == 0) {
				outcome = 6;
				place = 0;
			}
			// In mode 1, before the last region round, an early place gives 2 (continue) and any
			// other gives 5 with place forced to 5. In the last round a prize entry gives 6, or 7
			// on level 17.
			if ((place >= 0) && (mode == 1)) {
				if (round < (GameData.getRegionCount(level) - 1)) {
					outcome = GameData.isEarlyStage(place) ? 2 : 5;
					if (outcome == 5)
						place = 5;
				} else if (GameData.hasEntry(level, place))
					outcome = (level == 17) ? 7 : 6;
				else
					outcome = 5;
				// Outcome 2 skips placement statistics until the final round.
				if (outcome != 2) {
					switch (place) {
					case 0:
						if (++GameState.firstPlaces >= 25)
							GameState.unlockAchievement(2);
						if (GameState.firstPlaces >= 10)
							GameState.unlockAchievement(1);
						if (GameState.firstPlaces >= 1)
							GameState.unlockAchievement(0);
						break;
					case 1:
						++GameState.secondPlaces;
						break;
					default:
						break;
					}
					if ((place == 0) || (place == 1)) {
						if (++GameState.topTwoStreak >= 5)
							GameState.unlockAchievement(12);
						if (GameState.topTwoStreak >= 2)
							GameState.unlockAchievement(11);
					}
					int prize = 0;
					// Only outcomes 6 and 7 pay a prize and count flags; other outcomes break the
					// top-two streak.
					if ((outcome == 6) || (outcome == 7)) {
						StringBuffer stringbuffer = new StringBuffer().append("Player's total money before: ");
						stringbuffer.append(GameState.score).toString();
						prize = GameData.getLevelEntry(level, place);
						GameState.addScore(prize);
						stringbuffer = new StringBuffer().append("Player's total money after: ");
						stringbuffer.append(GameState.score).toString();
						final int flag = GameData.getLevelFlag(level, place);
						if (flag != -1) {
							GameState.flagsWon[flag]++;
							if (flag == 1)
								GameState.unlockAchievement(18);
							// first completion of this level
							if ((GameState.wonLevelMask & (1 << level)) == 0) {
								GameState.wonLevelMask |= (1 << level);
								// The achievement fires on the first-time win that brings
								// levelsWon to GameData.totalBonus.
								if (++GameState.levelsWon == GameData.totalBonus)
									GameState.unlockAchievement(19);
							}
						}
					}
					else
						GameState.topTwoStreak = 0;
					// Stores place + 1 so 0 means no record and lower is better; a stored 3 with
					// place 1 becomes 2.
					if (((place + 1) < GameState.bestPlaces[level])
							|| (GameState.bestPlaces[level] == 0))
						GameState.bestPlaces[level] = (byte) (place + 1);
					messageId = (prize > 0) ? 184550063 : 184550052;
				}
			}
			// In mode 0 a won hand adds the human's delta to the score, and outcome 6 is reported
			// as 1.
			if (mode == 0) {
				final Job human = ProcessScheduler.getJob(0);
				if (human.state == 9)
					GameState.addScore(human.delta);
				if (outcome == 6)
					outcome = 1;
			}
			GameEngine2.saveData();
			// Outcomes 5, 6 and 7 count as finished tournaments.
			if (outcome >= 5)
				++GameState.tournamentsFinished;
			result = outcome;
			if (!GameEngine.hasStateOnStack(
							25)) {
				SceneManager.setScreen(MenuTable.backCommands);
				StatusBar.setLabels(570360535, 570360533);
				StatusBar.resetPositions(false);
			}
			break;
		}
		case 14:
			redraw = false;
			if (mode == 0) {
				refreshChips(false);
			} else {
				ProcessScheduler.resetAll();
			}
			// Records the seat count so stage 1 can detect the drop to heads-up.
			playerCount = ProcessScheduler.countActive();
			GameBoard.fillSlots(true);
			GameBoard.setPhase(-1);
			StatusBar.setLabels(0, 570360533);
			StatusBar.slideAway(true);
			break;
		case 12:
			ProcessScheduler.markBusted();
			ProcessScheduler.showHands();
			GameBoard.pause();
			UnitLayer.lock();
			// Zero delay reveals the first winner group on the next advance; lastRank 0 means
			// nothing has been shown yet.
			delay = 0;
			lastRank = 0;
			MiscUtil.restartAt(184550044);
			SoundManager.vibrate(500);
			break;
		}
		stage = newStage;
		if (redraw && !actionPending)
			SaveGameManager.serialize(false);
	}

	public static int getPlayersToAct() {
		return BettingRound.getPlayersToAct();
	}

	public static void setPlayersToAct(int v) {
		BettingRound.setPlayersToAct(v);
	}

	public static int getStage() {
		return stage;
	}

	public static byte getTick() {
		return tick;
	}

	public static void setTick(byte t) {
		tick = t;
	}

	public static int getRoundIndex() {
		return roundIndex;
	}

	public static void setRoundIndex(int v) {
		roundIndex = v;
	}

	public static int getPick() {
		return pick;
	}

	public static void setPick(int v) {
		pick = v;
	}

	/**
	 * Returns 0 except in stage 13 after the confirm key: 3 if GameState has something pending,
	 * otherwise result.
	 */
	public static int advance(int delta) {
		int next = 0;
		switch (stage) {
		case 1:
			next = 2;
			break;
		case 2: {
			boolean  running= true;

			if (!UnitLayer.isBusy() && (timer -= delta) <= 0) {
				// Trace: the first lap highlights each runnable seat after the dealer every 350
				// ms. At offset 6, subState becomes 1 and a second lap starts. At the end of that
				// lap 650 ms is added, and the next call pushes pendingNext to 7, ending the stage
				// and moving to 3.
				int target = (ProcessScheduler.getDealer() + ++pendingNext + 1) % 6;
				while (pendingNext < 6) {
					if (ProcessScheduler.isRunnable(target))
						break;
					++target;
					target %= 6;
					++pendingNext;
				}
				if (pendingNext > 6) {
					running = false;
				}
				else {
					if (pendingNext == 6) {
						if (++subState == 2)
							timer += 650;
						else
							pendingNext = -1;
					}
					else {
						UnitLayer.selectUnit(target, 650);
						timer += 350;
					}
				}
			}
			if (!running)
				next = 3;
			break;
		}
		case 3:
		case 5:
		case 7:
		case 9:
		case 11:
			// Non-betting stages wait one timeLimit plus any animation, then move on.
			if (!tickElapsed(delta))
				next = stage + 1;
			break;
		case 4:
		case 6:
		case 8:
		case 10: {
			// When processTurn finishes the round, the stage moves on only while more than one
			// runnable seat remains.
			if (ProcessScheduler.isBettingClosed())
				next = stage + 1;
			else if (BettingRound.processTurn(delta))
				if (ProcessScheduler.getRunnableCount() > 1)
					next = stage + 1;
			break;
		}
		case 12:
			// Each 3000 ms, the players tied at the lowest delta above lastRank become winners,
			// e.g. deltas 0, 200, 200, 500 reveal both 200s, then 500, then go to stage 13.
			boolean rank = true;
			if ((delay -= delta) < 0) {
				// find the lowest hand rank above the one shown last
				final int prev = lastRank;
				int win = Integer.MAX_VALUE;
				int idx = 0;
				// Visits exactly getRunnableCount seats, walking with nextRunnable from -1.
				for (int i = ProcessScheduler.nextRunnable(-1); idx < ProcessScheduler.getRunnableCount();) {
					final Job player = ProcessScheduler.getJob(i);
					if ((player.delta > prev) && (player.delta < win))
						win = player.delta;
					++idx;
					i = ProcessScheduler.nextRunnable(i);
				}
				final int currentRank = (win == Integer.MAX_VALUE) ? -1 : win;
				if (currentRank == -1)
					rank = false;
				else {
					final int rank2 = currentRank;
					if (currentRank > 0) {
						boolean noted = false;
						idx = 0;
						for (int i = ProcessScheduler.nextRunnable(-1); idx < ProcessScheduler.getRunnableCount();) {
							final Job player = ProcessScheduler.getJob(i);
							if (player.delta != rank2)
								player.setStatus((byte) 16, (byte) 16);
							else {
								// Among tied players, once one whose riverBest falls in bucket 5 has
								// been noted, the rest only get the plain status, without
								// hole-card marks.
								if (noted)
									player.setStatus((byte) 16, (byte) 16);
								else {
									noted = GameBoard.markMatches(player.riverBest) == 5;
									player.setStatus((byte) 16, (byte) 16);
									// holeCards[0] and riverBest[0] are counts, and the cards follow
									// from index 1. A hole card that is part of the scoring cards
									// gets status 8.
									for (int j = 0; j < 2; ++j) {
										final int card = player.holeCards[j + 1];
										for (int k = 0; k < player.riverBest[0]; ++k) {
											if (card == player.riverBest[k + 1]) {
												player.status[j] = 8;
												break;
											}
										}
									}
								}
								player.state = 9;
								player.collectWinnings();
								ProcessScheduler.getHandCategory(i, 4);
								UnitLayer.dragUnit(i, rank2);
							}
							++idx;
							i = ProcessScheduler.nextRunnable(i);
						}
					}
					lastRank = currentRank;
					delay = 3000;
				}
			}
			if (!rank)
				next = 13;
			break;
		case 14:
			if (!tickElapsed(delta))
				next = 1;
			break;
		}
		// turnOver overrides any next chosen above: the seat after the active one takes the whole
		// pot and the hand jumps to 13.
		if (BettingRound.turnOver) {
			final Job ply = ProcessScheduler.getJob(
					ProcessScheduler.nextRunnable(
							ProcessScheduler.getActive()));
			ply.delta = ProcessScheduler.getPot();
			ply.state = 9;
			ply.collectWinnings();
			new StringBuffer().append(ply.name).append(
				MiscUtil.wrapTitle(Labels.betLabel))
				.append(ProcessScheduler.getPot()).toString();
			UnitLayer.dragUnit(ProcessScheduler.nextRunnable(ProcessScheduler.getActive()),
					ProcessScheduler.getPot());
			next = 13;
			BettingRound.turnOver = false;
		}
		if (next != 0)
			handleStage(next);
		boolean minEvent = false;
		// Fast-forward: while actionPending is set, advance re-enters itself with a 32767 ms delta
		// so timers expire at once. The chain stops at stages 11 and 13, or when
		// noHumanToAct and getActiveControl do not allow it.
		if (actionPending) {
			minEvent = true;
			if (ProcessScheduler.noHumanToAct()) {
				switch (stage) {
				case 11:
				case 13:
					minEvent = false;
					break;
				case 5:
				case 7:
				case 9:
				case 14: {
					GameBoard.handleInput(32767);
					break;
				}
				}
			} else if (ProcessScheduler.getActiveControl() != 3) {
				switch (stage) {
				case 2:
					UnitLayer.update(32767);
					GameBoard.handleInput(32767);
					break;
				case 13:
					minEvent = false;
					break;
				case 5:
				case 7:
				case 9:
				case 14:
					GameBoard.handleInput(32767);
					break;
				default:
					break;
				}
			} else {
				minEvent = false;
			}
		}
		if (minEvent)
			advance(32767);
		else
			actionPending = false;
		// Keys are read only when not fast-forwarding; stage 13 uses its own key mask, and
		// elsewhere a press turns on the fast-forward for the next call.
		boolean inputEvent = false;
		if (!actionPending) {
			if (stage == 13)
				inputEvent = KeyHandler.wasPressed(
						16777216);
			else
				inputEvent = KeyHandler.wasPressed(
					16);
		}
		if (inputEvent)
			if (stage == 13) {
				if (GameState.hasPending())
					return 3;
				return result;
			}
			else
				actionPending = true;
		return 0;
	}

	/**
	 * True exactly for the four betting stages handled by processTurn in advance.
	 */
	public static boolean isBettingStage() {
		return (stage == 4) || (stage == 6) || (stage == 8) || (stage == 10);
	}

	/**
	 * While seat 0 is active, swaps modes 1 and 3 on seats 1–5; other modes stay as they are.
	 */
	public static void updateHumanSeats() {
		if (ProcessScheduler.getActive() == 0)
			for (int i = 0; i < 6; i++) {
				if (i != 0) {
					final Job player = ProcessScheduler.getJob(i);
					if (player.mode == 3)
						ProcessScheduler.getJob(i).setMode((byte) 1);
					else if (player.mode == 1)
						ProcessScheduler.getJob(i).setMode((byte) 3);
				}
			}
	}
}
