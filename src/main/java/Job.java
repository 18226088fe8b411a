public final class Job {

	public Job(String name) {
		init(name, (byte) 3);
		buffer = new byte[50];
		flagsShort = 0;
		xs = Engine.newValues();
		ys = Engine.newValues();
		zs = Engine.newValues();
	}

	public final void init(String name, byte kind) {
		label = name;
		this.kind = kind;
		// values survives repeated calls to init on the same Job.
		if (values == null) {
			values = Engine.newValues();
		}
		level = 0;
		// Kind 3 gets PORTION_SIZE (30000) and every other kind gets BIG_PORTION_SIZE (750).
		total = this.kind == 3 ? PORTION_SIZE : BIG_PORTION_SIZE;
		setLanes((byte) 0, (byte) 0);
	}

	public final boolean isActive() {
		return !(phase == -3 || phase == 2 || isFinished());
	}

	final void append(byte b) {
		byte[] t;
		// Grows by 10 bytes at a time, and the unused tail holds -1.
		if (bufferLength == buffer.length) {
			Engine.fill(t = new byte[buffer.length + 10], (byte) -1);
			System.arraycopy(buffer, 0, t, 0, buffer.length);
			buffer = t;
		}
		buffer[bufferLength] = b;
		bufferLength++;
	}

	public final void tick() {
		if (phase == 9) {
			remaining += step;
		}
	}

	public final void setLanes(byte leftLane, byte rightLane) {
		lanes[0] = leftLane;
		lanes[1] = rightLane;
	}

	public final boolean isReady() {
		// Both lanes must reach 8 unless Engine.unlockAll is set.
		if (lanes[0] >= 8 && lanes[1] >= 8 || Engine.unlockAll) {
			return true;
		}
		return false;
	}

	public final void bump() {
		// At most one lane is raised per call.
		if (lanes[0] == 0) {
			lanes[0] = 1;
		} else if (lanes[1] == 0) {
			lanes[1] = 1;
		}
	}

	final int consume(int amount) {
		// amount is a running total, so only the part beyond consumed is taken, capped by
		// remaining. With consumed 20 and remaining 50, consume(45) takes 25. Once remaining is at
		// or below 0, every call notifies Engine, appends 7 and sets phase 7.
		amount = Math.min(amount - consumed, remaining);
		consumed += amount;
		remaining -= amount;
		if (remaining <= 0) {
			Engine.onTaskDepleted();
			append((byte) 7);
			phase = 7;
		}
		progress += amount;
		return amount;
	}

	public final int getRemaining() {
		// Elapsed time not yet consumed is deducted, and the result never goes below 0.
		return Math.max(remaining - (Engine.getElapsed() - consumed),
				0);
	}

	public final void setKind(byte val) {

		kind = val;
		if (kind == 5) {
			if (phase == -1) {
				phase = 11;
			}
		}
	}

	public final int getFirstValue() {
		return Engine.getValue(values, 1);
	}

	public final int getSecondValue() {
		return Engine.getValue(values, 2);
	}

	public final boolean hasRemaining() {
		if (remaining > 0) {
			return true;
		}
		return false;
	}

	public final boolean isFinished() {
		// -1 marks a finished task, while 0 only means nothing is left.
		if (remaining == -1) {
			return true;
		}
		return false;
	}

	public final void adjustLevel(int arg) {
		// level never drops below 0, and Engine receives the actual change: level 3 with arg -5
		// sends -3.
		Engine.addLevel((arg = Math.max(level + arg,
				0))
				- level);
		level = arg;
	}

	public final boolean isKindThree() {
		if (kind == 3) {
			return true;
		}
		return false;
	}

	public final boolean isKindFiveOrOne() {
		if (kind != 5 && kind != 1) {
			return false;
		}
		return true;
	}

	public final byte computeNextState() {
		int left = getRemaining();
		int result = 6;
		final int engineMode = Engine.getMode();
		// && binds tighter than ||. The result is -1 when nothing is left, when in mode 1 the task
		// is queued but not selected, or when in mode 1 only one task is undone.
		if (left == 0 || (engineMode == 1 && Engine.isQueued(this))
				&& Engine.getTask(Engine.getSelectedIndex()) != this
				|| engineMode == 1 && Engine.getTaskCount() - Engine.getDoneCount() == 1) {
			result = -1;
		} else if (left < Engine.getMinRemaining()) {
			result = 7;
		} else if (Engine.getPendingCount() == 0) {
			result = 5;
		}
		return (byte) result;
	}

	public final byte computeAltState() {
		int result = 4;
		if (getRemaining() == 0) {
			result = 7;
		} else if (Engine.getQueuePosition(this) == 0) {
			result = 3;
		}
		return (byte) result;
	}

	String label;
	byte kind;
	int[] values;
	int remaining;
	int consumed = 0;
	int progress = 0;
	byte state = 0;
	byte phase;
	int step;
	byte tier;
	int level;
	byte[] lanes = new byte[2];
	short flagsShort;
	int counter = 0;
	byte[] buffer;
	int bufferLength;
	public byte version = 2;
	public boolean active = false;
	public int width;
	public int height;
	public byte mode;
	public int[] xs;
	public int[] sx = new int[3];
	public int[] ys;
	public int[] sy = new int[3];
	public int[] zs;
	public int[] sz = new int[3];
	public int[] extras = new int[4];
	public boolean[] enabled = new boolean[4];
	public byte[] tags = new byte[4];
	public int[] weights = new int[4];
	public byte firstMark;
	public byte secondMark;
	int total;

	private static final int BIG_PORTION_SIZE = 750;
	private static final int PORTION_SIZE = 30000;

}
