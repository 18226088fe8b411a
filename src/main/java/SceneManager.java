import javax.microedition.lcdui.Graphics;

// ==============================================================
//  SceneManager — The screen layer: holds the current screen,
//  switches screens, paints them with the status bar
// ==============================================================
public final class SceneManager {

    // ── Current screen ──
    /**
     * Type of the current screen, [0] of its descriptor: 0/11 message, 1 list, 2 splash, 3 loader,
     * 5 stage select, 6 results, 7 name entry, 8 icon grid, 10 title; -1 none.
     */
    public static int screenId = -1;
    /**
     * Command emitted by the current screen; 1004 means none. GameEngine.update reads it.
     */
    public static int timeout = 1004;
    /**
     * State queued while the current screen animates out; -1 means none.
     */
    public static int pendingId = -1;
    /**
     * Whether the layer is on: updated and painted.
     */
    public static boolean dirty;
    /**
     * Backdrop painted under the screen: 0 black, 1 black and the background sprite, 3 none (the
     * game shows through).
     */
    public static int pendingState;
    /**
     * Set while a game runs.
     */
    public static boolean transitioning;

    // ── Fonts ──
    /**
     * Font of the status bar and popup.
     */
    public static Font currentScreen;
    /**
     * Font of the screen's own text.
     */
    public static Font activeScreen;
    /**
     * Least height of a screen's text box: three lines of activeScreen.
     */
    public static int layoutWidth;

    // ── Sprites ──
    public static SpriteAnimator leftSoftKey;
    public static SpriteAnimator rightSoftKey;
    public static SpriteAnimator cursorIcon;
    public static SpriteAnimator scrollBar;
    public static SpriteAnimator leftEdge;
    public static SpriteAnimator middle;
    public static SpriteAnimator rightEdge;
    public static SpriteAnimator menuBar;
    public static SpriteAnimator background;

    // ══════════════════════════════════════════════════════════
    //  setScreen / enterScreen — Switch to a new screen
    // ══════════════════════════════════════════════════════════
    public static void setScreen(int[] config) {
        enterScreen(config);
    }

    /**
     * Disposes of the old screen and starts the new one from its descriptor.
     */
    public static void enterScreen(int[] config) {
        int type = config[0];
        dispose(type);
        screenId = type;
        dirty = true;
        // A transition still queued by the old screen (the hand's closing overlay emits 0, which
        // closes the layer) must not close the new one.
        pendingId = -1;
        switch (type) {
            case 0:
                GameTable.startTable(config);
                break;
            case 11:
                GameTable.startTableWith(config, GameEngine.secondaryFont);
                break;
            case 1:
                MenuView.showMenu(config);
                break;
            case 2:
                Splash.start(config);
                break;
            case 3:
                GameScene.start(config);
                break;
            case 5:
                GameScreen.loadLevel(config);
                break;
            case 6:
                // [1] message, [3]/[4] label and target of the back key, [5]/[6] of the select
                // key, [2] the animation played.
                GameTable.startTable(new int[] { 0, config[1], 0, -1, -1, config[3], config[4], config[5], config[6] });
                try {
                    SharedState.sharedOwner = new Animation(config[2], false);
                    SharedState.sharedOwner.width = GameEngine2.halfWidth;
                    SharedState.sharedOwner.height = GameEngine2.halfHeight;
                    SharedState.sharedOwner.setLayer(0);
                } catch (Exception e) {
                    SharedState.sharedOwner = null;
                }
                break;
            case 7:
                // [1] message, [2]/[3] label and target of the back key, [4]/[5] of the select
                // key. GameEngine.update edits the name and reads the keys.
                TextState.widths = config;
                TextState.display = GameEngine.primaryFont;
                TextState.glyphBuffer = PlayerState.playerName.toCharArray();
                TextState.textLength = TextState.glyphBuffer.length;
                TextState.lineHeight = 0;
                GameTable.startTable(new int[] { 0, config[1], 0, -1, -1, config[2], 1004, config[4], 1004 });
                TextState.cursorX = GameEngine2.halfWidth;
                TextState.cursorY = GameEngine2.canvasHeight - StatusBar.getRowHeight()
                        - 3 * TextState.display.getHeight();
                break;
            case 8:
                MenuScreen.enter(config);
                break;
            case 10:
                MatchScene.enterLevel(config);
                break;
        }
    }

    public static void setScreen(Font font) {
        enterScreen(font);
    }

    public static void enterScreen(Font font) {
        activeScreen = font;
        layoutWidth = font.getLineHeight() * 3;
    }

    /**
     * Releases what the current screen holds. Message screens keep their layout when a message
     * screen follows, since ActionState sets it before the next one is entered.
     */
    private static void dispose(int newType) {
        switch (screenId) {
            case 0: case 11: case 6: case 7:
                SharedState.sharedOwner = null;
                if (newType != 0 && newType != 11 && newType != 6 && newType != 7)
                    GameTable.reset();
                break;
            case 2:
                Splash.view = null;
                break;
            case 5:
                GameScreen.onDispose();
                break;
            case 8:
                MenuScreen.release();
                break;
            case 10:
                MatchScene.reset();
                break;
        }
    }

    // ══════════════════════════════════════════════════════════
    //  resumeScreen — Start the exit and queue the next state
    // ══════════════════════════════════════════════════════════
    public static void resumeScreen(int id) {
        pendingId = id;
        switch (screenId) {
            case 0: case 11: case 6: case 7:
                GameTable.finishFrame();
                break;
            case 1:
                MenuView.animateOutAll();
                break;
            case 5:
                GameScreen.advancePhase();
                break;
            case 8:
                MenuScreen.drawExit();
                break;
            case 10:
                MatchScene.playExitAnimation();
                break;
        }
    }

    // ══════════════════════════════════════════════════════════
    //  showMessage — Message screens by number; 0 closes the layer
    // ══════════════════════════════════════════════════════════
    public static void showMessage(int id) {
        String text = null;
        int back = 1004;
        int select = 1004;
        switch (id) {
            case 0:
                dispose(-1);
                screenId = -1;
                dirty = false;
                return;
            case 2:
                text = DemoSettings.infoText;
                back = 1;
                select = 1022;
                break;
            case 3:
                text = DemoSettings.playExpiredText;
                // 67 stops a running game and goes to the menu: from the game, a return through
                // state 1 would resume play that the limit refuses.
                back = 67;
                break;
            case 5:
            case 16:
                text = DemoSettings.upgradePrompt;
                back = 1;
                select = 59;
                break;
            case 6:
                text = DemoSettings.timeExpiredText;
                back = 61;
                select = 59;
                break;
            case 8:
                text = DemoSettings.unavailableText;
                select = 14;
                break;
            case 13:
                // The chosen level is set: the loader starts the game.
                enterScreen(MenuTable.noticeCommands);
                return;
            case 14:
                // The profile's stats: bankroll, games played, first and second places, paid
                // finishes and levels won. Back only: select would be the reset of state 16.
                text = StringUtils.formatArgs(ResourceLoader.getString(570360440), new String[] {
                        Labels.formatChips(GameState.score, false), String.valueOf(GameState.handsPlayed),
                        String.valueOf(GameState.firstPlaces), String.valueOf(GameState.secondPlaces),
                        String.valueOf(GameState.tournamentsFinished), String.valueOf(GameState.levelsWon) });
                back = 1;
                break;
        }
        dispose(0);
        screenId = 0;
        dirty = true;
        StatusBar.layoutRows(GameTable.tableHandle);
        GameTable.showMessage(text, GameTable.tableHandle, back, select);
    }

    // ══════════════════════════════════════════════════════════
    //  paint — Backdrop, status bar, current screen, popup
    // ══════════════════════════════════════════════════════════
    public static void paint(Graphics g) {
        ClipStack.resetClip(g);
        if (pendingState == 0 || pendingState == 1)
            ClipStack.clearScreen(g);
        if (pendingState == 1)
            background.paint(g);
        StatusBar.paintMenu(g);

        switch (screenId) {
            case 0: case 11:
                GameTable.paint(g);
                break;
            case 1:
                MenuView.paintMenu(g, false);
                break;
            case 2:
                Splash.view.draw(g, Splash.x, Splash.y);
                break;
            case 3:
                GameScene.paint(g);
                break;
            case 5:
                GameScreen.paint(g);
                break;
            case 6:
                GameTable.paint(g);
                if (SharedState.sharedOwner != null)
                    SharedState.sharedOwner.render(g);
                break;
            case 7:
                GameTable.paint(g);
                paintName(g);
                break;
            case 8:
                MenuScreen.paint(g);
                break;
            case 10:
                MatchScene.render(g);
                break;
        }

        StatusBar.paintPopup(g);
    }

    /**
     * The name being entered, one cell per character; the cursor cell is underlined and, while
     * the screen is still, marked by the arrow sprites above and below.
     */
    private static void paintName(Graphics g) {
        Font f = TextState.display;
        int cell = f.stringWidth("W") + 4;
        int x = TextState.cursorX - (cell * TextState.glyphBuffer.length >> 1);
        int y = TextState.cursorY;
        int h = f.getHeight();
        for (int i = 0; i < TextState.glyphBuffer.length; i++) {
            f.drawString(g, String.valueOf(TextState.glyphBuffer[i]), x + (cell >> 1), y, Graphics.HCENTER | Graphics.TOP);
            if (i == TextState.lineHeight) {
                g.drawLine(x + 1, y + h, x + cell - 2, y + h);
                if (!GameTable.isIdle()) {
                    leftSoftKey.paintAt(g, x + (cell >> 1), y - 2);
                    rightSoftKey.paintAt(g, x + (cell >> 1), y + h + 2);
                }
            }
            x += cell;
        }
    }

    // ══════════════════════════════════════════════════════════
    //  drawSoftKeys — Title banner centred on x, y, w wide
    // ══════════════════════════════════════════════════════════
    public static void drawSoftKeys(Graphics g, int x, int y, int w) {
        int left = x - (w >> 1);
        // The middle is drawn in 8 px tiles, the edges on top of its ends.
        for (int i = 0; i < w; i += 8)
            middle.paintAt(g, left + i, y);
        leftEdge.paintAt(g, left, y);
        rightEdge.paintAt(g, left + w, y);
    }

    // ══════════════════════════════════════════════════════════
    //  getLabel — Labels of menu items stored without one
    // ══════════════════════════════════════════════════════════
    /**
     * null hides the item.
     */
    public static String getLabel(int id) {
        if (id == 1007)
            return ResourceLoader.getString(SoundManager.soundEnabled ? 570360436 : 570360437);
        if (id == 1008) {
            if (GameEngine2.vibrationDisabled)
                return null;
            return ResourceLoader.getString(SoundManager.vibrationEnabled ? 570360438 : 570360439);
        }
        if (id >= 2004 && id < 3004) {
            // Level names of the current stage, as the stage screen lists them.
            int mode = GameController.getState();
            return GameData.getLevelName(GameData.sumStageCounts(GameData.currentStage, mode) + (id - 2004), mode);
        }
        return null;
    }
}
