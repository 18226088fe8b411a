import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The MIDlet boots in the emulator through the sound prompt, splash, loading, title and name entry to the main menu. */
public class BootTest {
	@Test
	public void bootsToTheMainMenu() throws Exception {
		Phone.start("memory", new String[0]);
		assertTrue("sound prompt", Phone.waitState(6, 10000));
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertTrue("title", Phone.waitState(9, 15000));
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		// the first run asks for the player's name before the main menu
		assertTrue("name entry", Phone.waitState(301, 10000));
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertTrue("main menu", Phone.waitState(14, 10000));
		assertEquals(1, ((Integer) Phone.get("SceneManager", "screenId")).intValue());
	}
}
