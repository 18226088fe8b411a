/*
 * Defines a base class for tracks that belong to an Animation and are built from a data stream,
 * plus two static helpers for keyframe lookup. findSegment writes its result into the shared
 * static fields segmentStart and segmentEnd, so read them straight after the call. computeRatio
 * clamps a value into a range and returns its position there scaled by 1024.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

class AnimationTrack
{
  /**
   * With segmentEnd, this is the output of findSegment. Being static, every track shares it, so
   * the next call overwrites it.
   */
  protected static int segmentStart;
  protected static int segmentEnd;
  protected Animation owner;

  public AnimationTrack(Animation paramAnimation, DataInputStream paramDataInputStream)
    throws IOException
  {
    this.owner = paramAnimation;
    // Reads and discards one byte, only to move the stream past it.
    paramDataInputStream.readByte();
  }

  public void setProgress(int paramInt)
  {
  }

  public void paint(Graphics paramGraphics)
  {
  }

  public int getValue()
  {
    return 0;
  }

  public int getValueAt(int paramInt)
  {
    return 0;
  }

  /**
   * Finds the first key greater than the value; the pair brackets the value. For keys {0,10,20}:
   * 15 gives 1/2, -5 gives -1/0, and 25 gives 2/2. Keys are assumed sorted ascending.
   */
  protected static void findSegment(int paramInt, int[] paramArrayOfInt) {
    segmentStart = -1;
    segmentEnd = -1;
    for (int i = 0; i < paramArrayOfInt.length; i++) {
      if (paramArrayOfInt[i] > paramInt) {
        if (i > 0)
          segmentStart = (i - 1);
        segmentEnd = i;
        return;
      }
    }
    // No key exceeded the value, so both indices point at the last key. An empty array leaves both
    // at -1.
    segmentStart = (segmentEnd = paramArrayOfInt.length - 1);
  }

  protected static int computeRatio(int paramInt1, int paramInt2, int paramInt3) {
    // Clamps the value into [min, max] first, so the result stays between 0 and 1024.
    if (paramInt1 < paramInt2)
      paramInt1 = paramInt2;
    else if (paramInt1 > paramInt3)
      paramInt1 = paramInt3;
    int i = FixedMath.toFixed(paramInt1);
    int j = FixedMath.toFixed(paramInt2);
    int k;
    // Equal bounds give a zero span; returning 0 avoids dividing by zero.
    if ((k = FixedMath.toFixed(paramInt3) - j) == 0)
      return 0;
    // Computes (value - min) << 10 over the span in long to avoid overflow. A value at or above
    // max gives exactly 1024, and one at or below min gives 0.
    return (int)((((long)(i - j) << 10) / k));
  }
}
