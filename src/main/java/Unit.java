/**
 * Holds one unit's state: a name and kind, a budget of remaining time, two small stats, a score
 * position and a byte log, together with several per-unit arrays allocated from GameEngine. Time
 * is drawn down through consumeTime, which moves the unit to state 7 once the budget reaches zero,
 * and getRemaining also subtracts the time that has passed since the last recorded spend. The two
 * chooseAction methods map the remaining time and GameEngine's turn and queue queries onto a small
 * action code.
 */
public final class Unit {

    String name;
    byte kind;
    int[] history;
    int remaining;
    int spent;
    int total;
    byte mode;
    byte state;
    int rate;
    byte flag;
    int position;
    byte[] stats;
    short level;
    int elapsed;
    byte[] buffer;
    int length;
    public byte priority;
    public boolean active;
    public int score;
    public int ticks;
    public byte phase;
    public int[] queue;
    public int[] slots;
    public int[] queueB;
    public int[] weights;
    public int[] pending;
    public int[] counts;
    public int[] totals;
    public boolean[] flags;
    public byte[] levels;
    public int[] values;
    public byte kindA;
    public byte kindB;
    int limit;

    public Unit(String name) {
        stats = new byte[2];
        elapsed = 0;
        total = 0;
        spent = 0;
        priority = 2;
        active = false;
        slots = new int[3];
        weights = new int[3];
        counts = new int[3];
        totals = new int[4];
        flags = new boolean[4];
        levels = new byte[4];
        values = new int[4];
        this.setNameAndKind(name, (byte) 3);
        buffer = new byte[50];
        level = 0;
        queue = GameEngine.newIntArray();
        queueB = GameEngine.newIntArray();
        pending = GameEngine.newIntArray();
    }

    public final void setNameAndKind(String name, byte kind) {
        this.name = name;
        this.kind = kind;
        if (history == null) {
            this.history = GameEngine.newIntArray();
        }

        position = 0;
        // Kind 3 gets a limit of 30000 and every other kind gets 750.
        limit = this.kind == 3 ? 30000 : 750;
        this.setStats((byte) 0, (byte) 0);
    }

    public final boolean isAlive() {
        return state != -3 && state != 2 && !this.isExhausted();
    }

    /**
     * When the buffer is full it grows by 10 slots, with the new slots filled with -1 before the
     * old bytes are copied over.
     */
    final void addLogEntry(byte state) {
        if (length == buffer.length) {
            byte[] buf = new byte[buffer.length + 10];

            GameEngine.fillBytes(buf, (byte) -1);
            System.arraycopy(buffer, 0, buf, 0, buffer.length);
            buffer = buf;
        }

        buffer[length] = state;
        ++length;
    }

    public final void tickRemaining() {
        if (state == 9) {
            remaining += rate;
        }
    }

    public final void setStats(byte firstStat, byte secondStat) {
        stats[0] = firstStat;
        stats[1] = secondStat;
    }

    /**
     * True when both stats are at least 8, or whenever cheats are enabled.
     */
    public final boolean hasMinimumStats() {
        return !((stats[0] < 8 || stats[1] < 8) && !GameEngine.cheatsEnabled);
    }

    /**
     * Raises at most one stat per call, the first one that is zero.
     */
    public final void boostStat() {
        if (stats[0] == 0) {
            stats[0] = 1;
        } else if (stats[1] == 0) {
            stats[1] = 1;
        }
    }

    /**
     * amount is a running target that is compared against spent, and the delta is capped by
     * remaining. For example, with spent 20, remaining 50 and amount 100, the delta is 50,
     * remaining reaches 0 and the unit enters state 7.
     */
    final int consumeTime(int amount) {
        int delta = Math.min(amount - spent, remaining);
        spent += delta;
        remaining -= delta;
        if (remaining <= 0) {
            GameEngine.finishUnit();
            this.addLogEntry((byte) 7);
            state = 7;
        }

        total += delta;
        return delta;
    }

    public final int getRemaining() {
        // With remaining 50, spent 20 and a current time of 35, this gives 35; the result never
        // drops below 0.
        return Math.max(remaining - (GameEngine.getTime() - spent), 0);
    }

    public final void setKind(byte kind) {
        this.kind = kind;
        if (this.kind == 5 && state == -1) {
            state = 11;
        }
    }

    public final int getFirstStat() {
        return GameEngine.getHistoryValue(history, 1);
    }

    public final int getSecondStat() {
        return GameEngine.getHistoryValue(history, 2);
    }

    public final boolean hasRemaining() {
        return remaining > 0;
    }

    public final boolean isExhausted() {
        return remaining == -1;
    }

    /**
     * Clamps the position at 0 and passes only the change that actually happened to
     * GameEngine.addTotal. For example, position 3 with delta -5 gives position 0 and
     * addTotal(-3).
     */
    public final void addScore(int delta) {
        int newScore = Math.max(position + delta, 0);
        GameEngine.addTotal(newScore - position);
        position = newScore;
    }

    public final boolean isSpecialKind() {
        return kind == 3;
    }

    /**
     * The checks are tried in order: no time left, or mode-1 turn conditions, give -1. Otherwise
     * time below the threshold gives 7, and an empty pending count gives 5; in all other cases the
     * action is 6.
     */
    public final byte chooseActionA() {
        int remaining = this.getRemaining();
        byte action = 6;
        int mode = GameEngine.getMode();
        if (remaining == 0 || mode == 1 && GameEngine.canAct(this) && GameEngine.getUnitAt(GameEngine.getCurrentIndex()) != this || mode == 1
                && GameEngine.getUnitCount() - GameEngine.getTurnIndex() == 1) {
            action = -1;
        } else if (remaining < GameEngine.getThreshold()) {
            action = 7;
        } else if (GameEngine.getPendingCount() == 0) {
            action = 5;
        }

        return action;
    }

    /**
     * No time left gives 7, an empty queue gives 3, and otherwise the action is 4.
     */
    public final byte chooseActionB() {
        byte action = 4;
        if (this.getRemaining() == 0) {
            action = 7;
        } else if (GameEngine.getQueueLength(this) == 0) {
            action = 3;
        }

        return action;
    }
}
