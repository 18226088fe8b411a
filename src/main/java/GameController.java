/*
 * Runs an in-game session on shared static state. startGame restores or records the saved stage
 * and level according to currentState, rebuilds the message box, loads board, unit and choice-menu
 * resources once per session, and starts a round through runState. stopGame releases those
 * resources and clears initialized. processInput runs each frame: it reads cheat keys, then turns
 * the engine state and TournamentFlow's step result into a command code. handleCommand acts on
 * command codes by switching screens, stopping the session or restarting a round, and paintScreen
 * draws board, units, menu and message for the in-game engine states.
 */
import javax.microedition.lcdui.Graphics;

public final class GameController {
    /**
     * Selects how a session starts: 0 restores the saved stage and level and restarts the round, 1
     * starts a round with the stored progress, and 2 starts one from progress 0. processInput case
     * 100 sets it to 1 or 2 from TournamentFlow.getMode().
     */
    private static byte currentState;
    /**
     * True while the board, unit and choice-menu resources are loaded; startGame loads them only
     * when it is false, and stopGame resets it.
     */
    private static boolean initialized = false;
    public static boolean showAllCards = false;
    /**
     * When set, the next processInput in engine state 101 acts as if the menu key were pressed;
     * both that branch and every handleCommand call clear it.
     */
    public static boolean paused;
    private static int pendingCommand;

    /**
     * Starts a new game, configuring animators, font, assets, and UI elements.
     * Depending on the current state, determines if it should reset the game or resume.
     */
    public static void startGame() {
        // onExit releases map section 8 + GameData.currentStage, so it has to run before the
        // state-0 branch below overwrites currentStage, or the new stage's section would be
        // released instead.
        GameScreen.onExit();

        // Either branch leaves GameData and the saved stage and level equal: state 0 copies saved
        // into GameData, and other states copy GameData into saved.
        if (currentState == 0) {
            GameData.currentStage = GameState.savedStage;
            GameData.currentLevel = GameState.savedLevel;
        } else {
            int saveStage = GameData.currentStage,
                saveLevel = GameData.currentLevel;

            GameState.savedStage = saveStage;
            GameState.savedLevel = saveLevel;
        }
        
        Font font = GameEngine.font;
        // A fresh set of four panels is built on every start; only panel 0 is advanced in
        // processInput and read in paintScreen.
        MessageBox.popupPanels = new Animator[4];
        for (int i = 0; i < MessageBox.popupPanels.length; i++) {
            MessageBox.popupPanels[i] = new Animator();
        }
        MessageBox.hide();
        MessageBox.font = font;
        MessageBox.posX = GameEngine2.halfWidth;
        // The message sits one font height plus two margins above the bottom: with canvas height
        // 320, font height 16 and margin 4 it is drawn at y 320 - 16 - 8 = 296.
        MessageBox.posY = GameEngine2.canvasHeight - MessageBox.font.getHeight() - (StatusBar.margin << 1);

        // A second startGame without stopGame skips this loading but still rebuilds the message
        // box and starts a round again.
        if (!initialized) {
            GameBoard.applyOptions();
            UnitLayer.loadSprites();
            ChoiceMenu.activate();
            GameBoard.init();
            UnitLayer.createSprites();
            ChoiceMenu.initialize();
        }

        initialized = true;
        runState();
    }

    /**
     * Executes the logic corresponding to the current game state.
     */
    private static void runState() {
        switch (currentState) {
            case 0:
                TournamentFlow.restartRound();
                break;
            case 1:
                // State 1 resumes at GameData.progress, which handleCommand case 104 sets just
                // before calling here; state 2 always starts at 0.
                TournamentFlow.startRound((byte)1, GameData.currentLevel, GameData.progress);
                break;
            case 2:
                TournamentFlow.startRound((byte)0, GameData.currentLevel, 0);
                break;
        }
    }

    /**
     * Stops the current game, releases resources, resets animators, fonts, and other components.
     */
    public static void stopGame() {
        GameBoard.release();
        UnitLayer.releaseSprites();
        ChoiceMenu.dispose();

        // message is nulled here, and both processInput and paintScreen check it before touching
        // popupPanels, so neither reads the array that is set to null below.
        MessageBox.hide();
        MessageBox.message = null;
        MessageBox.pendingMessage = null;
        MessageBox.popupPanels = null;
        MessageBox.font = null;
        GameEngine2.collectGarbage();

        initialized = false;
    }

    /**
     * Handles commands issued by the user, such as switching screens or stopping the game.
     *
     * @param command The command to handle.
     */
    public static void handleCommand(int command) {
        paused = false;
        switch (command) {
            case 100:
                SceneManager.transitioning = true;
                SoundManager.stopSound();
                GameEngine.menuMusicPending = true;
                break;
            case 101:
                boolean enableAction = false;

                // Only in state 1 is the action mapped from the current level tried; when it is
                // enabled, the back screen and status labels are left untouched.
                if (currentState == 1) {
                    enableAction = ActionState.enableAction(ActionState.mapIndexToAction(GameData.currentLevel));
                }
                if (!enableAction) {
                    SceneManager.enterScreen(MenuTable.backCommands);
                    // Stage 13 sets both soft-key labels; any other stage sets the left label id
                    // to 0.
                    if (TournamentFlow.getStage() == 13) {
                        StatusBar.setLabels(570360535, 570360533);
                    } else {
                        StatusBar.setLabels(0, 570360533);
                    }
                    StatusBar.resetPositions(false);
                }
                break;
            case 102:
                SceneManager.transitioning = false;
                // In state 2 a positive score keeps the session loaded and opens the save screen
                // with the overlay. A score of 0 or less, or any other state, stops the session
                // first. All three paths then finish the hand and restart at the flow's message
                // id.
                if (currentState == 2) {
                    TournamentFlow.bonusDue = false;
                    if (GameState.score > 0) {
                        SceneManager.transitioning = true;
                        SceneManager.enterScreen(MenuTable.saveCommands);
                        GameEngine.overlayVisible = true;
                    } else {
                        stopGame();
                        SceneManager.enterScreen(MenuTable.loadCommands);
                    }
                } else {
                    stopGame();
                    SceneManager.enterScreen(MenuTable.deleteCommands);
                }
                SaveGameManager.finishHand();
                MiscUtil.restartAt(TournamentFlow.messageId);
                break;
            case 103:
            case 107:
                SceneManager.transitioning = false;
                stopGame();
                SceneManager.enterScreen(MenuTable.selectCommands);
                SaveGameManager.finishHand();
                MiscUtil.restartAt(TournamentFlow.messageId);
                break;
            // Level and progress are written before runState because state 1 starts its round from
            // GameData.progress; the next round is getRound() + 1, so round 2 resumes at progress
            // 3. The result is serialized afterwards.
            case 104:
                SceneManager.transitioning = false;
                SceneManager.enterScreen(MenuTable.resumeCommands);
                GameData.currentLevel = TournamentFlow.getLevel();
                GameData.progress = TournamentFlow.getRound() + 1;
                runState();
                SaveGameManager.serialize(false);
                break;
            case 105:
            case 106:
            case 123:
            case 124:
                stopGame();
                break;
            // Takes the lowest set bit among bits 0 to 19 of pendingMask: with mask 12 (binary
            // 1100), lastIndex becomes 2 and the mask becomes 8. With none of those bits set,
            // lastIndex keeps its old value.
            case 108:
                int achievementMask = 1;
                for (int i = 0; i < 20; ++i) {
                    if ((GameState.pendingMask & achievementMask) != 0) {
                        GameState.lastIndex = i;
                        GameState.pendingMask &= ~achievementMask;
                        break;
                    }
                    achievementMask <<= 1;
                }
                SceneManager.enterScreen(MenuTable.achievementCommands);
                SceneManager.pendingState = 3;
                break;
            case 109:
                SceneManager.enterScreen(ActionState.options);
                SceneManager.pendingState = 3;
                break;
            case 110:
                SceneManager.enterScreen(MenuTable.restartCommands);
                SceneManager.pendingState = 3;
                break;
            case 111:
                MenuView.clearPendingSelection();
                SceneManager.enterScreen(MenuTable.backCommands);
                StatusBar.setLabels(570360535, 570360533);
                StatusBar.resetPositions(false);
                break;
            case 112:
                SceneManager.enterScreen(MenuTable.gameCommands);
                SceneManager.pendingState = 3;
                break;
        }
    }

    /**
     * Processes input events, such as key presses, and triggers actions
     * like stopping the game, showing options, etc.
     *
     * @param delta   Time delta.
     * @param engineState Current engine state.
     * @return        Command code to process, or 0 if no action.
     */
    public static int processInput(int delta, int engineState) {
        // engineState is GameEngine.state. Any unmatched value returns 0 after the
        // cheat keys are read.
        int command = 0;

        // The menu key is ignored while the choice menu is in its state 7.
        boolean menuKeyPressed = (KeyHandler.wasPressed(2097152) &&
            ChoiceMenu.getState() != 7);

        // Toggle showAllCards in cheat mode
        if (GameEngine2.cheatsEnabled &&
            KeyHandler.wasPressed(512)) {
            showAllCards = !showAllCards;
        }

        // Cheat mode: chip adjustments
        if (GameEngine2.cheatsEnabled) {
            if (KeyHandler.wasPressed(524288)) {
                SpeedControl.doubleHumanChips();
            }

            if (KeyHandler.wasPressed(131072)) {
                SpeedControl.halveHumanChips();
            }

            if (KeyHandler.wasPressed(8192)) {
                // Integer halving rounds down, so a seat holding 1 chip drops to 0 and a seat with
                // 7 chips keeps 3.
                for (int i = 0; i < ProcessScheduler.getJobCount(); ++i) {
                    Job actorEntry =
                        ProcessScheduler.getJob(i);

                    // Halves the chips of every seat but 0 that is not human (mode 3) and has some.
                    if (!actorEntry.isMode3() &&
                        ((0 != i ? 1 : 0) &
                        (actorEntry.chips > 0 ? 1 : 0)) != 0) {
                        actorEntry.chips /= 2;
                    }
                }
            }

            if (KeyHandler.wasPressed(2048)) {
                for (int i = 0; i < ProcessScheduler.getJobCount(); ++i) {
                    Job actorEntry =
                        ProcessScheduler.getJob(i);

                    // Zeroes the chips of every human (mode 3) seat that still has some.
                    if (actorEntry.isMode3() &&
                        actorEntry.chips > 0) {
                        actorEntry.chips = 0;
                    }
                }
            }
        }

        // Command handling and transitions
        switch (engineState) {
            // The handleStage check reads currentState before it is replaced, so a session started
            // in state 0 skips it. Mode 0 maps to state 2 and any other mode to 1.
            case 100:
                if (currentState != 0) {
                    TournamentFlow.handleStage(1);
                }
                command = 101;
                currentState = TournamentFlow.getMode() == 0 ? (byte)2 : (byte)1;
                break;
            // Checked in priority order: a finished action result, then a menu key or pause
            // request, then the normal TournamentFlow step; only one of the three runs per frame.
            case 101:
                if (GameEngine2.cheatsEnabled &&
                    KeyHandler.wasPressed(1024)) {
                    TournamentFlow.updateHumanSeats();
                }
                if (ActionState.lastResult) {
                    command = 109;
                    ActionState.reset();
                } else if (menuKeyPressed || paused) {
                    // The engine state is pushed before 25 is returned, and paused is cleared so
                    // that one request pushes only once.
                    GameEngine.pushState();
                    command = 25;
                    paused = false;
                } else {
                    pendingCommand = TournamentFlow.advance(delta);
                    if (pendingCommand != 0) {
                        int previousState = GameEngine.state;
                        int newState = previousState;
                        switch (pendingCommand) {
                            case 1:
                                // Play goes on unless a demo with a nonzero game limit has no
                                // games left, which gives 53. When play goes on and advanceIndex
                                // fails, handleStage(14) runs and the state stays the same, so no
                                // command is returned.
                                if (!DemoSettings.isDemoEnabled() ||
                                    DemoSettings.gameLimit == 0 ||
                                    DemoSettings.gamesRemaining > 0) {
                                    if (TournamentFlow.advanceIndex()) {
                                        newState = 110;
                                    } else {
                                        TournamentFlow.handleStage(14);
                                    }
                                } else {
                                    newState = 53;
                                }
                                break;
                            case 2:
                                newState = 104;
                                break;
                            case 3:
                                newState = 108;
                                break;
                            case 5:
                                newState = 102;
                                break;
                            case 6:
                                newState = 103;
                                break;
                            case 7:
                                newState = 107;
                                break;
                        }
                        // Codes with no case, such as 4, and results equal to the current engine
                        // state both return 0.
                        command = newState == previousState ? 0 : newState;
                    }
                }

                // When panel 0 has finished and the box is leaving, the queued message replaces
                // the current one.
                if (MessageBox.message != null) {
                    MessageBox.popupPanels[0].advance(delta);
                    if (MessageBox.popupPanels[0].isComplete(false) &&
                        MessageBox.isExiting) {
                        MessageBox.hide();
                        MessageBox.show(MessageBox.pendingMode,
                            MessageBox.pendingMessage, true);
                    }
                }

                // These three updates run every frame in state 101 whatever command the branches
                // above chose, including the pause branch.
                GameBoard.handleInput(delta);
                UnitLayer.update(delta);
                ChoiceMenu.tick(delta);
                break;
            case 105:
            case 123:
            case 124:
                command = 12;
                break;
            case 106:
                command = 13;
                break;
        }

        return command;
    }

    /**
     * Paints the current screen based on the game state.
     *
     * @param graphics The graphics context for rendering.
     */
    public static void paintScreen(Graphics graphics) {
        // Only the in-game engine states 101 and 108 to 112 draw here; any other state paints
        // nothing from this method.
        switch (GameEngine.state) {
            case 101:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
                GameBoard.paint(graphics);
                UnitLayer.paintUnits(graphics);
                ChoiceMenu.paint(graphics);

                if (MessageBox.message != null) {
                    // Modes 0 and 1 slide the text horizontally at the fixed posY, and mode 2
                    // slides it vertically at the fixed posX. Panel 0 supplies the moving
                    // coordinate, and any other mode draws nothing.
                    switch (MessageBox.mode) {
                        case 0:
                        case 1:
                            MessageBox.font.drawString(graphics,
                                MessageBox.message,
                                MessageBox.popupPanels[0].getValue(),
                                MessageBox.posY, 17);
                            break;
                        case 2:
                            MessageBox.font.drawString(graphics,
                                MessageBox.message,
                                MessageBox.posX,
                                MessageBox.popupPanels[0].getValue(), 17);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Sets the current game state.
     *
     * @param state The new game state.
     */
    public static void setState(byte state) {
        // startGame and runState read this value, so it must be set before startGame for the
        // chosen start to apply.
        currentState = state;
    }

    /**
     * Gets the current game state.
     *
     * @return The current game state.
     */
    public static int getState() {
        return currentState;
    }
}
