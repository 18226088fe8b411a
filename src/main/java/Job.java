public final class Job {

	public Job(String name) {
		open(name, (byte) 3);
		actionLog = new byte[50];
		errorCode = 0;
		flopBest = CardUtils.newCards();
		turnBest = CardUtils.newCards();
		riverBest = CardUtils.newCards();
	}

	public final void open(String name, byte mode) {
		this.name = name;
		this.mode = mode;
		// holeCards survives repeated calls to open on the same Job.
		if (holeCards == null) {
			holeCards = CardUtils.newCards();
		}
		counter = 0;
		// Mode 3 is a human-controlled seat; every other mode acts on its own after a short delay.
		timeoutMs = this.mode == 3 ? HUMAN_TIMEOUT_MS : AUTO_TIMEOUT_MS;
		setStatus((byte) 0, (byte) 0);
	}

	public final boolean isActive() {
		return !(state == -3 || state == 2 || isClosed());
	}

	final void appendByte(byte b) {
		byte[] t;
		// Grows by 10 bytes at a time, and the unused tail holds -1.
		if (actionCount == actionLog.length) {
			MiscUtil.fillMinusOne(t = new byte[actionLog.length + 10], (byte) -1);
			System.arraycopy(actionLog, 0, t, 0, actionLog.length);
			actionLog = t;
		}
		actionLog[actionCount] = b;
		actionCount++;
	}

	public final void collectWinnings() {
		if (state == 9) {
			chips += delta;
		}
	}

	public final void setStatus(byte leftLane, byte rightLane) {
		status[0] = leftLane;
		status[1] = rightLane;
	}

	public final boolean cardsShown() {
		// Both hole cards must be shown (8 or more) unless GameEngine2.cheatsEnabled is set.
		if (status[0] >= 8 && status[1] >= 8 || GameEngine2.cheatsEnabled) {
			return true;
		}
		return false;
	}

	public final void markCardDealt() {
		// Marks at most one more hole card as dealt (0 to 1) per call.
		if (status[0] == 0) {
			status[0] = 1;
		} else if (status[1] == 0) {
			status[1] = 1;
		}
	}

	final int consume(int amount) {
		// amount is a running total, so only the part beyond betThisHand is taken, capped by
		// chips. With betThisHand 20 and chips 50, consume(45) takes 25. Once chips is at
		// or below 0, every call notifies ProcessScheduler, appends 7 and sets state 7.
		amount = Math.min(amount - betThisHand, chips);
		betThisHand += amount;
		chips -= amount;
		if (chips <= 0) {
			ProcessScheduler.addAllIn();
			appendByte((byte) 7);
			state = 7;
		}
		betThisRound += amount;
		return amount;
	}

	public final int chipsAfterCall() {
		// The amount still to call is deducted, and the result never goes below 0.
		return Math.max(chips - (ProcessScheduler.getCurrentBet() - betThisHand),
				0);
	}

	public final void setMode(byte val) {

		mode = val;
		if (mode == 5) {
			if (state == -1) {
				state = 11;
			}
		}
	}

	public final int getFirstValue() {
		return CardUtils.cardAt(holeCards, 1);
	}

	public final int getSecondValue() {
		return CardUtils.cardAt(holeCards, 2);
	}

	public final boolean hasPending() {
		if (chips > 0) {
			return true;
		}
		return false;
	}

	public final boolean isClosed() {
		// -1 marks a seat that is out of the game, while 0 only means no chips are left.
		if (chips == -1) {
			return true;
		}
		return false;
	}

	public final boolean isClosedOrPending() {
		return chips != 0;
	}

	public final void addAggression(int arg) {
		// counter never drops below 0, and ProcessScheduler receives the actual change: counter 3
		// with arg -5 sends -3.
		ProcessScheduler.addAggression((arg = Math.max(counter + arg,
				0))
				- counter);
		counter = arg;
	}

	public final boolean isMode3() {
		if (mode == 3) {
			return true;
		}
		return false;
	}

	public final boolean isKindFiveOrOne() {
		if (mode != 5 && mode != 1) {
			return false;
		}
		return true;
	}

	public final byte computeState() {
		int left = chipsAfterCall();
		int result = 6;
		final int engineMode = ProcessScheduler.getBettingRound();
		// && binds tighter than ||. The result is -1 when nothing is left, when in mode 1 the seat
		// is queued but not selected, or when in mode 1 only one seat is not all in.
		if (left == 0 || (engineMode == 1 && ProcessScheduler.isPending(this))
				&& ProcessScheduler.getJob(ProcessScheduler.getActive()) != this
				|| engineMode == 1 && ProcessScheduler.getRunnableCount() - ProcessScheduler.getAllInCount() == 1) {
			result = -1;
		} else if (left < ProcessScheduler.getRaiseAmount()) {
			result = 7;
		} else if (ProcessScheduler.getBetCount() == 0) {
			result = 5;
		}
		return (byte) result;
	}

	public final byte computeFlag() {
		int result = 4;
		if (chipsAfterCall() == 0) {
			result = 7;
		} else if (ProcessScheduler.getCallAmount(this) == 0) {
			result = 3;
		}
		return (byte) result;
	}

	String name;
	byte mode;
	int[] holeCards;
	int chips;
	int betThisHand = 0;
	int betThisRound = 0;
	byte raisesThisRound = 0;
	byte state;
	int delta;
	byte place;
	int counter;
	byte[] status = new byte[2];
	short errorCode;
	int handsDealt = 0;
	byte[] actionLog;
	int actionCount;
	public byte personality = 2;
	public boolean connected = false;
	public int chosenAction;
	public int chosenAmount;
	public byte handGroup;
	public int[] flopBest;
	public int[] flopRanks = new int[3];
	public int[] turnBest;
	public int[] turnRanks = new int[3];
	public int[] riverBest;
	public int[] riverRanks = new int[3];
	public int[] handCategories = new int[4];
	public boolean[] enabled = new boolean[4];
	public byte[] marks = new byte[4];
	public int[] counts = new int[4];
	public byte groupA;
	public byte groupB;
	int timeoutMs;

	static final int AUTO_TIMEOUT_MS = 750;
	static final int HUMAN_TIMEOUT_MS = 30000;

}
