/**
 * Shared static state for text layout.
 */
public final class TextState {
	/**
	 * Static fields: one shared layout state, overwritten by each layout.
	 */
	static Font display;
	static char[] glyphBuffer;
	static int textLength;
	static int cursorX;
	static int cursorY;
	static int lineHeight;
	static int maxWidth;
	static int[] widths;
}
