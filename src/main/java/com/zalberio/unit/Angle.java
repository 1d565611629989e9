package com.zalberio.unit;

/**
 * Angle is a MeasuredQuantity representing an angular measurement.
 */
public class Angle extends MeasuredQuantity {

    /**
     * Construct an element that represents an Angle.
     *
     * @param scalarValue The numeric quantity being measured
     * @param unit The AngularUnit that describes the measure's unit
     *             of measurement, such as degree(s) or radian(s).
     */
    public Angle(double scalarValue, AngularUnit unit) {
        super(scalarValue, (Unit)unit);
    }

    /**
     * Returns the scalar value as represented in a target AngularUnit.
     *
     * @param target the AngularUnit in which to represent the scalar value.
     */
    public double getScalarValue(AngularUnit target) {
        // The value is converted from this angle's unit into target. It comes back unchanged when
        // both units have the same radians per unit.
        return target.convert(scalarValue, unit);
    }

    /**
     * Returns the unit of this measure as an AngularUnit.
     */
    public AngularUnit getAngularUnit() {
        return (AngularUnit)unit;
    }

    /**
     * Returns true if the specified object is identical to this.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Angle)) {
            return false;
        }

        Angle that = (Angle)obj;

        // Comparing bit patterns, unlike ==, treats NaN as equal to NaN and tells 0.0 apart from
        // -0.0.
        if (Double.doubleToLongBits(this.scalarValue) !=
                Double.doubleToLongBits(that.scalarValue)) {
            return false;
        }

        if (!this.unit.equals(that.unit)) {
            return false;
        }

        return true;
    }

    /**
     * Returns true if the specified element measures the same quantity and
     * represents the same value in terms of the radian as this.
     *
     * @param that The Angle and Unit of measure being tested.
     */
    public boolean equivalent(MeasuredQuantity that) {
        return equivalent(that, 0.0);
    }

    /**
     * threshold is in radians. At 0.0 the scaled values must match exactly. For example, 1 degree
     * scales to 0.017453292519943295 radians before the two are compared.
     */
    public boolean equivalent(MeasuredQuantity that, double threshold) {
        // Does 'that' have a unit of measure that is an AngularUnit?
        if (!(that.getUnit() instanceof AngularUnit)) {
            // Only the unit's type is checked, so 'that' need not be an Angle.
            return false;
        }

        // Get the scalar values in terms of radians
        double thisValueInRadians = ((AngularUnit)unit).getRadiansPerUnit() * scalarValue;
        double thatValueInRadians =
            ((AngularUnit)that.getUnit()).getRadiansPerUnit() * that.getScalarValue();

        // If the values are "close enough", then return true.
        return Math.abs(thisValueInRadians - thatValueInRadians) <= threshold;
    }
}
