package com.zalberio.unit;

import java.io.Serializable;

/**
 * The MeasuredQuantity class represents scalar values that have a unit of
 * measure.  A Distance is an example of a MeasuredQuantity.  A Distance is
 * MeasuredQuantity whose unit must be a LinearUnit.
 */
public class MeasuredQuantity implements Serializable {
    /**
     * A fixed value keeps serialized instances readable while the fields stay compatible.
     */
    static final long serialVersionUID = 1629025653804283563L; 

    protected double scalarValue = 0.0;
    protected Unit unit = null;
    
    /**
     * Construct an element that represents a MeasuredQuantity instance.
     *
     * @param scalarValue The numeric quantity being measured
     * @param unit The Unit that describes the measure's unit
     * of measurement, such as meter(s), degrees(s), etc.
     */
    public MeasuredQuantity(double scalarValue, Unit unit) {
        this.scalarValue = scalarValue;
        // The unit is stored as given and null is not rejected; hashCode() then throws
        // NullPointerException.
        this.unit = unit;
    }

    /**
     * Returns the scalar value associated with this MeasuredQuantity.
     *
     * @return the number representing this MeasuredQuantity
     */
    public double getScalarValue() {
        return scalarValue;
    }

    /**
     * Returns the scalar value associated with this MeasuredQuantity as
     * represented in terms of a specified Unit. The units must be compatible,
     * otherwise a runtime (unchecked) exception is thrown by the conversion.
     *
     * @param target the Unit in which to represent the scalar value.
     */
    public double getScalarValue(Unit target) {
        // The conversion is done by target, from this quantity's unit into target's.
        return target.convert(scalarValue, this.unit);
    }
    
    public Unit getUnit() {
    	return unit;
    }

    /**
     * Returns true if the specified object is identical to this.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof MeasuredQuantity) {
            MeasuredQuantity dst = (MeasuredQuantity)obj;
            // This uses == rather than bit comparison, so a NaN value never equals itself here,
            // and 0.0 equals -0.0.
            if (dst.getScalarValue() == this.scalarValue &&
                dst.getUnit().equals(this.unit)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    
    /**
     * Return a hash code for this object.
     */
    public int hashCode() {
    	long bits = Double.doubleToLongBits(this.scalarValue);
    	// The double's bits are folded as in Double.hashCode and added to the unit's hash.
    	return unit.hashCode() + (int)(bits ^ (bits >>> 32)) ;
    }
}
