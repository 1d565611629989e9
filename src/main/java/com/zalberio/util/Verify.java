package com.zalberio.util;

//This class runs verifications.
public final class Verify
{
	private Verify(){/*noop*/}

	/**
	 *	Runs a check to see if an object is null.
	 *  If the object is null an IllegalArgumentException is thrown.
	 *
	 *	@param object The object to check.
	 *	@param name A descriptive name for the object used in the exception message
	 */
	public static final void notNull(Object object, String name)
	{
		if (object == null)
		{
			throw new IllegalArgumentException(name + " cannot be null.");
		}
	}

	/**
	 * Check whether provided value is greater than the passed bound
	 * @param value The actual value
	 * @param bound An integer that value should be greater than
	 * @param name A descriptive name for the value that will be used in the exception message ( if needed )
	 * @throws IllegalArgumentException if value &lt;= bound
	 */
	public static final void greaterThan(int value, int bound, String name)
	{
		// Strict check: a value equal to bound also fails, so greaterThan(0, 0, "size") throws
		// "size must be greater than 0".
		if (value <= bound)
		{
			throw new IllegalArgumentException(name + " must be greater than " + bound);
		}
	}
}
