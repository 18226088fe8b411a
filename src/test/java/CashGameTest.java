import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Quick play at the first cash table: the bankroll (GameState.score) pays every chip the player
 * puts in and gets back what he wins, so bankroll minus table stack stays the same from hand to
 * hand; after going bust with money left the game offers a rebuy, which seats the player again
 * with the table's buy-in.
 */
public class CashGameTest {
	private static Field stackField;

	/** The human's chips at the table (seat 0's chips field). */
	private static Object seat0() throws Exception {
		Object seat = ((Object[]) Phone.get("ProcessScheduler", "jobs"))[0];
		stackField = seat.getClass().getDeclaredField("chips");
		stackField.setAccessible(true);
		return seat;
	}

	private static int stack() throws Exception {
		Object seat = seat0();
		return stackField.getInt(seat);
	}

	@Test
	public void bankrollPaysTheBetsTakesTheWinningsAndRebuysAfterBust() throws Exception {
		Phone.startToMainMenu(new String[0]);
		// a bankroll of 300: the first table's buy-in is 100, so a rebuy is possible after a bust
		Phone.set("GameState", "score", Integer.valueOf(300));
		Phone.pick(1);
		assertTrue("cash tables", Phone.waitState(42, 10000));
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		while (Phone.state() == 109)
			Phone.pressUntilLeft(Phone.FIRE, 3000);
		assertTrue("table", Phone.waitState(101, 15000));
		assertEquals(100, stack());
		assertEquals(300, Phone.getInt("GameState", "score"));

		// Down to the last 2 chips (the big blind) before the blinds of the first hand, so that
		// going all in busts soon.
		long end = System.currentTimeMillis() + 20000;
		while (Phone.getInt("TournamentFlow", "stage") != 2 && System.currentTimeMillis() < end)
			Thread.sleep(20);
		Object seat = seat0();
		stackField.setInt(seat, 2);
		Phone.set("GameState", "score", Integer.valueOf(202));

		// All in at every turn; between hands the bankroll is always 200 more than the stack.
		boolean allInSeen = false;
		end = System.currentTimeMillis() + 300000;   // the bots often fold to the all in, so a bust can take several hands
		while (System.currentTimeMillis() < end) {
			int state = Phone.state();
			if (state == 108 || state == 109) {
				Phone.pressUntilLeft(Phone.FIRE, 3000);
				continue;
			}
			if (state != 101)
				break;
			int stage = Phone.getInt("TournamentFlow", "stage");
			if (stage == 1 || stage == 2)
				assertEquals("bankroll - stack between hands", 200, Phone.getInt("GameState", "score") - stack());
			if (stage == 2 && stack() > 2) {
				// After a won hand, back to 2 chips: RIGHT bets only the minimum while the stack is
				// larger, so the bust would take many hands.
				stackField.setInt(seat0(), 2);
				Phone.set("GameState", "score", Integer.valueOf(202));
			}
			if (!allInSeen && stage > 2 && stack() == 0) {
				Thread.sleep(300);
				// the all in (pressed or a blind) came off the bankroll at once
				assertEquals(200, Phone.getInt("GameState", "score"));
				allInSeen = true;
			}
			if (stage >= 4 && stage <= 10 && Phone.getInt("ProcessScheduler", "active") == 0
					&& Boolean.TRUE.equals(Phone.get("ChoiceMenu", "active"))) {
				Phone.press(Phone.RIGHT);
				Thread.sleep(300);
			} else if (stage == 13) {
				Phone.press(Phone.FIRE);
				Thread.sleep(300);
			}
			Thread.sleep(50);
		}
		assertTrue("went all in", allInSeen);
		// bust with 200 left: the rebuy offer
		assertTrue("rebuy offer", Phone.waitState(102, 5000));
		assertEquals(0, stack());
		assertEquals(200, Phone.getInt("GameState", "score"));
		Thread.sleep(1000);
		Phone.pressUntilLeft(Phone.FIRE, 5000);
		assertTrue("back at the table", Phone.waitState(101, 10000));
		assertEquals(100, stack());
		assertEquals(200, Phone.getInt("GameState", "score"));
	}
}
