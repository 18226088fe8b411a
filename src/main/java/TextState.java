/**
 * State of the name entry screen (SceneManager screen 7).
 */
public final class TextState {
	/**
	 * Static fields; GameEngine edits the name in place while the screen runs.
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
