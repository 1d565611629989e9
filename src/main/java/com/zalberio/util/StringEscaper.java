/*
 * Builds a copy of s with backslash escapes for backslash, quote, newline, carriage return and
 * tab, and octal escapes for other control characters below space.
 */
package com.zalberio.util;

/**
 * Escapes a string for a double-quoted string token that Tokenizer (java.io.StreamTokenizer
 * rules) reads back unchanged.
 */
public class StringEscaper
{
	public static String escape(String s)
	{
		StringBuffer buf = new StringBuffer(s.length() + 8);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '\\': buf.append("\\\\"); break;
				case '"':  buf.append("\\\""); break;
				case '\n': buf.append("\\n"); break;
				case '\r': buf.append("\\r"); break;
				case '\t': buf.append("\\t"); break;
				default:
					if (c < ' ')
					{
						String octal = Integer.toOctalString(c);
						buf.append('\\');
						// Pads the escape to three octal digits, e.g. char 1 gives \001 and char
						// 27 (octal 33) gives \033.
						for (int k = octal.length(); k < 3; k++)
							buf.append('0');
						buf.append(octal);
					}
					else
						buf.append(c);
			}
		}
		return buf.toString();
	}
}
