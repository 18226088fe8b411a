/*
 * Turns a full-screen LCDUI canvas into a thin bridge that passes every platform callback on to
 * static game code. Visibility changes pause or resume the game, unless GameEngine2.ignoreNotify
 * is set. Key and command events go to KeyHandler, while painting, size changes and the thread
 * body go to GameEngine2. Pointer events are accepted and ignored.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable, CommandListener
{
  public GameCanvas() {
    setFullScreenMode(true);
  }

  public final void hideNotify() {
    // Lets the engine hide the canvas, for example when showing another screen, without this
    // counting as an interruption.
    if (!GameEngine2.ignoreNotify) {
      GameEngine2.pauseGame(true);
    }
  }

  public final void showNotify() {
    if (!GameEngine2.ignoreNotify) {
      GameEngine2.resumeGame();
    }
  }

  public final void keyPressed(int paramInt) {
    // The boolean tells KeyHandler press from release, so both paths share one handler.
    KeyHandler.handleKey(paramInt, true);
  }

  public final void keyReleased(int paramInt) {
    KeyHandler.handleKey(paramInt, false);
  }

  public final void pointerPressed(int paramInt1, int paramInt2) {
  }

  public final void pointerDragged(int paramInt1, int paramInt2) {
  }

  public final void pointerReleased(int paramInt1, int paramInt2) {
  }

  public final void run() {
    // The game loop runs on whichever thread calls run.
    GameEngine2.gameLoop();
  }

  public final void paint(Graphics paramGraphics) {
    GameEngine2.paintFrame(paramGraphics);
  }

  public final void commandAction(Command paramCommand, Displayable paramDisplayable) {
    KeyHandler.handleCommand(paramCommand);
  }

  public final void sizeChanged(int paramInt1, int paramInt2) {
    GameEngine2.setCanvasSize(paramInt1, paramInt2);
  }
}
