package com.zalberio.dp;

/**
 * A ConversionException is thrown when the value of an Attribute object cannot
 * be converted to the specified datatype. 
 */
public class ConversionException extends RuntimeException
{
	public ConversionException(String message)
	{
		super(message);
	}
	
	public ConversionException()
	{
		super("The value cannot be converted.");
	}
	
	/**
	 * The message names both types, for example: "Can't convert the value from String to int
	 * type."
	 */
	public ConversionException(String fromType, String toType)
	{
		super("Can't convert the value from " + fromType + " to " + toType + " type.");  
	}
}
