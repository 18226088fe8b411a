/*
 * Base for Animation layers whose drawing and sequence hooks do nothing and report zero frames;
 * the constructor keeps the owning Animation and skips one byte of the stream. findBracket reports
 * its result through the shared static lowIndex and highIndex.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

class BaseLayer {

	public void setLayer(int sequence) {
	}

	public void draw(Graphics g) {
	}

	public int getFrameCount() {
		return 0;
	}

	public int indexAt(int n) {
		return 0;
	}

	public BaseLayer(Animation animation, DataInputStream dataInputStream)
			throws IOException {
		this.owner = animation;
		dataInputStream.readByte();
	}

	/**
	 * Finds the first entry above v: highIndex is that entry and lowIndex the one before it, or -1
	 * for entry 0. If no entry is above v, both become the last index, or -1 for an empty t. For t
	 * {0,10,20}, v 15 gives 1 and 2.
	 */
	protected static void findBracket(int v, int[] t) {
		BaseLayer.lowIndex = -1;
		BaseLayer.highIndex = -1;
		for (int i = 0; i < t.length; ++i) {
			if (t[i] > v) {
				if (i > 0) {
					BaseLayer.lowIndex = i - 1;
				}
				BaseLayer.highIndex = i;
				return;
			}
		}
		BaseLayer.lowIndex = (BaseLayer.highIndex = t.length - 1);
	}

	protected static int clampedRatio(int v, final int min, final int max) {
		if (v < min) {
			v = min;
		} else if (v > max) {
			v = max;
		}
		v = FixedMath.toFixed(v);
		final int base = FixedMath.toFixed(min);
		final int range = FixedMath.toFixed(max) - base;
		if (range == 0) {
			return 0;
		}
		return (int) (((long) (v - base) << 10) / range);
	}

	protected Animation owner;
	protected static int lowIndex;
	protected static int highIndex;
}
