/**
 * Integer fixed-point helpers using 10 fractional bits: a 1024/1000 rescale and linear
 * interpolation.
 */
public final class FixedMath {
    public static final int toFixed(final int value) {
        return (int)((long)value * 1024L / 1000L);
    }
    
    public static final int lerpFixed(final int from, final int to, final int t) {
        return from + (int)((long)(to - from) * t >> 10);
    }
}
