import java.util.Vector;

/**
 * The poker table, all state static. There are six seats (jobs), and only seats 0 to jobCount-1
 * take part in the cyclic search for the next seat still in the hand (isRunnable).
 */
public final class ProcessScheduler {

	private static int smallBlind;
	private static int bigBlind;
	private static int chipUnit;
	private static int aggression;
	private static Job[] jobs;
	private static int[] boardCards;
	private static int dealer = -1;
	private static int smallBlindSeat;
	private static int bigBlindSeat;

	/** the current pid */
	private static int active = -1;
	private static int jobCount = 0;
	private static int liveCount = 0;
	private static int allInCount = 0;
	private static int blockedCount = 0;
	private static int currentBet;
	private static int betCount;
	private static int bettingRound;
	private static int pot;
	private static int minRaise;
	private static int raiseAmount;
	private static int threshold = 5;
	private static int runnable;
	/**
	 * Holds one slice total per pass of showdown, so it has one entry more than there are
	 * slots.
	 */
	private static int[] potSizes;
	private static Vector[] groups;
	private static int[] scores;
	private static int[] buffNumbers = new int[3];

	/**
	 * Must run before any other method, since every other method reads jobs or boardCards. Afterwards
	 * no slot is null, because each one holds a Job("").
	 */
	public static void initialize() {
		boardCards = CardUtils.newCards();
		jobs = new Job[6];
		potSizes = new int[7];
		groups = new Vector[6];
		for (int x = 0; x < 6; x++) {
			jobs[x] = new Job("");
			groups[x] = new Vector<>();
		}
		smallBlind = 10;
		bigBlind = 20;
		active = -1;
		scores = new int[6];
		bettingRound = -1;
	}

	/**
	 * Resets the per-round counters, then counts open jobs and, among them, the mode-3 jobs. It
	 * then chooses the dealer and the blind seats from the updated counts.
	 */
	public static void startHand() {
		active = -1;
		aggression = 0;
		liveCount = 0;
		blockedCount = 0;
		allInCount = 0;
		currentBet = 0;
		pot = 0;
		minRaise = 0;
		bettingRound = 0;
		betCount = 1;
		for (int x = 0; x < jobCount; x++) {
			Job job = jobs[x];
			// A job with nothing pending gets remaining -1.
			if (!job.hasPending())
				job.chips = -1;
			MiscUtil.fillMinusOne(job.actionLog, (byte) -1);
			job.actionCount = 0;
			job.betThisHand = 0;
			job.betThisRound = 0;
			job.raisesThisRound = 0;
			job.delta = 0;
			job.state = job.mode == 5 ? (byte) 11 : (byte) -1;
			job.handsDealt++;
			job.counter = 0;
			job.setStatus((byte) 0, (byte) 0);

			// count processes that aren't ended
			if (!job.isClosed()) {
				liveCount++;
				if (job.mode == 3) {
					blockedCount++;
				}
			}
		}
		runnable = liveCount;
		// Heads-up, the dealer posts the small blind, and the big blind seat is the other live
		// job.
		if (liveCount == 2) {
			dealer = nextRunnable(dealer);
			smallBlindSeat = dealer;
			bigBlindSeat = nextRunnable(dealer);
		} else if (active == -1) {
			// Each pointer is the next runnable job after the one before it, wrapping within
			// jobCount.
			dealer = nextRunnable(dealer);
			smallBlindSeat = nextRunnable(dealer);
			bigBlindSeat = nextRunnable(smallBlindSeat);
		} else {
			if (smallBlindSeat != -1) {
				if (jobs[smallBlindSeat].isClosed()) {
					if (jobs[dealer].isClosed()) {
						dealer = prevRunnable(dealer);
					}
				} else {
					dealer = smallBlindSeat;
				}
			} else if (jobs[dealer].isClosed()) {
				dealer = prevRunnable(dealer);
			}
			if (jobs[bigBlindSeat].isClosed()) {
				smallBlindSeat = -1;
			} else {
				smallBlindSeat = bigBlindSeat;
			}
			bigBlindSeat = nextRunnable(bigBlindSeat);
		}
		// setBoardCard never writes index 0, so it is cleared here.
		boardCards[0] = 0;
	}

	/**
	 * Only the slot at jobCount is tried. If it is not closed, jobCount still advances and false
	 * is returned, leaving that slot as it was. A full table of six also returns false.
	 */
	public static boolean addJob(String id, byte mode, byte version, short errorCode, boolean connected) {
		if (jobCount == 6)
			return false;

		// replace inactive pids
		if (jobs[jobCount].isClosed()) {
			jobs[jobCount].open(id, mode);
			jobs[jobCount].errorCode = errorCode;
			jobs[jobCount].personality = version;
			jobs[jobCount].connected = connected;
			jobCount++;
			return true;
		}
		jobCount++;
		return false;
	}

	/**
	 * Sets jobCount to 0 so addJob refills from slot 0. Slot 0 always gets remaining -1, and so
	 * does every slot when number is negative.
	 */
	public static void clearSeats(int number) {
		jobCount = 0;
		for (int i = 0; i < 6; i++) {
			if (jobs[i] != null) {
				byte code = jobs[i].place;
				if (number >= 0 && i != 0 && (jobs[i].hasPending() || code < number)) {
					jobs[i].chips = 0;
				} else {
					jobs[i].chips = -1;
				}
			}
		}
	}

	public static final int getDealer() {
		return dealer;
	}

	public static final void setDealer(int dealer) {
		ProcessScheduler.dealer = dealer;
	}

	public static final int getSmallBlindSeat() {
		return smallBlindSeat;
	}

	public static final int getBigBlindSeat() {
		return bigBlindSeat;
	}

	public static final void setBlindSeats(int smallBlindSeat, int bigBlindSeat) {
		ProcessScheduler.smallBlindSeat = smallBlindSeat;
		ProcessScheduler.bigBlindSeat = bigBlindSeat;
	}

	public static void setBlinds(int a, int b) {
		smallBlind = a;
		bigBlind = b;
	}

	public static int getSmallBlind() {
		return smallBlind;
	}

	public static int getBigBlind() {
		return bigBlind;
	}

	public static void setChipUnit(int i) {
		chipUnit = i;
	}

	public static int getChipUnit() {
		return chipUnit;
	}

	/**
	 * Only pending jobs are checked. Null and non-pending slots are skipped, so with nothing
	 * pending the result is true.
	 */
	public static boolean allStacksAtLeast(int i) {
		for (int b = 0; b < 6; b++) {
			Job job = jobs[b];
			if (job != null && job.hasPending()) {
				if (job.chips < i)
					return false;
			}
		}
		return true;
	}

	/**
	 * Runs only when the value changes and every pending job holds at least i. i must be nonzero
	 * because it becomes the divisor below.
	 */
	public static void colorUp(int i) {
		if (i == chipUnit || !allStacksAtLeast(i)) {
			return;
		}
		chipUnit = i;
		int[] remainders = new int[6];
		int total = 0;
		int index = 0;
		for (int x = 0; x < 6; x++) {
			Job job = jobs[x];
			if (job != null && job.hasPending()) {
				// Rounds each pending job down to a whole number of quanta and pools what was cut
				// off.
				remainders[x] = job.chips % chipUnit;
				total += remainders[x];
				job.chips -= remainders[x];
			}
		}

		// hand the pooled remainders back in whole quanta, largest remainder first
		int left = total - total % chipUnit;
		int best = 0;
		int next = 0;
		while (left > 0) {
			// The scan starts after the dealer and uses a strict comparison, so a tie goes to the
			// earliest slot after the dealer.
			index = (dealer + 1) % 6;
			for (int j = 0; j < 6; j++) {
				if (remainders[index] > best) {
					best = remainders[index];
					next = index;
				}
				index++;
				index %= 6;
			}
			if (best == 0)
				break;
			jobs[next].chips += chipUnit;
			remainders[next] = 0;
			left -= chipUnit;
			best = 0;
		}
	}

	public static int getHumanPlace() {
		return jobs[0].place;
	}

	public static int getHandCategory(int player, int chosenMode) {
		int value = Codec.encode(buildHand(player, chosenMode));
		Codec.expand(value, buffNumbers);
		return buffNumbers[0];
	}

	public static final void addAggression(int bonusValue) {
		aggression += bonusValue;
	}

	/**
	 * An aggression value of 0 to 6 gives 0, 7 to 10 gives 1, and above 10 gives 2.
	 */
	public static final byte getAggressionLevel() {
		int index = 0;
		if (aggression > 10)
			index = 2;
		else if (aggression > 6)
			index = 1;
		return (byte) index;
	}

	/**
	 * Writes at i+1, and only for i up to 6.
	 */
	public static void setBoardCard(int i, int cost) {
		int[] table = boardCards;
		if (i + 1 <= 7) {
			table[i + 1] = cost;
		}
	}

	public static int[] getVisibleBoard() {
		return computeVisibleBoard(bettingRound);
	}

	/**
	 * sets and returns the cost based on the mode we are in.
	 */
	private static int[] computeVisibleBoard(int chosenMode) {
		// Fills the shared boardCards and returns that same array. Any caller keeping the result
		// sees it change on the next fill or add.
		if (chosenMode <= 0) {
			CardUtils.fill(boardCards, 0);
		} else if (chosenMode == 1) {
			CardUtils.fill(boardCards, 3);
		} else if (chosenMode == 2) {
			CardUtils.fill(boardCards, 4);
		} else if (chosenMode >= 3) {
			CardUtils.fill(boardCards, 5);
		}
		return boardCards;
	}

	/**
	 * Always refills the shared table with the mode-3 fill first. buf must be at least
	 * boardCards.length long.
	 */
	public static void copyFullBoard(int[] buf) {
		computeVisibleBoard(3);
		System.arraycopy(boardCards, 0, buf, 0, boardCards.length);
	}

	public static int[] getBoard() {
		return boardCards;
	}

	/**
	 * returns a cost table based on the values a job has for codes in a given mode
	 */
	private static int[] buildHand(int player, int chosenMode) {
		// Overwrites the shared table before the job's two values are added.
		computeVisibleBoard(chosenMode);
		CardUtils.addCard(boardCards, jobs[player].getFirstValue());
		CardUtils.addCard(boardCards, jobs[player].getSecondValue());
		return boardCards;
	}

	/**
	 * active must not be -1 here, or the array index fails.
	 */
	public static String getActiveName() {
		return jobs[active].name;
	}

	public static byte getActiveControl() {
		if (active != -1) {
			return jobs[active].mode;
		}
		return -1;
	}

	public static Job getJob(int i) {
		return jobs[i];
	}

	public static Job getActiveJob() {
		return jobs[active];
	}

	public static int advanceActive() {
		// active has to be updated first, because isBettingClosed reads the active job.
		active = nextRunnable(active);
		if (bettingRound < 4 && !isBettingClosed() && liveCount > 1 && jobs[active].state != 7) {
			jobs[active].state = 8;
		}
		return active;
	}

	/**
	 * Wraps past the last counted slot, so with jobCount 4, index 3 becomes 0.
	 */
	private static int nextIndex(int index) {
		index++;
		if (index > jobCount - 1) {
			index = 0;
		}
		return index;
	}

	/**
	 * At least one runnable job must exist below jobCount, or the loop never ends. Passing -1
	 * starts the search at slot 0.
	 */
	public static int nextRunnable(int i) {
		// skip ahead until we find something
		int index = nextIndex(i);
		while (!isRunnable(index)) {
			index = nextIndex(index);
		}
		return index;
	}

	/**
	 * Steps back at most jobCount times. If nothing is runnable, it ends on the index it started
	 * from.
	 */
	private static int prevRunnable(int index) {
		for (int i = 0; i < jobCount; i++) {
			index--;
			if (index < 0) {
				index = jobCount - 1;
			}
			if (isRunnable(index)) {
				return index;
			}
		}
		return index;
	}

	public static boolean isRunnable(int index) {
		Job pid = jobs[index];
		return pid.state != 2 && !pid.isClosed();
	}

	/**
	 * State 2 makes the job non-runnable from now on. The return value is true when exactly one
	 * live job is left.
	 */
	public static boolean foldActive() {
		UnitLayer.dismissUnit(active, 500);
		Job pid = getActiveJob();
		pid.appendByte((byte) 2);
		pid.state = 2;
		pid.addAggression(ActionCodes.actionCodes[2]);
		liveCount--;
		if (getActiveJob().mode == 3) {
			blockedCount--;
		}
		runnable--;
		return liveCount == 1;
	}

	/**
	 * Returns false, changing nothing, when smallBlindSeat is -1; else adds smallBlind to currentBet.
	 */
	public static boolean postSmallBlind() {
		if (smallBlindSeat != -1) {
			int amount = smallBlind;
			currentBet += amount;
			int total = pot;
			int index = smallBlindSeat;
			Job pid = jobs[index];
			int current = currentBet;
			pid.appendByte((byte) 0);
			pid.state = 0;
			int count = pid.consume(current);
			pid.delta = pid.betThisHand;
			pot = total + count;
			active = index;
			return true;
		}
		return false;
	}

	public static void postBigBlind() {
		int amount = bigBlind;
		int total = pot;
		int index = bigBlindSeat;
		// Assigns rather than adds, so an earlier currentBet, even the small blind posted first, is
		// replaced by bigBlind.
		currentBet = amount;
		Job pid = jobs[index];
		int current = currentBet;
		pid.appendByte((byte) 1);
		pid.state = 1;
		int count = pid.consume(current);
		pid.delta = pid.betThisHand;
		pot = total + count;
		raiseAmount = minRaise = bigBlind;
		active = bigBlindSeat;
	}

	/** checks or calls for the active seat and returns the chips it put in */
	public static int checkOrCallActive() {
		Job pid = getActiveJob();
		int current = currentBet;
		pid.appendByte((byte) 4);
		pid.state = 4;
		int count = 0;
		// When nothing is consumed, the job moves to state 3 with a zero delta, and the state-4
		// byte appended above stays in the record.
		if ((count = pid.consume(current)) == 0) {
			pid.state = 3;
			pid.appendByte((byte) 3);
			pid.delta = 0;
			pid.addAggression(ActionCodes.actionCodes[3]);
		} else {
			pid.delta = count;
			pid.addAggression(ActionCodes.actionCodes[pid.state]);
		}
		pot += count;
		runnable--;
		return count;
	}

	/**
	 * betCount 0 records state 5. A higher count records 6 and bumps raisesThisRound. The result is
	 * true only for the call made while betCount was 0.
	 */
	public static boolean betOrRaiseActive() {
		currentBet += raiseAmount;
		minRaise = raiseAmount;
		if (betCount == 0) {
			int total = pot;
			Job pid = getActiveJob();
			int current = currentBet;
			pid.appendByte((byte) 5);
			pid.state = 5;
			int count = pid.consume(current);
			pid.delta = count;
			pid.addAggression(ActionCodes.actionCodes[pid.state]);
			pot = total + count;
		} else {
			int total = pot;
			Job pid = getActiveJob();
			int current = currentBet;
			pid.appendByte((byte) 6);
			pid.state = 6;
			pid.raisesThisRound++;
			int count = pid.consume(current);
			pid.delta = count;
			pid.addAggression(ActionCodes.actionCodes[pid.state]);
			pot = total + count;
		}
		betCount++;
		runnable = liveCount - 1;
		return betCount == 1;
	}

	public static int allInActive() {
		// The call is measured before consume moves betThisHand, so this line must stay first.
		int waitTime = getCallAmount(getActiveJob());
		raiseAmount = minRaise = Math.max(getActiveJob().chipsAfterCall(), raiseAmount);
		Job pid = getActiveJob();
		int count = pid.consume(pid.betThisHand + pid.chips);
		pid.delta = count;
		pid.addAggression(ActionCodes.actionCodes[7]);
		// Only the part beyond the wait advances time. With a wait of 20, a count of 50 adds 30,
		// and a count of 15 adds nothing.
		currentBet += Math.max(0, count - waitTime);
		pot += count;
		runnable--;
		return count;
	}

	public static void addAllIn() {
		allInCount++;
	}

	/**
	 * True only for a wait strictly between 0 and raiseAmount.
	 */
	public static boolean isPending(Job job) {
		return getCallAmount(job) > 0 && getCallAmount(job) < raiseAmount;
	}

	public static boolean isOnePlayerLeft() {
		return liveCount == 1;
	}

	public static void startFlop() {
		bettingRound = 1;
		endBettingRound();
	}

	public static void startTurn() {
		bettingRound = 2;
		endBettingRound();
	}

	public static void startRiver() {
		bettingRound = 3;
		endBettingRound();
	}

	/**
	 * Splits each seat's betThisHand into pots and shares each slice among its best-scoring members.
	 * Non-runnable jobs score 0 and only add to slice totals.
	 */
	public static void showdown() {
		if (liveCount > 1) {
			bettingRound = 4;
		}
		endBettingRound();
		int numJobs = liveCount + 1;
		int[] allocations = new int[liveCount]; // memory allocated this round
		int soleAmount = -1;
		int soleBidder = -1;

		// first mark hands
		for (int p = 0; p < jobCount; p++) {
			scores[p] = isRunnable(p) ? Codec.encode(buildHand(p, 4)) : 0;
		}

		int j = 0;
		int track = liveCount + 1;
		int[] requirements = new int[jobCount];
		for (int i = 0; i < jobCount; i++) {
			Job pid = jobs[i];
			int b = pid.betThisHand;
			requirements[i] = b;
			potSizes[i] = 0;
			groups[i].removeAllElements();
		}

		int max;
		do {
			// smallest non-zero requirement, or the largest one while none is set yet
			max = 0;
			// With requirements 10, 30 and 30, the first pass gives a slice of 30 for all three,
			// and the second a slice of 40 for the last two. The third pass finds max 0 and stops.
			for (int l = 0; l < jobCount; l++) {
				if (max > 0 && requirements[l] > 0) {
					max = Math.min(requirements[l], max);
				} else {
					max = Math.max(requirements[l], max);
				}
			}

			// fill potSizes, smallest bet first
			for (int l = 0; l < jobCount; l++) {
				if (scores[l] == 0) {
					potSizes[j] += requirements[l];
					requirements[l] = 0;
				} else if (requirements[l] != 0) {
					if (requirements[l] <= max) {
						potSizes[j] += requirements[l];
						requirements[l] = 0;
					} else {
						potSizes[j] += max;
						requirements[l] -= max;
					}
					groups[j].addElement(new Integer(l));
				}
			}

			j++;
			// allow 0 length rounds
		} while (max > 0 && j < track);

		// create strings

		int ind = 0;
		int rankMe = 13;
		// allocations is indexed by the order of this walk from slot 0, not by slot number.
		int who = nextRunnable(-1);
		// loop through
		while (ind < liveCount) {
			rankMe = 13;
			Job pid = jobs[who];
			for (int div = 0; div < numJobs; div++) {
				if (potSizes[div] == 0)
					continue;
				Vector v = groups[div];
				// A slice with one member holds a requirement nobody else matched. That amount is
				// later returned to its owner's remaining.
				if (v.size() == 1) {
					soleAmount = potSizes[div];
					soleBidder = ((Integer) v.lastElement()).intValue();
				}
				// test that each pid in this round is worse than me
				// if not - only then do i get a slice
				// count the number of pids who are the same as me
				int same = 0;
				// test if i am in the group
				boolean containsMe = false;
				for (int x = 0; x < v.size(); x++) {
					int member = ((Integer) v.elementAt(x)).intValue();
					if (member == who) {
						containsMe = true;
					}
					// if its worse than me, then give me a slice
					if (scores[member] < scores[who]) {
						int bet = Codec.compare(scores[member], scores[who], 7)[1];
						rankMe = Math.min(rankMe, bet);
					}
					// if its better than me then i lose
					else if (scores[member] != scores[who]) {
						rankMe = 13;
						same = 0;
						break;
					}
					// if its the same as me it needs to be counted
					else {
						same++;
					}
				}
				if (containsMe && same != 0) {
					// give allocations to the top pids
					int myShare = potSizes[div] / same;
					// Tied members split the slice in whole chip units, so chipUnit must be nonzero.
					// With a slice of 45, two ties and a chip unit of 10, each tie gets 20 and the
					// first in queue also gets the 5 left over.
					myShare -= myShare % chipUnit;
					allocations[ind] += myShare;
					// if there are more than one pid in this turn
					if (same > 1) {
						rankMe = 13;
						// determine if i'm the top or 1st pid
						boolean top = isFirstInQueue(who, v);
						// if i am the first pid give me the remains
						if (top) {
							allocations[ind] += potSizes[div] - myShare * same;
						}
					}
				}
			}
			// report
			String str = pid.name + ": " + Codec.expand(scores[who], buffNumbers);
			if (rankMe < 13) {
				str += " " + Labels.cardRanks[rankMe] + " " + Labels.blindLabel + ".";
			} else {
				str += ".";
			}
			if (allocations[ind] == 0 && pid.chips == 0) {
				str += " " + pid.name + " " + Labels.allInLabel + "!";
			}
			// the only pid left in its slice
			else if (who == soleBidder && allocations[ind] <= soleAmount) {
				// Up to soleAmount, the allocation is added to remaining instead of being set as
				// delta.
				pid.chips += allocations[ind];
				// In cash games the human's bets came off the bankroll, so the refund goes back.
				if (TournamentFlow.getMode() == 0 && who == 0)
					GameState.addScore(allocations[ind]);
				str += Labels.currencySymbol + allocations[ind] + " " + Labels.callLabel + " " + pid.name + ".";
			}
			else if (allocations[ind] > 0) {
				pid.delta = allocations[ind];
				str += pid.name + MiscUtil.wrapTitle(Labels.betLabel) + allocations[ind] + ".";
			}
			ind++;
			who = nextRunnable(who);
		}
	}

	/**
	 * Resets runnable jobs unless they are in state 7, and resets all of them when bettingRound is 4 or
	 * more. Mode-3 jobs wait 30000 ms and the rest 750 ms.
	 */
	private static void endBettingRound() {
		int size = -1;
		int id = 0;
		int smallestPos = 0;
		for (int a = 0; a < 6; a++) {
			Job pid = jobs[a];
			if (isRunnable(a)) {
				// When every live job is done, the one whose betThisHand equals currentBet is pulled
				// back to the largest betThisHand below currentBet.
				if (pid.state != 7 || bettingRound >= 4) {
					UnitLayer.refreshSlot(a);
					pid.appendByte((byte) -2);
					pid.betThisRound = 0;
					pid.raisesThisRound = 0;
					pid.delta = 0;
					pid.state = pid.mode == 5 ? (byte) 11 : (byte) -1;
					pid.timeoutMs = pid.mode == 3 ? Job.HUMAN_TIMEOUT_MS : Job.AUTO_TIMEOUT_MS;
					pid.setStatus((byte) 1, (byte) 1);
				}
			}
			pid.betThisRound = 0;
			pid.raisesThisRound = 0;
			if (liveCount == allInCount && minRaise != 0) {
				// find out who reached the current bet
				if (pid.betThisHand == currentBet) {
					size = a;
					id++;
				}
				// mark the closest bet below it
				if (smallestPos < pid.betThisHand && pid.betThisHand < currentBet) {
					smallestPos = pid.betThisHand;
				}
			}
		}
		betCount = 0;
		active = dealer;
		if (minRaise != 0) {
			minRaise = bigBlind;
		}
		raiseAmount = minRaise;
		runnable = liveCount;
		// With currentBet 100 and seats at 100, 60 and 40, the first gets 40 chips back and
		// betThisHand 60, and the pot drops by 40.
		if (id == 1) {
			Job pid = jobs[size];
			pid.chips = currentBet - smallestPos;
			jobs[size].betThisHand = smallestPos;
			pot -= currentBet - smallestPos;
			minRaise = 0;
			if (TournamentFlow.getMode() == 0 && size == 0) {
				GameState.addScore(currentBet - smallestPos);
				GameEngine2.saveData();
			}
		}
		if (liveCount - allInCount <= 1) {
			showHands();
		}
	}

	/**
	 * Returns whether i is the first member of v after the dealer that scores the same as i. When no
	 * member qualifies, it checks whether i is the first member of v that scores the same as i.
	 */
	private static boolean isFirstInQueue(int i, Vector v) {
		// who is closest to the dealer?
		int top = -1;
		int tied = -1;
		for (int t = 0; t < v.size(); t++) {
			int who = ((Integer) v.elementAt(t)).intValue();
			if (scores[who] == scores[i]) {
				if (tied == -1)
					tied = t;
				if (who > dealer) {
					top = t;
					break;
				}
			}
		}
		int firstCandidate = ((Integer) v.elementAt(top == -1 ? tied : top)).intValue();
		return firstCandidate == i;
	}

	/**
	 * rank counts other jobs that are pending, or whose betThisHand is above 0 and beyond this job's
	 * end. weight restarts for each job, so only the last job's count is stored.
	 */
	public static void assignPlaces() {
		byte weight = 0;
		byte rank = 0;
		for (int g = 0; g < jobCount; g++) {
			rank = 0;
			weight = 0;
			Job pid = jobs[g];
			int end = pid.chips + pid.betThisHand;
			for (int y = 0; y < jobCount; y++) {
				if (y == g) {
					continue;
				}
				Job pi = jobs[y];
				if (!pi.hasPending()) {
					if (pi.betThisHand > 0 && pi.betThisHand > end) {
						rank++;
					}
					if (pi.betThisHand > 0) {
						weight++;
					}
				} else {
					rank++;
				}

				// check for ace priviledge
				if (!pi.isClosed() && y != 0) {
					if (jobs[0].state == 9) {
						int v = pi.getFirstValue();
						if (v % 13 == 12) {
							if (pi.getSecondValue() % 13 == 12) {
								GameState.unlockAchievement(17);
							}
						}
					}
				}
			}
			jobs[g].place = rank;
		}
		GameState.mode = weight;
	}

	/**
	 * Open jobs get state -3 and the same timeouts as in endBettingRound.
	 */
	public static void resetAll() {
		for (int g = 0; g < jobCount; g++) {
			Job pid = jobs[g];
			if (!pid.hasPending()) {
				UnitLayer.markDone(g);
			}
			if (!pid.isClosed()) {
				UnitLayer.refreshSlot(g);
				pid.delta = 0;
				pid.state = -3;
				// set wait timeout
				pid.timeoutMs = pid.mode == 3 ? Job.HUMAN_TIMEOUT_MS : Job.AUTO_TIMEOUT_MS;
				pid.setStatus((byte) 1, (byte) 1);
			}
		}
	}

	/** swaps the given job with the job in slot 1; the second argument is not used */
	public static void swapJobs(int process, int dead) {
		Job b = jobs[process];
		jobs[process] = jobs[1];
		jobs[1] = b;

		// Keeps the dealer and blind seats pointing at the same jobs after the swap. For example, if
		// dealer was 3 and 3 was swapped with slot 1, dealer becomes 1.
		if (dealer == process) {
			dealer = 1;
		} else if (dealer == 1) {
			dealer = process;
		}

		if (smallBlindSeat == process) {
			smallBlindSeat = 1;
		} else if (smallBlindSeat == 1) {
			smallBlindSeat = process;
		}

		if (bigBlindSeat == process) {
			bigBlindSeat = 1;
		} else if (bigBlindSeat == 1) {
			bigBlindSeat = process;
		}
	}

	/** marks the status flags of every live job that is active */
	public static void showHands() {
		int who = nextRunnable(-1);
		for (int seq = 0; seq < liveCount; seq++) {
			Job pid = jobs[who];
			if (pid != null && pid.isActive()) {
				pid.status[0] = pid.status[1] = 8;
			}
			who = nextRunnable(who);
		}
	}

	/* marks some flags */
	public static void markBusted() {
		int who = nextRunnable(-1);
		for (int seq = 0; seq < liveCount; seq++) {
			Job pid = jobs[who];
			if (pid != null && pid.chips == 0 && pid.delta == 0) {
				pid.state = 10;
			}
			who = nextRunnable(who);
		}
	}

	/**
	 * Returns 0 when exactly two jobs are live and the previous job's betThisRound is not above the
	 * active one's. Needs a valid active.
	 */
	public static int getCallAmount(Job job) {
		boolean wait = liveCount == 2 && jobs[prevRunnable(active)].betThisRound <= getActiveJob().betThisRound;
		if (wait) {
			return 0;
		}
		return currentBet - job.betThisHand;
	}

	public static int getRaiseAmount() {
		return raiseAmount;
	}

	/**
	 * Scans from active to slot 5 without wrapping, including slots past jobCount. active must not
	 * be -1.
	 */
	public static int countPendingFromActive() {
		int count = 0;
		for (int x = active; x < 6; x++) {
			if (isRunnable(x)) {
				Job pid = jobs[x];
				if (pid.hasPending()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * A waiting job yields only once every live job is done. Otherwise it yields when at most one
	 * live job is not done.
	 */
	public static boolean isBettingClosed() {
		if (getCallAmount(getActiveJob()) > 0) {
			return liveCount == allInCount;
		}

		return liveCount - allInCount <= 1;
	}

	/**
	 * The lower bound is minRaise, but the upper bound chipsAfterCall wins. With minRaise
	 * 20, raiseAmount 20, i1 15 and 30 chips left after the call, the result is 30.
	 */
	public static void addRaiseAmount(int i1) {
		raiseAmount = Math.max(minRaise, raiseAmount + i1);
		raiseAmount = Math.min(jobs[active].chipsAfterCall(), raiseAmount);
	}

	public static void setRaiseAmount(int raiseAmount) {
		ProcessScheduler.raiseAmount = raiseAmount;
	}

	public static int getActive() {
		return active;
	}

	public static void setActive(int active) {
		ProcessScheduler.active = active;
	}

	public static int getJobCount() {
		return jobCount;
	}

	public static void setJobCount(int jobCount) {
		ProcessScheduler.jobCount = jobCount;
	}

	public static int countActive() {
		int count = 0;
		for (int si = 0; si < jobCount; si++) {
			if (!jobs[si].isClosed()) {
				count++;
			}
		}
		return count;
	}

	public static int getRunnableCount() {
		return liveCount;
	}

	public static void setRunnableCount(int totalRunnable) {
		ProcessScheduler.liveCount = totalRunnable;
	}

	public static int getAllInCount() {
		return allInCount;
	}

	public static void setAllInCount(int allInCount) {
		ProcessScheduler.allInCount = allInCount;
	}

	public static int getCurrentBet() {
		return currentBet;
	}

	public static void setCurrentBet(int currentBet) {
		ProcessScheduler.currentBet = currentBet;
	}

	public static int getBetCount() {
		return betCount;
	}

	public static void setBetCount(int betCount) {
		ProcessScheduler.betCount = betCount;
	}

	public static int getBettingRound() {
		return bettingRound;
	}

	public static void setBettingRound(int bettingRound) {
		ProcessScheduler.bettingRound = bettingRound;
	}

	public static int getPot() {
		return pot;
	}

	public static void setPot(int pot) {
		ProcessScheduler.pot = pot;
	}

	public static void addToPot(int add) {
		pot += add;
		GameBoard.refreshPendingIndex();
	}

	public static int getThreshold() {
		return threshold;
	}

	public static void setThreshold(int threshold) {
		ProcessScheduler.threshold = threshold;
	}

	public static int getBlockedCount() {
		return blockedCount;
	}

	public static void setBlockedCount(int v) {
		ProcessScheduler.blockedCount = v;
	}

	public static int getMinRaise() {
		return minRaise;
	}

	public static void setMinRaise(int minRaise) {
		ProcessScheduler.minRaise = minRaise;
	}

	/**
	 * Allowed when no live job is in mode 3, or when exactly one is, not all live jobs are done,
	 * and slot 0 is in state 7.
	 */
	public static boolean noHumanToAct() {
		byte state = jobs[0].state;
		return blockedCount == 0 || (liveCount != allInCount && blockedCount == 1 && state == 7);
	}
}
