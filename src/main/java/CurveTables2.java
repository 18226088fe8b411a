/**
 * The bots' action tables for personality 2 (entry 2 of every LevelTileTables triple).
 */
public final class CurveTables2 {

    /**
     * Each curve row has five percentage columns. Most rows climb to 100, and the zeros after it
     * fill the remaining columns. The first five tables have five rows and the rest have three, so
     * row lookups must respect each table's length.
     */
    public static final byte[][] pressureCurves  = {{   0,   0,  10, 100, 0 },
                                                    {   0,  50,  75, 100, 0 },
                                                    {  25, 100,   0,   0, 0 },
                                                    {  60, 100,   0,   0, 0 },
                                                    {  80, 100,   0,   0, 0 }};
    public static final byte[][] fatigueCurves   = {{   0,   0,  25, 100, 0 },
                                                    {   0,  70, 100,   0, 0 },
                                                    {  40, 100,   0,   0, 0 },
                                                    {  80, 100,   0,   0, 0 },
                                                    { 100,   0,   0,   0, 0 }};
    public static final byte[][] stunCurves      = {{   0,   0,  50, 100, 0 },
                                                    {  20,  90, 100,   0, 0 },
                                                    {  90, 100,   0,   0, 0 },
                                                    { 100,   0,   0,   0, 0 },
                                                    { 100,   0,   0,   0, 0 }};
    /**
     * The first row sets 100 in the last column, after two zeros.
     */
    public static final byte[][] burnCurves      = {{   0,  50,   0,   0, 100 },
                                                    {  40, 100,   0,   0, 0 },
                                                    { 100,   0,   0,   0, 0 },
                                                    { 100,   0,   0,   0, 0 },
                                                    { 100,   0,   0,   0, 0 }};
    public static final byte[][] slowCurves      = {{   0,   0,  50, 100, 0 },
                                                    {   0,   0,  50, 100, 0 },
                                                    {   0,   0,  50, 100, 0 }};
    public static final byte[][] freezeCurves    = {{   0,   0,  25, 100, 0 },
                                                    {   0,   0,  25, 100, 0 },
                                                    {   0,   0,  25, 100, 0 }};
    public static final byte[][] poisonCurves    = {{   0,   0,  25, 100, 0 },
                                                    {   0,   0,   0,  25, 100 },
                                                    {   0,   0,   0,   0, 100 }};
    public static final byte[][] bleedCurves     = {{   0,   0,   0,  25, 100 },
                                                    {   0,   0,   0,   0, 100 },
                                                    {   0,   0,   0,   0, 100 }};
    public static final byte[][] weakenCurves    = {{   0,   0,   0, 100, 0 },
                                                    {   0,   0,   0, 100, 0 },
                                                    {   0,   0,   0, 100, 0 }};
    public static final byte[][] shieldCurves    = {{   0,   0,  25, 100, 0 },
                                                    {   0,   0,   0, 100, 0 },
                                                    {   0,   0,  75, 100, 0 }};
    public static final byte[][] rageCurves      = {{   0,   0,  25, 100, 0 },
                                                    {   0,   0,  50, 100, 0 },
                                                    {   0,  50,  75, 100, 0 }};
    public static final byte[][] healCurves      = {{   0,  25,  50, 100, 0 },
                                                    {   0,  50, 100,   0, 0 },
                                                    {   0,  75, 100,   0, 0 }};
    public static final byte[][] luckCurves      = {{   0,   0,   0, 100, 0 },
                                                    {   0,   0,  50, 100, 0 },
                                                    {   0,  25,  75, 100, 0 }};
    public static final byte[][] speedCurves     = {{   0,  25,  75, 100, 0 },
                                                    {   0,  50, 100,   0, 0 },
                                                    {   0,  75, 100,   0, 0 }};
    public static final byte[][] defenseCurves   = {{   0,  50,  75, 100, 0 },
                                                    {   0,  75, 100,   0, 0 },
                                                    {  25, 100,   0,   0, 0 }};
    public static final byte[][] attackCurves    = {{   0,  75, 100,   0, 0 },
                                                    {   0, 100,   0,   0, 0 },
                                                    {  50, 100,   0,   0, 0 }};
    /**
     * The third row holds 100 in two columns.
     */
    public static final byte[][] critCurves      = {{   0,   0,  25, 100, 0 },
                                                    {   0,  50,  75, 100, 0 },
                                                    {   0,  75, 100, 100, 0 }};
    public static final byte[][] dodgeCurves     = {{   0,  50,  75, 100, 0 },
                                                    {   0,  75, 100,   0, 0 },
                                                    {  25, 100,   0,   0, 0 }};
    public static final byte[][] blockCurves     = {{   0,  75, 100,   0, 0 },
                                                    {  25, 100,   0,   0, 0 },
                                                    {  50, 100,   0,   0, 0 }};
    public static final byte[][] evadeCurves     = {{  25, 100,   0,   0, 0 },
                                                    {  50, 100,   0,   0, 0 },
                                                    {  75, 100,   0,   0, 0 }};
    public static final byte[][] vulnerableCurves= {{   0, 100,   0,   0, 0 },
                                                    {   0, 100,   0,   0, 0 },
                                                    {   0, 100,   0,   0, 0 }};
    public static final byte[][] sleepCurves     = {{  50, 100,   0,   0, 0 },
                                                    {  75, 100,   0,   0, 0 },
                                                    { 100,   0,   0,   0, 0 }};
    public static final byte[][] confuseCurves   = {{  75, 100,   0,   0, 0 },
                                                    { 100,   0,   0,   0, 0 },
                                                    { 100,   0,   0,   0, 0 }};
    public static final byte[][] silenceCurves   = {{ 100,   0,   0,   0, 0 },
                                                    { 100,   0,   0,   0, 0 },
                                                    { 100,   0,   0,   0, 0 }};
    /**
     * Only the first row reaches 100; the second stops at 50.
     */
    public static final byte[][] berserkCurves   = {{   0,  25,  50, 100, 0 },
                                                    {   0,  50,   0,   0, 0 },
                                                    {   0, 100,   0,   0, 0 }};
    public static final byte[][] stealCurves     = {{  10,  85, 100,   0, 0 },
                                                    {  25, 100,   0,   0, 0 },
                                                    {  25, 100,   0,   0, 0 }};
    public static final byte[][] drainCurves     = {{  25, 100,   0,   0, 0 },
                                                    {  50, 100,   0,   0, 0 },
                                                    {  75, 100,   0,   0, 0 }};
    public static final byte[][] reflectCurves   = {{  75, 100,   0,   0, 0 },
                                                    { 100,   0,   0,   0, 0 },
                                                    { 100,   0,   0,   0, 0 }};

    /**
     * Stat tables have four columns. This one has five rows and the others three. Negative entries
     * such as -20 and -30 are allowed. Every element is a byte, so values must stay within -128 to
     * 127.
     */
    public static final byte[][] statBonusTable  = {{  50,  25,   0,   0 },
                                                    {   0,   0,   0,   0 },
                                                    {   0,   0,   0,   0 },
                                                    { -20,   0,   0,   0 },
                                                    { -20, -10,   0,   0 }};
    public static final byte[][] levelGrowthTable= {{  90,  75,  25,   0 },
                                                    {  75,  25,   0,   0 },
                                                    {  25,   0,   0,   0 }};
    public static final byte[][] baseStatsTable  = {{  50,  25,   0,   0 },
                                                    {   0,   0,   0,   0 },
                                                    {   0,   0,   0,   0 }};
    /**
     * The empty tables are separate arrays with equal contents, so writing into one leaves the
     * others unchanged. final fixes only the reference; any caller can still change the elements,
     * and every reader sees the change.
     */
    public static final byte[][] emptyTableF     = {{   0,   0,   0,   0 },
                                                    {   0,   0,   0,   0 },
                                                    {   0,   0,   0,   0 }};
    public static final byte[][] emptyTableG     = {{   0,   0,   0,   0 },
                                                    {   0,   0,   0,   0 },
                                                    {   0,   0,   0,   0 }};
    public static final byte[][] penaltyTable    = {{ -30, -15,   0,   0 },
                                                    {   0,   0,   0,   0 },
                                                    {   0,   0,   0,   0 }};
    public static final byte[][] emptyTableI     = {{   0,   0,   0,   0 },
                                                    {   0,   0,   0,   0 },
                                                    {   0,   0,   0,   0 }};

    /**
     * A blank final, so the static block must assign it exactly once.
     */
    public static final byte[][] initialTable;

    static {
        byte[][][] statTables = {levelGrowthTable, baseStatsTable, emptyTableF, emptyTableG, penaltyTable, emptyTableI};
        // Same shape as the other stat tables: three rows of four. Only the first element is
        // nonzero.
        initialTable = new byte[][]{{-100,   0,   0,   0 },
                                    {   0,   0,   0,   0 },
                                    {   0,   0,   0,   0 }};
    }

}
