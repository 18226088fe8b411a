/**
 * The bots' action tables for personalities 1 and 2 (entries 1 and 2 of every LevelTileTables
 * triple). final fixes only the references, so any caller can still change the contents.
 */
public final class CurveTables
{
  /**
   * Five rows of five bytes. In each row the values never drop until 100, and only zeros follow
   * it. Lower rows reach 100 at the same column or an earlier one.
   */
  public static final byte[][] curveRiseEarly = { { 0, 30, 70, 100, 0 }, { 0, 65, 85, 100, 0 }, { 40, 100, 0, 0, 0 }, { 75, 100, 0, 0, 0 }, { 95, 100, 0, 0, 0 } };
  /**
   * Set against curveRiseEarly row by row, each row here reaches 100 at the same column or an
   * earlier one. The last row starts at 100.
   */
  public static final byte[][] curveRiseMid = { { 0, 60, 100, 0, 0 }, { 0, 85, 100, 0, 0 }, { 55, 100, 0, 0, 0 }, { 95, 100, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  /**
   * From the third row on, 100 sits in column 0 or 1. The last two rows are both {100,0,0,0,0}.
   */
  public static final byte[][] curveRiseLate = { { 0, 75, 100, 0, 0 }, { 25, 100, 0, 0, 0 }, { 90, 100, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  /**
   * 100 sits in column 1 in the first two rows and in column 0 in the last three.
   */
  public static final byte[][] curveRiseLatest = { { 0, 100, 0, 0, 0 }, { 60, 100, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  /**
   * Three identical rows with 100 in column 3 and zeros elsewhere.
   */
  public static final byte[][] curveStepLate = { { 0, 0, 0, 100, 0 }, { 0, 0, 0, 100, 0 }, { 0, 0, 0, 100, 0 } };
  /**
   * Same contents as curveStepLate, but a separate array, so writing to one leaves the other
   * unchanged.
   */
  public static final byte[][] curveStepLateB = { { 0, 0, 0, 100, 0 }, { 0, 0, 0, 100, 0 }, { 0, 0, 0, 100, 0 } };
  /**
   * Three identical rows with 100 in the last column and zeros elsewhere.
   */
  public static final byte[][] curveStepEnd = { { 0, 0, 0, 0, 100 }, { 0, 0, 0, 0, 100 }, { 0, 0, 0, 0, 100 } };
  /**
   * Same contents as curveStepEnd, but a distinct array object.
   */
  public static final byte[][] curveStepEndB = { { 0, 0, 0, 0, 100 }, { 0, 0, 0, 0, 100 }, { 0, 0, 0, 0, 100 } };
  /**
   * 100 stays in column 3 in every row, while the value in column 2 falls from 50 to 25 to 0.
   */
  public static final byte[][] curveDelayedRise = { { 0, 0, 50, 100, 0 }, { 0, 0, 25, 100, 0 }, { 0, 0, 0, 100, 0 } };
  /**
   * All three rows peak at column 3, with the earlier columns rising by 25 per row.
   */
  public static final byte[][] curveStaggerA = { { 0, 0, 50, 100, 0 }, { 0, 25, 50, 100, 0 }, { 0, 50, 75, 100, 0 } };
  /**
   * The first two rows peak at column 3; the third reaches 100 at column 2.
   */
  public static final byte[][] curveStaggerB = { { 0, 25, 50, 100, 0 }, { 0, 50, 75, 100, 0 }, { 0, 75, 100, 0, 0 } };
  /**
   * The column holding 100 moves one step left in each row: 3, then 2, then 1.
   */
  public static final byte[][] curveStaggerC = { { 0, 50, 75, 100, 0 }, { 0, 75, 100, 0, 0 }, { 0, 100, 0, 0, 0 } };
  /**
   * The first two rows peak at column 3; the last reaches 100 at column 2.
   */
  public static final byte[][] curveStaggerD = { { 0, 0, 50, 100, 0 }, { 0, 25, 75, 100, 0 }, { 0, 50, 100, 0, 0 } };
  /**
   * The peak is at column 2 in the first two rows and at column 1 in the last.
   */
  public static final byte[][] curveStaggerE = { { 0, 50, 100, 0, 0 }, { 0, 75, 100, 0, 0 }, { 0, 100, 0, 0, 0 } };
  /**
   * The first row reaches 100 at column 2; the others reach it at column 1 after a lead value of
   * 25 or 40.
   */
  public static final byte[][] curveMixA = { { 0, 75, 100, 0, 0 }, { 25, 100, 0, 0, 0 }, { 40, 100, 0, 0, 0 } };
  /**
   * Each row holds one lead value, 25, 40 or 75, followed by 100.
   */
  public static final byte[][] curveMixB = { { 25, 100, 0, 0, 0 }, { 40, 100, 0, 0, 0 }, { 75, 100, 0, 0, 0 } };
  /**
   * Three identical rows: 0, then 100 in column 1.
   */
  public static final byte[][] curveFlatOne = { { 0, 100, 0, 0, 0 }, { 0, 100, 0, 0, 0 }, { 0, 100, 0, 0, 0 } };
  /**
   * The lead value climbs 25, 50, 75 down the rows, each followed by 100.
   */
  public static final byte[][] curveLinearLow = { { 25, 100, 0, 0, 0 }, { 50, 100, 0, 0, 0 }, { 75, 100, 0, 0, 0 } };
  /**
   * Like curveLinearLow shifted by one row: leads of 50 and 75, then a row that starts at 100.
   */
  public static final byte[][] curveLinearHigh = { { 50, 100, 0, 0, 0 }, { 75, 100, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  /**
   * Only the first row has a lead (75); the last two start at 100.
   */
  public static final byte[][] curveLinearTop = { { 75, 100, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  /**
   * Same contents as curveFlatOne but a separate array.
   */
  public static final byte[][] curveFlatTwo = { { 0, 100, 0, 0, 0 }, { 0, 100, 0, 0, 0 }, { 0, 100, 0, 0, 0 } };
  /**
   * Three rows that hold 100 in column 0 and zeros elsewhere.
   */
  public static final byte[][] curveFullA = { { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  public static final byte[][] curveFullB = { { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  public static final byte[][] curveFullC = { { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  /**
   * Same contents as curveFlatOne and curveFlatTwo; each is its own array.
   */
  public static final byte[][] curveFlatThree = { { 0, 100, 0, 0, 0 }, { 0, 100, 0, 0, 0 }, { 0, 100, 0, 0, 0 } };
  /**
   * The lead value climbs 25, 40, 55 down the rows, each followed by 100.
   */
  public static final byte[][] curveLateA = { { 25, 100, 0, 0, 0 }, { 40, 100, 0, 0, 0 }, { 55, 100, 0, 0, 0 } };
  /**
   * The lead value climbs 40, 55, 75, one step on from curveLateA.
   */
  public static final byte[][] curveLateB = { { 40, 100, 0, 0, 0 }, { 55, 100, 0, 0, 0 }, { 75, 100, 0, 0, 0 } };
  /**
   * Same contents as curveFullA through curveFullC.
   */
  public static final byte[][] curveFullD = { { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  /**
   * From here on rows have four columns instead of five, and values may be negative. This table
   * has five rows; the others in this block have three. Non-zero values sit at the start of a row.
   */
  public static final byte[][] curveNegativeA = { { 25, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { -10, 0, 0, 0 }, { -10, -5, 0, 0 } };
  /**
   * Each row is the row above shifted left by one column: 40,25,10, then 25,10, then 10.
   */
  public static final byte[][] curveDropoffA = { { 40, 25, 10, 0 }, { 25, 10, 0, 0 }, { 10, 0, 0, 0 } };
  /**
   * Only the first row is non-zero, holding the first two values of curveDropoffA.
   */
  public static final byte[][] curveDropoffB = { { 25, 10, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
  public static final byte[][] curveZeroA = { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
  public static final byte[][] curveZeroB = { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
  public static final byte[][] curveNegativeB = { { -15, -5, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
  public static final byte[][] curveZeroC = { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
  /**
   * The most negative value in this block, -50, sits alone in the first cell.
   */
  public static final byte[][] curveNegativeC = { { -50, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };

  // Personality 2 from here on.
  public static final byte[][] pressureCurves  = {{   0,   0,  10, 100, 0 },
                                                  {   0,  50,  75, 100, 0 },
                                                  {  25, 100,   0,   0, 0 },
                                                  {  60, 100,   0,   0, 0 },
                                                  {  80, 100,   0,   0, 0 }};
  /**
   * Five rows of five; lower rows reach 100 at the same column or an earlier one, and the last row
   * starts at 100.
   */
  public static final byte[][] fatigueCurves   = {{   0,   0,  25, 100, 0 },
                                                  {   0,  70, 100,   0, 0 },
                                                  {  40, 100,   0,   0, 0 },
                                                  {  80, 100,   0,   0, 0 },
                                                  { 100,   0,   0,   0, 0 }};
  /**
   * The column holding 100 moves left down the rows: 3, then 2, then 1, then 0 twice.
   */
  public static final byte[][] stunCurves      = {{   0,   0,  50, 100, 0 },
                                                  {  20,  90, 100,   0, 0 },
                                                  {  90, 100,   0,   0, 0 },
                                                  { 100,   0,   0,   0, 0 },
                                                  { 100,   0,   0,   0, 0 }};
  /**
   * Rows 2 to 5 hold 100 in column 0 or column 1; the last three are all {100,0,0,0,0}.
   */
  public static final byte[][] burnCurves      = {{   0,  50,   0,   0, 100 },
                                                  {  40, 100,   0,   0, 0 },
                                                  { 100,   0,   0,   0, 0 },
                                                  { 100,   0,   0,   0, 0 },
                                                  { 100,   0,   0,   0, 0 }};
  /**
   * Three identical rows peaking at column 3 after a 50 in column 2.
   */
  public static final byte[][] slowCurves      = {{   0,   0,  50, 100, 0 },
                                                  {   0,   0,  50, 100, 0 },
                                                  {   0,   0,  50, 100, 0 }};
  /**
   * Three identical rows, like slowCurves but with 25 in column 2.
   */
  public static final byte[][] freezeCurves    = {{   0,   0,  25, 100, 0 },
                                                  {   0,   0,  25, 100, 0 },
                                                  {   0,   0,  25, 100, 0 }};
  /**
   * 100 moves from column 3 in the first row to the last column in the other two.
   */
  public static final byte[][] poisonCurves    = {{   0,   0,  25, 100, 0 },
                                                  {   0,   0,   0,  25, 100 },
                                                  {   0,   0,   0,   0, 100 }};
  /**
   * Every row ends with 100 in the last column; only the first has a 25 before it.
   */
  public static final byte[][] bleedCurves     = {{   0,   0,   0,  25, 100 },
                                                  {   0,   0,   0,   0, 100 },
                                                  {   0,   0,   0,   0, 100 }};
  /**
   * Same contents as curveStepLate, as a separate array.
   */
  public static final byte[][] weakenCurves    = {{   0,   0,   0, 100, 0 },
                                                  {   0,   0,   0, 100, 0 },
                                                  {   0,   0,   0, 100, 0 }};
  /**
   * Every row peaks at column 3; only column 2 differs, holding 25, 0 and 75.
   */
  public static final byte[][] shieldCurves    = {{   0,   0,  25, 100, 0 },
                                                  {   0,   0,   0, 100, 0 },
                                                  {   0,   0,  75, 100, 0 }};
  /**
   * Every row peaks at column 3, with the earlier values growing down the rows.
   */
  public static final byte[][] rageCurves      = {{   0,   0,  25, 100, 0 },
                                                  {   0,   0,  50, 100, 0 },
                                                  {   0,  50,  75, 100, 0 }};
  /**
   * The first row peaks at column 3 and the other two at column 2, after leads of 50 and 75.
   */
  public static final byte[][] healCurves      = {{   0,  25,  50, 100, 0 },
                                                  {   0,  50, 100,   0, 0 },
                                                  {   0,  75, 100,   0, 0 }};
  /**
   * Every row peaks at column 3, with more lead values filled in down the rows.
   */
  public static final byte[][] luckCurves      = {{   0,   0,   0, 100, 0 },
                                                  {   0,   0,  50, 100, 0 },
                                                  {   0,  25,  75, 100, 0 }};
  /**
   * Differs from healCurves only in the first row, where column 2 holds 75 instead of 50.
   */
  public static final byte[][] speedCurves     = {{   0,  25,  75, 100, 0 },
                                                  {   0,  50, 100,   0, 0 },
                                                  {   0,  75, 100,   0, 0 }};
  /**
   * The peak moves left down the rows: column 3, then 2, then 1.
   */
  public static final byte[][] defenseCurves   = {{   0,  50,  75, 100, 0 },
                                                  {   0,  75, 100,   0, 0 },
                                                  {  25, 100,   0,   0, 0 }};
  public static final byte[][] attackCurves    = {{   0,  75, 100,   0, 0 },
                                                  {   0, 100,   0,   0, 0 },
                                                  {  50, 100,   0,   0, 0 }};
  /**
   * The third row holds 100 in both columns 2 and 3.
   */
  public static final byte[][] critCurves      = {{   0,   0,  25, 100, 0 },
                                                  {   0,  50,  75, 100, 0 },
                                                  {   0,  75, 100, 100, 0 }};
  /**
   * Same contents as defenseCurves, in its own array.
   */
  public static final byte[][] dodgeCurves     = {{   0,  50,  75, 100, 0 },
                                                  {   0,  75, 100,   0, 0 },
                                                  {  25, 100,   0,   0, 0 }};
  public static final byte[][] blockCurves     = {{   0,  75, 100,   0, 0 },
                                                  {  25, 100,   0,   0, 0 },
                                                  {  50, 100,   0,   0, 0 }};
  /**
   * Same contents as curveLinearLow.
   */
  public static final byte[][] evadeCurves     = {{  25, 100,   0,   0, 0 },
                                                  {  50, 100,   0,   0, 0 },
                                                  {  75, 100,   0,   0, 0 }};
  /**
   * Same contents as curveFlatOne.
   */
  public static final byte[][] vulnerableCurves= {{   0, 100,   0,   0, 0 },
                                                  {   0, 100,   0,   0, 0 },
                                                  {   0, 100,   0,   0, 0 }};
  /**
   * Same contents as curveLinearHigh.
   */
  public static final byte[][] sleepCurves     = {{  50, 100,   0,   0, 0 },
                                                  {  75, 100,   0,   0, 0 },
                                                  { 100,   0,   0,   0, 0 }};
  /**
   * Same contents as curveLinearTop.
   */
  public static final byte[][] confuseCurves   = {{  75, 100,   0,   0, 0 },
                                                  { 100,   0,   0,   0, 0 },
                                                  { 100,   0,   0,   0, 0 }};
  /**
   * Same contents as curveFullA.
   */
  public static final byte[][] silenceCurves   = {{ 100,   0,   0,   0, 0 },
                                                  { 100,   0,   0,   0, 0 },
                                                  { 100,   0,   0,   0, 0 }};
  public static final byte[][] berserkCurves   = {{   0,  25,  50, 100, 0 },
                                                  {   0,  50,   0,   0, 0 },
                                                  {   0, 100,   0,   0, 0 }};
  public static final byte[][] stealCurves     = {{  10,  85, 100,   0, 0 },
                                                  {  25, 100,   0,   0, 0 },
                                                  {  25, 100,   0,   0, 0 }};
  /**
   * Same contents as curveLinearLow and evadeCurves.
   */
  public static final byte[][] drainCurves     = {{  25, 100,   0,   0, 0 },
                                                  {  50, 100,   0,   0, 0 },
                                                  {  75, 100,   0,   0, 0 }};
  /**
   * Same contents as curveLinearTop and confuseCurves.
   */
  public static final byte[][] reflectCurves   = {{  75, 100,   0,   0, 0 },
                                                  { 100,   0,   0,   0, 0 },
                                                  { 100,   0,   0,   0, 0 }};

  /**
   * Five rows of four, laid out like curveNegativeA. Rows 4 and 5 double that table's values to
   * -20 and -10, and the first row holds 50 and 25.
   */
  public static final byte[][] statBonusTable  = {{  50,  25,   0,   0 },
                                                  {   0,   0,   0,   0 },
                                                  {   0,   0,   0,   0 },
                                                  { -20,   0,   0,   0 },
                                                  { -20, -10,   0,   0 }};
  /**
   * Each row is the row above shifted left by one column.
   */
  public static final byte[][] levelGrowthTable= {{  90,  75,  25,   0 },
                                                  {  75,  25,   0,   0 },
                                                  {  25,   0,   0,   0 }};
  /**
   * Same contents as curveDropoffB.
   */
  public static final byte[][] baseStatsTable  = {{  50,  25,   0,   0 },
                                                  {   0,   0,   0,   0 },
                                                  {   0,   0,   0,   0 }};
  /**
   * All zero, like emptyTableG and emptyTableI.
   */
  public static final byte[][] emptyTableF     = {{   0,   0,   0,   0 },
                                                  {   0,   0,   0,   0 },
                                                  {   0,   0,   0,   0 }};
  public static final byte[][] emptyTableG     = {{   0,   0,   0,   0 },
                                                  {   0,   0,   0,   0 },
                                                  {   0,   0,   0,   0 }};
  /**
   * Only the first two cells are non-zero, both negative.
   */
  public static final byte[][] penaltyTable    = {{ -30, -15,   0,   0 },
                                                  {   0,   0,   0,   0 },
                                                  {   0,   0,   0,   0 }};
  public static final byte[][] emptyTableI     = {{   0,   0,   0,   0 },
                                                  {   0,   0,   0,   0 },
                                                  {   0,   0,   0,   0 }};

  /**
   * Assigned in the static block below rather than at the declaration; being final, it must be
   * assigned there exactly once.
   */
  public static final byte[][] initialTable;

  static {
      byte[][][] statTables = {levelGrowthTable, baseStatsTable, emptyTableF, emptyTableG, penaltyTable, emptyTableI};
      // Three rows of four, with -100 in the first cell and zeros elsewhere.
      initialTable = new byte[][]{{-100,   0,   0,   0 },
                                  {   0,   0,   0,   0 },
                                  {   0,   0,   0,   0 }};
  }

}
