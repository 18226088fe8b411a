/**
 * Every triple holds one EaseTables entry and two CurveTables entries (personalities 0, 1 and 2),
 * always at indices 0, 1 and 2 in that order.
 */
public final class LevelTileTables {

    /**
     * Each triple holds references to the EaseTables and CurveTables arrays, not copies, so
     * writing through an entry here also changes the array in its owning class.
     */
    public static final byte[][][] tileMapsA = {
        EaseTables.curveA,  CurveTables.curveRiseEarly, CurveTables.pressureCurves
    };
    public static final byte[][][] tileMapsB = {
        EaseTables.curveB,  CurveTables.curveRiseMid,  CurveTables.fatigueCurves
    };
    public static final byte[][][] tileMapsC = {
        EaseTables.curveC,  CurveTables.curveRiseLate, CurveTables.stunCurves
    };
    public static final byte[][][] tileMapsD = {
        EaseTables.curveD,  CurveTables.curveRiseLatest, CurveTables.burnCurves
    };

    // ── Internal tile-variant groupings ──
    private static final byte[][][] tileDataE = {
        EaseTables.curveE,
        CurveTables.curveStepLate,
        CurveTables.slowCurves
    };
    /**
     * The private triples are reachable from outside only through the public group arrays that
     * list them.
     */
    private static final byte[][][] tileDataF = {
        EaseTables.curveF,
        CurveTables.curveStepLateB,
        CurveTables.freezeCurves
    };
    private static final byte[][][] tileDataG = {
        EaseTables.curveG,
        CurveTables.curveStepEnd,
        CurveTables.poisonCurves
    };
    private static final byte[][][] tileDataH = {
        EaseTables.curveH,
        CurveTables.curveStepEndB,
        CurveTables.bleedCurves
    };
    /**
     * Groups are indexed as group[i][j][k]: i picks one of its triples, j picks member 0 to 2, and
     * k picks a row of that member.
     */
    public static final byte[][][][] tileMapGroupA = {
        LevelTileTables.tileDataE,
        LevelTileTables.tileDataF,
        LevelTileTables.tileDataG,
        LevelTileTables.tileDataH
    };
    private static final byte[][][] tileDataI = {
        EaseTables.curveI,
        CurveTables.curveDelayedRise,
        CurveTables.weakenCurves
    };
    private static final byte[][][] tileDataJ = {
        EaseTables.curveJ,
        CurveTables.curveStaggerA,
        CurveTables.shieldCurves
    };
    private static final byte[][][] tileDataK = {
        EaseTables.curveK,
        CurveTables.curveStaggerB,
        CurveTables.rageCurves
    };
    private static final byte[][][] tileDataL = {
        EaseTables.curveL,
        CurveTables.curveStaggerC,
        CurveTables.healCurves
    };
    /**
     * Static fields initialise in textual order, so each private triple must stay above the group
     * that lists it; declared below, the group would capture null entries.
     */
    public static final byte[][][][] tileMapGroupB = {
        LevelTileTables.tileDataI,
        LevelTileTables.tileDataJ,
        LevelTileTables.tileDataK,
        LevelTileTables.tileDataL
    };
    private static final byte[][][] tileDataM = {
        EaseTables.curveM,
        CurveTables.curveStaggerD,
        CurveTables.luckCurves
    };
    private static final byte[][][] tileDataN = {
        EaseTables.curveN,
        CurveTables.curveStaggerE,
        CurveTables.speedCurves
    };
    private static final byte[][][] tileDataO = {
        EaseTables.curveO,
        CurveTables.curveMixA,
        CurveTables.defenseCurves
    };
    private static final byte[][][] tileDataP = {
        EaseTables.curveP,
        CurveTables.curveMixB,
        CurveTables.attackCurves
    };
    /**
     * For example, tileMapGroupC[3][0] is EaseTables.curveP and tileMapGroupC[3][2] is
     * CurveTables.attackCurves.
     */
    public static final byte[][][][] tileMapGroupC = {
        LevelTileTables.tileDataM,
        LevelTileTables.tileDataN,
        LevelTileTables.tileDataO,
        LevelTileTables.tileDataP
    };
    private static final byte[][][] tileDataQ = {
        EaseTables.curveQ,
        CurveTables.curveFlatOne,
        CurveTables.critCurves
    };
    private static final byte[][][] tileDataR = {
        EaseTables.curveR,
        CurveTables.curveLinearLow,
        CurveTables.dodgeCurves
    };
    private static final byte[][][] tileDataS = {
        EaseTables.curveS,
        CurveTables.curveLinearHigh,
        CurveTables.blockCurves
    };
    private static final byte[][][] tileDataT = {
        EaseTables.curveT,
        CurveTables.curveLinearTop,
        CurveTables.evadeCurves
    };
    /**
     * tileMapGroupD follows the same four-triple layout, so valid first indices run 0 to 3.
     */
    public static final byte[][][][] tileMapGroupD = {
        LevelTileTables.tileDataQ,
        LevelTileTables.tileDataR,
        LevelTileTables.tileDataS,
        LevelTileTables.tileDataT
    };
    private static final byte[][][] tileDataU = {
        EaseTables.curveU,
        CurveTables.curveFlatTwo,
        CurveTables.vulnerableCurves
    };
    private static final byte[][][] tileDataV = {
        EaseTables.curveV,
        CurveTables.curveFullA,
        CurveTables.sleepCurves
    };
    private static final byte[][][] tileDataW = {
        EaseTables.curveW,
        CurveTables.curveFullB,
        CurveTables.confuseCurves
    };
    private static final byte[][][] tileDataX = {
        EaseTables.curveX,
        CurveTables.curveFullC,
        CurveTables.silenceCurves
    };
    public static final byte[][][][] tileMapGroupE = {
        LevelTileTables.tileDataU,
        LevelTileTables.tileDataV,
        LevelTileTables.tileDataW,
        LevelTileTables.tileDataX
    };
    private static final byte[][][] tileDataY = {
        EaseTables.curveY,
        CurveTables.curveFlatThree,
        CurveTables.berserkCurves
    };
    private static final byte[][][] tileDataZ = {
        EaseTables.curveZ,
        CurveTables.curveLateA,
        CurveTables.stealCurves
    };
    private static final byte[][][] tileDataAA = {
        EaseTables.curveUpperA,
        CurveTables.curveLateB,
        CurveTables.drainCurves
    };
    private static final byte[][][] tileDataAB = {
        EaseTables.curveUpperB,
        CurveTables.curveFullD,
        CurveTables.reflectCurves
    };
    /**
     * tileMapGroupF[2] is tileDataAA, whose member 0 is EaseTables.curveUpperA, continuing past
     * the single-letter curves used earlier.
     */
    public static final byte[][][][] tileMapGroupF = {
        LevelTileTables.tileDataY,
        LevelTileTables.tileDataZ,
        LevelTileTables.tileDataAA,
        LevelTileTables.tileDataAB
    };
    /**
     * tileSetMain is a single public triple outside every group, read directly rather than through
     * a group index.
     */
    public static final byte[][][] tileSetMain = {
        EaseTables.curveUpperC,
        CurveTables.curveNegativeA,
        CurveTables.statBonusTable
    };
    /**
     * tileDataAC to tileDataAH are not final; reassigning one later leaves tileMapGroupG holding
     * the array it captured at class initialisation.
     */
    private static byte[][][] tileDataAC = {
        EaseTables.curveUpperD,
        CurveTables.curveDropoffA,
        CurveTables.levelGrowthTable
    };
    private static byte[][][] tileDataAD = {
        EaseTables.curveUpperE,
        CurveTables.curveDropoffB,
        CurveTables.baseStatsTable
    };
    private static byte[][][] tileDataAE = {
        EaseTables.curveUpperF,
        CurveTables.curveZeroA,
        CurveTables.emptyTableF
    };
    private static byte[][][] tileDataAF = {
        EaseTables.curveUpperG,
        CurveTables.curveZeroB,
        CurveTables.emptyTableG
    };
    private static byte[][][] tileDataAG = {
        EaseTables.curveUpperH,
        CurveTables.curveNegativeB,
        CurveTables.penaltyTable
    };
    private static byte[][][] tileDataAH = {
        EaseTables.curveUpperI,
        CurveTables.curveZeroC,
        CurveTables.emptyTableI
    };
    /**
     * Unlike groups A to F, this group has six triples, so valid first indices run 0 to 5.
     */
    public static final byte[][][][] tileMapGroupG = {
        LevelTileTables.tileDataAC,
        LevelTileTables.tileDataAD,
        LevelTileTables.tileDataAE,
        LevelTileTables.tileDataAF,
        LevelTileTables.tileDataAG,
        LevelTileTables.tileDataAH
    };
    /**
     * tileSetExtra, like tileSetMain, is a standalone triple with the same member order.
     */
    public static final byte[][][] tileSetExtra = {
        EaseTables.curveUpperK,
        CurveTables.curveNegativeC,
        CurveTables.initialTable
    };

    // ── Level type progressions ──
    public static final byte[] levelTypeA = {0, 2, 2, 1, 1};

    /**
     * levelTypeA has five entries and levelTypeB six, each value between 0 and 2; an index past 4
     * or 5 respectively throws ArrayIndexOutOfBoundsException.
     */
    public static final byte[] levelTypeB = {0, 0, 2, 1, 1, 1};
}
