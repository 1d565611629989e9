package com.zalberio.xmlprot;

/**
 * Character classes of the XML specification.
 */
public class XMLCharUtil
{
	/**
	 * @return true for XML white space: space, tab, carriage return, line feed.
	 */
	public static boolean isSpace(char c)
	{
		// Other Unicode white space, such as the no-break space, returns false.
		return c == 0x20 || c == 0x9 || c == 0xD || c == 0xA;
	}
}
