/**
 * Shared byte lookup tables. final fixes only the references, so any caller can still change the
 * contents.
 */
public final class CurveTables
{
  /**
   * In the five-wide tables each row climbs to 100, and every entry after the first 100 is 0. The
   * first four tables have five rows and the rest have three.
   */
  public static final byte[][] curveRiseEarly = { { 0, 30, 70, 100, 0 }, { 0, 65, 85, 100, 0 }, { 40, 100, 0, 0, 0 }, { 75, 100, 0, 0, 0 }, { 95, 100, 0, 0, 0 } };
  public static final byte[][] curveRiseMid = { { 0, 60, 100, 0, 0 }, { 0, 85, 100, 0, 0 }, { 55, 100, 0, 0, 0 }, { 95, 100, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  public static final byte[][] curveRiseLate = { { 0, 75, 100, 0, 0 }, { 25, 100, 0, 0, 0 }, { 90, 100, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  public static final byte[][] curveRiseLatest = { { 0, 100, 0, 0, 0 }, { 60, 100, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  /**
   * Pairs such as curveStepLate and curveStepLateB hold equal values but are separate arrays, so
   * changing one leaves the other as it was.
   */
  public static final byte[][] curveStepLate = { { 0, 0, 0, 100, 0 }, { 0, 0, 0, 100, 0 }, { 0, 0, 0, 100, 0 } };
  public static final byte[][] curveStepLateB = { { 0, 0, 0, 100, 0 }, { 0, 0, 0, 100, 0 }, { 0, 0, 0, 100, 0 } };
  public static final byte[][] curveStepEnd = { { 0, 0, 0, 0, 100 }, { 0, 0, 0, 0, 100 }, { 0, 0, 0, 0, 100 } };
  public static final byte[][] curveStepEndB = { { 0, 0, 0, 0, 100 }, { 0, 0, 0, 0, 100 }, { 0, 0, 0, 0, 100 } };
  public static final byte[][] curveDelayedRise = { { 0, 0, 50, 100, 0 }, { 0, 0, 25, 100, 0 }, { 0, 0, 0, 100, 0 } };
  public static final byte[][] curveStaggerA = { { 0, 0, 50, 100, 0 }, { 0, 25, 50, 100, 0 }, { 0, 50, 75, 100, 0 } };
  public static final byte[][] curveStaggerB = { { 0, 25, 50, 100, 0 }, { 0, 50, 75, 100, 0 }, { 0, 75, 100, 0, 0 } };
  public static final byte[][] curveStaggerC = { { 0, 50, 75, 100, 0 }, { 0, 75, 100, 0, 0 }, { 0, 100, 0, 0, 0 } };
  public static final byte[][] curveStaggerD = { { 0, 0, 50, 100, 0 }, { 0, 25, 75, 100, 0 }, { 0, 50, 100, 0, 0 } };
  public static final byte[][] curveStaggerE = { { 0, 50, 100, 0, 0 }, { 0, 75, 100, 0, 0 }, { 0, 100, 0, 0, 0 } };
  public static final byte[][] curveMixA = { { 0, 75, 100, 0, 0 }, { 25, 100, 0, 0, 0 }, { 40, 100, 0, 0, 0 } };
  public static final byte[][] curveMixB = { { 25, 100, 0, 0, 0 }, { 40, 100, 0, 0, 0 }, { 75, 100, 0, 0, 0 } };
  /**
   * curveFlatOne, curveFlatTwo and curveFlatThree are equal, and so are curveFullA to curveFullD;
   * each is still its own array.
   */
  public static final byte[][] curveFlatOne = { { 0, 100, 0, 0, 0 }, { 0, 100, 0, 0, 0 }, { 0, 100, 0, 0, 0 } };
  public static final byte[][] curveLinearLow = { { 25, 100, 0, 0, 0 }, { 50, 100, 0, 0, 0 }, { 75, 100, 0, 0, 0 } };
  public static final byte[][] curveLinearHigh = { { 50, 100, 0, 0, 0 }, { 75, 100, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  public static final byte[][] curveLinearTop = { { 75, 100, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  public static final byte[][] curveFlatTwo = { { 0, 100, 0, 0, 0 }, { 0, 100, 0, 0, 0 }, { 0, 100, 0, 0, 0 } };
  public static final byte[][] curveFullA = { { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  public static final byte[][] curveFullB = { { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  public static final byte[][] curveFullC = { { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  public static final byte[][] curveFlatThree = { { 0, 100, 0, 0, 0 }, { 0, 100, 0, 0, 0 }, { 0, 100, 0, 0, 0 } };
  public static final byte[][] curveLateA = { { 25, 100, 0, 0, 0 }, { 40, 100, 0, 0, 0 }, { 55, 100, 0, 0, 0 } };
  public static final byte[][] curveLateB = { { 40, 100, 0, 0, 0 }, { 55, 100, 0, 0, 0 }, { 75, 100, 0, 0, 0 } };
  public static final byte[][] curveFullD = { { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 100, 0, 0, 0, 0 } };
  /**
   * The four-wide tables hold small signed values, including negatives. curveNegativeA is the only
   * one of them with five rows.
   */
  public static final byte[][] curveNegativeA = { { 25, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { -10, 0, 0, 0 }, { -10, -5, 0, 0 } };
  /**
   * Each row is the previous one shifted left by one place: 40, 25, 10 becomes 25, 10, then 10.
   */
  public static final byte[][] curveDropoffA = { { 40, 25, 10, 0 }, { 25, 10, 0, 0 }, { 10, 0, 0, 0 } };
  public static final byte[][] curveDropoffB = { { 25, 10, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
  public static final byte[][] curveZeroA = { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
  public static final byte[][] curveZeroB = { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
  public static final byte[][] curveNegativeB = { { -15, -5, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
  public static final byte[][] curveZeroC = { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
  public static final byte[][] curveNegativeC = { { -50, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
}
