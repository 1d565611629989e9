package com.zalberio.dp.util;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.ColumnStatistics;
import com.zalberio.dp.Histogram;
import com.zalberio.util.AttributeUtil;
import com.zalberio.util.RoundOff;

import java.util.Vector;

/**
 * Computes the range breaks of a ranged theme from the statistics of its column.
 */
public class Bucketer {
    public static final int EQUAL_RANGES = 0;
    public static final int EQUAL_COUNT = 1;
    public static final int STANDARD_DEVIATION = 2;

    private Bucketer() {
    }

    /**
     * Returns the upper bounds of numRanges ranges, each rounded up by roundOff; the last is the
     * column maximum (rounded up).
     * @param method EQUAL_RANGES (same width), EQUAL_COUNT (about the same number of values in
     *        each range, from the histogram) or STANDARD_DEVIATION (one standard deviation wide,
     *        centred on the mean)
     */
    public static Vector computeDistribution(int numRanges, ColumnStatistics stats, int method, RoundOff roundOff) {
        // Only min's type is used. Every bound except the last is converted to that type before
        // rounding.
        Attribute min = stats.getMin();
        Attribute max = stats.getMax();
        int type = min.getType();
        double lo = min.getScalar();
        double hi = max.getScalar();
        Vector bounds = new Vector(numRanges);
        // numRanges - 1 computed bounds plus the maximum gives numRanges entries. A numRanges of 0
        // or 1 yields just the maximum.
        for (int i = 0; i < numRanges - 1; i++) {
            double bound;
            switch (method) {
            case EQUAL_COUNT:
                // The double cast keeps fractions: 1000 values in 3 ranges give targets 333.33 and
                // 666.67.
                bound = countBound(stats, (double) (i + 1) * stats.getCount() / numRanges, hi);
                break;
            case STANDARD_DEVIATION:
                // With 4 ranges, mean 50 and deviation 10, the bounds are 40, 50, 60, then the
                // maximum. With 3 ranges they are 45 and 55.
                bound = stats.getMean() + (i + 1 - numRanges / 2.0) * stats.getStandardDeviation();
                break;
            default:
                // An unknown method also lands here. For example, 0 to 100 in 4 ranges gives 25,
                // 50 and 75.
                bound = lo + (i + 1) * (hi - lo) / numRanges;
                break;
            }
            bounds.addElement(roundOff.roundUp(AttributeUtil.getAttribute(bound, type)));
        }
        bounds.addElement(roundOff.roundUp(max));
        return bounds;
    }

    /**
     * The cut-off of the first histogram bar at which the running count reaches target.
     */
    private static double countBound(ColumnStatistics stats, double target, double max) {
        Histogram h = stats.getHistogram();
        int sum = 0;
        for (int bar = 0; bar < h.getNumBars(); bar++) {
            sum += h.getCount(bar);
            if (sum >= target) {
                return h.getCutOff(bar);
            }
        }
        // If the histogram never reaches target, the column maximum is the bound.
        return max;
    }
}
