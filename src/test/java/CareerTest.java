import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Career from the main menu: a level above the score is refused, the buy-in comes off the score,
 * and the tournament's place and prize go into the profile. The bots' stacks are cut with the
 * game's own cheat key 7 (cheats switched on by setting GameEngine2.cheatsEnabled).
 */
public class CareerTest {
	/** A table's seats drawn when no player is left: the rest are -1, with no endless search. */
	@Test(timeout = 10000)
	public void seatsDrawnWhenThePlayersRunOut() throws Exception {
		java.lang.reflect.Field players = GameData.class.getDeclaredField("players");
		players.setAccessible(true);
		players.set(null, new RecordData2[] { new RecordData2() });
		assertEquals("[0, -1, -1, -1, -1]", java.util.Arrays.toString(GameData.pickPlayers()));
	}

	/** A pixel of the stage select screen as the game paints it into an image of the canvas's size. */
	static int stageScreenPixel(int x, int y) throws Exception {
		Image image = Image.createImage(Phone.getInt("GameEngine2", "canvasWidth"), Phone.getInt("GameEngine2", "canvasHeight"));
		Object midlet = MIDletBridge.getCurrentMIDlet();
		synchronized (midlet) {
			midlet.getClass().getClassLoader().loadClass("GameScreen").getMethod("paint", Graphics.class).invoke(null, image.getGraphics());
		}
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		return pixel[0] & 0xFFFFFF;
	}

	@Test
	public void lockedLevelBuyInAndResult() throws Exception {
		Phone.startToMainMenu(new String[0]);
		Phone.pressUntilLeft(Phone.FIRE, 5000);   // Career
		assertTrue("stage select", Phone.waitState(42, 10000));
		assertEquals(100, Phone.getInt("GameState", "score"));
		Thread.sleep(1500);   // the levels slide in
		assertEquals("the first stage's picture at the top", 0x2A6A3A, stageScreenPixel(Phone.getInt("GameEngine2", "halfWidth") - 40, 2));

		// Level 1 costs 150: refused with the locked-level message, and back to the levels.
		Phone.press(Phone.DOWN);
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertTrue("locked", Phone.waitState(43, 5000));
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertTrue("back to the levels", Phone.waitState(42, 10000));

		Thread.sleep(1500);
		Phone.set("GameState", "score", new Integer(1000));
		Phone.press(Phone.DOWN);
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		long end = System.currentTimeMillis() + 10000;
		while (Phone.state() != 101 && Phone.state() != 109 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals("level 1 started", 1, Phone.getInt("TournamentFlow", "level"));
		assertEquals("buy-in paid", 850, Phone.getInt("GameState", "score"));

		Phone.set("GameEngine2", "cheatsEnabled", Boolean.TRUE);
		end = System.currentTimeMillis() + 150000;
		int state = Phone.state();
		while (state != 102 && state != 103 && System.currentTimeMillis() < end) {
			int stage = Phone.getInt("TournamentFlow", "stage");
			if (state == 109 || state == 108 || state == 110)   // hints, achievements, blinds up
				Phone.press(Phone.FIRE);
			else if (state == 101 && stage == 13) {
				if (Phone.getInt("SceneManager", "screenId") == -1 && Phone.getInt("SceneManager", "pendingId") == -1)
					Phone.press(Phone.FIRE);   // next hand, once the hand's closing overlay has gone
			} else if (state == 101 && Phone.getInt("ProcessScheduler", "active") == 0
					&& (stage == 4 || stage == 6 || stage == 8 || stage == 10))
				Phone.press(Phone.LEFT);   // check or call
			else if (state == 101) {
				Phone.press('7');   // halves the bots' stacks
				Phone.press(Phone.FIRE);   // hurries the bots and the animations
			}
			Thread.sleep(50);
			state = Phone.state();
		}
		assertTrue("the level ends", state == 102 || state == 103);
		// Out (102) or winner (103): the place is kept as place + 1, and places 1 to 3 pay
		// 3, 1.5 and 0.5 times the buy-in.
		Object human = ((Object[]) Phone.get("ProcessScheduler", "jobs"))[0];
		int place = ((Number) Phone.field(human, "place")).intValue();
		assertEquals("place recorded", place + 1, ((byte[]) Phone.get("GameState", "bestPlaces"))[1]);
		assertEquals("the winner is first", state == 103, place == 0);
		int[] prize = { 450, 225, 75, 0, 0, 0 };
		assertEquals("prize", 850 + prize[place], Phone.getInt("GameState", "score"));
		assertEquals("tournaments finished", 1, Phone.getInt("GameState", "tournamentsFinished"));
	}
}
