package com.zalberio.util;

/**
 * Base64 text for binary values (images, byte arrays in ParamLists and XML).
 */
public class Base64
{
	/**
	 * @return the bytes as Base64 text, on one line.
	 */
	public static String encode(byte[] data)
	{
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Decodes Base64 text; line breaks and other whitespace are skipped.
	 */
	public static byte[] decode(String text)
	{
		// Any character outside the Base64 alphabet is ignored here, not only line breaks and
		// whitespace.
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
