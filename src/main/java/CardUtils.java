/**
 * Card lists: [0] holds the count and the cards follow from index 1. A card is 0..51, its rank is
 * card % 13 (12 is the ace) and its suit card / 13.
 */
public final class CardUtils {

	/** Room for seven cards: five on the board and two in the hand. */
	public static int[] newCards() {
		return new int[8];
	}

	public static void addCard(int[] cards, int card) {
		cards[++cards[0]] = card;
	}

	/** Sets how many of the stored cards count. */
	public static void fill(int[] cards, int count) {
		cards[0] = count;
	}

	/** -1 past the count. */
	public static int cardAt(int[] cards, int index) {
		return index <= cards[0] ? cards[index] : -1;
	}

	/** By rank, highest first. */
	public static void sort(int[] cards) {
		for (int i = 2; i <= cards[0]; i++) {
			int card = cards[i];
			int j = i - 1;
			while (j > 0 && cards[j] % 13 < card % 13) {
				cards[j + 1] = cards[j];
				j--;
			}
			cards[j + 1] = card;
		}
	}

	public static boolean contains(int[] cards, int card) {
		for (int i = 1; i <= cards[0]; i++) {
			if (cards[i] == card) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasCard(int[] cards, int rank) {
		return countCard(cards, rank) > 0;
	}

	public static int countCard(int[] cards, int rank) {
		int count = 0;
		for (int i = 1; i <= cards[0]; i++) {
			if (cards[i] % 13 == rank) {
				count++;
			}
		}
		return count;
	}

	public static String formatAmount(int amount) {
		return String.valueOf(amount);
	}
}
