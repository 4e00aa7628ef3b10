package jeeb.lib.math;

import org.apache.commons.math.stat.StatUtils;

/**
 * Statistics on arrays of doubles (NaN for an empty array).
 */
public class InlineMath {

    public static double min(double[] values) {
        return StatUtils.min(values);
    }

    public static double max(double[] values) {
        return StatUtils.max(values);
    }

    public static double sum(double[] values) {
        return StatUtils.sum(values);
    }
}
