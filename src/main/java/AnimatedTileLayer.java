/*
 * Reads a list of keyed entries from a stream and uses them to switch one child Animation on and
 * off as the owning animation's progress moves. The constructor reads a count, then for each entry
 * an int key, a type byte and a flag byte. setProgress finds the entry whose range holds the
 * progress and, when the owner is enabled and that entry is flagged, sizes the child to the owner
 * and positions it. paint only draws the child.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

// ─── Dynamically switching animated tile layer ──────────────
final class AnimatedTileLayer extends AnimationTrack {

    private int[] frameIds;
    private byte[] frameTypes;
    private boolean[] frameFlags;
    private Animation animator;

    public AnimatedTileLayer(Animation animation, DataInputStream in) throws IOException {
        super(animation, in);
        int count = in.readShort();
        this.frameIds = new int[count];
        this.frameTypes = new byte[count];
        this.frameFlags = new boolean[count];

        for (int i = 0; i < count; i++) {
            this.frameIds[i] = in.readInt();
            this.frameTypes[i] = in.readByte();
            this.frameFlags[i] = in.readByte() != 0;
            // The child is built from the first entry's type only; with a count of zero it stays
            // null, and both setProgress and paint then do nothing.
            if (this.animator == null) {
                this.animator = new Animation(this.frameTypes[i], false);
                this.animator.setEnabled(false);
            }
        }
    }

    public final void setProgress(int progress) {
        if (this.animator == null) {
            return;
        }
        if (!this.owner.enabled) {
            this.animator.setEnabled(false);
            return;
        } else {
            // findSegment leaves its result in the static AnimationTrack.segmentStart, which is
            // read right after; -1 means no entry matched and the child is disabled.
            AnimationTrack.findSegment(progress, this.frameIds);
            int segment;
            if ((segment = AnimationTrack.segmentStart) != -1 && this.frameFlags[segment]) {
                this.animator.setEnabled(true);
                // Example: progress 250, entry key 100 and owner length 60 give 30; a child length
                // of 20 then sets position 10.
                int frame = (progress - this.frameIds[segment]) % this.owner.length;
                this.animator.width = this.owner.width;
                this.animator.height = this.owner.height;
                this.animator.setPosition(frame % this.animator.length);
                return;
            }
        }

        this.animator.setEnabled(false);
    }

    public final void paint(Graphics g) {
        if (this.animator != null) {
            this.animator.render(g);
        }
    }
}
