package com.zalberio.util;

import java.util.ArrayList;

// This class has several utility functions which work with strigns.

public final class StringUtil 
{
	 
	/*
	 *	 replaces the first occurrence of the target string with the replacement string.
	 *	 container The string acting as the base of the search function.
	 *	 target The string that is to be removed from the container.
	 *	 replacement The string that is to replace the target when found in the
	 * 			container
	 *	 returns A new String with the first instance of target replaced.
	 */
	public static final String replace(String container, String target, String replacement) 
	{
		// Replaces only the first occurrence.
		return replace(container, target, replacement, false);
	}
    
	/*
	 *	  replaces occurrences of the target string with the replacement string.
	 *	 container The string acting as the base of the search function.
	 *	 target The string that is to be removed from the container.
	 *	 replacement The string that is to replace the target when found in the
	 * 			container
	 *	 replaceAll true if every instance of target should be replaced,
	 * 			false if just the first instance
	 *	 returns A new String with the instances of target replaced.
	 */
	public static final String replace(
			String container, 
			String target, 
			String replacement, 
			boolean replaceAll) 
	{
		StringBuffer buffer = new StringBuffer();
		int lastMatch = 0, nextMatch = 0;
		    
		// For example, replace("aaa", "a", "b", true) gives "bbb", and with false gives "baa".
		while (
			(nextMatch = container.indexOf(target, lastMatch)) != -1) 
		{
			buffer.append(container.substring(lastMatch, nextMatch));
			buffer.append(replacement);
			// The search resumes after the inserted text, so a replacement that contains target is
			// never matched again.
			lastMatch = nextMatch + target.length();
			if (!replaceAll)
				break;
		}
		    
		// get remainder of string, if any
		buffer.append(container.substring(lastMatch));
		    
		String result = buffer.toString();
		return(result);
	}

	
	/**
	* Replaces the first occurrence of the symbol in the statement with the
	* bind variable character "?".
	**/
	public static final String makeSymbolIntoBindVariable(String sqlStatement, String symbol)
	{
		// Only the first occurrence of symbol becomes "?"; call again for each further occurrence.
		return replace(sqlStatement, symbol, "?");
	}


	/*
	 *	 Makes sure that all backslashes are properly escaped.
	 * Foo\bar becomes Foo\\bar, an already doubled backslash is kept as is.
	 *	 str The original string.
	 *	 returns The modified string
	 */
	public static final String ensureDoubleBackSlashes(String str) 
	{
		String result = "";
		int start = 0;
		for (int ibsi = str.indexOf('\\'); ibsi >= 0; ibsi = str.indexOf('\\', start))
		{
			// Every single backslash becomes two. A pair is consumed as one unit, so three
			// backslashes in a row become four.
			result = result.concat(str.substring(start, ibsi)).concat("\\\\");
			ibsi++;
			// skip a backslash that is already doubled
			if (ibsi < str.length() && str.charAt(ibsi) == '\\')
				ibsi++;
			start = ibsi;
		}
		// start stays 0 only when the string holds no backslash, in which case the input itself is
		// returned.
		if (start == 0)
			return str;
		return result.concat(str.substring(start));
	}

	
	/**
	*	Returns a ArrayList containing each of the items of the passed String[].
	* 
	*	 strArray An array of strings.
	*	 returns ArrayList containing all the items of strArray.
	**/
	public static final ArrayList toArrayList(String[] strArray)
	{
		ArrayList list = null;

		int arraySize = 0;
		if (strArray != null)
			arraySize = strArray.length;

		// Both a null array and an empty array give a new empty list, so callers never receive
		// null.
		if ((strArray == null) || (arraySize <= 0))
		{
			list = new ArrayList();
		}
		else
		{
			list = new ArrayList(arraySize);
			for (int ii = 0; ii < arraySize; ++ii)
			{
				list.add(strArray[ii]);
			}
		}

		return list;
	}
}
