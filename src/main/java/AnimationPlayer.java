/*
 * Plays back and draws a frame-based sprite animation whose frames, tile lists, durations and
 * sprite data all come from GameEngine tables indexed by the frame and row fields. playAnimation
 * loads the duration list for the chosen animation, and advance then walks a tick counter along
 * it, forward or backward, looping or stopping at the end. paint draws the current frame's tiles
 * through drawFrame, and hitTest runs the same walk to find a tile's position. Graphics and the
 * hit-test target are held in static fields, so only one drawFrame pass can be in progress at a
 * time.
 */
import javax.microedition.lcdui.Graphics;

public final class AnimationPlayer {
    /**
     * First index into every GameEngine table this class reads; it must be set before
     * playAnimation, which looks durations up with it.
     */
    int frame;
    /**
     * Index into GameEngine.tileIndexMap for the current frame; a non-negative entry there turns
     * on tile replacement in drawFrame.
     */
    int row;
    int animIndex;
    private int flags;
    int offsetX;
    int offsetY;
    /**
     * Bit 16 routes each tile through GameEngine.onTileDraw before the default drawing.
     */
    private int extraFlags;
    private int[] frameDurations;
    private boolean loop;
    private int direction;
    /**
     * Position on the animation timeline, from 0 to totalLength, counted in the units of
     * frameDurations.
     */
    private int tick;
    /**
     * prevPos and pos bound the current frame in the playback direction: prevPos is where it was
     * entered and pos is where the next frame begins.
     */
    private int prevPos;
    private int pos;
    private int frameCount;
    private int frameIndex;
    private int totalLength;
    static Graphics graphics;
    private static int targetType;
    private static int targetIndex;
    private static int counter;
    public static int hitX;
    public static int hitY;
    /**
     * A single shared three-slot entry holding sprite id, x and y; drawFrame refills it for every
     * tile, so refs always has length one.
     */
    private static short[][] scratch;

    public AnimationPlayer() {
        this(0, 0);
    }

    private AnimationPlayer(int x, int y) {
        this.setPosition(0, 0);
    }

    public final void setPosition(int frameIndex, int rowIndex) {
        frame = frameIndex;
        row = rowIndex;
    }

    public final void setY(int rowIndex) {
        row = rowIndex;
    }

    public final void setOffset(int dx, int dy) {
        offsetX = dx;
        offsetY = dy;
    }

    public final void markDirty() {
        extraFlags = 16;
    }

    /**
     * Reloads the given animation but keeps the current loop setting and transform flags.
     */
    public final void restart(int index) {
        this.playAnimation(index, loop, flags);
    }

    public final void playAnim(int animIndex, boolean loop) {
        this.playAnimation(animIndex, loop, flags);
    }

    /**
     * Sums the durations into totalLength and then rewinds to the first frame moving forward. The
     * animation needs at least one frame, because setFrameBounds reads frameDurations[0].
     */
    public final void playAnimation(int animIndex, boolean loop, int flags) {
        this.animIndex = animIndex;
        frameDurations = GameEngine.frameDurationTable[frame][this.animIndex];
        frameCount = frameDurations.length;
        totalLength = 0;

        for (int i = 0; i < frameCount; ++i) {
            totalLength += frameDurations[i];
        }

        this.loop = loop;
        initDirection(1);
        this.flags = flags;
    }

    public final void setTransform(int flags) {
        this.flags = flags;
    }

    /**
     * Finds the screen position of the index-th tile, counted from zero, whose sprite group equals
     * type, leaving it in hitX and hitY. extraFlags is cleared for the pass so the onTileDraw hook
     * cannot intercept it. If no tile matches, both values stay 0.
     */
    public final void hitTest(int type, int index) {
        targetType = type;
        targetIndex = index;
        counter = 0;
        hitY = 0;
        hitX = 0;
        int f = extraFlags;
        extraFlags = 0;
        // mode 3 locates the sprite instead of drawing
        drawFrame(3);
        extraFlags = f;
    }

    /**
     * The loop moves across frame boundaries until tick lies inside a frame, so one call can skip
     * several frames. For example, with durations {3,5}, forward and looping, and tick 0:
     * advance(4) gives frame 1 with bounds 3..8, and a further advance(5) gives tick 9, which
     * wraps to 1 on frame 0. Without looping, tick clamps to 8 and the call returns true.
     */
    public final boolean advance(int ticks) {
        if (!isFinished() && ticks != 0) {
            tick += direction * ticks;

            while (direction > 0 && tick >= pos || direction < 0 && tick <= pos) {
                if (frameIndex == (direction > 0 ? frameCount - 1 : 0)) {
                    if (loop) {
                        tick -= direction * totalLength;
                        setFrameBounds(direction);
                    } else {
                        tick = direction > 0 ? totalLength : 0;
                        return true;
                    }
                } else {
                    frameIndex += direction;
                    prevPos = pos;
                    pos += direction * frameDurations[frameIndex];
                }
            }

        }

        return false;
    }

    public final void paint(Graphics graphics) {
        AnimationPlayer.graphics = graphics;
        // mode 0 draws the frame
        drawFrame(0);
        AnimationPlayer.graphics = null;
    }

    /**
     * The offset is added only for this paint and then taken back out, so the stored offset is
     * unchanged afterwards.
     */
    public final void paintAt(Graphics graphics, int x, int y) {
        offsetX += x;
        offsetY += y;
        paint(graphics);
        offsetX -= x;
        offsetY -= y;
    }

    public final void setLoop(boolean loop) {
        this.loop = loop;
    }

    public final void stepForward() {
        this.initDirection(direction);
    }

    /**
     * Rewinds toward the opposite end and then reverse flips the direction back. Starting from
     * direction 1, this leaves the player at the end of the last frame with tick equal to pos,
     * still moving forward.
     */
    public final void stepBackward() {
        this.initDirection(-1 * direction);
        this.reverse();
    }

    /**
     * Swapping the bounds makes pos again the boundary that lies ahead in the new direction; tick
     * is left where it is.
     */
    public final void reverse() {
        int tmp = prevPos;
        prevPos = pos;
        pos = tmp;
        direction = -direction;
    }

    /**
     * Rewinds, then advances by a sum of durations. When moving forward this sum is the first
     * frame's duration, so playback lands at the start of frame 1.
     */
    public final void skipFrames(int count) {
        this.initDirection(direction);
        int ticks = 0;
        int first = direction > 0 ? 0 : frameCount - 1;

        for (int i = 0; i < direction * (1 - first); ++i) {
            ticks += frameDurations[direction * (i - first)];
        }

        advance(ticks);
    }

    public final boolean isLoop() {
        return loop;
    }

    /**
     * Only a non-looping animation can finish: it must be on its end frame with tick exactly on
     * that frame's far bound, which is where advance clamps it.
     */
    public final boolean isFinished() {
        return !loop && frameIndex == (direction > 0 ? frameCount - 1 : 0) && tick == pos;
    }

    private void drawFrame(int mode) {
        short base = GameEngine.frameTable[frame][animIndex][frameIndex];

        // The outer loop runs once, with z equal to 0.
        for (int z = 0; z >= 0; --z) {
            short frameRef = base;

            // Tiles are visited from last to first, so the first entry is drawn on top, and mode 3
            // counts matches in this reversed order.
            for (int ref = GameEngine.tileCounts[frame][frameRef] - 1; ref >= 0; --ref) {
                short ref_id = GameEngine.tileEntries[frame][frameRef][ref];
                short[][] refs;
                int charPaletteIndex;
                if ((charPaletteIndex = GameEngine.tileIndexMap[frame][row]) != -1) {
                    short[] charPaletteCache = GameEngine.sortedTileLists[charPaletteIndex];

                    // binary search for a replacement entry
                    int charPaletteId = -1;
                    int lower = 0;
                    int upper = charPaletteCache.length - 1;

                    while (lower <= upper) {
                        // Addition binds tighter than shift, so this computes (lower + upper) / 2.
                        // The search needs sortedTileLists entries in ascending order.
                        int half = lower + upper >> 1;

                        short ref_id_to_find = charPaletteCache[half];

                        if (ref_id_to_find == ref_id) {
                            charPaletteId = half;
                            break;
                        }

                        if (ref_id < ref_id_to_find) {
                            upper = half - 1;
                        } else if (ref_id > ref_id_to_find) {
                            lower = half + 1;
                        }
                    }

                    if (charPaletteId == -1) {
                        fillSpriteEntry(scratch[0], ref_id);
                        refs = scratch;
                    } else {
                        // The index found in the sorted list picks the sprite from the parallel
                        // tileReplacements row.
                        short var = GameEngine.tileReplacements[charPaletteIndex][charPaletteId];
                        int offset = 0;
                        fillSpriteEntry(scratch[0], var);
                        refs = scratch;
                    }
                } else {
                    fillSpriteEntry(scratch[0], ref_id);
                    refs = scratch;
                }

                for (int ref_idx = 0; ref_idx < refs.length; ++ref_idx) {
                    short b = refs[ref_idx][0];
                    // Tile offsets pack x into the high 16 bits and y into the low 16 bits; both
                    // are read as signed values.
                    int loffset = GameEngine.tileOffsets[frame][frameRef][ref];
                    int offsetX = 0 + (loffset >> 16) + refs[ref_idx][1];
                    int offsetY = 0 + (short) loffset + refs[ref_idx][2];
                    int size;
                    int width = (size = GameEngine.getSpriteSize(b)) >>> 16;
                    int height = size & 65535;
                    int one;
                    int tmp;
                    if ((flags & 2) != 0) {
                        // Mirroring maps the span x..x+width onto -(x+width)..-x, so the tile
                        // keeps its extent on the other side of the origin.
                        offsetX = -(offsetX + width);
                    }

                    if ((flags & 1) != 0) {
                        offsetY = -(offsetY + height);
                    }

                    // The axis swap comes after both mirrors, so it exchanges the already-mirrored
                    // coordinates together with the sizes.
                    if ((flags & 4) != 0) {
                        tmp = offsetX;
                        offsetX = offsetY;
                        offsetY = tmp;
                        tmp = width;
                        width = height;
                        height = tmp;
                    }

                    offsetX = offsetX + this.offsetX;
                    offsetY = offsetY + this.offsetY;
                    // When the hook is enabled and returns true, the default handling for that
                    // tile is skipped.
                    if ((extraFlags & 16) == 0 || !GameEngine.onTileDraw(mode, this, b, offsetX, offsetY)) {
                        if (mode == 0) {
                            if (GameEngine.isImageSprite(b)) {
                                GameEngine.getSprite(b, false)
                                        .draw(graphics, offsetX, offsetY, GameEngine.getSpriteFlags(flags, GameEngine.getSpriteIndex(b)));
                            } else if ((one = GameEngine.spriteColors[b - 409]) != -1) {
                                graphics.setColor(one);
                                graphics.fillRect(offsetX, offsetY, width, height);
                            }
                        } else if (mode == 1) {
                        } else if (mode == 2) {
                        } else if (mode == 3) {
                            one = GameEngine.getSpriteGroup(b);
                            // The counter only increments for tiles in the target group, and the
                            // pass returns at the first one whose count equals targetIndex.
                            if (one == targetType && counter++ == targetIndex) {
                                hitX = offsetX;
                                hitY = offsetY;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * tick takes the entry bound of the first frame in that direction: 0 going forward,
     * totalLength going backward.
     */
    private void initDirection(int dir) {
        setFrameBounds(dir);
        tick = prevPos;
        direction = dir;
    }

    private void setFrameBounds(int dir) {
        if (dir == 1) {
            frameIndex = 0;
            prevPos = 0;
            pos = frameDurations[0];
        } else {
            frameIndex = frameCount - 1;
            prevPos = totalLength;
            pos = totalLength - frameDurations[frameCount - 1];
        }
    }

    private static void fillSpriteEntry(short[] entry, short spriteId) {
        entry[0] = spriteId;
        entry[1] = 0;
        entry[2] = 0;
    }

    static {
        scratch = new short[1][3];
    }
}
