import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * With the record stores in files: the name entered on the first run and the vibration option are
 * saved; a career table in progress is saved as it is played, and after quitting it from the pause
 * menu, Career offers to continue it and puts the same seats, chips, cards and stage back (read
 * anew from the store: the seats are rebuilt before the load). One MIDlet a JVM, so the profile's
 * survival of a restart is checked through the game's own load of the store (loadSaveData).
 */
public class SaveResumeTest {
	/** Seats (name, chips, cards, state, bet), board, pot, stage and the betting round's count. */
	private static String table() throws Exception {
		StringBuffer b = new StringBuffer();
		Object[] seats = (Object[]) Phone.get("ProcessScheduler", "jobs");
		for (int n = 0; n < 6; n++)
			b.append(Phone.field(seats[n], "name")).append(' ').append(Phone.field(seats[n], "chips")).append(' ')
					.append(Arrays.toString((int[]) Phone.field(seats[n], "holeCards"))).append(' ')
					.append(Phone.field(seats[n], "state")).append(' ').append(Phone.field(seats[n], "betThisHand")).append('\n');
		return b.append("board ").append(Arrays.toString((int[]) Phone.get("ProcessScheduler", "boardCards")))
				.append(" pot ").append(Phone.getInt("ProcessScheduler", "pot"))
				.append(" active ").append(Phone.getInt("ProcessScheduler", "active"))
				.append(" stage ").append(Phone.getInt("TournamentFlow", "stage"))
				.append(" mode ").append(Phone.getInt("TournamentFlow", "mode"))
				.append(" to act ").append(Phone.getInt("BettingRound", "playersToAct")).toString();
	}

	@Test
	public void careerTableAndProfileComeBackFromTheStore() throws Exception {
		File[] old = new File(System.getProperty("user.home"), ".microemulator/suite-null").listFiles();
		for (int k = 0; old != null && k < old.length; k++)
			if (old[k].getName().startsWith("wsop3_"))
				old[k].delete();
		Phone.start("file", new String[0]);
		assertTrue("sound prompt", Phone.waitState(6, 10000));
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertTrue("title", Phone.waitState(9, 15000));
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertTrue("name entry", Phone.waitState(301, 10000));
		Thread.sleep(1000);
		Phone.press(Phone.UP); // YOU -> ZOU
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertTrue("main menu", Phone.waitState(14, 10000));
		assertEquals("ZOU", Phone.get("PlayerState", "playerName"));

		// options: vibration on
		Thread.sleep(1000);
		Phone.pick(3);
		assertTrue("options", Phone.waitState(15, 5000));
		Thread.sleep(1000);
		Phone.press(Phone.DOWN);
		Thread.sleep(300);
		assertEquals(1, Phone.getInt("MenuView", "selectedIndex"));
		Phone.press(Phone.FIRE); // a toggle: the list stays
		Thread.sleep(500);
		assertEquals(Boolean.TRUE, Phone.get("SoundManager", "vibrationEnabled"));
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue("main menu", Phone.waitState(14, 5000));

		// Career: the first table, played into the flop
		Thread.sleep(1000);
		Phone.pick(0);
		assertTrue("career tables", Phone.waitState(42, 10000));
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		Thread.sleep(2000);
		while (Phone.state() == 109)
			Phone.pressUntilLeft(Phone.FIRE, 3000);
		assertTrue("table", Phone.waitState(101, 15000));
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end && Phone.getInt("TournamentFlow", "stage") < 6) {
			if (Phone.state() == 109)
				Phone.pressUntilLeft(Phone.FIRE, 3000);
			if (Phone.getInt("ProcessScheduler", "active") == 0 && Boolean.TRUE.equals(Phone.get("ChoiceMenu", "active"))) {
				Phone.press(Phone.LEFT);
				Thread.sleep(300);
			}
			Thread.sleep(100);
		}
		// pause menu, quit (the last entry), confirm
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue("pause menu", Phone.waitState(25, 5000));
		String saved = table();
		assertTrue(saved, Phone.getInt("TournamentFlow", "stage") >= 6);
		int score = Phone.getInt("GameState", "score");
		int hands = Phone.getInt("GameState", "handsPlayed");
		Thread.sleep(1000);
		Phone.press(Phone.UP);
		Thread.sleep(500);
		Phone.pressUntilLeft(Phone.FIRE, 3000);
		assertTrue("quit confirm", Phone.waitState(30, 5000));
		Thread.sleep(1000);
		Phone.pressUntilLeft(Phone.FIRE, 3000);
		assertTrue("main menu", Phone.waitState(14, 10000));

		// Career again: continue the saved table
		Thread.sleep(1000);
		Phone.pick(0);
		assertTrue("resume or new", Phone.waitState(22, 5000));
		Thread.sleep(1000);
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertTrue("table", Phone.waitState(101, 15000));
		assertEquals(saved, table());

		// the profile as a new start reads it from the store
		Phone.set("PlayerState", "playerName", "");
		Phone.set("SoundManager", "vibrationEnabled", Boolean.FALSE);
		Phone.set("GameState", "score", Integer.valueOf(-1));
		Phone.set("GameState", "handsPlayed", Integer.valueOf(-1));
		Phone.call("GameEngine2", "loadSaveData");
		assertEquals("ZOU", Phone.get("PlayerState", "playerName"));
		assertEquals(Boolean.TRUE, Phone.get("SoundManager", "vibrationEnabled"));
		assertEquals(score, Phone.getInt("GameState", "score"));
		assertEquals(hands, Phone.getInt("GameState", "handsPlayed"));
	}
}
