import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CodecTest {

	/** Ranks as written on the cards, suits c d h s. */
	private static int[] hand(String cards) {
		int[] list = CardUtils.newCards();
		String[] parts = cards.split(" ");
		for (int i = 0; i < parts.length; i++) {
			int rank = "23456789TJQKA".indexOf(parts[i].charAt(0));
			int suit = "cdhs".indexOf(parts[i].charAt(1));
			CardUtils.addCard(list, suit * 13 + rank);
		}
		return list;
	}

	private static int value(String cards) {
		return Codec.encode(hand(cards));
	}

	@Test
	public void sevenCardHandsOrderByCategoryThenRanksAndKickers() {
		String[] rising = {
				"Ac Kd 9h 7s 5c 3d 2h", // ace high
				"8c 8d Ah Qs Jc 3d 2h", // eights, A Q J
				"8c 8d Ah Ks 4c 3d 2h", // eights, A K 4
				"9c 9d Ah Ks 4c 3d 2h", // nines
				"Kc Kd 7h 7s 4c 4d 2h", // kings and sevens, the third pair only a 4 kicker
				"Kh Ks 7c 7d 5c 3d 2h", // kings and sevens, 5 kicker
				"7c 7d 7h As Kc 3d 2h", // trips
				"Ac 2d 3h 4s 5c 9d Jh", // five-high straight, the ace low
				"2c 3d 4h 5s 6c 9d Jh", // six-high straight
				"9c Td Jh Qs Kc Ad 2h", // ace-high straight out of six in a row
				"Kh Qh Jh 9h 7h 5h 2c", // king-high flush, best five of six suited
				"Ac 3c 5c 7c 9c 2d 4h", // ace-high flush over the wheel it also holds
				"3c 3d 3h Ks Kc 2d 2h", // threes full of kings
				"3c 3d 3h 4s 4c 4d Ah", // two trips: fours full of threes
				"5c 5d 5h 5s Ac Kd Kh", // quads
				"Ac 2c 3c 4c 5c Kd Kh", // five-high straight flush
				"Tc Jc Qc Kc Ac 9c 9d", // royal flush
		};
		for (int i = 1; i < rising.length; i++) {
			assertTrue(rising[i - 1] + " < " + rising[i], value(rising[i - 1]) < value(rising[i]));
		}
		// Equal best fives split, whatever the suits and the unused cards.
		assertEquals(value("Ac Kd Qh Js 9c 3d 2h"), value("Ad Kh Qs Jc 9d 4h 2s"));
		assertEquals(value("2c 3d 4h 5s 6c 6d 6h"), value("2d 3h 4s 5c 6s 6h Kd"));
	}

	@Test
	public void categoriesAndKicker() {
		int[] best = CardUtils.newCards();
		assertEquals(1, Codec.lookup(hand("8c 8d Ah Ks 4c 3d 2h"), best));
		assertEquals(2, Codec.lookup(hand("Kc Kd 4h 4s 2c 2d 9h"), best));
		assertEquals(4, Codec.lookup(hand("Ac 2d 3h 4s 5c 9d Jh"), best));
		assertEquals(6, Codec.lookup(hand("3c 3d 3h 4s 4c 4d Ah"), best));
		assertEquals(8, Codec.lookup(hand("Ac 2c 3c 4c 5c Kd Kh"), best));
		// Same pair, the king kicker decides.
		int[] compared = Codec.compare(value("8c 8d Ah Qs Jc 3d 2h"), value("8h 8s Ac Kd 4c 3d 2h"), 7);
		assertEquals(11, compared[1]);
	}
}
