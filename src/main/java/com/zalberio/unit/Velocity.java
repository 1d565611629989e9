/*
 * A MeasuredQuantity held in a VelocityUnit: equals demands the same value bits and an equal unit,
 * while equivalent normalizes both sides to meters per second and compares within a tolerance.
 */
package com.zalberio.unit;

public class Velocity extends MeasuredQuantity
{

	/*
		constructor:
	*/
	public Velocity(double value, com.zalberio.unit.VelocityUnit unit)
	{
		super(value, unit);
	}

	/*
		public methods
	*/
	public com.zalberio.unit.VelocityUnit getVelocityUnit()
	{
		return (com.zalberio.unit.VelocityUnit)getUnit();
	}
	/*
		overridden methods in MeasuredQuantity
	*/
	public String toString()
	{
		return "[Velocity: " + scalarValue + " " + getVelocityUnit().getLinearUnit().getName() + "/" + getVelocityUnit().getTimeUnit().getName() + "]";
	}

	public boolean equals(Object obj)
	{
		if (obj == this)
	      return true;
	    if (!(obj instanceof Velocity))
	      return false;
	    // check that the values & units are the same
	    MeasuredQuantity other = (Velocity)obj;
	    // Comparing raw bits makes NaN equal to NaN and keeps 0.0 distinct from -0.0.
	    if (Double.doubleToLongBits(this.scalarValue) != Double.doubleToLongBits(other.scalarValue))
	      return false;
	    if (!this.unit.equals(other.unit))
	      return false;
		return true;
	}


	public boolean equivalent(MeasuredQuantity other)
	{
		// A zero tolerance accepts only speeds whose meters-per-second values are identical.
		return equivalent(other, 0);
	}
	public boolean equivalent(MeasuredQuantity other, double epsilon)
	{
		if (other.getUnit() instanceof VelocityUnit)
		{
			// convert both to meters per second, and see if they are the same.
			double otherSpeed = (other.getScalarValue() * (((VelocityUnit)other.getUnit()).getLinearUnit().getMetersPerUnit() / ((VelocityUnit)other.getUnit()).getTimeUnit().getSecondsPerUnit()));
			double thisSpeed =  (scalarValue * (((VelocityUnit)unit).getLinearUnit().getMetersPerUnit() / ((VelocityUnit)unit).getTimeUnit().getSecondsPerUnit()));

			return (Math.abs(otherSpeed - thisSpeed) <= epsilon);
		}
		else
			return false;
	}


}
