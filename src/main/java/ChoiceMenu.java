/*
 * Drives a four-slot action menu drawn from one SpriteAnimator, whose animation index is the
 * current state plus a step. loadSlots fills the slot codes and chip labels and opens the menu,
 * pollSelection maps key presses to slot codes or, in raise mode, edits the raise amount, and
 * commit closes it. tick must run each frame: when an animation ends it finishes transitions and
 * re-runs commit. paint must come before paintSlot because it resets the slot drawing cursor. All
 * state is static, so initialize has to run before any other call, and dispose ends use.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Static menu state machine. State -1 is closed or closing, 1 and 8 are transitions that tick
 * steps back by one and commits again, and 7 sets the raise amount. The other states wait for
 * input.
 */
public final class ChoiceMenu {
    /**
     * Current menu state, which is also the base animation index that changeState adds its step
     * to.
     */
    private static int state;
    private static boolean active;
    /**
     * Set once tick has handled the current animation as finished, so that handling runs only
     * once; changeState clears it.
     */
    private static boolean pending;
    /**
     * While true pollSelection ignores input; it is set by opening and by the raise and cancel
     * transitions, and cleared when an animation finishes.
     */
    private static boolean locked;
    /**
     * Cursor into slots for paintSlot, reset to 0 by each paint.
     */
    private static int drawIndex;
    /**
     * Key of the last loadSlots call; -1 forces the next call to rebuild.
     */
    private static int lastKey;
    private static byte[] slots;
    private static SpriteAnimator menu;
    private static String firstLabel;
    private static String secondLabel;
    /**
     * Key mask seen on the previous raise-mode poll; a change restarts holdTicks.
     */
    private static int lastKeys;
    /**
     * Time the current key combination has been held in raise mode, summed from the values passed
     * to pollSelection.
     */
    private static int holdTicks;

    public static void activate() {
        MapData.activateSection(4, 0);
    }

    public static void initialize() {
        menu = new SpriteAnimator();
        menu.setKindAndVariant(4, 0);
        menu.setOffset(GameEngine2.halfWidth, GameEngine2.canvasHeight);
        menu.setHitTestMode();
        // Starts closed; loadSlots opens it.
        state = -1;
        pending = active = locked = false;
        drawIndex = 0;
        lastKey = -1;
        // One code per slot: indexes 0, 1 and 2 are the three direct choices, and index 3 is the
        // one that opens raise mode.
        slots = new byte[4];
        firstLabel = secondLabel = "";
    }

    public static void dispose() {
        menu = null;
        MapData.deactivateSection(4, 0);
        slots = null;
    }

    public static int getState() { return state; }

    /**
     * Slots are rebuilt only when the key differs from the last call, and commit resets lastKey to
     * -1 to force a rebuild. If seat.state is 9 or more, every slot stays -1.
     */
    public static void loadSlots(int key, Job seat) {
        if (lastKey != key) {
            MiscUtil.fillMinusOne(slots, (byte)-1);
            if (seat.state < 9) {
                slots[0] = seat.computeFlag();
                slots[1] = ProcessScheduler.getCallAmount(seat) != 0 ? (byte)2 : -1;
                slots[2] = slots[3] = seat.computeState();
                // Slot 2 holds 7 unless computeState gave -1 and computeFlag was not 7; e.g. flag
                // 7 and state -1 give {-1, x, 7, -1}, flag 3 and state 5 give {3, x, 7, 5}, flag 3
                // and state -1 give {3, x, -1, -1}.
                slots[2] = (slots[2] == -1 && slots[0] != 7)
                           ? (byte)-1 : 7;
                if (slots[0] == 7) slots[0] = -1;
                if (slots[3] == 7) slots[3] = -1;
                // Both labels use the active job's call amount, not seat's; secondLabel is raise
                // plus call, the total that raise mode shows.
                firstLabel = Labels.formatChips(ProcessScheduler.getCallAmount(ProcessScheduler.getActiveJob()), false);
                secondLabel = Labels.formatChips(ProcessScheduler.getRaiseAmount() + ProcessScheduler.getCallAmount(ProcessScheduler.getActiveJob()), false);
            }
        }
        // Reopens when closed or mid-transition: state 0 plus step 1 plays animation 1 and locks
        // input until it ends.
        if (!active || isBusy()) {
            state = 0;
            changeState(1, false, true);
        }
        lastKey = key;
        active = true;
    }

    public static void commit() {
        // Ignored while closed, closing or already transitioning.
        if (active && state != -1 && !isBusy()) {
            // If the current animation is still playing, this only marks a transition (0 becomes
            // 1, anything else 8); tick decrements it once the animation ends and calls commit
            // again, which then closes.
            if (canAdvance()) {
                state = (state == 0) ? 1 : 8;
            } else {
                // Plays animation state+1, reversed when closing from state 0, so the opening
                // animation 1 runs backwards; tick clears active when it ends.
                changeState(1, state == 0, false);
                state = -1;
            }
        }
        lastKey = -1;
    }

    private static boolean isBusy() {
        // Still active in state -1 means the closing animation has not finished yet.
        return state == 1 || state == 8 || (active && state == -1);
    }

    private static void changeState(int step, boolean reverse, boolean lock) {
        // Example: in state 7 step 3 plays animation 10; in state 0 step 4 plays animation 4.
        menu.play(state + step, false);
        if (reverse) {
            menu.reverse();
            menu.flipDirection();
        }
        pending = false;
        locked = lock;
    }

    private static boolean canAdvance() {
        // True while the current animation is still playing, that is, neither looping nor
        // finished.
        return !menu.isLooping() && !menu.isFinished();
    }

    public static void tick(int i) {
        if (!active) return;
        if (state == 7 || !StatusBar.isIdle())
            StatusBar.updateSprites(i);
        // The assignment inside the test makes this fire once per finished animation, until
        // changeState clears pending.
        if (!pending && (pending = !canAdvance())) {
            ActionState.enableAction(2);
            // Example: state 8 drops to 7, and commit then plays animation 8 and sets state -1.
            if (state == 1 || state == 8) {
                state--;
                commit();
            } else if (state != -1) {
                // A waiting state returns to its own animation, whose index equals the state.
                menu.play(state, true);
            } else {
                // Closing animation done: the menu becomes inactive and stops ticking and
                // painting.
                active = false;
            }
            locked = false;
        }
        menu.advance(i);
    }

    public static int pollSelection(int i) {
        int result = -1;
        // Input is ignored while a locking animation plays or while the menu is closed.
        if (locked || !active) return -1;
        if (state == 7) {
            // Raise amount mode: holding a key keeps changing the amount
            if (lastKeys != KeyHandler.activeKeys) {
                lastKeys = KeyHandler.activeKeys;
                holdTicks = 0;
            }
            // Confirm: returns slots[3] and slides the status labels away.
            if (KeyHandler.wasPressed(4194320)) {
                result = 3;
                StatusBar.slideAway(false);
                SceneManager.dirty = true;
                KeyHandler.clearLast();
            } else if (KeyHandler.wasPressed(256)) {
                // A single press changes the raise by one chip unit; holding the key adds
                // computeDelta on each poll instead.
                changeState(3, false, false);
                ProcessScheduler.addRaiseAmount(ProcessScheduler.getChipUnit());
                secondLabel = Labels.formatChips(ProcessScheduler.getRaiseAmount() + ProcessScheduler.getCallAmount(ProcessScheduler.getActiveJob()), false);
            } else if (KeyHandler.wasPressed(128)) {
                changeState(4, false, false);
                ProcessScheduler.addRaiseAmount(-ProcessScheduler.getChipUnit());
                secondLabel = Labels.formatChips(ProcessScheduler.getRaiseAmount() + ProcessScheduler.getCallAmount(ProcessScheduler.getActiveJob()), false);
            } else if (KeyHandler.wasPressed(2097152)) {
                // Cancel: plays animation 9 with input locked and returns to state 0 without a
                // result.
                changeState(2, false, true);
                state = 0;
                StatusBar.slideAway(false);
            } else if (KeyHandler.isPressed(256)) {
                holdTicks += i;
                menu.seekTo(1);
                // Hold increments start only after a full second: with chip unit 10 and 2500 ms
                // held, each poll adds 20.
                ProcessScheduler.addRaiseAmount(computeDelta(holdTicks));
                secondLabel = Labels.formatChips(ProcessScheduler.getRaiseAmount() + ProcessScheduler.getCallAmount(ProcessScheduler.getActiveJob()), false);
            } else if (KeyHandler.isPressed(128)) {
                holdTicks += i;
                menu.seekTo(1);
                ProcessScheduler.addRaiseAmount(-computeDelta(holdTicks));
                secondLabel = Labels.formatChips(ProcessScheduler.getRaiseAmount() + ProcessScheduler.getCallAmount(ProcessScheduler.getActiveJob()), false);
            }
        } else if (!KeyHandler.wasPressed(256) || slots[3] == -1) {
            if (KeyHandler.wasPressed(128)) {
                // The result is returned even for an empty slot, which yields -1; only the
                // animation is skipped.
                result = 1;
                if (slots[1] != -1) changeState(4, false, false);
            } else if (KeyHandler.wasPressed(64)) {
                result = 0;
                if (slots[0] != -1) changeState(5, false, false);
            } else if (KeyHandler.wasPressed(32)) {
                result = 2;
                if (slots[2] != -1) changeState(6, false, false);
            }
        } else {
            changeState(2, false, true);
            // Raise mode plays animation 2 from state 0, then the status bar labels slide in with
            // new texts.
            state = 7;
            SceneManager.showMessage(0);
            StatusBar.resetPositions(false);
            StatusBar.setLabels(570360535, 570360533);
        }
        if (result == -1) return -1;
        // In raise mode result 3 returns slots[3], the code that opened this mode.
        return slots[result];
    }

    public static boolean isSlotEnabled(int i) {
        // In raise mode every slot reports enabled regardless of its code.
        return state == 7 || slots[i] != -1;
    }

    public static void paint(Graphics graphics) {
        drawIndex = 0;
        if (active) menu.paint(graphics);
        if (state == 7 || !StatusBar.isIdle())
            StatusBar.paintLabels(graphics);
    }

    public static void paintSlot(Graphics graphics, int x, int y, int w, int h) {
        // Each call consumes the next slot, so calls made after paint draw slots 0 to 3 in order.
        byte code = slots[drawIndex++];
        if (code == -1) return;
        // Slot code 4 shows the amount to call instead of its text once hintTimer passes 1500.
        if (code == 4 && UnitLayer.hintTimer > 1500) {
            // Text is centred at x + w/2 (x 10 and w 60 give 40), one font height below y.
            GameEngine.primaryFont.drawText(graphics, firstLabel, x + (w >> 1),
                y + GameEngine.primaryFont.getHeight(), x, y, w, h, 1);
        } else {
            GameEngine.primaryFont.drawText(graphics, Labels.actionNames[code],
                x + (w >> 1), y + GameEngine.primaryFont.getHeight(), x, y, w, h, 1);
        }
    }

    public static void paintLabel(Graphics graphics, int x, int y, int w, int h) {
        GameEngine.primaryFont.drawText(graphics, secondLabel,
            x + (w >> 1), y + GameEngine.primaryFont.getHeight(), x, y, w, h, 1);
    }

    // Step grows with every full second the key is held
    private static int computeDelta(int i) {
        // Integer division: 999 ms gives 0, 1000 to 1999 ms give one chip unit, and 2000 ms give
        // two.
        return ProcessScheduler.getChipUnit() * (i / 1000);
    }
}
