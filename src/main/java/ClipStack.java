/*
 * Saves and restores Graphics clip rectangles on a fixed stack, four ints per entry. It can also
 * clear the screen or reset the clip to the full canvas size.
 */
import javax.microedition.lcdui.Graphics;

public final class ClipStack
{

	/**
	 * 40 ints hold ten nested clips, so pushClip and popClip must be paired and nest no deeper
	 * than that.
	 */
	private static int clipStack[] = new int[40];

	private static int clipDepth = 0;

	public static void clearScreen(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, GameEngine2.canvasWidth, GameEngine2.canvasHeight);
	}

	public static void pushClip(Graphics g)
	{
		clipStack[clipDepth] = g.getClipX();
		clipStack[clipDepth + 1] = g.getClipY();
		clipStack[clipDepth + 2] = g.getClipWidth();
		clipStack[clipDepth + 3] = g.getClipHeight();
		clipDepth += 4;
	}

	public static void popClip(Graphics g)
	{
		clipDepth -= 4;
		g.setClip(clipStack[clipDepth], clipStack[clipDepth + 1], clipStack[clipDepth + 2], clipStack[clipDepth + 3]);
	}

	public static void resetClip(Graphics g)
	{
		g.setClip(0, 0, GameEngine2.canvasWidth, GameEngine2.canvasHeight);
	}
}
