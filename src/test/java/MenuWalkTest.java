import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Each main-menu item, and the items of its screens, reaches its own state. */
public class MenuWalkTest {
	/**
	 * Keys pressed from the screen before (D down, F select, B back, f a select that must not
	 * leave), then the state expected. The main menu keeps its selection; the other lists start
	 * at their first item.
	 */
	private static final Object[][] WALK = {
		{ "F", 42 }, { "B", 14 },            // career: stage and level select
		{ "DF", 42 }, { "B", 14 },           // quick play: table select
		{ "DF", 21 },                        // profile
		{ "F", 31 }, { "f", 31 }, { "B", 21 }, // stats: back only
		{ "DF", 32 }, { "B", 21 },           // achievements grid
		{ "DDF", 34 }, { "F", 21 }, { "B", 14 }, // change name
		{ "DF", 15 },                        // options: sound and vibration toggles, reset data
		{ "DDF", 16 }, { "F", 15 }, { "B", 14 },
		{ "DF", 18 },                        // help topics
		{ "F", 37 }, { "B", 18 }, { "DF", 38 }, { "B", 18 }, { "DDF", 39 }, { "B", 18 },
		{ "DDDF", 41 }, { "B", 18 },
		{ "DDDDF", 19 }, { "F", 63 }, { "B", 19 }, { "DF", 64 }, { "B", 19 }, { "B", 18 }, { "B", 14 },
		{ "DF", 20 }, { "F", 61 },           // exit confirm ends the MIDlet
	};

	@Test
	public void everyItemReachesItsScreen() throws Exception {
		Phone.startToMainMenu(new String[0]);
		Phone.set("GameState", "score", Integer.valueOf(12345));
		for (int i = 0; i < WALK.length; i++) {
			String keys = (String) WALK[i][0];
			int wanted = ((Integer) WALK[i][1]).intValue();
			Thread.sleep(1200); // lists take keys once their items have slid in
			for (int k = 0; k < keys.length(); k++) {
				char c = keys.charAt(k);
				if (c == 'D')
					Phone.press(Phone.DOWN);
				else if (c == 'f')
					Phone.press(Phone.FIRE);
				else
					Phone.pressUntilLeft(c == 'F' ? Phone.FIRE : Phone.RIGHT_SOFT, 5000);
			}
			Thread.sleep(300);
			assertTrue("step " + i + " " + keys + ": wanted " + wanted + ", state " + Phone.state(), Phone.waitState(wanted, 5000));
			if (keys.equals("f")) // the stats screen leaves the data alone
				assertEquals(12345, Phone.getInt("GameState", "score"));
			if (wanted == 15 && keys.equals("F")) // the reset of state 16 clears it
				assertEquals(100, Phone.getInt("GameState", "score"));
			if (wanted == 15 && !keys.equals("F")) {
				// the first two items toggle sound and vibration in place
				boolean sound = ((Boolean) Phone.get("SoundManager", "soundEnabled")).booleanValue();
				Thread.sleep(1200);
				Phone.press(Phone.FIRE);
				Thread.sleep(500);
				assertEquals("sound toggled", !sound, ((Boolean) Phone.get("SoundManager", "soundEnabled")).booleanValue());
				Phone.press(Phone.DOWN);
				// the toggle's sound may hold the game thread; keys pressed meanwhile arrive together
				for (int t = 0; t < 50 && Phone.getInt("MenuView", "selectedIndex") != 1; t++)
					Thread.sleep(100);
				Phone.press(Phone.FIRE);
				Thread.sleep(1200);
				assertTrue("vibration on", ((Boolean) Phone.get("SoundManager", "vibrationEnabled")).booleanValue());
				Phone.press(Phone.UP);
				assertEquals(15, Phone.state());
			}
		}
	}
}
