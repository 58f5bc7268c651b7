package kz.norvelor.NewApp.core.utils;

/**
 * Comparisons of readings; a null value means "no reading".
 */
public class DoubleUtil {
    private static final double EPSILON = 0.000001;

    /**
     * Two nulls are equal; a null and a value are not.
     */
    public static boolean equals(Double a, Double b) {
        if (a == null || b == null) {
            return a == b;
        }
        // Values closer than 1e-6 are equal, e.g. 12.3 and 12.3000005.
        return Math.abs(a - b) < EPSILON;
    }

    /**
     * Both values must be non-null; unboxing a null throws.
     */
    public static boolean less(Double a, Double b) {
        return a < b;
    }

    /**
     * True when a exceeds b by more than the margin.
     */
    public static boolean greater(Double a, Double b, double margin) {
        return a - b > margin;
    }
}
