import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The MIDlet boots in the emulator through the sound prompt, splash, loading, title and (on the
 * first run) name entry to the main menu.
 */
public class BootTest {
	@Test
	public void bootsToTheMainMenu() throws Exception {
		Phone.startToMainMenu(new String[0]);
		assertEquals(1, Phone.getInt("SceneManager", "screenId"));
	}
}
