package com.zalberio.unit;

/**
 * Distance is a MeasuredQuantity representing a length measurement.
 */
public class Distance extends MeasuredQuantity {

    /**
     * Construct a Distance Element.
     *
     * @param scalarValue The numeric quantity being measured
     * @param unit The LinearUnit that describes the
     * measurement's unit of measurement, such as meter(s), feet, etc.
     */
    public Distance(double scalarValue, LinearUnit unit) {
        super(scalarValue, (Unit)unit);
    }

    /**
     * Construct a Distance as a copy of another instance.
     *
     * @param toCopy the Distance to copy.
     */
    public Distance(Distance toCopy) {
	// The copy gets a new LinearUnit built only from name and meters per unit. Its abbreviation is
	// looked up by factor, and no code or codeSpace is set.
	super(toCopy.getScalarValue(), new LinearUnit(
		toCopy.getLinearUnit().getName(), toCopy.getLinearUnit()
			.getMetersPerUnit()));
    }

    /**
     * Returns the scalar value associated with this Distance as represented in
     * terms of a specified LinearUnit.
     *
     * @param target the LinearUnit in which to represent this Distance's
     *      scalar value.
     */
    public double getScalarValue(LinearUnit target) {
	// The value is converted from this distance's unit into target.
	return target.convert(scalarValue, unit);
    }

    /**
     * Returns this Distance's unit of measurement.
     */
    public LinearUnit getLinearUnit() {
	return (LinearUnit) unit;
    }

    /**
     * Returns a textual description of this Distance.
     */
    public String toString() {
	return "[Distance: " + scalarValue + " " + unit.getName() + "]";
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Distance)) {
            return false;
        }

        Distance that = (Distance)obj;

        // Comparing bit patterns treats NaN as equal to itself and tells 0.0 apart from -0.0.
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
     * Returns true if the specified Distance measures the same quantity and
     * represents the same value in terms of the meter as this.
     *
     * @param that The Distance being tested.
     */
    public boolean equivalent(MeasuredQuantity that) {
        return equivalent(that, 0.0);
    }

    /**
     * threshold is in meters. For example, 1 mile and 1.609344 km both scale to about 1609.344 m,
     * differing at most by rounding.
     */
    public boolean equivalent(MeasuredQuantity that, double threshold) {
        // Does 'that' have a unit of measure that is a LinearUnit?
        if (!(that.getUnit() instanceof LinearUnit)) {
            // Only the unit's type is checked, so 'that' need not be a Distance.
            return false;
        }

        // Get the scalar values in terms of meters
        double thisValueInMeters = ((LinearUnit)unit).getMetersPerUnit() *
                scalarValue;
        double thatValueInMeters =
            ((LinearUnit)that.getUnit()).getMetersPerUnit() *
                that.getScalarValue();

        // If the difference values is under some threshold, then return true.
        return Math.abs(thisValueInMeters - thatValueInMeters) <= threshold;
    }
}
