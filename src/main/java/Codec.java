/**
 * Poker hand arithmetic on card lists (see CardUtils): starting-hand groups, the best five of up
 * to seven cards, hand values that order hands, and flush and straight draws.
 *
 * A hand value holds the category (0 high card, 1 pair, 2 two pair, 3 three of a kind, 4 straight,
 * 5 flush, 6 full house, 7 four of a kind, 8 straight flush) in bits 20 and up, then the ranks of
 * the best five cards, four bits each, made cards first and kickers after. A higher value is the
 * better hand and equal values split.
 */
public final class Codec {

	/** Straight draw found by the last score call: 1 open-ended, 2 gutshot, 0 none. */
	public static int lastValue;

	/**
	 * Cutoffs on score, best first: row 1 for a three-card board, row 2 for a longer one.
	 */
	public static final int[][] thresholds = { { 5, 4 }, { 3, 2 }, { 4, 3 } };

	/** How many of the best five cards make each category; the others are kickers. */
	private static final int[] MADE = { 1, 2, 4, 3, 5, 5, 5, 4, 5 };

	/** Chen points, doubled, for each rank. */
	private static final int[] POINTS = { 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 14, 16, 20 };

	private static int[] sorted = CardUtils.newCards();
	private static int[] best = CardUtils.newCards();
	private static int[] rankCount = new int[13];
	private static int[] compared = new int[2];

	/**
	 * Starting-hand group of two hole cards by the Chen formula: 1 for the strongest hands up to 5
	 * for the weakest.
	 */
	public static byte makeKey(byte first, byte second) {
		int high = Math.max(first % 13, second % 13);
		int low = Math.min(first % 13, second % 13);
		int gap = high - low - 1;
		int points = POINTS[high];
		if (gap < 0) {
			points = Math.max(points * 2, 10);
		} else {
			if (first / 13 == second / 13) {
				points += 4;
			}
			points -= gap == 0 ? 0 : gap == 1 ? 2 : gap == 2 ? 4 : gap == 3 ? 8 : 10;
			if (gap <= 1 && high < 10) {
				points += 2;
			}
		}
		points = (points + 1) / 2;
		return (byte) (points >= 10 ? 1 : points >= 8 ? 2 : points >= 6 ? 3 : points >= 4 ? 4 : 5);
	}

	/**
	 * Puts the best five of cards into best, made cards first, and returns the category. Shorter
	 * lists give as many cards as they have.
	 */
	public static int lookup(int[] cards, int[] best) {
		System.arraycopy(cards, 0, sorted, 0, cards[0] + 1);
		CardUtils.sort(sorted);
		int[] suitCount = new int[4];
		for (int r = 0; r < 13; r++) {
			rankCount[r] = 0;
		}
		int flushSuit = -1;
		for (int i = 1; i <= sorted[0]; i++) {
			rankCount[sorted[i] % 13]++;
			if (++suitCount[sorted[i] / 13] >= 5) {
				flushSuit = sorted[i] / 13;
			}
		}
		best[0] = 0;
		if (flushSuit != -1 && addStraight(flushSuit, best)) {
			return 8;
		}
		int quads = -1;
		int trips = -1;
		int pair = -1;
		int pair2 = -1;
		for (int r = 12; r >= 0; r--) {
			if (rankCount[r] == 4 && quads == -1) {
				quads = r;
			} else if (rankCount[r] >= 3 && trips == -1) {
				trips = r;
			} else if (rankCount[r] >= 2 && pair == -1) {
				pair = r;
			} else if (rankCount[r] >= 2 && pair2 == -1) {
				pair2 = r;
			}
		}
		if (quads != -1) {
			addRank(quads, 4, best);
			addRest(1, best);
			return 7;
		}
		if (trips != -1 && pair != -1) {
			addRank(trips, 3, best);
			addRank(pair, 2, best);
			return 6;
		}
		if (flushSuit != -1) {
			for (int i = 1; i <= sorted[0] && best[0] < 5; i++) {
				if (sorted[i] / 13 == flushSuit) {
					CardUtils.addCard(best, sorted[i]);
				}
			}
			return 5;
		}
		if (addStraight(-1, best)) {
			return 4;
		}
		if (trips != -1) {
			addRank(trips, 3, best);
			addRest(2, best);
			return 3;
		}
		if (pair2 != -1) {
			addRank(pair, 2, best);
			addRank(pair2, 2, best);
			addRest(1, best);
			return 2;
		}
		if (pair != -1) {
			addRank(pair, 2, best);
			addRest(3, best);
			return 1;
		}
		addRest(5, best);
		return 0;
	}

	/** The highest five ranks in a row (the ace also below the 2), in suit unless suit is -1. */
	private static boolean addStraight(int suit, int[] best) {
		for (int top = 12; top >= 3; top--) {
			int r = top;
			while (r > top - 5 && find(r < 0 ? 12 : r, suit) != -1) {
				r--;
			}
			if (r == top - 5) {
				for (r = top; r > top - 5; r--) {
					CardUtils.addCard(best, find(r < 0 ? 12 : r, suit));
				}
				return true;
			}
		}
		return false;
	}

	private static int find(int rank, int suit) {
		for (int i = 1; i <= sorted[0]; i++) {
			if (sorted[i] % 13 == rank && (suit == -1 || sorted[i] / 13 == suit)) {
				return sorted[i];
			}
		}
		return -1;
	}

	private static void addRank(int rank, int count, int[] best) {
		for (int i = 1; i <= sorted[0] && count > 0; i++) {
			if (sorted[i] % 13 == rank) {
				CardUtils.addCard(best, sorted[i]);
				count--;
			}
		}
	}

	/** The highest cards not yet in best, as kickers. */
	private static void addRest(int count, int[] best) {
		for (int i = 1; i <= sorted[0] && count > 0; i++) {
			if (!CardUtils.contains(best, sorted[i])) {
				CardUtils.addCard(best, sorted[i]);
				count--;
			}
		}
	}

	/** Keeps only the cards that make the category, dropping the kickers. */
	public static void select(int category, int[] best) {
		best[0] = Math.min(best[0], MADE[category]);
	}

	/** The value of the best five of cards. */
	public static int encode(int[] cards) {
		int value = lookup(cards, best);
		for (int i = 1; i <= 5; i++) {
			value = value << 4 | (i <= best[0] ? best[i] % 13 : 0);
		}
		return value;
	}

	/**
	 * Fills out with the category, the first rank and the next rank that differs from it (a pair
	 * and its kicker, both pairs, trips and pair), and returns the category name.
	 */
	public static String expand(int value, int[] out) {
		out[0] = value >> 20;
		out[1] = value >> 16 & 15;
		out[2] = out[1];
		for (int shift = 12; shift >= 0 && out[2] == out[1]; shift -= 4) {
			out[2] = value >> shift & 15;
		}
		return Labels.rankNames[out[0]];
	}

	/**
	 * Compares the first fields (category, then the five ranks) of two values, b being the
	 * better. Returns the number of equal leading fields and, when a kicker decided, b's kicker
	 * rank, otherwise 13.
	 */
	public static int[] compare(int a, int b, int fields) {
		int equal = 0;
		for (int shift = 20; equal < fields && shift >= 0 && a >> shift == b >> shift; shift -= 4) {
			equal++;
		}
		compared[0] = equal;
		compared[1] = equal > MADE[b >> 20] && equal < 6 ? b >> 20 - 4 * equal & 15 : 13;
		return compared;
	}

	/** Puts the cards of the most common suit into out. */
	public static void rankCards(int[] cards, int[] out) {
		int[] suitCount = new int[4];
		int suit = 0;
		for (int i = 1; i <= cards[0]; i++) {
			if (++suitCount[cards[i] / 13] > suitCount[suit]) {
				suit = cards[i] / 13;
			}
		}
		out[0] = 0;
		for (int i = 1; i <= cards[0]; i++) {
			if (cards[i] / 13 == suit) {
				CardUtils.addCard(out, cards[i]);
			}
		}
	}

	/**
	 * Returns the most ranks of cards inside any five ranks in a row (the ace also below the 2)
	 * and sets lastValue to the straight draw: 1 when two ranks would complete a straight, 2 when
	 * one would, 0 otherwise or when the straight is made.
	 */
	public static int score(int[] cards) {
		boolean[] has = new boolean[13];
		for (int i = 1; i <= cards[0]; i++) {
			has[cards[i] % 13] = true;
		}
		int most = 0;
		int completing = 0;
		for (int low = -1; low <= 8; low++) {
			most = Math.max(most, countRun(has, low, -2));
		}
		for (int r = 0; r < 13; r++) {
			if (!has[r]) {
				for (int low = -1; low <= 8; low++) {
					if (countRun(has, low, r) == 5) {
						completing++;
						break;
					}
				}
			}
		}
		lastValue = most >= 5 || completing == 0 ? 0 : completing >= 2 ? 1 : 2;
		return most;
	}

	/** Ranks present from low to low + 4, counting extra as present too. */
	private static int countRun(boolean[] has, int low, int extra) {
		int count = 0;
		for (int r = low; r < low + 5; r++) {
			int rank = r < 0 ? 12 : r;
			if (has[rank] || rank == extra) {
				count++;
			}
		}
		return count;
	}
}
