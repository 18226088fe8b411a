/*
 * Runs the stage-select screen. initScreen computes the layout and allocates the animators and two
 * ParticleBuffer rectangles once, and onEnter and onExit swap the current stage's map sections.
 * loadLevel fills the title, chips readout, status bar, menu and description pager for
 * GameData.currentStage and slides them in. updateFrame ticks everything, alternates two
 * description messages and changes stage on left and right keys, while advancePhase and startExit
 * slide content out. phase links these steps: 1 and 2 record the direction of a stage change, 0
 * follows a load and 3 an exit.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Stage-select screen showing one of stageCount (5) stages at a time. The title, description
 * text, menu and chips readout slide in and out.
 */
public final class GameScreen {
    private static int stageCount;
    /**
     * Parameter array from loadLevel; indices 1 and 3 feed the menu, and indices 2 and 4 feed the
     * status-bar labels.
     */
    private static int[] levelData;
    /**
     * sprites1 moves the title and soft keys horizontally, sprites2 moves the stage picture
     * (horizontally, or vertically after startExit), and sprites3 moves the pager and chips
     * readout vertically; only element 0 of each is advanced.
     */
    private static Animator[] sprites1;
    private static Animator[] sprites2;
    private static Animator[] sprites3;
    /**
     * Plays section 8 + currentStage; onEnter compares its kind with that number to find a stage
     * section that was left loaded.
     */
    private static SpriteAnimator hud;
    private static String titleText;
    private static String subtitleText;
    private static int screenWidth;
    private static int rowHeight;
    private static int halfWidth;
    private static int baseY;
    private static int clipX;
    private static int clipY;
    /**
     * tempSlot holds the menu rectangle and slotIndex the description rectangle, both stored as
     * ParticleBuffer point and speed entries.
     */
    private static int tempSlot;
    private static int slotIndex;
    private static int themeId;
    /**
     * 0 after loadLevel, 1 or 2 after a stage change or slide-out, and 3 while exiting; any value
     * other than 1 makes slides use the left side.
     */
    private static byte phase;
    private static int lastLevel;
    private static int scrollCounter;

    static {
        GameScreen.stageCount = 5;
    }

    public static void initScreen() {
        GameScreen.screenWidth = GameEngine2.canvasWidth - StatusBar.margin * 2;
        GameScreen.rowHeight = 15;
        // With canvas width 240 and margin 6, screenWidth is 228, clipX is 240 - 6 - 12 = 222, and
        // clipY is 12 - 3 = 9.
        GameScreen.clipX = GameEngine2.canvasWidth - ((GameEngine2.canvasWidth - GameScreen.screenWidth) >> 1) - (StatusBar.margin << 1);
        GameScreen.clipY = (StatusBar.margin << 1) - (StatusBar.margin >> 1);
        GameScreen.halfWidth = GameScreen.screenWidth >> 1;
        // baseY is the title row, one font height plus half a row below clipY: for example 9 + 14
        // + 7 = 30 with a 14-pixel font.
        GameScreen.baseY = GameScreen.clipY + GameEngine.font.getHeight() + (GameScreen.rowHeight >> 1);
        GameScreen.phase = 2;
        GameScreen.hud = new SpriteAnimator();
        GameScreen.sprites2 = new Animator[4];
        GameScreen.sprites3 = new Animator[4];
        GameScreen.sprites1 = new Animator[4];
        for (int i = 0; i < GameScreen.sprites2.length; ++i) {
            GameScreen.sprites2[i] = new Animator();
            GameScreen.sprites3[i] = new Animator();
            GameScreen.sprites1[i] = new Animator();
        }
        GameScreen.tempSlot = ParticleBuffer.nextId();
        GameScreen.slotIndex = ParticleBuffer.nextId();
        GameScreen.scrollCounter = 0;
    }

    public static void onEnter() {
        MapData.deactivateSection(7, 0);
        MapData.deactivateSection(13, 0);
        // A stage section (kind 8 or above) belonging to another stage is released together with
        // section 6, and garbage is collected before the current stage's sections load.
        if (GameScreen.hud.kind >= 8 && GameScreen.hud.kind != 8 + GameData.currentStage) {
            MapData.deactivateSection(GameScreen.hud.kind, 0);
            MapData.deactivateSection(6, 0);
        }
        GameEngine2.collectGarbage();
        // Sections 6 and 7 load only when the stage carries flags 0 and 1 respectively.
        if (GameData.containsFlag(GameData.currentStage, 0)) {
            MapData.activateSection(6, 0);
        }
        if (GameData.containsFlag(GameData.currentStage, 1)) {
            MapData.activateSection(7, 0);
        }
        MapData.activateSection(8 + GameData.currentStage, 0);
    }

    public static void onExit() {
        // Releases the current stage's section, so currentStage must still name the loaded stage
        // when this runs.
        MapData.deactivateSection(8 + GameData.currentStage, 0);
        MapData.deactivateSection(6, 0);
        MapData.deactivateSection(7, 0);
        MapData.deactivateSection(13, 0);
        GameEngine2.collectGarbage();
    }

    public static void onDispose() {
        GameScreen.titleText = null;
        GameScreen.hud.restartSegment();
        StatusBar.setLayoutMode(StatusBar.layoutMode);
    }

    public static void loadLevel(final int[] levelParams) {
        GameScreen.levelData = levelParams;
        GameScreen.hud.setKindAndVariant(8 + GameData.currentStage, 0);
        GameScreen.hud.play(0, true);
        GameScreen.titleText = GameData.getStageName(GameData.currentStage);
        GameScreen.subtitleText = Labels.formatChips(GameState.score, false);
        SceneManager.setScreen(GameEngine.primaryFont);
        StatusBar.setLayoutMode(4);
        StatusBar.slideIn(false);
        StatusBar.setLabels(levelParams[4], levelParams[2]);
        StatusBar.resetPositions(false);
        final int[] buildParams = MenuView.buildParams(-1, GameScreen.levelData[1], 1004, GameScreen.levelData[3], GameData.getStageCount(GameData.currentStage, GameController.getState()));
        MenuView.clearMenu();
        MenuView.setParams(buildParams);
        MenuView.loadItems();
        GameScreen.themeId = 570360432;
        GameScreen.scrollCounter = 0;
        final int layoutWidth = SceneManager.layoutWidth;
        // The description rectangle spans screenWidth (canvasWidth - 2·left) and starts
        // layoutWidth above the status bar, which is also its first height.
        final int left = GameEngine2.canvasWidth - GameScreen.screenWidth >> 1;
        final int top = GameEngine2.canvasHeight - StatusBar.getRowHeight() - StatusBar.margin - layoutWidth;
        ParticleBuffer.pointX[GameScreen.slotIndex] = left;
        ParticleBuffer.pointY[GameScreen.slotIndex] = top;
        ParticleBuffer.speedX[GameScreen.slotIndex] = GameEngine2.canvasWidth - (left << 1);
        ParticleBuffer.speedY[GameScreen.slotIndex] = layoutWidth;
        final int textHeight = TextPager.show(SceneManager.activeScreen, Labels.getMessage(GameScreen.themeId), GameScreen.slotIndex, GameScreen.slotIndex, layoutWidth, true, true);
        final int overflow;
        // The rectangle grows by the overflow and moves up by half of it, keeping its middle: a
        // height of 40 with 60 pixels of text gives overflow 20, y - 10 and height 60. Shorter
        // text gives a negative overflow, which shrinks the rectangle and moves it down.
        ParticleBuffer.addToPointY(GameScreen.slotIndex, -((overflow = textHeight - ParticleBuffer.speedY[GameScreen.slotIndex]) >> 1));
        ParticleBuffer.addToSpeedY(GameScreen.slotIndex, overflow);
        TextPager.yOffset = -(overflow >> 1);
        TextPager.reset();
        // The menu rectangle shares the description's x and width and runs from half a row below
        // baseY down to the description's top, shifted by the pager offset.
        final int menuTop = GameScreen.baseY + (GameScreen.rowHeight >> 1);
        ParticleBuffer.pointX[GameScreen.tempSlot] = ParticleBuffer.pointX[GameScreen.slotIndex];
        ParticleBuffer.pointY[GameScreen.tempSlot] = menuTop;
        ParticleBuffer.speedX[GameScreen.tempSlot] = ParticleBuffer.speedX[GameScreen.slotIndex];
        ParticleBuffer.speedY[GameScreen.tempSlot] = ParticleBuffer.pointY[GameScreen.slotIndex] - menuTop + TextPager.yOffset;
        MenuView.layoutItems(GameScreen.tempSlot, 14);
        GameScreen.lastLevel = MenuView.selectedIndex;
        MenuView.animateInAll();
        layoutSprites();
        // Phase 1 brings the picture in from the right and any other phase from the left; phase
        // then stays 0 until the next slide-out.
        Animator.animateOut(GameScreen.sprites2, GameScreen.phase == 1 ? (GameEngine2.canvasWidth + GameScreen.halfWidth) : (-GameScreen.halfWidth), GameEngine2.halfWidth, 800, 0, 0);
        GameScreen.phase = 0;
        SceneManager.pendingState = 1;
        MenuView.createIconBar();
    }

    public static void refreshText() {
        GameScreen.subtitleText = Labels.formatChips(GameState.score, false);
        layoutSprites();
    }

    public static void updateSprites() {
        // The title leaves the centre to the right in phase 1 and to the left otherwise, while the
        // pager and readout drop from their current offset to just off the bottom.
        Animator.animateOut(GameScreen.sprites1, GameEngine2.halfWidth, (GameScreen.phase == 1) ? (GameEngine2.canvasWidth + GameScreen.halfWidth) : (-GameScreen.halfWidth), 800, 0, 0);
        Animator.animateOut(GameScreen.sprites3, GameScreen.sprites3[0].getValue(), GameEngine2.canvasHeight - (ParticleBuffer.pointY[GameScreen.slotIndex] + TextPager.yOffset), 400, 0, 0);
    }

    public static void advancePhase() {
        // Ignored during an exit. Phase 1 sends content right and becomes 2, and any other phase
        // sends it left and becomes 1, so the next loadLevel enters from the opposite side.
        if (GameScreen.phase != 3) {
            Animator.animateOut(GameScreen.sprites2, GameEngine2.halfWidth, (GameScreen.phase == 1) ? (GameEngine2.canvasWidth + GameScreen.halfWidth) : (-GameScreen.halfWidth), 800, 0, 0);
            MenuView.animateOutAll();
            updateSprites();
            GameScreen.phase = ((GameScreen.phase == 1) ? ((byte) 2) : ((byte) 1));
        }
    }

    public static void startExit() {
        GameScreen.sprites2[0].reset();
        // sprites2 now carries the picture's y from its resting height baseY - 51 toward
        // halfHeight, and paint reads it as y in phase 3.
        GameScreen.sprites2[0].moveOver(GameScreen.baseY - 51, GameEngine2.halfHeight, 800);
        GameScreen.hud.play(0, false);
        StatusBar.slideOut(false);
        updateSprites();
        MenuView.animateOutAll();
        GameScreen.phase = 3;
    }

    public static void tickSprites(final int delta) {
        GameScreen.sprites2[0].advance(delta);
        GameScreen.sprites3[0].advance(delta);
        GameScreen.sprites1[0].advance(delta);
    }

    public static void updateFrame(final int delta) {
        DemoSettings.timeUsed = 0;
        GameScreen.sprites2[0].advance(delta);
        GameScreen.sprites3[0].advance(delta);
        GameScreen.sprites1[0].advance(delta);
        TextPager.update(delta, false);
        // The counter grows every frame, but the message swaps only once the counter passes 5000
        // and the pager cannot scroll up. The remainder is kept, so 4990 + 30 swaps and leaves 20.
        if ((GameScreen.scrollCounter += delta) > 5000 && !TextPager.canScrollUp()) {
            GameScreen.themeId = ((GameScreen.themeId == 570360432) ? 570360433 : 570360432);
            TextPager.layout(Labels.getMessage(GameScreen.themeId), GameScreen.slotIndex, GameScreen.slotIndex, SceneManager.layoutWidth);
            GameScreen.scrollCounter %= 5000;
        }
        MenuView.updateMenu(delta);
        // A new selection returns to the first message with a fresh counter.
        if (GameScreen.lastLevel != MenuView.selectedIndex) {
            GameScreen.themeId = 570360432;
            TextPager.layout(Labels.getMessage(GameScreen.themeId), GameScreen.slotIndex, GameScreen.slotIndex, SceneManager.layoutWidth);
            GameScreen.scrollCounter = 0;
            GameScreen.lastLevel = MenuView.selectedIndex;
        }
        // The picture, arrows, cheats and stage keys wait until the status bar, picture, pager and
        // menu animations have all finished; an exit then ends in phase 2.
        if (isBusy()) {
            return;
        }
        GameScreen.hud.advance(delta);
        SceneManager.cursorIcon.advance(delta);
        SceneManager.scrollBar.advance(delta);
        if (GameScreen.phase == 3) {
            GameScreen.phase = 2;
        }
        if (GameEngine2.cheatsEnabled && KeyHandler.wasPressed(512)) {
            GameScreen.subtitleText = Labels.formatChips(GameState.score += 10000, false);
        }
        if (GameEngine2.cheatsEnabled && KeyHandler.wasPressed(1024)) {
            GameScreen.subtitleText = Labels.formatChips(GameState.score += 1000000, false);
        }
        // The stage stays within 0 to stageCount - 1. Phase 1 marks a move to the previous stage,
        // phase 2 a move to the next.
        if (KeyHandler.wasPressed(64) && GameData.currentStage > 0) {
            --GameData.currentStage;
            GameScreen.phase = 1;
            SceneManager.resumeScreen(44);
        } else if (KeyHandler.wasPressed(32) && GameData.currentStage < GameScreen.stageCount - 1) {
            ++GameData.currentStage;
            GameScreen.phase = 2;
            SceneManager.resumeScreen(44);
        }
    }

    public static boolean isBusy() {
        return !StatusBar.isIdle() || !GameScreen.sprites2[0].isComplete(false) || !GameScreen.sprites3[0].isComplete(false) || MenuView.isAnimating();
    }

    public static void drawHud(final Graphics graphics) {
        // The label and value are right-aligned at clipX: x is clipX minus both widths.
        final int x = GameScreen.clipX - GameEngine.primaryFont.stringWidth(Labels.chipsLabel) - GameEngine.secondaryFont.stringWidth(GameScreen.subtitleText);
        // target is read with 10 fractional bits; the readout sits at clipY once sprites3 reaches
        // it and is offset by the remaining distance before then.
        GameEngine.primaryFont.drawString(graphics, Labels.chipsLabel, x, GameScreen.clipY - (GameScreen.sprites3[0].getValue() - (GameScreen.sprites3[0].target >> 10)));
        GameEngine.secondaryFont.drawString(graphics, GameScreen.subtitleText, x + GameEngine.primaryFont.stringWidth(Labels.chipsLabel), GameScreen.clipY - (GameScreen.sprites3[0].getValue() - (GameScreen.sprites3[0].target >> 10)));
    }

    public static void paint(final Graphics graphics) {
        // During an exit the menu and pager are drawn only while the menu is still animating, and
        // the picture is centred with sprites2 as its y.
        if (GameScreen.phase == 3) {
            if (MenuView.isAnimating()) {
                MenuView.paintMenu(graphics, GameController.getState() == 1);
                TextPager.paint(0, GameScreen.sprites3[0].getValue(), graphics);
            }
            SceneManager.drawSoftKeys(graphics, GameScreen.sprites1[0].getValue(), GameScreen.baseY, GameScreen.screenWidth);
            GameEngine.primaryFont.drawString(graphics, GameScreen.titleText, GameScreen.sprites1[0].getValue(), GameScreen.baseY, 3);
            GameScreen.hud.paintAt(graphics, GameEngine2.halfWidth, GameScreen.sprites2[0].getValue());
        }
        else {
            MenuView.paintMenu(graphics, GameController.getState() == 1);
            TextPager.paint(0, GameScreen.sprites3[0].getValue(), graphics);
            final int value = GameScreen.sprites2[0].getValue();
            // The stage picture slides across with sprites2; startExit moves it down from this y.
            GameScreen.hud.paintAt(graphics, value, GameScreen.baseY - 51);
            SceneManager.drawSoftKeys(graphics, GameScreen.sprites1[0].getValue(), GameScreen.baseY, GameScreen.screenWidth);
            GameEngine.primaryFont.drawString(graphics, GameScreen.titleText, GameScreen.sprites1[0].getValue(), GameScreen.baseY, 3);
            // Arrows sit screenWidth / 2 - 5 to either side of the picture's x (109 for width 228)
            // and appear only when the screen is idle and a neighbouring stage exists.
            final int arrowOffset = (GameScreen.screenWidth >> 1) - 5;
            final int arrowY = GameScreen.baseY + 2;
            if (!isBusy()) {
                if (GameData.currentStage > 0) {
                    SceneManager.cursorIcon.paintAt(graphics, value - arrowOffset, arrowY);
                }
                if (GameData.currentStage < GameScreen.stageCount - 1) {
                    SceneManager.scrollBar.paintAt(graphics, value + arrowOffset, arrowY);
                }
            }
        }
        drawHud(graphics);
    }

    private static void layoutSprites() {
        Animator.animateOut(GameScreen.sprites1, (GameScreen.phase == 1) ? (GameEngine2.canvasWidth + GameScreen.halfWidth) : (-GameScreen.halfWidth), GameEngine2.halfWidth, 800, 0, 0);
        // The pager and readout rise from just off the bottom to offset 0 while the title enters
        // from the side chosen by phase.
        Animator.animateIn(GameScreen.sprites3, GameEngine2.canvasHeight - (ParticleBuffer.pointY[GameScreen.slotIndex] + TextPager.yOffset), 0, 400, 0, 0);
    }
}
