/*
 * Plays a frame sequence from the Engine tables and renders the modules of the current frame.
 * initSequence loads the frame durations and rewinds. advance then moves a tick position forward
 * or backward across frame edges, wrapping when looping. renderItems walks the frame's modules
 * with substitution, flips and offsets applied, and either draws them, grows the static bounds, or
 * stores a matching module's position in the static x2 and y2. The static Graphics is set only for
 * the length of paint.
 */
import javax.microedition.lcdui.Graphics;

public final class Sprite {

	public Sprite() {
		this(0, 0);
	}

	private Sprite(int x, int y)
	{
		setPosition(0, 0);
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public final void setClip() {
		clipMode = 16;
	}

	public final void setSequence(int sequence) {
		initSequence(sequence, looping, flags);
	}

	public final void setSequence(int sequence, boolean bLooping) {
		initSequence(sequence, bLooping, flags);
	}

	/**
	 * Must run before advance, paint or measure, because it loads frameLengths and the frame count
	 * they use. totalLength is the sum of the durations, and resetTo(1) leaves the sprite moving
	 * forward at frame 0 with position 0.
	 */
	public final void initSequence(int sequence, boolean bLooping, int flag) {
		this.sequence = sequence;
		frameLengths = Engine.frameDurations[x][this.sequence];
		frameCount = frameLengths.length;
		totalLength = 0;
		for (int i = 0; i < frameCount; i++) {
			totalLength += frameLengths[i];
		}
		looping = bLooping;
		resetTo(1);
		flags = flag;
	}

	public final void setFlags(int flag) {
		flags = flag;
	}

	/**
	 * Returns true only when a non-looping sequence reaches its end during this call. With lengths
	 * {3,5} going forward, advance(4) crosses mark 3 into frame 1 (mark 8). advance(5) then
	 * reaches 9: looping wraps it to 1 in frame 0, while non-looping clamps it to 8 and returns
	 * true.
	 */
	public final boolean advance(int ticks) {
		if (!isFinished() && ticks != 0) {
			position += direction * ticks;
			while ((direction > 0 && position >= mark)
					|| (direction < 0 && position <= mark)) {
				if (frameIndex == (direction > 0 ? frameCount - 1 : 0)) {
					if (looping) {
						position -= (direction) * totalLength;
						setupFrame(direction);
						continue;
					}
					position = direction > 0 ? totalLength : 0;
					return true;
				}
				frameIndex += direction;
				prevMark = mark;
				mark += direction * frameLengths[frameIndex];
			}
		}
		return false;
	}

	public final void paint(Graphics graphics) {
		Sprite.graphics = graphics;
		renderItems(0);
		Sprite.graphics = null;
	}

	public final void paintAt(Graphics graphics, int dx, int dy) {
		offsetX += dx;
		offsetY += dy;
		paint(graphics);
		offsetX -= dx;
		offsetY -= dy;
	}

	/**
	 * bounds ends as min x, min y, max x, max y, width and height of the current frame. It starts
	 * from extreme values so the first module sets them. Clipping still applies when it is
	 * enabled.
	 */
	public final void measure() {
		bounds[0] = 2147483647;
		bounds[1] = 2147483647;
		bounds[2] = -2147483648;
		bounds[3] = -2147483648;
		renderItems(2);
		bounds[4] = bounds[2] - bounds[0];
		bounds[5] = bounds[3] - bounds[1];
	}

	public final void setLooping(boolean bLooping) {
		this.looping = bLooping;
	}

	public final void resetFrame() {
		resetTo(direction);
	}

	public final void reverse() {
		resetTo(-1 * direction);
		flipDirection();
	}

	/**
	 * Swapping the marks keeps the frame and position but makes the frame's other edge the next
	 * one to cross.
	 */
	public final void flipDirection() {
		int t = prevMark;
		prevMark = mark;
		mark = t;
		direction = -direction;
	}

	/**
	 * Rewinds to the start for the current direction, then advances by the summed lengths of the
	 * frames before the target. Forward with lengths {3,5,2}, seekTo(2) advances 8 and lands on
	 * frame 2. Backward, seekTo(0) sums frames 2 and 1 for 7.
	 */
	public final void seekTo(int frame) {
		resetTo(direction);
		int i = 0;
		int d = direction > 0 ? 0 : frameCount - 1;
		for (int n = 0; n < direction * (frame - d); n++) {
			i += frameLengths[direction * (n - d)];
		}
		advance(i);
	}

	public final boolean isLooping() {
		return looping;
	}

	public final boolean isFinished() {
		return !looping
				&& frameIndex == (direction > 0 ? frameCount - 1 : 0)
				&& position == mark;
	}

	public final int getFrameCount() {
		return frameCount;
	}

	/**
	 * Stores in x2 and y2 the position of the hitLevel-th (0-based) module of group index, in walk
	 * order. Both stay 0 when nothing matches. Clipping is switched off for the search and then
	 * restored.
	 */
	public final void hitTest(int index, int hitLevel) {
		targetGroup = index;
		targetLevel = hitLevel;
		matchCount = 0;
		x2 = 0;
		y2 = 0;
		int mode = clipMode;
		clipMode = 0;
		renderItems(3);
		clipMode = mode;
	}

	// mode 0 draws, mode 2 grows the bounds, mode 3 looks up a module position
	private void renderItems(int mode) {
		int fr = Engine.sequenceFrames[x][sequence][frameIndex];
		for (int i = Engine.framePartCount[x][fr] - 1; i >= 0; i--) {
			int it = Engine.frameParts[x][fr][i];
			// Each part offset packs x in the upper 16 bits and a signed y in the lower 16.
			int dx = Engine.framePartOffsets[x][fr][i] >> 16;
			short dy = (short) Engine.framePartOffsets[x][fr][i];
			int shortLength = Engine.partModuleCount[x][it] - 1;
			for (int it2 = shortLength; it2 >= 0; it2--) {
				short[][] substitutions = null;
				short item = Engine.partModules[x][it][it2];
				int yIndex;
				// A substitution set chosen by y may replace the module and shift it by its own
				// offset. Without a set or a key match, the module is kept with no shift.
				if ((int) (yIndex = Engine.substitutionSets[x][this.y]) != -1) {
					short[] yIndices = Engine.substitutionKeys[yIndex];
					int high = yIndices.length - 1;
					int low = 0;
					int smallestIndex = -1;
					// binary search for the module in the sorted substitution keys
					for (;;) {
						if (low > high) {
							smallestIndex = -1;
							break;
						}
						int mid = low + high >> 1;
						int key;
						if ((key = yIndices[mid]) == item) {
							smallestIndex = mid;
							break;
						}
						if (item < key) {
							high = mid - 1;
						} else if (item > key) {
							low = mid + 1;
						}
					}
					if (smallestIndex == -1) {
						setTriple(scratch[0], item, (short) 0, (short) 0);
						substitutions = scratch;
					} else {
						item = Engine.substitutionModules[yIndex][smallestIndex];
						short subX = Engine.substitutionOffsetX[yIndex][smallestIndex];
						short subY = Engine.substitutionOffsetY[yIndex][smallestIndex];
						setTriple(scratch[0], item, subX, subY);
						substitutions = scratch;
					}
				} else {
					setTriple(scratch[0], item, (short) 0, (short) 0);
					substitutions = scratch;
				}
				// scratch holds a single triple, so this runs once per module.
				for (int sub = 0; sub < substitutions.length; sub++) {
					item = substitutions[sub][0];
					int jkLong = Engine.partModuleOffsets[x][it][it2];
					int tempX = dx + (jkLong >> 16)
							+ substitutions[sub][1];
					int tempY = dy + (short) jkLong
							+ substitutions[sub][2];
					jkLong = Engine.getModuleSize(item);
					int width = jkLong >>> 16;
					int height = jkLong & '\uffff';
					// Mirroring comes before the axis swap, and both come before offsetX and
					// offsetY are added. Flips therefore act around the sprite's own origin, not
					// the screen position.
					if ((flags & 0x2) != 0) {
						tempX = -(tempX + width);
					}
					if ((flags & 0x1) != 0) {
						tempY = -(tempY + height);
					}
					if ((flags & 0x4) != 0) {
						int temp = tempX;
						tempX = tempY;
						tempY = temp;
						temp = width;
						width = height;
						height = temp;
					}
					tempX += offsetX;
					tempY += offsetY;
					if ((clipMode & 0x10) == 0
							|| !Engine.isModuleClipped(mode, this, item, tempX, tempY)) {
						if (mode == 0) {
							if (Engine.isImageModule(item)) {
								Engine.getModuleImage(item, false).draw(graphics, tempX, tempY,
										Engine.combineTransform(flags, Engine.getModuleTransform(item)));
							} else {
								int color;
								if ((color = Engine.moduleColors[item
										- 657]) != -1) {
									graphics.setColor(color);
									graphics.fillRect(tempX, tempY, width,
											height);
								}
							}
						} else {
							if (mode != 1) {
								if (mode == 2) {
									bounds[0] = tempX < bounds[0] ? tempX
											: bounds[0];
									bounds[2] = tempX + width < bounds[2] ? bounds[2]
											: tempX + width;
									bounds[1] = tempY < bounds[1] ? tempY
											: bounds[1];
									bounds[3] = tempY + height < bounds[3] ? bounds[3]
											: tempY + height;
								} else if (mode == 3
										&& Engine.getModuleGroup(item) == targetGroup
										&& matchCount++ == targetLevel) {
									x2 = tempX;
									y2 = tempY;
									return;
								}
							}
						}
					}
				}
			}
		}
	}

	private void resetTo(int resetDir) {
		setupFrame(resetDir);
		position = prevMark;
		direction = resetDir;
	}

	/**
	 * Going forward, frame 0 spans 0 to its length. Going backward, the last frame spans
	 * totalLength down to totalLength minus its length. prevMark is the edge already passed and
	 * mark the one to reach next.
	 */
	private void setupFrame(int d) {
		if (d == 1) {
			frameIndex = 0;
			prevMark = 0;
			mark = frameLengths[0];
		} else {
			frameIndex = frameCount - 1;
			prevMark = totalLength;
			mark = totalLength - frameLengths[frameCount - 1];
		}
	}
	
	private static void setTriple(short[] triple, short a, short b, short c) {
		triple[0] = a;
		triple[1] = b;
		triple[2] = c;
	}

	int x;
	int y;
	int sequence;
	private int flags;
	int offsetX;
	int offsetY;
	private int clipMode;
	int[] frameLengths;
	private boolean looping;
	private int direction;
	private int position;
	private int prevMark;
	private int mark;
	private int frameCount;
	private int frameIndex;
	private int totalLength;
	static Graphics graphics;
	public static int bounds[] = new int[6];
	private static int targetGroup;
	private static int targetLevel;
	private static int matchCount;
	public static int x2;
	public static int y2;
	private static short[][] scratch = new short[1][3];
	

}
