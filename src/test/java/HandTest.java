import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

/**
 * A career hand from the main menu: the human checks or calls at each turn (all in when a bot's
 * all in takes the whole stack to call), the bots act, and the chips on the table are the same at
 * every street; at the end the pot has gone to the winners.
 */
public class HandTest {
	/** Chips in front of the seats; a closed seat holds -1. */
	static int[] stacks() throws Exception {
		Object[] jobs = (Object[]) Phone.get("ProcessScheduler", "jobs");
		int[] r = new int[jobs.length];
		for (int i = 0; i < jobs.length; i++)
			r[i] = Math.max(0, ((Number) Phone.field(jobs[i], "chips")).intValue());
		return r;
	}

	/** What the human must add to match the highest amount put in (a seat's betThisHand). */
	static int toCall() throws Exception {
		Object[] jobs = (Object[]) Phone.get("ProcessScheduler", "jobs");
		int most = 0;
		for (int i = 0; i < jobs.length; i++)
			most = Math.max(most, ((Number) Phone.field(jobs[i], "betThisHand")).intValue());
		return most - ((Number) Phone.field(jobs[0], "betThisHand")).intValue();
	}

	static int sum(int[] a) {
		int s = 0;
		for (int i = 0; i < a.length; i++)
			s += a[i];
		return s;
	}

	@Test
	public void aHandKeepsTheChipsAndPaysThePotToTheWinner() throws Exception {
		Phone.startToMainMenu(new String[0]);
		Phone.pressUntilLeft(Phone.FIRE, 5000);   // Career
		assertTrue("stage select", Phone.waitState(42, 10000));
		Phone.pressUntilLeft(Phone.FIRE, 5000);   // the first level, no buy-in

		int total = 6 * 1000;
		int stage = -1;
		int[] beforeShowdown = null;
		int pot = 0;
		long end = System.currentTimeMillis() + 90000;
		while (stage != 13 && System.currentTimeMillis() < end) {
			int state = Phone.state();
			stage = Phone.getInt("TournamentFlow", "stage");
			if (state == 109) {   // the first-time hint over the table
				Phone.press(Phone.FIRE);
				continue;
			}
			if (state == 101 && stage >= 3 && stage <= 11) {
				int[] s = stacks();
				assertEquals("chips on the table at stage " + stage, total, sum(s) + Phone.getInt("ProcessScheduler", "pot"));
				beforeShowdown = s;
				pot = Phone.getInt("ProcessScheduler", "pot");
				boolean betting = stage == 4 || stage == 6 || stage == 8 || stage == 10;
				if (betting && Phone.getInt("ProcessScheduler", "active") == 0)
					Phone.press(toCall() >= s[0] ? Phone.RIGHT : Phone.LEFT);   // check or call; all in to call the whole stack
			}
			Thread.sleep(50);
		}
		assertEquals("the hand ends", 13, stage);
		int[] after = stacks();
		assertEquals("chips after the hand", total, sum(after));
		Object[] jobs = (Object[]) Phone.get("ProcessScheduler", "jobs");
		int won = 0;
		for (int i = 0; i < jobs.length; i++) {
			if (((Number) Phone.field(jobs[i], "state")).intValue() == 9) {
				assertTrue("a winner gains", after[i] > beforeShowdown[i]);
				won += after[i] - beforeShowdown[i];
			}
		}
		assertTrue("the pot went to the winners", won > 0 && won <= pot);
	}
}
