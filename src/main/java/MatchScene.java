/*
 * Runs a scene in which two sprites slide vertically into place, wait, and slide out again. Call
 * initMotions and initSprites first, then enterLevel to start it. After that, update advances time
 * and the first motion of each side, and render draws both sprites at the motions' current values.
 * update copies a value from the level data into SceneManager.timeout once the scene is idle and
 * either 10000 time units have passed or a key condition holds.
 */
import javax.microedition.lcdui.Graphics;

public final class MatchScene
{
  private static int slideX;
  private static int slideY;
  private static int[] levelData;
  private static SpriteAnimator leftSprite;
  private static SpriteAnimator rightSprite;
  private static Animator[] leftMotions;
  private static Animator[] rightMotions;
  /**
   * Meeting point of the two sprites along the vertical axis, computed in enterLevel.
   */
  private static int targetX = 0;
  private static int elapsedTime;

  static void initMotions()
  {
    // Each side gets four Animators, but only index 0 is advanced, read and retargeted here.
    leftMotions = new Animator[4];
    rightMotions = new Animator[4];
    for (int i = 0; i < 4; i++) {
      leftMotions[i] = new Animator();
      rightMotions[i] = new Animator();
    }
  }

  static void initSprites() {
    leftSprite = new SpriteAnimator();
    rightSprite = new SpriteAnimator();
    leftSprite.setKindAndVariant(0, 0);
    rightSprite.setKindAndVariant(0, 0);
    slideX = 67;
    slideY = 40;
  }

  static void update(int paramInt)
  {
    int i = elapsedTime;
    elapsedTime += paramInt;
    // True only on the one call that crosses 10000. For example, 9990 plus 20 gives 10010, while
    // later calls see the old value already past 10000.
    boolean bool = (i < 10000) && (elapsedTime >= 10000);
    leftMotions[0].advance(paramInt);
    rightMotions[0].advance(paramInt);
    // Exits while anything still moves. Otherwise it also exits unless the threshold was just
    // crossed, or key mask 16777216 was pressed without mask 4194304.
    if ((isBusy()) || ((!bool) && ((!KeyHandler.wasPressed(16777216)) || (KeyHandler.wasPressed(4194304)))))
    {
      return;
    }

    // levelData must still be set from enterLevel; after reset it is null and this line would
    // throw.
    SceneManager.timeout = levelData[1];
  }

  static void render(Graphics paramGraphics)
  {
    int i = leftMotions[0].getValue();
    int j = rightMotions[0].getValue();
    leftSprite.paintAt(paramGraphics, GameEngine2.halfWidth, i);
    rightSprite.paintAt(paramGraphics, GameEngine2.halfWidth, j);
  }

  static void enterLevel(int[] paramArrayOfInt) {
    levelData = paramArrayOfInt;
    StatusBar.setLabels(0, 0);
    StatusBar.slideOut(true);
    SceneManager.pendingState = 1;
    StatusBar.resetPositions(false);
    StatusBar.showPopup(-1);
    elapsedTime = 0;
    leftSprite.play(1, true);
    if (ResourceLoader.langCodes[ResourceLoader.langIndex].equals("es")) {
      rightSprite.play(24, true);
    }
    else {
      rightSprite.play(22, true);
    }

    // With initSprites' values, 67 > 40, so the first branch applies. targetX becomes at least
    // halfHeight and at least 67 plus two margins.
    if (slideX > slideY)
      targetX = Math.max(GameEngine2.halfHeight, slideX + (StatusBar.margin << 1));
    else
      targetX = Math.min(GameEngine2.halfHeight, GameEngine2.canvasHeight - slideX - (StatusBar.margin << 1));
    // Duration grows with distance, at 1024/500 per pixel: for a distance of 156, (156 << 10) /
    // 500 = 319.
    int i = (Math.abs(targetX - StatusBar.margin) << 10) / 500;
    Animator.animateIn(leftMotions, -slideX, targetX - slideX - StatusBar.margin, i, 0, 0);
    // The right side starts at canvasHeight and travels up to just below targetX.
    int j = (Math.abs(GameEngine2.canvasHeight - (targetX + StatusBar.margin)) << 10) / 500;
    Animator.animateIn(rightMotions, GameEngine2.canvasHeight, targetX + StatusBar.margin, j, 0, 0);
  }

  public static void reset()
  {
    levelData = null;
    StatusBar.setLayoutMode(StatusBar.layoutMode);
    StatusBar.slideIn(true);
    GameEngine2.collectGarbage();
  }

  public static boolean isBusy()
  {
    // Reads the same motions and status bar that update checks, so update waits until all three
    // have settled.
    return (!StatusBar.isIdle()) || (!leftMotions[0].isComplete(false)) || (!rightMotions[0].isComplete(false));
  }

  public static void playExitAnimation() {
    // Uses the current target shifted down 10 bits as the start, then sends the left sprite above
    // the top edge.
    leftMotions[0].moveTo(leftMotions[0].target >> 10, -slideX - StatusBar.margin, 300, 0);
    leftMotions[0].next = null;
    rightMotions[0].moveTo(rightMotions[0].target >> 10, StatusBar.margin, 200, 0);
    rightMotions[0].next = null;
    // Spanish keeps clip 24 on exit, as on entry; other languages switch to clip 23.
    if (ResourceLoader.langCodes[ResourceLoader.langIndex].equals("es")) {
      rightSprite.play(24, true);
    }
    else {
      rightSprite.play(23, true);
    }
    StatusBar.slideAway(false);
  }
}
