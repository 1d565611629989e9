package com.zalberio.dp.util.msf;

/**
 * Thrown if a stream is in a format that can't be recognized as MSF.
 *
 */
public class MSFMalformedException extends Exception
{
    public MSFMalformedException()
    {super("Malformed stream!");}

    public MSFMalformedException(String msg)
    {super(msg);}
}
