/*
 * Runs the status bar: two soft-key labels sliding in from the left and right screen edges, a
 * popup text shown during scene transitions, and a menu sprite that slides vertically. Each part
 * is a static Animator whose current value is a screen coordinate; update advances them and the
 * paint methods read the values. init must run first, since every other method uses the animators
 * it creates. iconSprites[0] drives the menu's y offset and decides when expanded clears.
 */
import javax.microedition.lcdui.Graphics;

public final class StatusBar {
    public static int margin;
    public static boolean largeLayout;
    public static int layoutMode = 23;
    private static SpriteAnimator menu;
    private static Animator[] leftSprites;
    private static Animator[] rightSprites;
    private static Animator[] iconSprites;
    private static Animator popupSprite;
    /**
     * Distance the menu hides above the screen: 40 when the played mode equals layoutMode,
     * otherwise 67.
     */
    private static int slideOffset;
    private static boolean expanded;
    private static String leftText;
    private static String rightText;
    private static String popupText;

    public static void init() {
        popupText = null;
        popupSprite = new Animator();
        leftSprites = new Animator[4];
        rightSprites = new Animator[4];
        for (int i = 0; i < 4; i++) {
            leftSprites[i] = new Animator();
            rightSprites[i] = new Animator();
        }
        iconSprites = new Animator[4];
        for (int i = 0; i < 4; i++) {
            iconSprites[i] = new Animator();
        }
        menu = new SpriteAnimator();
        // Example: 240x320 gives 75, so a small layout with margin 4; 320x240 gives 133, so a
        // large layout with margin 2.
        largeLayout = GameEngine2.canvasWidth * 100 / GameEngine2.canvasHeight > 90;
        margin = largeLayout ? 2 : 4;
    }

    public static void show() {
        if (!SceneManager.transitioning) {
            MapData.activateSection(0, 0);
        }
    }

    public static void hide() {
        if (SceneManager.transitioning) return;
        menu.setKindAndVariant(0, 0);
        setLayoutMode(1);
        expanded = false;
    }

    public static void update(int dt) {
        updateSprites(dt);
        popupSprite.advance(dt);
        if (SceneManager.transitioning) return;
        iconSprites[0].advance(dt);
        int v = iconSprites[0].getValue();
        // The menu counts as collapsed once the slide finishes at -slideOffset.
        if (iconSprites[0].isComplete(false) && v == -slideOffset) {
            expanded = false;
        }
        menu.advance(dt);
        // Keeps the menu's x and takes y from the icon animation.
        menu.setOffset(menu.offsetX, v);
    }

    public static void updateSprites(int dt) {
        leftSprites[0].advance(dt);
        rightSprites[0].advance(dt);
    }

    public static void paintMenu(Graphics graphics) {
        // Also painted while the slide animation still runs, so the collapse stays visible.
        boolean show = expanded || !iconSprites[0].isComplete(false);
        if (show && !SceneManager.transitioning) {
            menu.paint(graphics);
        }
    }

    public static void paintPopup(Graphics graphics) {
        if (popupText != null) {
            int tw = SceneManager.currentScreen.stringWidth(popupText);
            SceneManager.drawSoftKeys(graphics, popupSprite.getValue(),
                (SceneManager.currentScreen.getHeight() >> 1) + margin, tw);
            SceneManager.currentScreen.drawText(graphics, popupText,
                popupSprite.getValue(), margin, Graphics.TOP | Graphics.HCENTER);
        }
        paintLabels(graphics);
    }

    public static void paintLabels(Graphics graphics) {
        // Labels sit one and a quarter font heights above the bottom: font height 16 on a
        // 320-pixel canvas gives y 300.
        int y = GameEngine2.canvasHeight -
            (SceneManager.currentScreen.getHeight() + (SceneManager.currentScreen.getHeight() >> 2));
        SceneManager.currentScreen.drawText(graphics, leftText, leftSprites[0].getValue(), y);
        SceneManager.currentScreen.drawText(graphics, rightText, rightSprites[0].getValue(), y);
    }

    public static int getRowHeight() {
        int h = SceneManager.currentScreen.getHeight();
        return h + (h >> 2);
    }

    public static void resetPositions(boolean instant) {
        Font f = SceneManager.currentScreen;
        // The left label moves from just off the left edge to x 5, the right one from the right
        // edge to 5 pixels inside it; width 240 and text width 40 give 195.
        Animator.animateIn(leftSprites, -f.stringWidth(leftText), 5, 200, 0, 0);
        int r = GameEngine2.canvasWidth - (f.stringWidth(rightText) + 5);
        Animator.animateIn(rightSprites, GameEngine2.canvasWidth, r, 200, 0, 0);
    }

    public static void resetPositionsWithOffset(boolean instant, int offset) {
        Font f = SceneManager.currentScreen;
        Animator.animateIn(leftSprites, -f.stringWidth(leftText), 5, 200, offset, 0);
        int r = GameEngine2.canvasWidth - (f.stringWidth(rightText) + 5);
        Animator.animateIn(rightSprites, GameEngine2.canvasWidth, r, 200, offset, 0);
    }

    public static void showPopup(int i) {
        // A popup appears only during a transition; any other call, or id -1, clears it.
        if (SceneManager.transitioning && i != -1) {
            popupText = ResourceLoader.getString(i);
            int tw = SceneManager.currentScreen.stringWidth(popupText);
            // Starts off the right edge and moves to the horizontal centre; paintPopup uses this
            // value as x.
            popupSprite.moveTo(GameEngine2.canvasWidth + tw + margin, GameEngine2.halfWidth, 600, 0);
        } else {
            popupText = null;
        }
    }

    public static void placePopup() {
        if (popupText != null) {
            int tw = SceneManager.currentScreen.stringWidth(popupText);
            // Sends the popup from its current x back off the right edge; popupText stays set.
            popupSprite.moveTo(popupSprite.getValue(), GameEngine2.canvasWidth + tw + margin, 400, 0);
        }
    }

    public static void setLabels(int key1, int key2) {
        // With reversedLayout the two texts trade sides.
        if (KeyHandler.reversedLayout) {
            int tmp = key1;
            key1 = key2;
            key2 = tmp;
        }
        // Key 0 gives an empty label.
        if (key1 != 0) leftText = ResourceLoader.getString(key1);
        else leftText = "";
        if (key2 != 0) rightText = ResourceLoader.getString(key2);
        else rightText = "";
    }

    public static int colorFor(int state) {
        int col = 0;
        // The range test matches only 1002; 1004 gives 0, and any state not listed gives
        // 570360535.
        if (state > 1001 && state < 1003) {
            col = 570360511;
        } else if (state == 1 || state == 61 || state == 67) {
            col = 570360533;
        } else if (state != 1004) {
            col = 570360535;
        }
        return col;
    }

    public static void setLayoutMode(int mode) {
        // Spanish texts need the wider layout
        if (ResourceLoader.langCodes[ResourceLoader.langIndex].equals("es") &&
            (layoutMode == 22 || layoutMode == 23)) {
            layoutMode = mode = 24;
        }
        menu.play(mode, true);
        // Example: the default layoutMode 23 with hide's mode 1 gives 67; mode 24 after the
        // Spanish override gives 40.
        slideOffset = (mode == layoutMode) ? 40 : 67;
    }

    public static void slideIn(boolean fromBottom) {
        // During a transition a slide-in request is handled as a forced slide-out.
        if (SceneManager.transitioning) { slideOut(true); return; }
        if (expanded) return;
        expanded = true;
        int p = margin;
        int x = GameEngine2.halfWidth;
        // From the bottom the menu starts at margin, otherwise hidden at -slideOffset; both cases
        // end at margin.
        Animator.animateIn(iconSprites, fromBottom ? p : -slideOffset, p, 300, 0, 500);
        menu.setOffset(x, fromBottom ? p : -slideOffset);
    }

    public static void slideOut(boolean force) {
        if (!expanded) return;
        // expanded stays true only during a transition or when forced.
        expanded = SceneManager.transitioning || force;
        // When the menu's map section is not loaded, the method stops here, after expanded has
        // already been updated.
        if (!MapData.loaded[menu.kind]) return;
        int p = margin;
        int x = GameEngine2.halfWidth;
        Animator.animateOut(iconSprites, expanded ? -slideOffset : p, -slideOffset, 300, 0, 0);
        menu.setOffset(x, p);
    }

    public static void layoutRows(int idx) {
        int h = SceneManager.currentScreen.getHeight();
        int t = (popupText == null ? 0 : SceneManager.currentScreen.getHeight()) + margin;
        int rh = getRowHeight();
        // Example: font 16, margin 4, canvas 240x320, not expanded and no popup give top 4, width
        // 232 and height 320 - (4 + 20) = 296.
        int top = expanded ? (SceneManager.transitioning ? h : h + slideOffset) : t;
        ParticleBuffer.pointX[idx] = margin;
        ParticleBuffer.pointY[idx] = top;
        ParticleBuffer.speedX[idx] = GameEngine2.canvasWidth - (margin << 1);
        ParticleBuffer.speedY[idx] = GameEngine2.canvasHeight - (top + rh);
    }

    public static boolean isIdle() {
        // ChoiceMenu keeps updating and painting the labels while this is false.
        return leftSprites[0].isComplete(false) &&
               rightSprites[0].isComplete(false) &&
               iconSprites[0].isComplete(false) &&
               popupSprite.isComplete(false);
    }

    public static void slideAway(boolean delayed) {
        int d = delayed ? 2000 : 0;
        Animator.animateOut(leftSprites, leftSprites[0].getValue(), -SceneManager.currentScreen.stringWidth(leftText), 200, d, 0);
        Animator.animateOut(rightSprites, rightSprites[0].getValue(), GameEngine2.canvasWidth, 200, d, 0);
    }
}
