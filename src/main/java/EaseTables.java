/**
 * The bots' action tables for personality 0 (entry 0 of every LevelTileTables triple).
 */
public final class EaseTables {
	
	/**
	 * Five rows of five entries. In each row the values climb to 100, and any entries after that
	 * first 100 are 0; row 1, for example, runs 0, 60, 90 and then 100 at index 3. The fields are
	 * final, but that fixes only the array reference, so any class can still overwrite the bytes.
	 */
	public static final byte[][] curveA = new byte[][]{
		{0, 0, 10, 100, 0}, 
		{0, 60, 90, 100, 0},
		{0, 100, 0, 0, 0},
		{30, 100, 0, 0, 0},
		{60, 100, 0, 0, 0}
	};
	/**
	 * Same five-by-five shape as curveA, but the 100 comes earlier in the lower rows: index 3 in
	 * row 0, index 2 in row 1 and index 1 in rows 2 to 4.
	 */
	public static final byte[][] curveB = new byte[][]{
		{0, 0, 40, 100, 0},
		{0, 85, 100, 0, 0},
		{25, 100, 0, 0, 0},
		{60, 100, 0, 0, 0},
		{80, 100, 0, 0, 0}
	};
	public static final byte[][] curveC = new byte[][]{
		{0, 25, 100, 0, 0},
		{0, 90, 100, 0, 0},
		{75, 100, 0, 0, 0},
		{90, 100, 0, 0, 0},
		{100, 0, 0, 0, 0}
	};
	/**
	 * Rows 2 to 4 hold 100 at index 0 and zeros everywhere else, which is the earliest a 100 can
	 * appear.
	 */
	public static final byte[][] curveD = new byte[][]{
		{0, 80, 100, 0, 0},
		{20, 100, 0, 0, 0},
		{100, 0, 0, 0, 0},
		{100, 0, 0, 0, 0},
		{100, 0, 0, 0, 0}
	};
	/**
	 * This table and every one after it up to curveUpperB has three rows of five. This one repeats
	 * the same row three times.
	 */
	public static final byte[][] curveE = new byte[][]{
		{0, 0, 0, 100, 0},
		{0, 0, 0, 100, 0},
		{0, 0, 0, 100, 0}
	};
	public static final byte[][] curveF = new byte[][]{
		{0, 0, 75, 100, 0},
		{0, 0, 50, 100, 0},
		{0, 0, 30, 100, 0}
	};
	public static final byte[][] curveG = new byte[][]{
		{0, 0, 50, 100, 0},
		{0, 0, 30, 70, 100},
		{0, 0, 0, 0, 100}
	};
	/**
	 * Every row has 100 in the last column only.
	 */
	public static final byte[][] curveH = new byte[][]{
		{0, 0, 0, 0, 100},
		{0, 0, 0, 0, 100},
		{0, 0, 0, 0, 100}
	};
	public static final byte[][] curveI = new byte[][]{
		{0, 0, 30, 50, 100},
		{0, 0, 20, 60, 100},
		{0, 0, 10, 90, 100}
	};
	public static final byte[][] curveJ = new byte[][]{
		{0, 0, 30, 60, 100},
		{0, 0, 30, 70, 100},
		{0, 0, 30, 80, 100}
	};
	public static final byte[][] curveK = new byte[][]{
		{0, 0, 30, 70, 100},
		{0, 0, 30, 80, 100},
		{0, 0, 30, 90, 100}
	};
	public static final byte[][] curveL = new byte[][]{
		{0, 0, 30, 80, 100},
		{0, 0, 30, 90, 100},
		{0, 0, 30, 100, 0}
	};
	public static final byte[][] curveM = new byte[][]{
		{0, 0, 0, 75, 100},
		{0, 0, 50, 75, 100},
		{0, 15, 50, 90, 100}
	};
	public static final byte[][] curveN = new byte[][]{
		{0, 0, 0, 40, 100},
		{0, 0, 25, 60, 100},
		{0, 25, 40, 70, 100}
	};
	public static final byte[][] curveO = new byte[][]{
		{0, 25, 50, 75, 100},
		{0, 30, 60, 100, 0},
		{0, 40, 80, 100, 0}
	};
	/**
	 * Row 0 climbs 0, 75, 90, 91, 100, so the step from index 2 to index 3 is just 1.
	 */
	public static final byte[][] curveP = new byte[][]{
		{0, 75, 90, 91, 100},
		{0, 90, 100, 0, 0},
		{0, 100, 0, 0, 0}
	};
	public static final byte[][] curveQ = new byte[][]{
		{0, 50, 100, 0, 0},
		{0, 75, 100, 0, 0},
		{0, 100, 0, 0, 0}
	};
	public static final byte[][] curveR = new byte[][]{
		{0, 75, 100, 0, 0},
		{0, 100, 0, 0, 0},
		{10, 100, 0, 0, 0}
	};
	public static final byte[][] curveS = new byte[][]{
		{0, 100, 0, 0, 0},
		{15, 100, 0, 0, 0},
		{25, 100, 0, 0, 0}
	};
	public static final byte[][] curveT = new byte[][]{
		{20, 100, 0, 0, 0},
		{40, 100, 0, 0, 0},
		{50, 100, 0, 0, 0}
	};
	public static final byte[][] curveU = new byte[][]{
		{0, 100, 0, 0, 0},
		{0, 100, 0, 0, 0},
		{0, 100, 0, 0, 0}
	};
	public static final byte[][] curveV = new byte[][]{
		{60, 100, 0, 0, 0},
		{70, 100, 0, 0, 0},
		{80, 100, 0, 0, 0}
	};
	public static final byte[][] curveW = new byte[][]{
		{70, 100, 0, 0, 0},
		{80, 100, 0, 0, 0},
		{90, 100, 0, 0, 0}
	};
	/**
	 * Row 2 starts with 100 and repeats it at index 1.
	 */
	public static final byte[][] curveX = new byte[][]{
		{80, 100, 0, 0, 0},
		{90, 100, 0, 0, 0},
		{100, 100, 0, 0, 0}
	};
	/**
	 * Holds the same values as curveU but is a separate array, so a write to one table does not
	 * show up in the other.
	 */
	public static final byte[][] curveY = new byte[][]{
		{0, 100, 0, 0, 0},
		{0, 100, 0, 0, 0},
		{0, 100, 0, 0, 0}
	};
	public static final byte[][] curveZ = new byte[][]{
		{0, 85, 100, 0, 0},
		{0, 100, 0, 0, 0},
		{0, 100, 0, 0, 0}
	};
	public static final byte[][] curveUpperA = new byte[][]{
		{10, 100, 0, 0, 0},
		{20, 100, 0, 0, 0},
		{40, 100, 0, 0, 0}
	};
	public static final byte[][] curveUpperB = new byte[][]{
		{25, 100, 0, 0, 0},
		{40, 100, 0, 0, 0},
		{55, 100, 0, 0, 0}
	};
	/**
	 * From this table on, rows have four columns instead of five and may hold negative entries.
	 * This one has five rows; its first row matches row 0 of curveUpperE and its last row matches
	 * row 0 of curveUpperH. Entries are Java bytes, so any edit must stay within -128 to 127.
	 */
	public static final byte[][] curveUpperC = new byte[][]{
		{75, 50, 0, 0},
		{0, 0, 0, 0},
		{0, 0, 0, 0},
		{-60, 0, 0, 0},
		{-60, -30, 0, 0}
	};
	public static final byte[][] curveUpperD = new byte[][]{
		{100, 90, 50, 0},
		{75, 50, 0, 0},
		{50, 0, 0, 0}
	};
	public static final byte[][] curveUpperE = new byte[][]{
		{75, 50, 0, 0},
		{0, 0, 0, 0},
		{0, 0, 0, 0}
	};
	/**
	 * curveUpperF, curveUpperG and curveUpperI are all zero, and each is its own three-by-four
	 * array.
	 */
	public static final byte[][] curveUpperF = new byte[][]{
		{0, 0, 0, 0},
		{0, 0, 0, 0},
		{0, 0, 0, 0}
	};
	public static final byte[][] curveUpperG = new byte[][]{
		{0, 0, 0, 0},
		{0, 0, 0, 0},
		{0, 0, 0, 0}
	};
	public static final byte[][] curveUpperH = new byte[][]{
		{-60, -30, 0, 0},
		{0, 0, 0, 0},
		{0, 0, 0, 0}
	};
	public static final byte[][] curveUpperI = new byte[][]{
		{0, 0, 0, 0},
		{0, 0, 0, 0},
		{0, 0, 0, 0}
	};
	/**
	 * Blank final field: the static initializer below must assign it exactly once, or the class
	 * does not compile.
	 */
	public static final byte[][] curveUpperK;

	static {
		byte[][][] curveUpperJ = new byte[][][]{
			curveUpperD, curveUpperE, curveUpperF, curveUpperG, curveUpperH, curveUpperI
		};
		curveUpperK = new byte[][]{
			{-100, 0, 0, 0},
			{0, 0, 0, 0},
			{0, 0, 0, 0}
		};
	}
}
