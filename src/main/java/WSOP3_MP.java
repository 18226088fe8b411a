/*
 * Acts as the MIDlet entry point. The constructor registers the MIDlet and builds the canvas,
 * startApp shows the canvas and resumes the game, and pauseApp pauses it. run executes whichever
 * background task threadIndex selects.
 */
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class WSOP3_MP extends MIDlet implements Runnable {
	private static Displayable displayable;
	private static GameCanvas gameCanvas;

	/**
	 * Runs the background task picked by threadIndex. runningTasks counts tasks in progress, and
	 * exceptions from a task are swallowed.
	 */
	public void run() {
		GameEngine2.runningTasks++;
		try {
			switch (GameEngine2.threadIndex) {
				case 0:
					GameEngine.startup();
					break;

				case 2:
					platformRequest(null);
					Utils.sleep(100L);
					notifyDestroyed();
					break;

				case 3:
					notifyDestroyed();
					break;

				case 4:
					GameController.startGame();
					break;

				case 5:
					ResourceLoader3.loadAll();
					break;

				case 9:
					MenuScreen.loadIcons();
					break;
				case 7:
					TournamentFlow.updateSeats();
					break;
				// Case 6 comes last and so needs no break. Indexes 1 and 8 match no case and do
				// nothing.
				case 6:
					GameScreen.onEnter();
			}
		} catch (Exception exception) {
		} finally {
			GameEngine2.runningTasks--;
			// The slot is cleared using threadIndex as read at this point, so the index must not
			// change while a task runs.
			GameEngine2.threads[GameEngine2.threadIndex] = null;
		}
	}

	public WSOP3_MP() {
		GameEngine2.midlet = this;
		displayable = gameCanvas = GameEngine2.createCanvas();
	}

	public void destroyApp(boolean flag) {
	}

	public void pauseApp() {
		GameEngine2.pauseGame(true);
	}

	public void startApp() {
		Displayable displayable1;
		if ((displayable1 = displayable) != null) {
			displayable = displayable1;
			if (GameEngine2.display.getCurrent() != displayable1)
				GameEngine2.display.setCurrent(displayable1);
		}
		// The game resumes only when the displayable shown is the game canvas.
		if (displayable == gameCanvas)
			GameEngine2.resumeGame();
	}
}
