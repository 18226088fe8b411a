import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The demo's limits: once a game's time runs out, the expired message comes and leads back to the
 * menu; the one play of the play limit is used up, so a later run is refused.
 */
public class DemoTest {
	private static final String URL = "http://example.invalid/buy";

	@Test
	public void timeLimitExpiresAndStaysInForce() throws Exception {
		Phone.startToMainMenu(new String[] { "Glu-Demo-Enabled: true", "Glu-Demo-Time-Limit: 5000",
				"Glu-Demo-Play-Limit: 1", "Glu-Demo-URL: " + URL });
		Thread.sleep(1200);
		// the demo's buy item comes first; career is the second item and charges the one play
		Phone.press(Phone.DOWN);
		Thread.sleep(400);
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertTrue("demo info", Phone.waitState(48, 5000));
		assertEquals(0, Phone.getInt("DemoSettings", "playsRemaining"));
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertTrue("stage select", Phone.waitState(42, 10000));
		Thread.sleep(1000);
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertTrue("play expired", Phone.waitState(53, 20000));
		// back leaves the game for the menu (its first item selected)
		Thread.sleep(1000);
		Phone.pressUntilLeft(Phone.RIGHT_SOFT, 5000);
		assertTrue(Phone.waitState(14, 10000));
		// a later run: its play is not charged yet, and none is left
		Phone.set("DemoSettings", "playCharged", Boolean.FALSE);
		Thread.sleep(1200);
		Phone.press(Phone.DOWN);
		Thread.sleep(400);
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertTrue("refused", Phone.waitState(53, 5000));
		Thread.sleep(1000);
		Phone.pressUntilLeft(Phone.RIGHT_SOFT, 5000);
		assertTrue(Phone.waitState(14, 10000));
		// the buy item shows the upgrade prompt with the demo's link; select follows it and ends
		Thread.sleep(1200);
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertTrue("upgrade prompt", Phone.waitState(49, 5000));
		assertEquals(URL, Phone.get("DemoSettings", "demoLabel"));
		Thread.sleep(1000);
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertTrue("exit with the link", Phone.waitState(61, 5000));
	}
}
