/**
 * Static pseudo-random generator laid out like the Mersenne Twister: seed fills a 624-word state,
 * nextInt regenerates the whole state in one pass when it is used up, and each call tempers one
 * word. All calls share one state.
 */
public final class MersenneRandom {
    private static int[] mtState = new int[624];
    private static int[] mtMag;
    private static int mtIndex;

    static {
        MersenneRandom.mtMag = new int[2];
    }

    public static void resetState() {
        MersenneRandom.mtMag[0] = 0;
        MersenneRandom.mtMag[1] = -1727483681;
        // Index 625 marks the generator as unseeded, so the next nextInt seeds with 4357 before
        // regenerating.
        MersenneRandom.mtIndex = 625;
    }

    public static void seed(final int seedValue) {
        MersenneRandom.mtState[0] = seedValue;
        for (int i = 1; i < 624; ++i) {
            MersenneRandom.mtState[i] = 1812433253 * (MersenneRandom.mtState[i - 1] ^ MersenneRandom.mtState[i - 1] >> 30) + i;
        }
        // Index 624 forces nextInt to regenerate the state before its first output.
        MersenneRandom.mtIndex = 624;
    }

    public static int nextInt() {
        if (MersenneRandom.mtIndex >= 624) {
            if (MersenneRandom.mtIndex == 625) {
                seed(4357);
            }
            int i;
            // The pass runs in three parts because partner word i + 397 wraps past the end: up to
            // word 226 it is read ahead, after that at i - 227, and word 623 pairs with word 0.
            for (i = 0; i < 227; ++i) {
                final int y = MersenneRandom.mtState[i] & Integer.MIN_VALUE | (MersenneRandom.mtState[i + 1] & Integer.MAX_VALUE);
                MersenneRandom.mtState[i] = MersenneRandom.mtState[i + 397] ^ y >> 1 ^ MersenneRandom.mtMag[y & 0x1];
            }
            while (i < 623) {
                final int y = MersenneRandom.mtState[i] & Integer.MIN_VALUE | (MersenneRandom.mtState[i + 1] & Integer.MAX_VALUE);
                MersenneRandom.mtState[i] = MersenneRandom.mtState[i - 227] ^ y >> 1 ^ MersenneRandom.mtMag[y & 0x1];
                ++i;
            }
            final int y = MersenneRandom.mtState[623] & Integer.MIN_VALUE | (MersenneRandom.mtState[0] & Integer.MAX_VALUE);
            MersenneRandom.mtState[623] = MersenneRandom.mtState[396] ^ y >> 1 ^ MersenneRandom.mtMag[y & 0x1];
            MersenneRandom.mtIndex = 0;
        }
        final int word = MersenneRandom.mtState[MersenneRandom.mtIndex++];
        final int step1 = word ^ word >> 11;
        final int step2 = step1 ^ (step1 << 7 & 0x9D2C5680);
        final int step3 = step2 ^ (step2 << 15 & 0xEFC60000);
        return step3 ^ step3 >> 18;
    }
}
