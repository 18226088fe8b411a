import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * A career hand from the main menu: the human checks or calls at each turn, the bots act, and the
 * chips on the table are the same at every street; at the end the pot has gone to the winners.
 */
public class HandTest {
	static int field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return ((Number) f.get(o)).intValue();
	}

	static int intStatic(String cls, String name) throws Exception {
		return ((Number) Phone.get(cls, name)).intValue();
	}

	/** Chips in front of the seats; a closed seat holds -1. */
	static int[] stacks() throws Exception {
		Object[] jobs = (Object[]) Phone.get("ProcessScheduler", "jobs");
		int[] r = new int[jobs.length];
		for (int i = 0; i < jobs.length; i++)
			r[i] = Math.max(0, field(jobs[i], "remaining"));
		return r;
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
			stage = intStatic("TournamentFlow", "stage");
			if (state == 109) {   // the first-time hint over the table
				Phone.press(Phone.FIRE);
				continue;
			}
			if (state == 101 && stage >= 3 && stage <= 11) {
				int[] s = stacks();
				assertEquals("chips on the table at stage " + stage, total, sum(s) + intStatic("ProcessScheduler", "totalTicks"));
				beforeShowdown = s;
				pot = intStatic("ProcessScheduler", "totalTicks");
				boolean betting = stage == 4 || stage == 6 || stage == 8 || stage == 10;
				if (betting && intStatic("ProcessScheduler", "active") == 0)
					Phone.press(Phone.LEFT);   // check or call
			}
			Thread.sleep(50);
		}
		assertEquals("the hand ends", 13, stage);
		int[] after = stacks();
		assertEquals("chips after the hand", total, sum(after));
		Object[] jobs = (Object[]) Phone.get("ProcessScheduler", "jobs");
		int won = 0;
		for (int i = 0; i < jobs.length; i++) {
			if (field(jobs[i], "state") == 9) {
				assertTrue("a winner gains", after[i] > beforeShowdown[i]);
				won += after[i] - beforeShowdown[i];
			}
		}
		assertTrue("the pot went to the winners", won > 0 && won <= pot);
	}
}
