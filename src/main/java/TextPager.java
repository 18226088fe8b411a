/*
 * Lays out, scrolls and draws one wrapped text box with an optional tiled frame, keeping all of
 * its state in static fields. show resets the state and calls layout. layout copies the text and
 * frame rectangles into the textSlot and scrollSlot ParticleBuffer entries, adjusts them, wraps
 * the text with the font and works out how many lines are visible. update advances the frame
 * animation in scrollBar, then handles the up and down keys and the timed auto-advance. paint
 * draws the frame from barSlot and then the visible lines starting at firstLine.
 */
import javax.microedition.lcdui.Graphics;

public final class TextPager {
    private static boolean running;
    private static Font font;
    private static String text;

    static boolean scrolling;
    private static boolean centered;
    /**
     * Set only when the text is taller than its box outside single-line mode; it turns on the soft
     * key arrows.
     */
    private static boolean overflowing;

    private static int visibleLines;
    /**
     * Index of the first wrapped line drawn; scrolling changes only this.
     */
    private static int firstLine;

    static int yOffset;

    /**
     * Wrap result: row 0 goes to drawSubstring as the characters, rows 1 and 2 hold per-line
     * values passed with it, and the length of row 1 is the line count.
     */
    private static char[][] lines;
    private static boolean singleLine;
    /**
     * Milliseconds since the last scroll key, used for the auto-advance.
     */
    private static int idleTicks;

    static Animator scrollBar;

    /**
     * ParticleBuffer entry indices used as rectangles: pointX and pointY give the position, speedX
     * and speedY give the size.
     */
    static int textSlot;
    static int scrollSlot;
    static int barSlot;

    static SpriteAnimator topLeft;
    static SpriteAnimator topRight;
    static SpriteAnimator bottomLeft;
    static SpriteAnimator bottomRight;
    static SpriteAnimator topEdge;
    static SpriteAnimator bottomEdge;

    /**
     * Number of 8-pixel edge tiles across the frame.
     */
    private static int tileCount;

    /**
     * textArea and frameArea are the ParticleBuffer entries that layout copies its boxes from. The
     * return value is layout's height.
     */
    static int show(Font f, String s, int textArea, int frameArea, int minHeight, boolean scroll, boolean single) {
        // centered is always set here, so paint centres each line.
        TextPager.font = f;
        running = true;
        overflowing = false;
        firstLine = 0;
        yOffset = 0;
        singleLine = single;
        scrolling = scroll;
        centered = true;
        int result = layout(s, textArea, frameArea, minHeight);
        if (scrolling) {
            scrollBar.moveTo(0, ParticleBuffer.speedY[scrollSlot], 200, 0);
        }
        return result;
    }

    static int layout(String s, int textArea, int frameArea, int style) {
        idleTicks = 0;
        firstLine = 0;
        text = s;
        ParticleBuffer.copyEntry(textArea, textSlot);
        ParticleBuffer.copyEntry(frameArea, scrollSlot);

        if (scrolling) {
            // In a scrolling box the text is inset by 10 on the left and right and by 2 on the top
            // and bottom.
            ParticleBuffer.stepEntry(textSlot);
            ParticleBuffer.addToPointX(textSlot, 10);
            ParticleBuffer.addToSpeedX(textSlot, -20);
            ParticleBuffer.addToPointY(textSlot, 2);
            ParticleBuffer.addToSpeedY(textSlot, -4);
            ParticleBuffer.stepEntry(scrollSlot);
        }

        // Grows both boxes to the minimum height and keeps them centred. Example: height 30 and
        // minimum 50 give needed 20, so y moves up 10 and the height becomes 50.
        if (ParticleBuffer.speedY[textSlot] < style) {
            int needed = style - ParticleBuffer.speedY[textSlot];
            ParticleBuffer.addToPointY(textSlot, -(needed >> 1));
            ParticleBuffer.addToPointY(scrollSlot, -(needed >> 1));
            ParticleBuffer.addToSpeedY(textSlot, needed);
            ParticleBuffer.addToSpeedY(scrollSlot, needed);
        }

        char[][] wrapped = font.wrapText(text, ParticleBuffer.speedX[textSlot]);
        lines = wrapped;
        int lineCount = wrapped[1].length;
        int lineHeight = font.getLineHeight();
        int fullHeight = lineCount * lineHeight;
        int margin = 5 + StatusBar.margin;

        // A box with no height takes the full text height; outside single-line mode an overfull
        // box is marked overflowing and inset by margin at top and bottom to make room for the
        // arrows.
        if (fullHeight > ParticleBuffer.speedY[textSlot]) {
            if (ParticleBuffer.speedY[textSlot] <= 0) {
                ParticleBuffer.speedY[textSlot] = fullHeight;
            } else if (!singleLine) {
                overflowing = true;
                ParticleBuffer.addToPointY(textSlot, margin);
                ParticleBuffer.addToSpeedY(textSlot, -margin << 1);
            }
        }

        // Example: box height 50, line height 12 and 6 lines give 4 visible lines.
        visibleLines = Math.min(lineCount, ParticleBuffer.speedY[textSlot] / lineHeight);
        int usedHeight = visibleLines * lineHeight;

        if (ParticleBuffer.speedY[textSlot] > usedHeight) {
            if (usedHeight < style) {
                usedHeight = style;
            }
            // When all lines fit, the frame shrinks to the used height (at least the minimum),
            // centred in the text box, plus 4 in a scrolling box.
            if (visibleLines == lineCount) {
                ParticleBuffer.pointY[scrollSlot] =
                    ParticleBuffer.pointY[scrollSlot]
                    + (ParticleBuffer.speedY[textSlot] - usedHeight) / 2;
                ParticleBuffer.speedY[scrollSlot] =
                    usedHeight + (scrolling ? 4 : 0);
            }
        }

        // The frame width is cut down to a multiple of 8 and centred. Example: width 100 gives 12
        // tiles and leftover 4, so x moves 2 and the width becomes 96.
        tileCount = ParticleBuffer.speedX[scrollSlot] / 8;
        int leftover = ParticleBuffer.speedX[scrollSlot] % 8;
        if (leftover != 0) {
            ParticleBuffer.addToPointX(scrollSlot, leftover >> 1);
            ParticleBuffer.addToSpeedX(scrollSlot, -leftover);
        }

        // A scrolling box reports the frame height plus 10 to allow for the edge tiles.
        return scrolling
            ? ParticleBuffer.speedY[scrollSlot] + 10
            : ParticleBuffer.speedY[textSlot];
    }

    static void reset() {
        singleLine = true;
        idleTicks = 0;
    }

    static void update(int dt, boolean allowScroll) {
        // The arrow sprites animate only when they can be shown.
        if (overflowing) {
            int delta = dt;
            SceneManager.leftSoftKey.advance(delta);
            SceneManager.rightSoftKey.advance(delta);
        }

        // Keys are ignored while the frame animation is still running.
        if (!scrollBar.isComplete(false)) {
            scrollBar.advance(dt);
        } else if (allowScroll) {
            // The 256 key moves up one line and the 128 key down one line; either resets the idle
            // timer.
            if (KeyHandler.wasPressed(256)) {
                if (canScrollUp()) {
                    firstLine--;
                }
                idleTicks = 0;
            } else if (KeyHandler.wasPressed(128)) {
                scrollDown();
                idleTicks = 0;
            }
        }

        // In single-line mode the text advances a line every 2000 ms and returns to the first line
        // once the end is reached.
        if (singleLine) {
            idleTicks += dt;
            if (idleTicks > 2000) {
                if (!scrollDown()) {
                    firstLine = 0;
                }
                idleTicks = 0;
            }
        }
    }

    static void paint(int x, int y, Graphics g) {
        if (!running) {
            return;
        }

        int i;
        char cRow1;
        char cRow2;

        if (scrolling) {
            // The frame is drawn with the current scrollBar value as its height, so it grows or
            // shrinks as that animation runs.
            ParticleBuffer.copyEntry(scrollSlot, barSlot);
            ParticleBuffer.speedY[barSlot] = scrollBar.getValue();

            int dx = x + ParticleBuffer.pointX[barSlot];
            int dy = y + ParticleBuffer.pointY[barSlot] + yOffset;

            g.setColor(0);
            g.fillRect(dx, dy,
                ParticleBuffer.speedX[barSlot],
                ParticleBuffer.speedY[barSlot]);

            int drawX = dx;
            for (i = 0; i < tileCount; i++) {
                topEdge.paintAt(g, drawX, dy);
                bottomEdge.paintAt(g, drawX, dy + ParticleBuffer.speedY[barSlot]);
                drawX += 8;
            }

            dx = x + ParticleBuffer.pointX[barSlot];
            dy = y + ParticleBuffer.pointY[barSlot] + yOffset;

            topLeft.paintAt(g, dx, dy);
            topRight.paintAt(g, dx + ParticleBuffer.speedX[barSlot], dy);
            bottomLeft.paintAt(g, dx, dy + ParticleBuffer.speedY[barSlot]);
            bottomRight.paintAt(g,
                dx + ParticleBuffer.speedX[barSlot],
                dy + ParticleBuffer.speedY[barSlot]);

            // Text appears only after the frame animation is complete and the frame height is not
            // 0.
            if (!scrollBar.isComplete(false) || scrollBar.getValue() == 0) {
                return;
            }
        }

        int clipW = GameEngine2.canvasWidth;
        int clipH = GameEngine2.canvasHeight;
        char[][] data = lines;
        int cols = data[1].length;
        int count = Math.min(visibleLines, cols - firstLine + 1);
        char[] cA = data[0];
        char[] cB = data[1];
        char[] cC = data[2];

        // Centres the visible lines vertically by offsetting them by half the unused box height.
        int py = y + yOffset + ParticleBuffer.pointY[textSlot]
              + (ParticleBuffer.speedY[textSlot] - visibleLines * font.getLineHeight()) / 2;

        for (i = 0; i < count; i++) {
            int px = x + ParticleBuffer.pointX[textSlot];
            cRow1 = cB[i + firstLine];
            // A line whose row 2 entry is 0 draws nothing but still takes up its line height.
            if ((cRow2 = cC[i + firstLine]) > 0) {
                if (centered) {
                    int w = font.substringWidth(text,
                        cRow1, cC[i + firstLine]);
                    px += (ParticleBuffer.speedX[textSlot] - w) / 2;
                }
                font.drawSubstring(g, cA, cRow1, cRow2, px, py,
                    0, 0, clipW, clipH, 20);
            }
            py += font.getLineHeight();
        }

        if (overflowing && !singleLine) {
            // Arrows sit at the horizontal middle of the frame: one on the top edge when lines are
            // hidden above, one on the bottom edge when lines remain below.
            int ax = x + ParticleBuffer.pointX[scrollSlot] + (ParticleBuffer.speedX[scrollSlot] >> 1);
            if (firstLine != 0) {
                SceneManager.leftSoftKey.paintAt(g,
                    ax,
                    y + yOffset + ParticleBuffer.pointY[scrollSlot]);
            }
            if (firstLine + visibleLines < lines[1].length) {
                SceneManager.rightSoftKey.paintAt(g,
                    ax,
                    y + yOffset + ParticleBuffer.pointY[scrollSlot]
                        + ParticleBuffer.speedY[scrollSlot]);
            }
        }
    }

    private static boolean scrollDown() {
        // Returns false at the last page, which update uses to wrap the auto-advance back to the
        // first line.
        if (firstLine + visibleLines < lines[1].length) {
            firstLine++;
            return true;
        }
        return false;
    }

    public static boolean canScrollUp() {
        return firstLine != 0;
    }

    public static boolean isScrollable() {
        // True while the frame animation is still running.
        return scrolling && !scrollBar.isComplete(false);
    }

    /**
     * Holds only while the frame animation runs towards height 0 (target >> 10 is 0), that is
     * while the frame closes.
     */
    public static boolean isScrollAtTop() {
        return scrolling
            && !scrollBar.isComplete(false)
            && scrollBar.target >> 10 == 0;
    }
}
