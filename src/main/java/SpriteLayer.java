/*
 * Animation track that paints a sprite tiled over a moving clip rectangle. The constructor reads
 * one record per keyframe from the stream and activates each keyframe's map section. setProgress
 * finds the keyframe pair around a progress value and interpolates the offset, clip size and
 * scroll into the GameTimer held in state, and paint repeats the sprite across the clip using
 * those values. paint draws nothing until a setProgress call has made the layer visible.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

final class SpriteLayer extends AnimationTrack {
    private int[] spriteIds;
    private short[] frameX;
    private short[] frameY;
    private byte[] frameIndex;
    private short[] clipWidths;
    private short[] clipHeights;
    private boolean[] active;
    private byte[] layerIds;
    private byte[] stateIds;
    private byte[] alphas;
    private boolean[] mirrored;
    private int[] posXs;
    private int[] posYs;
    private boolean visible;
    private GameTimer state;

    public SpriteLayer(Animation animation, DataInputStream stream) throws IOException {
        super(animation, stream);
        this.state = new GameTimer();

        // Each keyframe record is 30 bytes: an int time, two shorts for x and y, a byte, two
        // shorts for clip width and height, five bytes (active, section, a byte, frame, mirrored),
        // a skipped int, and ints for scroll x and y.
        int numKeyframes = stream.readShort();
        this.spriteIds = new int[numKeyframes];
        this.frameX = new short[numKeyframes];
        this.frameY = new short[numKeyframes];
        this.frameIndex = new byte[numKeyframes];
        this.clipWidths = new short[numKeyframes];
        this.clipHeights = new short[numKeyframes];
        this.active = new boolean[numKeyframes];
        this.layerIds = new byte[numKeyframes];
        this.stateIds = new byte[numKeyframes];
        this.alphas = new byte[numKeyframes];
        this.mirrored = new boolean[numKeyframes];
        this.posXs = new int[numKeyframes];
        this.posYs = new int[numKeyframes];

        int i = 0;
        while (i < numKeyframes) {
            this.spriteIds[i] = stream.readInt();
            this.frameX[i] = (short)stream.readShort();
            this.frameY[i] = (short)stream.readShort();
            this.frameIndex[i] = (byte)stream.readByte();
            this.clipWidths[i] = stream.readShort();
            this.clipHeights[i] = stream.readShort();
            this.active[i] = stream.readByte() != 0;
            this.layerIds[i] = (byte)stream.readByte();
            this.stateIds[i] = (byte)stream.readByte();
            this.alphas[i] = (byte)stream.readByte();
            this.mirrored[i] = stream.readByte() != 0;
            stream.readInt();
            this.posXs[i] = stream.readInt();
            this.posYs[i] = stream.readInt();
            i += 1;
        }

        this.visible = false;
        i = 0;
        // The section of every keyframe is activated, including inactive keyframes.
        while (i < this.layerIds.length) {
            MapData.activateSection(this.layerIds[i], 0);
            i += 1;
        }
    }

    @Override
    public final void setProgress(int progress) {
        Animation animation = this.owner;
        if (!animation.enabled) {
            this.visible = false;
            return;
        }

        // spriteIds serves as the keyframe time array; findSegment sets the shared segmentStart
        // and segmentEnd, with -1 meaning no segment.
        AnimationTrack.findSegment(progress, this.spriteIds);
        if (segmentStart == -1 || !this.active[segmentStart]) {
            this.visible = false;
            return;
        }

        this.visible = true;
        int t = computeRatio(progress, this.spriteIds[segmentStart], this.spriteIds[segmentEnd]);

        int lerpX = FixedMath.lerpFixed(this.frameX[segmentStart] << 10, this.frameX[segmentEnd] << 10, t);
        int lerpY = FixedMath.lerpFixed(this.frameY[segmentStart] << 10, this.frameY[segmentEnd] << 10, t);
        // Adding 512 before >> 10 rounds to the nearest pixel: interpolating from 3 to 4 at t 512
        // gives 3584, and (3584 + 512) >> 10 = 4.
        int scrollOffsetX = (lerpX + 512) >> 10;
        int scrollOffsetY = (lerpY + 512) >> 10;

        this.state.clipWidth = ((FixedMath.lerpFixed(this.clipWidths[segmentStart] << 10, this.clipWidths[segmentEnd] << 10, t) + 512) >> 10);
        this.state.clipHeight = ((FixedMath.lerpFixed(this.clipHeights[segmentStart] << 10, this.clipHeights[segmentEnd] << 10, t) + 512) >> 10);
        // Scroll values stay unshifted because paint treats 65536 as one whole tile.
        this.state.scrollX = FixedMath.lerpFixed(this.posXs[segmentStart], this.posXs[segmentEnd], t);
        this.state.scrollY = FixedMath.lerpFixed(this.posYs[segmentStart], this.posYs[segmentEnd], t);
        this.state.clipX = this.owner.width + scrollOffsetX;
        this.state.clipY = this.owner.height + scrollOffsetY;
        // Section and frame come from the start keyframe alone and are not interpolated.
        this.state.tileSprite.kind = this.layerIds[segmentStart];
        this.state.tileSprite.subtype = 0;
        this.state.tileSprite.playFrame(this.alphas[segmentStart], true, 0);
    }

    @Override
    public final void paint(Graphics g) {
        if (!this.visible) {
            return;
        }

        GameTimer state = this.state;
        if (state.clipWidth == 0 || state.clipHeight == 0) {
            return;
        }

        SpriteAnimator animator = state.tileSprite;
        GameTimer timer = state;
        animator.measureBounds();

        // measureBounds fills the shared bounds array; entries 0 and 1 give the sprite's edges and
        // entries 4 and 5 its size.
        int rightEdge = SpriteAnimator.bounds[0];
        int bottomEdge = SpriteAnimator.bounds[1];
        int width = SpriteAnimator.bounds[4];
        int height = SpriteAnimator.bounds[5];
        int rightBound = rightEdge - timer.tileSprite.offsetX;
        int bottomBound = bottomEdge - timer.tileSprite.offsetY;

        // The low 16 bits of 65536 - scrollX give the fraction of a tile to shift left. For
        // negatives, >>16<<16 floors, so the fraction stays in 0..65535. With scrollX 16384 the
        // fraction is 49152, so tiles start three quarters of a tile width left of clipX.
        int widthRemaining = 65536 - timer.scrollX;
        int heightRemaining = 65536 - timer.scrollY;
        // A column is added for a partial tile and another when the scroll has a fraction: a clip
        // width of 50 with 16-pixel tiles and scroll 16384 gives 3 + 1 + 1 = 5 columns.
        int fullWidthTiles = timer.clipWidth / width;
        int extraWidthTile = timer.clipWidth % width != 0 ? 1 : 0;
        int fullHeightTiles = timer.clipHeight / height;
        int extraHeightTile = timer.clipHeight % height != 0 ? 1 : 0;

        int tileColumns = fullWidthTiles + extraWidthTile + (widthRemaining % 65536 != 0 ? 1 : 0);
        int tileRows = fullHeightTiles + extraHeightTile + (heightRemaining % 65536 != 0 ? 1 : 0);

        int widthFraction = widthRemaining - (widthRemaining >> 16 << 16);
        int heightFraction = heightRemaining - (heightRemaining >> 16 << 16);
        // With fraction 49152 and width 16, (49152 · -16) >> 16 = -12, so the first tile starts 12
        // pixels left of clipX, adjusted by the sprite's bounds.
        int startX = ((widthFraction * (-width)) >> 16) + (timer.clipX - rightBound);
        int startY = ((heightFraction * (-height)) >> 16) + (timer.clipY - bottomBound);

        g.setClip(timer.clipX, timer.clipY, timer.clipWidth, timer.clipHeight);
        int y = 0;
        while (y < tileRows) {
            int x = 0;
            while (x < tileColumns) {
                timer.tileSprite.setOffset((x * width) + startX, (y * height) + startY);
                timer.tileSprite.paint(g);
                x += 1;
            }
            y += 1;
        }

        // Without restoresClip, the clip rectangle stays set for later drawing.
        if (timer.restoresClip) {
            g.setClip(0, 0, GameEngine2.canvasWidth, GameEngine2.canvasHeight);
        }
    }
}
