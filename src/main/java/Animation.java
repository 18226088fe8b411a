/*
 * Loads a layered animation from a resource stream and drives its tracks from one shared time
 * position. The constructor reads width, height, total length and a track count, then builds one
 * track per type byte and pushes position 0 to the tracks. advance moves the position forward,
 * wraps or clamps it against either the whole length or the selected layer's span, and then hands
 * it to every track through setProgress. render paints the non-null tracks in array order.
 * setLayer, setPosition and setEnabled change the position or state and then reapply it to the
 * tracks.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class Animation {
    public int width = 0;
    public int height = 0;
    public boolean looping = true;
    private AnimationTrack[] layers;
    /**
     * Total running time; advance wraps against it when no layer is selected.
     */
    int length;
    private int position;
    /**
     * -1 means the whole animation plays; otherwise it is a layer index whose span bounds the
     * wrap.
     */
    private int currentLayer = -1;
    /**
     * Tracks read this flag in their setProgress and keep their last state while it is false.
     */
    boolean enabled = true;
    boolean ended = false;
    int resourceId;

    public Animation(int assetId, boolean flag) throws IOException {
        // The asset id is moved by a fixed offset to form the id that ResourceLoader opens.
        this.resourceId = assetId + 50332284;
        DataInputStream dis = ResourceLoader.openStream(this.resourceId);
        this.width = dis.readShort();
        this.height = dis.readShort();
        this.length = dis.readInt();
        this.position = 0;
        // Each track record starts with a type byte that picks the track class.
        layers = new AnimationTrack[dis.readShort()];
        for (int layerIdx = 0; layerIdx < layers.length; ++layerIdx) {
            switch (dis.readByte()) {
                case 0:
                    layers[layerIdx] = new FrameTrack(this, dis);
                    break;
                case 1:
                    layers[layerIdx] = new SpriteLayer(this, dis);
                    break;
                case 2:
                    layers[layerIdx] = new AnimatedTileLayer(this, dis);
                    break;
                case 5:
                    layers[layerIdx] = new IntTrack(this, dis);
                    break;
                case 6:
                    layers[layerIdx] = new SlotTable(this, dis);
                    break;
                case 8:
                    layers[layerIdx] = new GradientBar(this, dis);
                    break;
            }
        }
        // Tracks take their state at time 0 before the first advance.
        applyPosition();
    }

    public final boolean advance(int time) {
        boolean wrapped = false;
        position += time;
        if (currentLayer < 0) {
            // The test is strict, so a position exactly equal to length neither wraps nor sets
            // wrapped.
            if (position > length) {
                if (looping) {
                    // Example: length 1000 and position 1050 give 50.
                    position %= length;
                } else {
                    position = length;
                }
                wrapped = true;
            }
        } else {
            // layerLength returns the time at which the layer ends, not its duration.
            int layerDuration = layerLength(currentLayer);
            if (position > layerDuration) {
                if (looping) {
                    int startPos = layerStart(currentLayer);
                    // Example: a layer running from 400 to 1000 with position 1100 gives 400 + 700
                    // % 600 = 500.
                    position = startPos + (position - startPos) % (layerDuration - startPos);
                } else {
                    position = layerDuration;
                }
                wrapped = true;
            }
        }
        for (int layerIdx = 0; layerIdx < this.layers.length; ++layerIdx) {
            this.layers[layerIdx].setProgress(position);
        }
        // ended is true only for a non-looping animation that reached its end on this call.
        ended = !looping && wrapped;
        return wrapped;
    }

    public final void render(Graphics g) {
        for (int layerIdx = 0; layerIdx < this.layers.length; ++layerIdx) {
            if (this.layers[layerIdx] != null) {
                this.layers[layerIdx].paint(g);
            }
        }
    }

    private int layerStart(int layer) {
        // A layer starts where the previous one ends, and layer 0 starts at 0.
        if (layer > 0) {
            return layerLength(layer - 1);
        }
        return 0;
    }

    private int layerLength(int layer) {
        int length = 0;
        // Takes the first track whose getValueAt(layer) is positive; the result is 0 when no track
        // gives a positive value.
        for (int layerIdx = 0; layerIdx < this.layers.length &&
                (length = this.layers[layerIdx].getValueAt(layer)) <= 0; ++layerIdx) {
        }
        return length;
    }

    public final void setLayer(int layer) {
        if (layer < 0) {
            currentLayer = -1;
            return;
        }
        Animation anim = this;
        int layerCount = 0;
        // The layer count comes from the first track whose getValue is positive.
        for (int l = 0; l < anim.layers.length &&
                (layerCount = anim.layers[l].getValue()) <= 0; ++l) {
        }
        // An index outside the layer count is ignored and keeps the current selection.
        if (layer < layerCount) {
            currentLayer = layer;
            position = layerStart(layer);
            applyPosition();
        }
    }

    public final void setPosition(int time) {
        // Larger times clamp to length; currentLayer is left as it is.
        position = Math.min(time, length);
        applyPosition();
    }

    public final void setEnabled(boolean enabled) {
        // The tracks are refreshed only when the flag actually changes.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            applyPosition();
        }
    }

    private void applyPosition() {
        for (int layerIdx = 0; layerIdx < layers.length; ++layerIdx) {
            layers[layerIdx].setProgress(position);
        }
    }
}
