/**
 * Every triple holds one EaseTables entry, one CurveTables entry and one CurveTables2 entry,
 * always at indices 0, 1 and 2 in that order.
 */
public final class LevelTileTables {

    /**
     * The four public triples tileMapsA–D use the same index order as the grouped triples below.
     */
    public static final byte[][][] tileMapsA = {
        EaseTables.curveA,  CurveTables.curveRiseEarly, CurveTables2.pressureCurves
    };
    public static final byte[][][] tileMapsB = {
        EaseTables.curveB,  CurveTables.curveRiseMid,  CurveTables2.fatigueCurves
    };
    public static final byte[][][] tileMapsC = {
        EaseTables.curveC,  CurveTables.curveRiseLate, CurveTables2.stunCurves
    };
    public static final byte[][][] tileMapsD = {
        EaseTables.curveD,  CurveTables.curveRiseLatest, CurveTables2.burnCurves
    };

    // ── Internal tile-variant groupings ──
    private static final byte[][][] tileDataE = {
        EaseTables.curveE,
        CurveTables.curveStepLate,
        CurveTables2.slowCurves
    };
    private static final byte[][][] tileDataF = {
        EaseTables.curveF,
        CurveTables.curveStepLateB,
        CurveTables2.freezeCurves
    };
    private static final byte[][][] tileDataG = {
        EaseTables.curveG,
        CurveTables.curveStepEnd,
        CurveTables2.poisonCurves
    };
    private static final byte[][][] tileDataH = {
        EaseTables.curveH,
        CurveTables.curveStepEndB,
        CurveTables2.bleedCurves
    };
    /**
     * Each group bundles four triples, except tileMapGroupG, which bundles six.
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
        CurveTables2.weakenCurves
    };
    private static final byte[][][] tileDataJ = {
        EaseTables.curveJ,
        CurveTables.curveStaggerA,
        CurveTables2.shieldCurves
    };
    private static final byte[][][] tileDataK = {
        EaseTables.curveK,
        CurveTables.curveStaggerB,
        CurveTables2.rageCurves
    };
    private static final byte[][][] tileDataL = {
        EaseTables.curveL,
        CurveTables.curveStaggerC,
        CurveTables2.healCurves
    };
    public static final byte[][][][] tileMapGroupB = {
        LevelTileTables.tileDataI,
        LevelTileTables.tileDataJ,
        LevelTileTables.tileDataK,
        LevelTileTables.tileDataL
    };
    private static final byte[][][] tileDataM = {
        EaseTables.curveM,
        CurveTables.curveStaggerD,
        CurveTables2.luckCurves
    };
    private static final byte[][][] tileDataN = {
        EaseTables.curveN,
        CurveTables.curveStaggerE,
        CurveTables2.speedCurves
    };
    private static final byte[][][] tileDataO = {
        EaseTables.curveO,
        CurveTables.curveMixA,
        CurveTables2.defenseCurves
    };
    private static final byte[][][] tileDataP = {
        EaseTables.curveP,
        CurveTables.curveMixB,
        CurveTables2.attackCurves
    };
    public static final byte[][][][] tileMapGroupC = {
        LevelTileTables.tileDataM,
        LevelTileTables.tileDataN,
        LevelTileTables.tileDataO,
        LevelTileTables.tileDataP
    };
    private static final byte[][][] tileDataQ = {
        EaseTables.curveQ,
        CurveTables.curveFlatOne,
        CurveTables2.critCurves
    };
    private static final byte[][][] tileDataR = {
        EaseTables.curveR,
        CurveTables.curveLinearLow,
        CurveTables2.dodgeCurves
    };
    private static final byte[][][] tileDataS = {
        EaseTables.curveS,
        CurveTables.curveLinearHigh,
        CurveTables2.blockCurves
    };
    private static final byte[][][] tileDataT = {
        EaseTables.curveT,
        CurveTables.curveLinearTop,
        CurveTables2.evadeCurves
    };
    public static final byte[][][][] tileMapGroupD = {
        LevelTileTables.tileDataQ,
        LevelTileTables.tileDataR,
        LevelTileTables.tileDataS,
        LevelTileTables.tileDataT
    };
    private static final byte[][][] tileDataU = {
        EaseTables.curveU,
        CurveTables.curveFlatTwo,
        CurveTables2.vulnerableCurves
    };
    private static final byte[][][] tileDataV = {
        EaseTables.curveV,
        CurveTables.curveFullA,
        CurveTables2.sleepCurves
    };
    private static final byte[][][] tileDataW = {
        EaseTables.curveW,
        CurveTables.curveFullB,
        CurveTables2.confuseCurves
    };
    private static final byte[][][] tileDataX = {
        EaseTables.curveX,
        CurveTables.curveFullC,
        CurveTables2.silenceCurves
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
        CurveTables2.berserkCurves
    };
    private static final byte[][][] tileDataZ = {
        EaseTables.curveZ,
        CurveTables.curveLateA,
        CurveTables2.stealCurves
    };
    private static final byte[][][] tileDataAA = {
        EaseTables.curveUpperA,
        CurveTables.curveLateB,
        CurveTables2.drainCurves
    };
    private static final byte[][][] tileDataAB = {
        EaseTables.curveUpperB,
        CurveTables.curveFullD,
        CurveTables2.reflectCurves
    };
    public static final byte[][][][] tileMapGroupF = {
        LevelTileTables.tileDataY,
        LevelTileTables.tileDataZ,
        LevelTileTables.tileDataAA,
        LevelTileTables.tileDataAB
    };
    public static final byte[][][] tileSetMain = {
        EaseTables.curveUpperC,
        CurveTables.curveNegativeA,
        CurveTables2.statBonusTable
    };
    /**
     * These six fields are not final, but tileMapGroupG copies their references during class
     * initialisation. Reassigning one of these fields later would not change the group.
     */
    private static byte[][][] tileDataAC = {
        EaseTables.curveUpperD,
        CurveTables.curveDropoffA,
        CurveTables2.levelGrowthTable
    };
    private static byte[][][] tileDataAD = {
        EaseTables.curveUpperE,
        CurveTables.curveDropoffB,
        CurveTables2.baseStatsTable
    };
    private static byte[][][] tileDataAE = {
        EaseTables.curveUpperF,
        CurveTables.curveZeroA,
        CurveTables2.emptyTableF
    };
    private static byte[][][] tileDataAF = {
        EaseTables.curveUpperG,
        CurveTables.curveZeroB,
        CurveTables2.emptyTableG
    };
    private static byte[][][] tileDataAG = {
        EaseTables.curveUpperH,
        CurveTables.curveNegativeB,
        CurveTables2.penaltyTable
    };
    private static byte[][][] tileDataAH = {
        EaseTables.curveUpperI,
        CurveTables.curveZeroC,
        CurveTables2.emptyTableI
    };
    public static final byte[][][][] tileMapGroupG = {
        LevelTileTables.tileDataAC,
        LevelTileTables.tileDataAD,
        LevelTileTables.tileDataAE,
        LevelTileTables.tileDataAF,
        LevelTileTables.tileDataAG,
        LevelTileTables.tileDataAH
    };
    public static final byte[][][] tileSetExtra = {
        EaseTables.curveUpperK,
        CurveTables.curveNegativeC,
        CurveTables2.initialTable
    };

    // ── Level type progressions ──
    public static final byte[] levelTypeA = {0, 2, 2, 1, 1};

    /**
     * levelTypeA has five entries and levelTypeB six, all in the range 0–2. final fixes only the
     * references; the array contents can still be changed.
     */
    public static final byte[] levelTypeB = {0, 0, 2, 1, 1, 1};
}
