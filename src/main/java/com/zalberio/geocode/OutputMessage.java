/*
 * Static console tracing governed by one process-wide flag: trace prints only while tracing is on,
 * exception always prints, and traceOn or traceOff announce the switch.
 */
package com.zalberio.geocode;

// tracing messages
class OutputMessage
{
	private static boolean enabled = false;

    public static void trace(String s)
	{ 
		if (enabled == false)
			return;

		System.out.println(s);
	}

	public static void trace()
	{ 
		if (enabled == false)
			return;

		System.out.println(); 
	}

    /**
     * Prints whether or not tracing is enabled.
     */
    public static void exception(String s)
    { System.out.println(s); }

    public static void traceOn()
    {
		System.out.println("Turning server tracing on.\n");
		enabled = true;
	}

	public static void traceOff()
    {
		System.out.println("Turning server tracing off.\n");
		enabled = false;
	}

	public static boolean isEnabled()
    { return enabled; }
}
