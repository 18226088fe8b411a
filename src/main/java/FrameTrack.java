/*
 * Drives one sprite animator from a list of keyframes read from a stream. The constructor fills
 * parallel arrays with one slot per keyframe. setProgress finds the keyframe pair around a time,
 * interpolates the position, copies the start keyframe's sprite settings and picks the animation
 * frame. paint draws only if the last setProgress left the track active. The segment bounds come
 * from static fields on AnimationTrack, so they must be read before any other track calls
 * findSegment.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Animation track that moves a sprite animator between keyframe positions
 * and picks the sprite's frame from the time elapsed since the run of
 * keyframes with the same sprite settings began.
 */
final class FrameTrack extends AnimationTrack {
	private SpriteAnimator mover = new SpriteAnimator();
	private boolean active;
	private int[] frameTimes;
	private short[] xPositions;
	private short[] yPositions;
	private byte[] easeTypes;
	private byte[] alphas;
	private byte[] rotations;
	private byte[] flips;
	private boolean[] visible;
	private boolean[] hasTransform;

	/**
	 * Each keyframe record is 26 bytes: an int time, two short coordinates, six bytes, and three
	 * ints that are read and dropped so the next record lines up. A negative count makes the array
	 * allocations throw NegativeArraySizeException.
	 */
	public FrameTrack(Animation animation, DataInputStream stream) throws IOException {
		super(animation, stream);
		short readShort = stream.readShort();
		frameTimes = new int[readShort];
		xPositions = new short[readShort];
		yPositions = new short[readShort];
		easeTypes = new byte[readShort];
		alphas = new byte[readShort];
		rotations = new byte[readShort];
		flips = new byte[readShort];
		visible = new boolean[readShort];
		hasTransform = new boolean[readShort];
		int i = 0;
		for (; i < readShort; i++) {
			frameTimes[i] = stream.readInt();
			xPositions[i] = stream.readShort();
			yPositions[i] = stream.readShort();
			easeTypes[i] = stream.readByte();
			alphas[i] = stream.readByte();
			rotations[i] = stream.readByte();
			flips[i] = stream.readByte();
			visible[i] = stream.readByte() != 0;
			hasTransform[i] = stream.readByte() != 0;
			stream.readInt();
			stream.readInt();
			stream.readInt();
		}
		active = false;
	}
	public final void setProgress(int progress) {
		Animation owner = this.owner;
		if (!owner.enabled) {
			active = false;
			return;
		}
		AnimationTrack.findSegment(progress, frameTimes);
		int frameStart;
		// A segmentStart of -1, or a start keyframe without its transform flag, hides the track
		// until a later call turns it back on.
		if (AnimationTrack.segmentStart == -1 || !hasTransform[AnimationTrack.segmentStart]) {
			active = false;
			return;
		}
		active = true;
		int ratio = AnimationTrack.computeRatio(progress,
				frameTimes[AnimationTrack.segmentStart],
				frameTimes[AnimationTrack.segmentEnd]);

		// Coordinates are shifted into fixed point before the lerp (5 becomes 5120) and shifted
		// back afterwards, so the fraction is dropped only once.
		int x1 = (int)xPositions[AnimationTrack.segmentStart] << 10;
		int y1 = (int)yPositions[AnimationTrack.segmentStart] << 10;
		int x2 = (int)xPositions[AnimationTrack.segmentEnd] << 10;
		int y2 = (int)yPositions[AnimationTrack.segmentEnd] << 10;
		int rx = FixedMath.lerpFixed(x1, x2, ratio);
		int ry = FixedMath.lerpFixed(y1, y2, ratio);
		this.mover.setOffset(owner.width + (rx >> 10), owner.height + (ry >> 10));
		this.mover.kind = alphas[AnimationTrack.segmentStart];
		this.mover.subtype = rotations[AnimationTrack.segmentStart];
		this.mover.playFrame(flips[AnimationTrack.segmentStart],
							visible[AnimationTrack.segmentStart], 0);
		
		int frameIdx;
		SpriteAnimator sprite = this.mover;
		int segStart = AnimationTrack.segmentStart;
		int remaining = progress;
		FrameTrack traversed = this;
		int seekIdx = segStart;

		// Walks back over earlier keyframes whose three sprite settings match, so frameStart ends
		// as the time of the first keyframe in the run. For example, times 0, 100 and 200 with
		// equal settings and segStart 2 give frameStart 0.
		for (frameStart = traversed.frameTimes[seekIdx]; seekIdx != 0; seekIdx--) {
			int seekBeforeEnd = seekIdx - 1;

			if (traversed.alphas[seekBeforeEnd] != traversed.alphas[seekIdx]
					|| traversed.rotations[seekBeforeEnd] != traversed.rotations[seekIdx]
					|| traversed.flips[seekBeforeEnd] != traversed.flips[seekIdx]) break;
			frameStart = traversed.frameTimes[seekBeforeEnd];
		}
		int remainingInSeg = remaining - frameStart;
		int dur = 0;
		// The first pass seeks while the elapsed time fits inside one play-through. With frame
		// lengths 100 and 100 and 250 elapsed, both frames are used up, leaving 50 with dur 200.
		// An elapsed time exactly equal to a length stays on that frame.
		for (frameIdx = 0; frameIdx < traversed.mover.getFrameCount(); frameIdx++) {
			if (traversed.mover.frameLengths[frameIdx] < remainingInSeg) {
				dur += traversed.mover.frameLengths[frameIdx];
				remainingInSeg -= traversed.mover.frameLengths[frameIdx];
			} else {
				sprite.seekTo(frameIdx);
				return;
			}
		}
		// Wraps the time into one cycle: 50 % 200 = 50, which the next loop places in frame 0. dur
		// is the sum of all frame lengths and must be non-zero, or this line throws
		// ArithmeticException.
		remainingInSeg %= dur;
		for (frameIdx = 0; frameIdx < traversed.mover.getFrameCount(); frameIdx++) {
			if (traversed.mover.frameLengths[frameIdx] >= remainingInSeg) {
				sprite.seekTo(frameIdx);
				return;
			}
			remainingInSeg -= traversed.mover.frameLengths[frameIdx];
		}
		sprite.seekTo(0);
	}
	public final void paint(Graphics graphics) {
		if (active) {
			this.mover.paint(graphics);
		}
	}
}
