/**
 * Holds four parallel static arrays, where one index describes one entry across all of them, plus
 * a counter that hands out increasing ids. Callers must allocate the arrays before any indexed
 * method runs.
 */
public final class ParticleBuffer
{
  public static int idCounter;
  public static int[] pointX;
  public static int[] pointY;
  public static int[] speedX;
  public static int[] speedY;

  public static final int nextId()
  {
    // Returns the value before incrementing, so with the default 0 the first id is 0.
    int i = idCounter;
    idCounter += 1;
    return i;
  }

  /**
   * Copies index paramInt1 over paramInt2 in all four arrays, keeping the entry consistent.
   */
  public static final void copyEntry(int paramInt1, int paramInt2) {
    pointX[paramInt2] = pointX[paramInt1];
    pointY[paramInt2] = pointY[paramInt1];
    speedX[paramInt2] = speedX[paramInt1];
    speedY[paramInt2] = speedY[paramInt1];
  }

  public static final void stepEntry(int paramInt) {
    // Insets the box by 5 on each side: the origin moves 5 in, width and height drop by 10.
    pointX[paramInt] -= -5;
    pointY[paramInt] -= -5;
    speedX[paramInt] -= 10;
    speedY[paramInt] -= 10;
  }

  public static final void addToPointX(int paramInt1, int paramInt2) {
    pointX[paramInt1] += paramInt2;
  }

  public static final void addToPointY(int paramInt1, int paramInt2) {
    pointY[paramInt1] += paramInt2;
  }

  public static final void addToSpeedX(int paramInt1, int paramInt2) {
    speedX[paramInt1] += paramInt2;
  }

  public static final void addToSpeedY(int paramInt1, int paramInt2) {
    speedY[paramInt1] += paramInt2;
  }
}
