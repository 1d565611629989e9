package com.zalberio.unit;

/**
 * A Unit representing time units and conversions, based on seconds.
 */
public class TimeUnit extends Unit {
    public static final TimeUnit SECOND = new TimeUnit("second", "s", 1.0);
    /**
     * The int literals are widened to double.
     */
    public static final TimeUnit MINUTE = new TimeUnit("minute", "min", 60);
    public static final TimeUnit HOUR = new TimeUnit("hour", "hr", 3600);

    private double secondsPerUnit;

    /**
     * Create a TimeUnit with the given name and secondsPerUnit value.
     */
    public TimeUnit(String name, double secondsPerUnit) {
        // No abbreviation is set here; the three-argument constructor adds one.
        super(name);
        this.secondsPerUnit = secondsPerUnit;
    }

    /**
     * Create a TimeUnit with the given name, abbreviation and secondsPerUnit
     */
    public TimeUnit(String name, String abbreviation, double secondsPerUnit) {
        this(name, secondsPerUnit);
        this.setAbbreviation(abbreviation);
    }

    /**
     * Get the number of seconds in the unit.
     */
    public double getSecondsPerUnit() {
        return this.secondsPerUnit;
    }

    /**
     * Convert a time value in another unit to the unit of this TimeUnit
     *
     * @param value time value in another units
     * @param sourceUnit the unit of the time value
     * @return time value in the unit of this TimeUnit
     */
    public double convert(double value, Unit sourceUnit) {
        // Only TimeUnit sources are accepted. Any other unit throws IllegalArgumentException,
        // where the linear and angular units throw UnsupportedOperationException.
        if(sourceUnit instanceof TimeUnit) {
            return this.convert(value, (TimeUnit)sourceUnit);
        }
        else {
            throw new IllegalArgumentException
                ("Can't convert from " + sourceUnit.getName() +
                 " to " + this.getName());
        }
    }

    /**
     * Convert a time value in another unit to the unit of this TimeUnit.
     *
     * @param value the time in another unit
     * @param sourceUnit the unit of the time value
     * @return the time in this unit.
     */
    public double convert(double value, TimeUnit sourceUnit) {
        double result = value;

        // Exact double comparison. Equal factors return the value untouched.
        if(sourceUnit.secondsPerUnit != this.secondsPerUnit) {
            // For example, 90 minutes in hours is 90 * 60 / 3600 = 1.5. Nothing is cached, so this
            // divides on every call.
            result = (value * sourceUnit.getSecondsPerUnit()) / this.secondsPerUnit;
        }
        return result;
    }

    /**
     * Determine whether this TimeUnit is equivalent to another TimeUnit.
     *
     * @param rhs the TimeUnit to compare against.
     * @return true if the rhs TimeUnit is equivalent to this;
     * otherwise, false.
     */
    public boolean equivalent(TimeUnit rhs) {
        boolean result;
        if(this == rhs ||
        this.secondsPerUnit == rhs.secondsPerUnit) {
            result = true;
        }
        else {
            result = false;
        }

        return result;
    }

    /**
     * Determine whether this TimeUnit is equal to an object.
     *
     * @param other the object to compare against.
     * @return true of the object is a TimeUnit with the same number of
     * seconds per unit as this; otherwise, false.
     */
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        boolean result;
        //Scope rhs.
        {
            TimeUnit rhs;
            // Only seconds per unit is compared; name and abbreviation are ignored. A custom
            // TimeUnit("sec", 1.0) therefore equals SECOND.
            if(other instanceof TimeUnit &&
            this.secondsPerUnit == (rhs = (TimeUnit)other).secondsPerUnit) {
                result = true;
            }
            else {
                result = false;
            }
        }
        return result;
    }

    /**
     * @return hash code for this object
     */
    public int hashCode () {
        int result = 17;
        long bits =  Double.doubleToLongBits(getSecondsPerUnit());
        // 17 is the seed and 37 the multiplier. The hash depends only on seconds per unit, which
        // matches equals().
        result = 37 * result + (int)(bits ^ (bits >>> 32));
        return result;
    }
}
