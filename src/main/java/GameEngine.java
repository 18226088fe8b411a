/*
 * Runs the app as a static state machine keyed by the int state. Each update first advances the
 * screen chosen by SceneManager.screenId, then applies a queued SceneManager.pendingId or a
 * command code in SceneManager.timeout (1004 meaning none), and last advances the state itself.
 * Every change goes through stateEntry, which runs exit work for the old state, picks the screen
 * for the new one and may push the old state onto a ten-slot stack that state 1 pops. States of
 * 300 and up go to MenuTable, 100 to 299 to GameController, and lower ones are handled here, in
 * update and render alike. setupGame builds the shared sprites and slots during boot, and startup
 * loads base resources and seeds the random generator.
 */
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

// ==============================================================
//  GameEngine — Central game loop, state machine & transitions
// ==============================================================
public final class GameEngine {

    // ── Game state ──
    public static int state = 2;

    // ── Fonts ──
    public static Font font;
    /**
     * primaryFont and secondaryFont are set in startup to the object font holds at that moment;
     * later assignments to font in update and setupGame do not change them.
     */
    public static Font primaryFont;
    public static Font secondaryFont;

    // ── State stack ──
    private static int[] stateStack = new int[10];
    /**
     * Count of filled stateStack slots: pushState writes at this index and increments it, and
     * state 1 in stateEntry decrements it and reads there. Ten slots exist, and a pop needs at
     * least one entry.
     */
    private static int stateStackTop = 0;

    // ── Overlay ──
    public static boolean overlayVisible = false;
    /**
     * Set while the menu music must be started on the next entry into state 14.
     */
    public static boolean menuMusicPending = true;

    // ══════════════════════════════════════════════════════════
    //  stateEntry() — Switches to a new state
    // ══════════════════════════════════════════════════════════
    private static void stateEntry(int newState) {
        // Keeps the caller's value, because newState may be replaced below (by a pop, the demo
        // choice, or the 56 to 57 switch) while the push decision must still know whether the
        // request was a pop.
        int requestedState = newState;
        int doPushState = 0;

        // Exit work keyed on the state being left; it runs first, while state still holds the old
        // value.
        switch (state) {
            case 12: case 13: case 101:
                MenuView.clearPendingSelection();
                break;
            case 14: case 25:
                MenuView.savePendingSelection();
                break;
            case 15:
                GameEngine2.saveData();
                break;
        }

        switch (newState) {
            case 1:
                // State 1 means return: the top stack entry, masked to its low 16 bits, becomes
                // the target.
                newState = stateStack[--stateStackTop] & 0xffff;
                break;
            case 6:
                SceneManager.setScreen(MenuTable.softKeyCommands);
                break;
            case 16:
                SceneManager.setScreen(MenuTable.extrasCommands);
                doPushState = 1;
                break;
            case 17:
                SceneManager.setScreen(MenuTable.moreCommands);
                doPushState = 1;
                break;
            case 23:
                // chooseDemoOption may return a different state, and the rest of this method
                // enters that one instead.
                newState = DemoSettings.chooseDemoOption(newState);
                break;
            case 56:
                // With wapType "2" the state stays 56 and the upsell URL becomes the label; any
                // other value, including null, redirects to 57 and its no-upsell commands.
                if ("2".equals(GameEngine2.wapType))
                    DemoSettings.demoLabel = GameEngine2.upsellUrl;
                else
                    newState = 57;
                break;
        }

        // States 300 and up are handed to MenuTable; 100 to 299 clear the stack and go to
        // GameController; only states below 100 pick their screen in the switch here and set
        // needsInit.
        if (newState >= 300) {
            MenuTable.onNewState(newState);
        } else if (newState >= 100) {
            stateStackTop = 0;
            GameController.handleCommand(newState);
        } else {
            switch (newState) {
                case 4:   SceneManager.setScreen(MenuTable.menuCommands); break;
                case 7:
                    SceneManager.setScreen(MenuTable.pagerStates);
                    SoundManager.playSound(184550064, false);
                    break;
                case 8:   SceneManager.setScreen(MenuTable.promptCommands); break;
                case 9:   SceneManager.setScreen(MenuTable.optionCommands); break;
                // 12 and 13 clear transitioning and then fall through to share the stack clearing
                // of 59 and 61.
                case 12: case 13:
                    SceneManager.transitioning = false;
                case 59: case 61:
                    stateStackTop = 0;
                    break;
                case 14:
                    // State 14 refills the demo game count, clears the stack and restores the
                    // saved selection; the music restarts only while menuMusicPending is true, and
                    // that flag is then cleared so later entries skip it.
                    DemoSettings.timeUsed = 0;
                    DemoSettings.gamesRemaining = DemoSettings.gameLimit;
                    SceneManager.setScreen(MenuTable.mainCommands);
                    MenuView.restoreSelection();
                    DemoSettings.demoLabel = null;
                    stateStackTop = 0;
                    if (menuMusicPending) { MiscUtil.restartAt(184550099); menuMusicPending = false; }
                    break;
                case 15:
                    // state still holds the state being left, since it is assigned only at the
                    // end, so the full table commands follow 14, 16 or 17 and the compact ones
                    // follow any other state.
                    SceneManager.setScreen(
                            (state == 14 || state == 16 || state == 17)
                                    ? MenuTable.tableCommands : MenuTable.compactTableCommands);
                    MenuView.refreshLabels();
                    doPushState = 1;
                    break;
                case 18:
                    // With cheatsEnabled the chip commands are shown, otherwise the card commands;
                    // either way the state being left is pushed.
                    if (GameEngine2.cheatsEnabled)
                        SceneManager.setScreen(MenuTable.chipCommands);
                    else
                        SceneManager.setScreen(MenuTable.cardCommands);
                    doPushState = 1;
                    break;
                case 19:  SceneManager.setScreen(MenuTable.infoCommands); doPushState = 1; break;
                case 20:  SceneManager.setScreen(MenuTable.nextCommands); doPushState = 1; break;
                case 21:
                    // Reapplies the current layout mode before sliding the status bar in.
                    StatusBar.setLayoutMode(StatusBar.layoutMode);
                    StatusBar.slideIn(false);
                    SceneManager.setScreen(MenuTable.settingsCommands);
                    break;
                case 22:  SceneManager.setScreen(MenuTable.exitCommands); doPushState = 1; break;
                case 24:
                    // State 24 stops sound, clears the stack and sets KeyHandler.activeKeys to 0
                    // alongside its notice commands.
                    SoundManager.stopSound();
                    SceneManager.setScreen(MenuTable.noticeCommands);
                    stateStackTop = 0;
                    KeyHandler.activeKeys = 0;
                    break;
                case 25:
                    SceneManager.setScreen(MenuTable.getMenuItems());
                    MenuView.restoreSelection();
                    break;
                case 26:
                    SceneManager.setScreen(MenuTable.aboutCommands);
                    // Sets overlayVisible, which makes stateEntry refresh the overlay text, update
                    // tick its sprites and render draw the HUD.
                    overlayVisible = true;
                    break;
                case 30:  SceneManager.setScreen(MenuTable.prevCommands); doPushState = 1; break;
                case 31:
                    SceneManager.showMessage(14);
                    doPushState = 1;
                    break;
                case 32:  SceneManager.setScreen(MenuTable.confirmCommands); break;
                case 33:  SceneManager.setScreen(MenuTable.dialogCommands); break;
                case 34:  SceneManager.setScreen(MenuTable.menuItems); break;
                case 35:  SceneManager.setScreen(MenuTable.pauseCommands); break;
                case 36:  SceneManager.setScreen(MenuTable.resumeCommandSet); break;
                case 37:  SceneManager.setScreen(MenuTable.questionCommands); doPushState = 1; break;
                case 38:  SceneManager.setScreen(MenuTable.warningCommands); doPushState = 1; break;
                case 39:  SceneManager.setScreen(MenuTable.foldCommands); doPushState = 1; break;
                case 41:  SceneManager.setScreen(MenuTable.allInCommands); doPushState = 1; break;
                case 42:  SceneManager.setScreen(MenuTable.scoreCommands); break;
                case 43:
                    SceneManager.setScreen(MenuTable.lockedLevelCommands);
                    StatusBar.setLayoutMode(4);
                    doPushState = 1;
                    break;
                case 44:
                    SceneManager.setScreen(MenuTable.alertCommands);
                    StatusBar.setLayoutMode(4);
                    // Only entering the stage select from state 14 records a return. State 13
                    // stores 14 itself in update().
                    doPushState = (state == 14) ? 1 : 0;
                    break;
                case 45:  SceneManager.showMessage(13); break;
                case 48:  SceneManager.showMessage(2); doPushState = 1; break;
                case 49:
                    DemoSettings.demoLabel = DemoSettings.demoUrl;
                    SceneManager.showMessage(5);
                    doPushState = 1;
                    break;
                case 50:
                    DemoSettings.demoLabel = DemoSettings.demoUrl;
                    SceneManager.showMessage(6);
                    break;
                case 53:  SceneManager.showMessage(3); doPushState = 1; break;
                case 54:  SceneManager.showMessage(8); break;
                case 56: case 58:
                    SceneManager.setScreen(MenuTable.upsellCommands);
                    doPushState = 1;
                    break;
                case 57:  SceneManager.setScreen(MenuTable.noUpsellCommands); doPushState = 1; break;
                case 62:  SceneManager.setScreen(MenuTable.handCommands); doPushState = 1; break;
                case 63:  SceneManager.setScreen(MenuTable.messageCommands); doPushState = 1; break;
                case 64:  SceneManager.setScreen(MenuTable.bannerCommands); doPushState = 1; break;
                case 65:
                    DemoSettings.demoLabel = DemoSettings.demoUrl;
                    SceneManager.showMessage(16);
                    doPushState = 1;
                    break;
                default:
                    break;
            }
            // needsInit is set for every state below 100, whichever case ran.
            GameEngine2.needsInit = true;
        }

        // The push runs before state is assigned, so it stores the state being left. It is skipped
        // when the request was 1: returning to a popped 15, for example, must not push the current
        // state again.
        if (doPushState != 0 && requestedState != 1)
            pushState();

        // A target still equal to 1 (a popped 1, or a demo choice of 1) re-enters stateEntry to
        // pop the next entry instead of becoming the state.
        if (newState == 1)
            stateEntry(newState);
        else
            state = newState;

        if (overlayVisible)
            GameScreen.refreshText();
    }

    // ══════════════════════════════════════════════════════════
    //  update() — Main game update tick
    // ══════════════════════════════════════════════════════════
    public static void update(int elapsed) {
        // Screen work, pending ids and command codes run only while SceneManager.dirty is set; the
        // state step further down runs on every tick.
        if (SceneManager.dirty) {
            int ticks = elapsed;
            SceneManager.background.advance(elapsed);
            StatusBar.update(elapsed);

            // One screen updater runs, chosen by SceneManager.screenId; ids without a branch, such
            // as the -1 set in setupGame, update nothing.
            if (SceneManager.screenId == 2) {
                Splash.update(ticks);
            } else if (SceneManager.screenId == 1) {
                MenuView.updateMenu(ticks);
            } else if (SceneManager.screenId == 0 || SceneManager.screenId == 11) {
                GameTable.update(ticks);
            } else if (SceneManager.screenId == 3) {
                GameScene.updateScene(ticks);
            } else if (SceneManager.screenId == 5) {
                GameScreen.updateFrame(ticks);
            } else if (SceneManager.screenId == 6) {
                int ticks2 = elapsed;
                GameTable.update(elapsed);
                // When the shared owner's advance returns true, it is switched to layer 1 and
                // marked ended.
                if (SharedState.sharedOwner != null && SharedState.sharedOwner.advance(ticks2)) {
                    SharedState.sharedOwner.setLayer(1);
                    SharedState.sharedOwner.ended = true;
                }
            } else if (SceneManager.screenId == 7) {
                int ticks2 = elapsed;
                GameTable.update(elapsed);
                // The soft keys and the name editing run only while GameTable.isIdle() returns
                // false.
                if (!GameTable.isIdle()) {
                    SceneManager.leftSoftKey.advance(ticks2);
                    SceneManager.rightSoftKey.advance(ticks2);
                    // Edit the entered name one character at a time
                    if (KeyHandler.wasPressed(32)) {
                        // TextState.lineHeight serves as the cursor into glyphBuffer; key 32 moves
                        // it right and key 64 left, each wrapping at the ends.
                        if (++TextState.lineHeight >= TextState.glyphBuffer.length)
                            TextState.lineHeight = 0;
                    } else if (KeyHandler.wasPressed(64)) {
                        if (--TextState.lineHeight < 0)
                            TextState.lineHeight = TextState.glyphBuffer.length - 1;
                    } else if (KeyHandler.wasPressed(256)) {
                        // Key 256 steps the character up: space becomes A, A to Y advance one
                        // letter, and Z becomes space, except in slot 0 where Z wraps to A, so
                        // this key never blanks the first character.
                        if (TextState.glyphBuffer[TextState.lineHeight] == ' ') {
                            TextState.glyphBuffer[TextState.lineHeight] = 'A';
                        } else if (TextState.glyphBuffer[TextState.lineHeight] == 'Z') {
                            if (TextState.lineHeight != 0)
                                TextState.glyphBuffer[TextState.lineHeight] = ' ';
                            else
                                TextState.glyphBuffer[TextState.lineHeight] = 'A';
                        } else {
                            TextState.glyphBuffer[TextState.lineHeight]++;
                        }
                    } else if (KeyHandler.wasPressed(128)) {
                        // Key 128 is the reverse: space becomes Z, letters step down, and A
                        // becomes space, except in slot 0 where it wraps to Z.
                        if (TextState.glyphBuffer[TextState.lineHeight] == ' ') {
                            TextState.glyphBuffer[TextState.lineHeight] = 'Z';
                        } else if (TextState.glyphBuffer[TextState.lineHeight] == 'A') {
                            if (TextState.lineHeight != 0)
                                TextState.glyphBuffer[TextState.lineHeight] = ' ';
                            else
                                TextState.glyphBuffer[TextState.lineHeight] = 'Z';
                        } else {
                            TextState.glyphBuffer[TextState.lineHeight]--;
                        }
                    } else if (KeyHandler.wasPressed(16777216)) {
                        // The two soft keys copy a command code from TextState.widths[5] or
                        // widths[3] into timeout, unless that entry is 1004, the no-command value.
                        if (TextState.widths[5] != 1004)
                            SceneManager.timeout = TextState.widths[5];
                    } else if (KeyHandler.wasPressed(8388608)) {
                        if (TextState.widths[3] != 1004)
                            SceneManager.timeout = TextState.widths[3];
                    }
                }
            } else if (SceneManager.screenId == 8) {
                MenuScreen.update(elapsed);
            } else if (SceneManager.screenId == 10) {
                MatchScene.update(elapsed);
            }

            // A queued id waits until the current screen's check returns false; screens 0, 6, 7
            // and 11 use GameTable.isIdle() as that check, and unlisted screens never wait.
            if (SceneManager.pendingId != -1) {
                boolean busy;
                if (SceneManager.screenId == 2)         busy = false;
                else if (SceneManager.screenId == 1)    busy = MenuView.isAnimating();
                else if (SceneManager.screenId == 0 || SceneManager.screenId == 11) busy = GameTable.isIdle();
                else if (SceneManager.screenId == 3)    busy = GameScene.isSceneBusy();
                else if (SceneManager.screenId == 5)    busy = GameScreen.isBusy();
                else if (SceneManager.screenId == 6)    busy = GameTable.isIdle();
                else if (SceneManager.screenId == 7)    busy = GameTable.isIdle();
                else if (SceneManager.screenId == 8)    busy = MenuScreen.isAnimating();
                else if (SceneManager.screenId == 10)   busy = MatchScene.isBusy();
                else                                  busy = false;

                if (!busy) {
                    // Id 0 becomes a showMessage call; any other id is entered as a state. Both
                    // clear the queue and any command code.
                    if (SceneManager.pendingId == 0)
                        SceneManager.showMessage(SceneManager.pendingId);
                    else
                        stateEntry(SceneManager.pendingId);
                    SceneManager.pendingId = -1;
                    SceneManager.timeout = 1004;
                }
            } else if (SceneManager.timeout != 1004) {
                // 67 stops the game and resumes state 12.
                if (SceneManager.timeout == 67) {
                    GameController.stopGame();
                    SceneManager.timeout = 12;
                } else if (SceneManager.timeout == 1034) {
                    MenuTable.resetMenu();
                    SceneManager.timeout = 14;
                } else if (SceneManager.timeout == 1035) {
                    MenuTable.resetMenu();
                    SceneManager.timeout = 21;
                } else if (SceneManager.timeout >= 3004) {
                    ResourceLoader.setLanguage(
                            ResourceLoader.langCodes[SceneManager.timeout - 3004]);
                    if (DemoSettings.menuText == null)
                        DemoSettings.menuText = ResourceLoader.getString(570360501);
                    if (DemoSettings.infoText == null)
                        DemoSettings.infoText = ResourceLoader.getString(570360505);
                    if (DemoSettings.playExpiredText == null)
                        DemoSettings.playExpiredText = ResourceLoader.getString(570360528);
                    if (DemoSettings.timeExpiredText == null)
                        DemoSettings.timeExpiredText = ResourceLoader.getString(570360534);
                    if (DemoSettings.upgradePrompt == null)
                        DemoSettings.upgradePrompt = ResourceLoader.getString(570360527);
                    if (DemoSettings.unavailableText == null)
                        DemoSettings.unavailableText = ResourceLoader.getString(570360526);
                    SceneManager.timeout = 6;
                } else if (SceneManager.timeout == 1026) {
                    // Resumes 108 when GameState reports something pending, otherwise 101.
                    if (GameState.hasPending())
                        SceneManager.timeout = 108;
                    else
                        SceneManager.timeout = 101;
                } else if (SceneManager.timeout == 1027) {
                    StatusBar.slideOut(false);
                    GameScreen.onExit();
                    MenuScreen.setResourceBase(571081649);
                    SceneManager.timeout = 35;
                } else if (SceneManager.timeout >= 2004) {
                    // Codes 2004 and up give a level offset within the current stage. If
                    // sumStageCounts returns 10, code 2007 gives level 13. The level starts only
                    // when its required score is at most GameState.score; otherwise state 43 is
                    // shown.
                    int mode = GameController.getState();
                    int level;
                    if (GameData.getLevelScore(
                            level = GameData.sumStageCounts(GameData.currentStage, mode)
                                    + (SceneManager.timeout - 2004), mode) <= GameState.score) {
                        GameData.setCurrentLevel(level);
                        GameScreen.startExit();
                        SceneManager.timeout = 45;
                    } else {
                        SceneManager.timeout = 43;
                    }
                } else if (SceneManager.timeout == 1021) {
                    // 1021 in demo mode continues to 23 if gameLimit is 0 or games remain, and
                    // otherwise shows 53. Outside demo mode a save leads to 22; with no save,
                    // GameController state 1 is set and 44 opens.
                    if (DemoSettings.isDemoEnabled()) {
                        if (DemoSettings.gameLimit == 0 || DemoSettings.gamesRemaining > 0)
                            SceneManager.timeout = 23;
                        else
                            SceneManager.timeout = 53;
                    } else if (SaveGameManager.hasSave()) {
                        SceneManager.timeout = 22;
                    } else {
                        GameController.setState((byte) 1);
                        StatusBar.slideOut(false);
                        SceneManager.timeout = 44;
                    }
                } else if (SceneManager.timeout == 1018) {
                    // 1018 goes to 54 in demo mode; otherwise it sets GameController state 2 and
                    // enters 44, as 1021 does.
                    if (DemoSettings.isDemoEnabled()) {
                        SceneManager.timeout = 54;
                    } else {
                        GameController.setState((byte) 2);
                        StatusBar.slideOut(false);
                        SceneManager.timeout = 44;
                    }
                } else if (SceneManager.timeout == 1038) {
                    StatusBar.slideOut(false);
                    TournamentFlow.refreshChips(true);
                    TournamentFlow.handleStage(14);
                    SceneManager.timeout = 100;
                } else if (SceneManager.timeout == 1039) {
                    TournamentFlow.bonusDue = true;
                    MenuView.clearPendingSelection();
                    SceneManager.timeout = 25;
                } else if (SceneManager.timeout == 1040) {
                    SceneManager.timeout = 101;
                } else if (SceneManager.timeout == 1007) {
                    // 1007 toggles sound, and turning it on clears vibration. Settings are saved
                    // before the test sound plays. The code stays 1007, so no screen is resumed
                    // and only the labels change.
                    SoundManager.soundEnabled = !SoundManager.soundEnabled;
                    if (SoundManager.soundEnabled)
                        SoundManager.vibrationEnabled = false;
                    GameEngine2.saveData();
                    if (SoundManager.soundEnabled)
                        SoundManager.playSound(184550064, false);
                    else
                        SoundManager.stopSound();
                    MenuView.refreshLabels();
                } else if (SceneManager.timeout == 1008) {
                    // 1008 toggles vibration, turning sound off when vibration comes on, saves,
                    // and vibrates with 800 to confirm; as with 1007, no screen is resumed.
                    SoundManager.vibrationEnabled = !SoundManager.vibrationEnabled;
                    if (SoundManager.vibrationEnabled) {
                        SoundManager.soundEnabled = false;
                        SoundManager.stopSound();
                    }
                    GameEngine2.saveData();
                    if (SoundManager.vibrationEnabled)
                        SoundManager.vibrate(800);
                    MenuView.refreshLabels();
                } else if (SceneManager.timeout == 1005 || SceneManager.timeout == 1006) {
                    // 1005 turns sound on and 1006 turns it off; only the on case clears vibration
                    // and saves. Both continue to state 7.
                    SoundManager.soundEnabled = (SceneManager.timeout == 1005);
                    if (SoundManager.soundEnabled) {
                        SoundManager.vibrationEnabled = false;
                        GameEngine2.saveData();
                    }
                    StatusBar.slideOut(false);
                    SceneManager.timeout = 7;
                } else if (SceneManager.timeout == 1002) {
                    SceneManager.timeout = 61;
                    SoundManager.stopSound();
                } else if (SceneManager.timeout == 1010) {
                    // 1010 deletes save stores 0 to 3, resets game and player state, saves the
                    // cleared data and resumes 1, which pops the stack.
                    for (int i = 0; i < 4; i++)
                        SaveStore.deleteStore(i);
                    GameState.reset();
                    PlayerState.resetState();
                    PlayerState.notifyEnabled = false;
                    GameEngine2.saveData();
                    SceneManager.timeout = 1;
                } else if (SceneManager.timeout == 1009) {
                    // 1009 and 1012 store a URL in pendingUrl and go to 59, whose update step then
                    // sets pendingUrl from DemoSettings.demoLabel before moving to 61.
                    GameEngine2.pendingUrl = GameEngine2.upsellUrl;
                    SceneManager.timeout = 59;
                } else if (SceneManager.timeout == 1012) {
                    GameEngine2.pendingUrl = DemoSettings.demoUrl;
                    SceneManager.timeout = 59;
                } else if (SceneManager.timeout == 1019) {
                    // Without a save, 1019 leaves the code at 1019, so nothing is resumed.
                    if (SaveGameManager.hasSave()) {
                        GameController.setState((byte) 0);
                        StatusBar.slideOut(false);
                        SceneManager.timeout = 24;
                    }
                } else if (SceneManager.timeout == 1020) {
                    TournamentFlow.refreshView();
                    TournamentFlow.handleStage(14);
                    SceneManager.timeout = 101;
                } else if (SceneManager.timeout == 1022) {
                    GameController.setState((byte) 1);
                    StatusBar.slideOut(false);
                    SceneManager.timeout = 44;
                } else if (SceneManager.timeout == 1023) {
                    StatusBar.slideOut(false);
                    SceneManager.timeout = 1;
                }

                // Resolved states under 1004 are resumed, and the code is then reset so each
                // command runs only once.
                if (SceneManager.timeout < 1004)
                    SceneManager.resumeScreen(SceneManager.timeout);
                SceneManager.timeout = 1004;
            }
        }

        // 0 means no transition on this tick.
        int newState = 0;

        if (state >= 300) {
            newState = 0;
        } else if (state >= 100) {
            // States 100 to 299 get their next state from GameController; except for 102 and 103,
            // the elapsed time is also charged to the demo, which may replace that result.
            newState = GameController.processInput(elapsed, state);

            if (state != 102 && state != 103) {
                newState = DemoSettings.addDemoTime(elapsed, newState);
            }
        } else {
            switch (state) {
                // Boot runs across ticks: 2 moves to 3, which loads the resource index, app
                // properties, canvas size and save data. With langIndex -1 it sets "en", builds
                // the game and goes to 4; otherwise 5 builds the game on the next tick and goes to
                // 6.
                case 2: newState = 3; break;
                case 3:
                    ResourceLoader.loadIndex();
                    GameEngine2.readAppProperties(false);
                    GameEngine2.setCanvasSize(((Displayable) GameEngine2.canvas).getWidth(),
                            ((Displayable) GameEngine2.canvas).getHeight());
                    GameEngine2.loadSaveData();
                    // This Font is replaced when setupGame runs.
                    font = new Font(-65536L);
                    if (ResourceLoader.langIndex == -1) {
                        ResourceLoader.setLanguage("en");
                        setupGame();
                        newState = 4;
                    } else {
                        newState = 5;
                    }
                    break;
                case 5:
                    setupGame();
                    newState = 6;
                    break;
                case 12:
                    // State 12 goes to 301 when notifyEnabled is set, else to 14.
                    if (PlayerState.notifyEnabled)
                        newState = 301;
                    else
                        newState = 14;
                    break;
                case 13:
                    // Stores 14 directly, so leaving the stage select returns to 14 instead of 13.
                    stateStack[stateStackTop++] = 14;
                    newState = 44;
                    break;
                case 59:
                    // 59 hands DemoSettings.demoLabel on as pendingUrl, then 61 clears the stack.
                    GameEngine2.pendingUrl = DemoSettings.demoLabel;
                    newState = 61;
                    break;
            }
        }

        // Only a nonzero result is entered, so a state stays current until one of the steps above
        // names another.
        if (newState != 0)
            stateEntry(newState);

        if (overlayVisible)
            GameScreen.tickSprites(elapsed);
    }

    // ══════════════════════════════════════════════════════════
    //  render() — Main rendering
    // ══════════════════════════════════════════════════════════
    public static void render(Graphics g) {
        // Drawing order by range: 300 and up draw only the scene; 100 to 299 draw the game screen
        // with the scene on top; lower states draw the scene first and then any state-specific
        // content.
        if (state >= 300) {
            if (SceneManager.dirty)
                SceneManager.paint(g);
        } else if (state >= 100) {
            GameController.paintScreen(g);
            if (SceneManager.dirty)
                SceneManager.paint(g);
        } else {
            if (SceneManager.dirty)
                SceneManager.paint(g);

            switch (state) {
                // Boot states 2, 3 and 5 clear the whole screen and draw "..." centred in white.
                case 2: case 3: case 5:
                    ClipStack.resetClip(g);
                    ClipStack.clearScreen(g);
                    g.setColor(0xFFFFFF);
                    g.drawString("...", GameEngine2.halfWidth,
                            GameEngine2.canvasHeight / 2,
                            Graphics.HCENTER | Graphics.TOP);
                    break;
            }
        }

        if (overlayVisible)
            GameScreen.drawHud(g);

        // When flags[2] is set, state 9 also draws a string centred horizontally, with its top one
        // font height above the bottom edge.
        if (GameEngine2.flags[2] && state == 9) {
            font.drawString(g, ResourceLoader.getString(570360522),
                    GameEngine2.canvasWidth >> 1,
                    GameEngine2.canvasHeight - font.getHeight(),
                    Graphics.HCENTER | Graphics.TOP);
        }
    }

    // ══════════════════════════════════════════════════════════
    //  pushState() — Push current state onto the stack
    // ══════════════════════════════════════════════════════════
    public static void pushState() {
        // Writes the current state at stateStackTop with no bounds check, so callers must keep the
        // stack within ten entries.
        stateStack[stateStackTop++] = state;
    }

    // ══════════════════════════════════════════════════════════
    //  hasStateOnStack(int) — Check whether state 25 is current
    //  or on the stack (the argument is not used)
    // ══════════════════════════════════════════════════════════
    public static boolean hasStateOnStack(int stateToFind) {
        // Scans only the slots below stateStackTop, so entries left above it by earlier pops are
        // ignored.
        for (int i = 0; i < stateStackTop; i++) {
            if (stateStack[i] == 25) {
                return true;
            }
        }
        if (state == 25) {
            return true;
        }
        return false;
    }

    // ══════════════════════════════════════════════════════════
    //  setupGame() — Initialize all game resources and state
    // ══════════════════════════════════════════════════════════
    private static void setupGame() {
        // Load sprite data
        ResourceLoader.loadBatch(ResourceLoader.getIntArray(621478551));

        // Strings converted to char arrays; the results are discarded
        ResourceLoader.getString(570360521).toCharArray();
        ResourceLoader.getString(570360492).toCharArray();
        ResourceLoader.getString(570360525).toCharArray();
        ResourceLoader.getString(570360493).toCharArray();
        ResourceLoader.getString(570360536).toCharArray();
        ResourceLoader.getString(570360479).toCharArray();

        // Create font
        font = new Font(144118155948589761L);
        MapData.load();

        // Initialize particle arrays
        ParticleBuffer.pointX = new int[16];
        ParticleBuffer.pointY = new int[16];
        ParticleBuffer.speedX = new int[16];
        ParticleBuffer.speedY = new int[16];
        ParticleBuffer.idCounter = 0;

        MenuTable.updateCommands();
        SceneManager.transitioning = false;
        // These fields are reset so nothing is queued: no screen (-1), no pending id (-1) and no
        // command code (1004).
        SceneManager.screenId = -1;
        StatusBar.init();
        SceneManager.pendingId = -1;
        SceneManager.timeout = 1004;
        // Both scene font references start as the Font built above.
        SceneManager.currentScreen = SceneManager.activeScreen = font;

        // The sprites are created here and configured further down, after the other modules' init
        // calls.
        SceneManager.leftSoftKey = new SpriteAnimator();
        SceneManager.rightSoftKey = new SpriteAnimator();
        SceneManager.cursorIcon = new SpriteAnimator();
        SceneManager.scrollBar = new SpriteAnimator();
        SceneManager.leftEdge = new SpriteAnimator();
        SceneManager.middle = new SpriteAnimator();
        SceneManager.rightEdge = new SpriteAnimator();
        SceneManager.menuBar = new SpriteAnimator();
        SceneManager.background = new SpriteAnimator();

        SceneManager.pendingState = 1;
        GameScene.initScene();

        MenuView.init();
        GameTable.initialize();
        GameScreen.initScreen();

        SharedState.sharedIndex = ParticleBuffer.nextId();

        TextPager.scrollBar = new Animator();
        TextPager.textSlot = ParticleBuffer.nextId();
        TextPager.scrollSlot = ParticleBuffer.nextId();
        TextPager.barSlot = ParticleBuffer.nextId();

        TextPager.topLeft = new SpriteAnimator();
        TextPager.topRight = new SpriteAnimator();
        TextPager.bottomLeft = new SpriteAnimator();
        TextPager.bottomRight = new SpriteAnimator();
        TextPager.topEdge = new SpriteAnimator();
        TextPager.bottomEdge = new SpriteAnimator();

        TextState.maxWidth = ParticleBuffer.nextId();

        MenuScreen.initialize();
        MatchScene.initMotions();
        StatusBar.show();

        // The background sprite is configured only while transitioning is false at this point.
        if (!SceneManager.transitioning) {
            SceneManager.background.setKindAndVariant(0, 0);
            SceneManager.background.setFrame(0);
            SceneManager.background.setOffset(GameEngine2.halfWidth, GameEngine2.halfHeight);
        }

        SceneManager.leftSoftKey.setKindAndVariant(0, 0);
        SceneManager.leftSoftKey.play(3, true);

        SceneManager.rightSoftKey.setKindAndVariant(0, 0);
        SceneManager.rightSoftKey.playFrame(3, true, 1);

        SceneManager.cursorIcon.setKindAndVariant(0, 0);
        SceneManager.cursorIcon.play(2, true);

        SceneManager.scrollBar.setKindAndVariant(0, 0);
        SceneManager.scrollBar.playFrame(2, true, 2);

        SceneManager.leftEdge.setKindAndVariant(0, 0);
        SceneManager.leftEdge.play(15, false);

        SceneManager.middle.setKindAndVariant(0, 0);
        SceneManager.middle.play(16, false);

        SceneManager.rightEdge.setKindAndVariant(0, 0);
        SceneManager.rightEdge.playFrame(15, false, 2);

        SceneManager.menuBar.play(11, true);

        StatusBar.hide();
        MenuView.resetLayout();
        MatchScene.initSprites();

        TextPager.topLeft.setKindAndVariant(0, 0);
        TextPager.topLeft.play(6, true);

        TextPager.topRight.setKindAndVariant(0, 0);
        TextPager.topRight.play(7, true);

        TextPager.bottomLeft.setKindAndVariant(0, 0);
        TextPager.bottomLeft.play(8, true);

        TextPager.bottomRight.setKindAndVariant(0, 0);
        TextPager.bottomRight.play(9, true);

        TextPager.topEdge.setKindAndVariant(0, 0);
        TextPager.topEdge.play(10, true);

        TextPager.bottomEdge.setKindAndVariant(0, 0);
        TextPager.bottomEdge.playFrame(10, true, 1);
    }

    // ══════════════════════════════════════════════════════════
    //  startup() — One-time initialization on app launch
    // ══════════════════════════════════════════════════════════
    public static void startup() {
        Utils.sleep(20L);
        // Loads a resource batch and the label strings before the fonts are shared.
        ResourceLoader.loadBatch(ResourceLoader.getIntArray(621478552));
        Labels.loadStrings();

        primaryFont = font;
        secondaryFont = font;

        PokerBot.initArrays();

        MersenneRandom.resetState();
        // The generator's state is reset, then seeded with the current time truncated to its low
        // 32 bits.
        MersenneRandom.seed((int) System.currentTimeMillis());

        // A failure in GameData.load is printed, and startup continues without it.
        try {
            GameData.load();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fetches a string and discards the result.
        ResourceLoader.getString(570360517);
    }
}
