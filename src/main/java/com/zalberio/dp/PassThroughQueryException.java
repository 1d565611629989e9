/*
 * A checked exception whose only state is the message passed to Exception.
 */
package com.zalberio.dp;

public class PassThroughQueryException extends Exception
{
	public PassThroughQueryException(String message)
	{
		super(message);
	}
}
