package com.zalberio.unit;

public class VelocityUnit extends Unit
{

	/**
	 * the base unit of miles per hour
	 */
	public static final VelocityUnit MPH = new VelocityUnit(LinearUnit.mile, TimeUnit.HOUR);
	/**
	 * the base unit of kilometers per hour
	 */
	public static final VelocityUnit KPH = new VelocityUnit(LinearUnit.kilometer, TimeUnit.HOUR);

	/**
	 * the base unit of meters per second
	 */
	public static final VelocityUnit MTPS = new VelocityUnit(LinearUnit.meter, TimeUnit.SECOND);


	private TimeUnit timeUnit;
	private LinearUnit linearUnit;

	/**
	 * Constructs a VelocityUnit
	 * @param linearUnit The unit of distance for this velocity
	 * @param timeUnit The unit of time for this velocity
	 */
	public VelocityUnit(LinearUnit linearUnit, TimeUnit timeUnit)
	{
		// The name-based fields inherited from Unit are left empty, so getName returns "" and
		// getSrsName returns "".
		this.timeUnit = timeUnit;
		this.linearUnit = linearUnit;
	}


	public double convert(double value, Unit toUnit)
	{
		if (toUnit instanceof VelocityUnit)
			return convert(value, (VelocityUnit) toUnit);
		else
			throw new IllegalArgumentException("Can't convert from " + toUnit.getName() + " to " + getName());
	}
	/**
	 * Converts a value from this unit to another value in toUnit
	 * @param quantity The quantity in units of this
	 * @param toUnit The unit to convert to.
	 * @return The converted value.
	 */
	public double convert(double quantity, VelocityUnit toUnit)
	{
		// first convert the time part
		double unitConv = toUnit.getTimeUnit().convert(quantity, this.getTimeUnit());
		// then convert the linear part
		return this.getLinearUnit().convert(unitConv, toUnit.getLinearUnit());
	}

	/**
	 * returns the unit of time for this velocity
	 * @return TimeUnit
	 */
	public TimeUnit getTimeUnit()
	{
		return this.timeUnit;
	}


	/**
	 * returns the unit of linear distance for this velocity
	 * @return LinearUnit
	 */
	public LinearUnit getLinearUnit()
	{
		return this.linearUnit;
	}
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj instanceof VelocityUnit)
		{
			VelocityUnit velocityObj = (VelocityUnit)obj;
			// Both parts must be equal, and in matching roles: distance against distance, time
			// against time.
			return this.linearUnit.equals(velocityObj.linearUnit) && this.timeUnit.equals(velocityObj.timeUnit);
		}
		else
			return false;
	}

	public boolean equivalent(VelocityUnit obj)
	{
		// Passing null throws NullPointerException unless this is also null, which cannot happen.
		if ((this ==obj) || (this.linearUnit.equivalent(obj.linearUnit) && this.timeUnit.equivalent(obj.timeUnit)) )
			return true;
		else
			return false;
	}

	    /**
	    * Generates hash code
	    *
	    * @return Hash code for this measure
	    */
	    public int hashCode()
	    {
		// ensure that a seconds/hour isn't the same has hour/seconds!
		int result = 17;
        // The multiply-and-add order makes the hash depend on which value is the distance and
        // which is the time.
        result = 37 * result + linearUnit.hashCode();
        result = 37 * result + timeUnit.hashCode();
        return result;
	    }


	public int getIndex()
	{
		throw new UnsupportedOperationException("Method getIndex() not yet implemented.");
	}

}
