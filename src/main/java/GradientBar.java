/*
 * Animation track that fills a rectangle, drawn as a vertical colour gradient when its first and
 * last row colours differ, with size, offset and colours taken from keyframes. The constructor
 * reads keyCount fixed-size records after the base track header. setProgress uses
 * AnimationTrack.findSegment to find the keys around a time, converts that time into a ratio out
 * of 1024, and blends the two keys into the drawing fields. paint shifts the rectangle by the
 * owner's width and height and draws it from those fields, so it shows whatever the last
 * setProgress computed.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class GradientBar extends AnimationTrack {
    /**
     * Horizontal offset, blended from keyFrames; y is blended from frameTimes.
     */
    private int x;
    private int y;
    /**
     * Rectangle size: width is blended from posX and height from posY.
     */
    private int width;
    private int height;
    // red, green and blue of the first row
    private int topColor;
    private int midColor;
    private int bottomColor;
    // red, green and blue of the last row
    private int startAlpha;
    private int endAlpha;
    private int steps;
    /**
     * Key times that findSegment searches.
     */
    private int[] timestamps;
    private short[] keyFrames;
    private short[] frameTimes;
    private byte[] easing;
    private short[] posX;
    private short[] posY;
    /**
     * When the key starting the current segment is false, setProgress changes nothing, so paint
     * keeps drawing the values it computed last.
     */
    private boolean[] visible;
    private short[] colorR;
    private short[] colorG;
    private short[] colorB;
    private short[] colorA;
    private short[] scaleX;
    private short[] scaleY;

    public GradientBar(Animation parent, DataInputStream dis) throws IOException {
        super(parent, dis);
        short keyCount = dis.readShort();
        timestamps = new int[keyCount];
        keyFrames = new short[keyCount];
        frameTimes = new short[keyCount];
        easing = new byte[keyCount];
        posX = new short[keyCount];
        posY = new short[keyCount];
        visible = new boolean[keyCount];
        colorR = new short[keyCount];
        colorG = new short[keyCount];
        colorB = new short[keyCount];
        colorA = new short[keyCount];
        scaleX = new short[keyCount];
        scaleY = new short[keyCount];
        for (int i = 0; i < keyCount; i++) {
            timestamps[i] = dis.readInt();
            keyFrames[i] = dis.readShort();
            frameTimes[i] = dis.readShort();
            easing[i] = dis.readByte();
            posX[i] = dis.readShort();
            posY[i] = dis.readShort();
            visible[i] = (dis.readByte() != 0);
            // Colour channels are read unsigned, so they stay within 0 to 255 and blended values
            // stay in that range.
            colorR[i] = (short) dis.readUnsignedByte();
            colorG[i] = (short) dis.readUnsignedByte();
            colorB[i] = (short) dis.readUnsignedByte();
            colorA[i] = (short) dis.readUnsignedByte();
            scaleX[i] = (short) dis.readUnsignedByte();
            scaleY[i] = (short) dis.readUnsignedByte();
        }
    }

    @Override
    public final void setProgress(int value) {
        Animation owner = this.owner;
        // With the owner disabled the fields stay frozen.
        if (!owner.enabled) {
            return;
        }
        // findSegment stores its result in the static segmentStart and segmentEnd, so they must be
        // read before another track calls it; -1 means no segment covers the value.
        AnimationTrack.findSegment(value, timestamps);
        if (AnimationTrack.segmentStart == -1 ||
                !visible[AnimationTrack.segmentStart]) {
            return;
        }
        // t acts as a fraction with 1024 as one whole, as the 1024 - t weights below show.
        int t = AnimationTrack.computeRatio(
            value,
            timestamps[AnimationTrack.segmentStart],
            timestamps[AnimationTrack.segmentEnd]);
        // Positions are shifted into 10-bit fixed point for lerpFixed and shifted back after
        // blending.
        int x0 = posX[AnimationTrack.segmentStart] << 10,
            y0 = posY[AnimationTrack.segmentStart] << 10,
            x1 = posX[AnimationTrack.segmentEnd] << 10,
            y1 = posY[AnimationTrack.segmentEnd] << 10;

        this.width = FixedMath.lerpFixed(x0, x1, t) >> 10;
        this.height = FixedMath.lerpFixed(y0, y1, t) >> 10;

        int startPosX = keyFrames[AnimationTrack.segmentStart] << 10,
            startPosY = frameTimes[AnimationTrack.segmentStart] << 10,
            endPosX = keyFrames[AnimationTrack.segmentEnd] << 10,
            endPosY = frameTimes[AnimationTrack.segmentEnd] << 10;

        this.x = FixedMath.lerpFixed(startPosX, endPosX, t) >> 10;
        this.y = FixedMath.lerpFixed(startPosY, endPosY, t) >> 10;
        // Example: red 0 at the start key, 200 at the end key and t = 512 give (512 * 0 + 512 *
        // 200) >> 10 = 100.
        this.topColor = ((1024 - t) * colorR[AnimationTrack.segmentStart] + t * colorR[AnimationTrack.segmentEnd]) >> 10;
        this.midColor = ((1024 - t) * colorG[AnimationTrack.segmentStart] + t * colorG[AnimationTrack.segmentEnd]) >> 10;
        this.bottomColor = ((1024 - t) * colorB[AnimationTrack.segmentStart] + t * colorB[AnimationTrack.segmentEnd]) >> 10;
        this.startAlpha = ((1024 - t) * colorA[AnimationTrack.segmentStart] + t * colorA[AnimationTrack.segmentEnd]) >> 10;
        this.endAlpha = ((1024 - t) * scaleX[AnimationTrack.segmentStart] + t * scaleX[AnimationTrack.segmentEnd]) >> 10;
        this.steps = ((1024 - t) * scaleY[AnimationTrack.segmentStart] + t * scaleY[AnimationTrack.segmentEnd]) >> 10;
    }

    @Override
    public final void paint(Graphics g) {
        // The owner's width and height serve as the drawing origin.
        int x = this.x + owner.width;
        int y = this.y + owner.height;
        int width = this.width;
        int height = this.height;
        int deltaR = this.startAlpha - this.topColor;
        int deltaG = this.endAlpha - this.midColor;
        int deltaB = this.steps - this.bottomColor;
        // A gradient is drawn only when there is more than one row and some channel changes;
        // otherwise a single fill in the first row colour is used.
        if (height > 1 && (deltaR != 0 || deltaG != 0 || deltaB != 0)) {
            int last = height - 1;
            // one row at a time, colour interpolated from the first to the last row
            for (int row = 0; row < height; row++) {
                // Example: height 5 and red going from 0 to 200 give last = 4, so row 2 has red 2
                // * 200 / 4 = 100 and row 4 reaches exactly 200.
                g.setColor((row * deltaR / last + topColor) << 16
                        | (row * deltaG / last + midColor) << 8
                        | (row * deltaB / last + bottomColor));
                g.fillRect(x, y + row, width, 1);
            }
            return;
        }
        g.setColor(topColor << 16 | midColor << 8 | bottomColor);
        g.fillRect(x, y, width, height);
    }
}
