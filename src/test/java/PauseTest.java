import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Hidden during a game (the phone calls hideNotify), the game loop stops; shown again, the game
 * opens its pause menu, and resume returns to the table.
 */
public class PauseTest {
	@Test
	public void hidingTheGamePausesItAndShowingOpensThePauseMenu() throws Exception {
		Phone.startToMainMenu(new String[0]);
		Phone.pressUntilLeft(Phone.FIRE, 5000);   // Career
		assertTrue("stage select", Phone.waitState(42, 10000));
		Phone.pressUntilLeft(Phone.FIRE, 5000);   // the first level
		long end = System.currentTimeMillis() + 30000;
		while (Phone.state() != 101 && System.currentTimeMillis() < end) {
			Phone.press(Phone.FIRE);   // through the hint screens
			Thread.sleep(1000);
		}
		assertEquals("at the table", 101, Phone.state());

		Object canvas = Phone.get("GameEngine2", "canvas");
		canvas.getClass().getMethod("hideNotify").invoke(canvas);
		Thread.sleep(1000);
		assertEquals(Boolean.TRUE, Phone.get("GameEngine2", "paused"));
		assertEquals(101, Phone.state());
		canvas.getClass().getMethod("showNotify").invoke(canvas);
		assertTrue("pause menu", Phone.waitState(25, 5000));
		Thread.sleep(1200);
		Phone.pressUntilLeft(Phone.RIGHT_SOFT, 5000);   // back: resume
		assertTrue("back at the table", Phone.waitState(101, 5000));
	}
}
