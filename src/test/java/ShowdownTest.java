import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class ShowdownTest {

	private static int card(String s) {
		return "cdhs".indexOf(s.charAt(1)) * 13 + "23456789TJQKA".indexOf(s.charAt(0));
	}

	@Before
	public void setUp() {
		// Strings are not loaded here; the showdown only builds its report text from them.
		Labels.rankNames = new String[10];
		Labels.cardRanks = new String[13];
	}

	/**
	 * Seats put in the chips of put (all in where nothing is left) with the board 2c 7d 9h Js Kc,
	 * and the showdown pays out. Returns each seat's winnings (delta).
	 */
	private static int[] showdown(String[][] holes, int[] put, int[] left) {
		ProcessScheduler.initialize();
		ProcessScheduler.clearSeats(-1);
		for (int i = 0; i < holes.length; i++) {
			ProcessScheduler.addJob("P" + i, (byte) 1, (byte) 0, (short) 0, false);
			ProcessScheduler.getJob(i).chips = 1000;
		}
		ProcessScheduler.setBlinds(10, 20);
		ProcessScheduler.setChipUnit(10);
		ProcessScheduler.startHand();
		String[] board = { "2c", "7d", "9h", "Js", "Kc" };
		for (int i = 0; i < 5; i++) {
			ProcessScheduler.setBoardCard(i, card(board[i]));
		}
		int[] won = new int[holes.length];
		for (int i = 0; i < holes.length; i++) {
			Job job = ProcessScheduler.getJob(i);
			job.holeCards[0] = 0;
			CardUtils.addCard(job.holeCards, card(holes[i][0]));
			CardUtils.addCard(job.holeCards, card(holes[i][1]));
			job.betThisHand = put[i];
			job.chips = left[i];
		}
		ProcessScheduler.showdown();
		for (int i = 0; i < holes.length; i++) {
			won[i] = ProcessScheduler.getJob(i).delta;
		}
		return won;
	}

	@Test
	public void mainPotAndSidePotGoToTheirBestHands() {
		TournamentFlow.setMode((byte) 1);
		// Kings make trips with the board but are all in for 100: they take the 400 main pot.
		// Aces beat queens and the 3-4 for the 600 side pot, and their 200 nobody matched come
		// back with it. The queens keep the 200 they did not bet.
		int[] won = showdown(new String[][] { { "Ah", "Ad" }, { "Kh", "Kd" }, { "3c", "4d" }, { "Qh", "Qd" } },
				new int[] { 500, 100, 300, 300 }, new int[] { 0, 0, 0, 200 });
		assertEquals(800, won[0]);
		assertEquals(400, won[1]);
		assertEquals(0, won[2]);
		assertEquals(0, won[3]);
		assertEquals(200, ProcessScheduler.getJob(3).chips);
	}

	@Test
	public void unmatchedChipsOfTheLosingHumanGoBackToTheCashBankroll() {
		TournamentFlow.setMode((byte) 0);
		GameState.score = 1000;
		int[] won = showdown(new String[][] { { "3c", "4d" }, { "Kh", "Kd" }, { "Qh", "Qd" } },
				new int[] { 500, 300, 300 }, new int[] { 0, 0, 200 });
		assertEquals(900, won[1]);
		assertEquals(200, ProcessScheduler.getJob(0).chips);
		assertEquals(1200, GameState.score);
	}
}
