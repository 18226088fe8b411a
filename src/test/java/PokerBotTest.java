import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PokerBotTest {

	private static int card(String s) {
		return "cdhs".indexOf(s.charAt(1)) * 13 + "23456789TJQKA".indexOf(s.charAt(0));
	}

	private static byte flopMark(String first, String second) {
		Job job = new Job("bot");
		job.holeCards[0] = 0;
		CardUtils.addCard(job.holeCards, card(first));
		CardUtils.addCard(job.holeCards, card(second));
		PokerBot.setState(job);
		PokerBot.resetRound();
		return job.marks[1];
	}

	@Test
	public void pairOnTheFlopIsJudgedByTheOtherHoleCardInEitherOrder() {
		// Strings are not loaded here; the hand reading only names the hands with them.
		Labels.rankNames = new String[10];
		PokerBot.initArrays();
		ProcessScheduler.initialize();
		String[] board = { "5c", "Ks", "2h", "8d", "Jc" };
		for (int i = 0; i < 5; i++) {
			ProcessScheduler.setBoardCard(i, card(board[i]));
		}
		// Fives paired with an ace kicker: mark 2 whichever hole card is the five.
		assertEquals(2, flopMark("5d", "Ah"));
		assertEquals(2, flopMark("Ah", "5d"));
	}
}
