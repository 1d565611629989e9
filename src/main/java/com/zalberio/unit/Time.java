package com.zalberio.unit;

/**
 *
 * Time is a MeasuredQuantity representing a time measurement.
 */
public class Time extends MeasuredQuantity {

    /**
     * Construct a Time  Element.
     *
     * @param scalarValue The numeric quantity being measured
     * @param unit The TimeUnit that describes the
     * measurement's unit of measurement, such as second(s), hour(s), etc.
     */
    public Time(double scalarValue, TimeUnit unit) {
        super(scalarValue, unit);
    }


    /**
     * Get the time unit.
     *
     * @return The TimeUnit that describes the
     * measurement's unit of measurement, such as second(s), hour(s), etc.
     */
    public TimeUnit getTimeUnit() {
        return (TimeUnit)getUnit();
    }


    /**
     * Returns a textual description of this Time.
     */
    public String toString() {
        return "[Time: " + scalarValue + " " + unit.getName() + "]";
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Time)) {
            return false;
        }

        Time that = (Time)obj;

        // Comparing bit patterns treats NaN as equal to itself and tells 0.0 apart from -0.0.
        if (Double.doubleToLongBits(this.scalarValue) !=
            Double.doubleToLongBits(that.scalarValue)) {
            return false;
        }

        // TimeUnit.equals compares only seconds per unit, so units that differ only in name are
        // equal here.
        if (!this.unit.equals(that.unit)) {
            return false;
        }

        return true;
    }


    public boolean equivalent(MeasuredQuantity that) {
        return equivalent(that, 0.0);
    }

    /**
     * threshold is in seconds. For example, 2 minutes is 2 * 60 = 120, so it is equivalent to 120
     * seconds even at threshold 0.
     */
    public boolean equivalent(MeasuredQuantity that, double threshold) {
        // Does 'that' have a unit of measure that is a TimeUnit?
        if (!(that.getUnit() instanceof TimeUnit)) {
            return false;
        }

        // Get the scalar values in terms of seconds
        double thisValueInSeconds = ((TimeUnit)unit).getSecondsPerUnit() *
                                      scalarValue;
        double thatValueInSeconds =
                    ((TimeUnit)that.getUnit()).getSecondsPerUnit() *
                    that.getScalarValue();

        // If the difference values is under some threshold, then return true.
        return Math.abs(thisValueInSeconds - thatValueInSeconds) <= threshold;
    }
}
