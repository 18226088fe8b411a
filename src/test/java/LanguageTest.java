import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * With the locale "multi" the boot opens the language menu; an item past the first sets its own
 * language ("es", whose title screen plays other clips) and the boot goes on to the main menu.
 */
public class LanguageTest {
	@Test
	public void languageMenuPicksTheItemsLanguage() throws Exception {
		Phone.start("memory", new String[] { "Glu-Locale: multi" });
		assertTrue("language menu", Phone.waitState(4, 15000));
		Thread.sleep(1200);
		for (int i = 0; i < 4; i++)
			Phone.press(Phone.DOWN);
		Thread.sleep(400);
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertEquals(4, Phone.getInt("ResourceLoader", "langIndex"));
		assertEquals("es", ((String[]) Phone.get("ResourceLoader", "langCodes"))[4]);
		Phone.bootToMainMenu();
	}
}
