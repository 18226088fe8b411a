public final class Deck {

	private static int[]	deck	= new int[52];

	/** How many cards have been dealt; the undealt part of deck starts here. */
	private static char nextIndex;

	public static void init() {
		nextIndex = '\0';
		for (int i = 0; i < deck.length; i++)
			deck[i] = i;
	}

	public static void shuffle() {
		Shuffler.shuffle(deck);
		nextIndex = '\0';
	}

	/**
	 * Draws uniformly from the undealt part nextIndex..51 and swaps the card into position
	 * nextIndex. At most 52 deals are allowed between init or shuffle.
	 */
	public static int dealCard() {
		int x = Shuffler.randomIndex(52 - nextIndex) + nextIndex;
		int card = deck[x];
		deck[x] = deck[nextIndex];
		deck[nextIndex] = card;
		nextIndex++;

		return card;
	}
}
