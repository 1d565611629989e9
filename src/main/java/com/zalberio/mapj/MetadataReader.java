package com.zalberio.mapj;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class contains methods that parse the metadata section
 * of a table file.
 */
public final class MetadataReader
{
    /**
     * The begin_metadata TAB parameter.
     */
    private static final String BEGIN_METADATA = "begin_metadata";
    
    /**
     * The begin_metadata TAB parameter length.
     */
    private static final int BEGIN_METADATA_LENGTH = BEGIN_METADATA.length();
    
    /**
     * This method reads through and parses the begin_metadata section
     * of a table file.
     *
     * @param reader the BufferedReader to use to read the metadata
     */
    public static List getMetadata(BufferedReader reader)
        throws IOException
    {
        // Returns null, not an empty list, when there is no begin_metadata line or the section has
        // no line with '='. Callers must check for null.
        boolean beginFound = false;
        String line;
        List result = null;
        
        // skip lines until the begin_metadata line
        while(null != (line = reader.readLine()))
        {
            // The match is case-insensitive but anchored at the very start of the line, so blanks
            // before begin_metadata stop it from matching.
            if(line.regionMatches(true, 0, BEGIN_METADATA, 
                    0, BEGIN_METADATA_LENGTH))
            {
                beginFound = true;
                break;
            }
        }
        
        // if we have begin metatadata section let's parse through
        // all metadata attribute statements
        if(beginFound)
        {
            while(null != (line = reader.readLine()))
            {
                // Lines without '=' are skipped. Nothing marks the end of the section, so parsing
                // runs to the end of the stream.
                int equalsPos = line.indexOf('=');
                if(equalsPos == -1)
                    continue;
                
                String attKey;
                String attValue;
                
                int quotePos = line.indexOf('"');
                
                // A quote ahead of the '=' means a quoted key, taken from between the first two
                // quotes.
                if(quotePos != -1 && quotePos < equalsPos)
                {
                    quotePos++;
                    int endQuotePos = line.indexOf('"', quotePos);
                    
                    attKey = line.substring(quotePos, endQuotePos);
                }
                else
                {
                    attKey = line.substring(0, equalsPos);
                }
                
                attKey = attKey.trim();
                
                // The value quote is searched for only after the '=', so quotes around the key are
                // not picked up again.
                quotePos = line.indexOf('"', equalsPos+1);
                
                // A value on the following line may be quoted or bare. A bare line is used whole,
                // after trimming.
                if(quotePos == -1)
                {
                    // the value is on the next line
                    line = reader.readLine();
                    quotePos = line.indexOf('"');
                    
                    if(quotePos != -1)
                    {
                        quotePos++;
                        int endQuotePos = line.indexOf('"', quotePos);
                        attValue = line.substring(quotePos, endQuotePos);
                    }
                    else
                    {
                        attValue = line;
                    }
                }
                else
                {
                    quotePos++;
                    int endQuotePos = line.indexOf('"', quotePos);
                    attValue = line.substring(quotePos, endQuotePos);
                }
                
                attValue = attValue.trim();
                
                if(result == null)
                    result = new ArrayList(10);
                
                result.add(new KeyValuePair(attKey, attValue));
            }
        }
        return result;
    }
    
    public static final int SUCCESS = 0;
    public static final int PREFIX_NOT_FOUND = 1;
    public static final int KEY_NOT_FOUND = 2;
    public static final int VALUE_NOT_FOUND = 3;
    public static final int VALUE_NOT_TERMINATED = 4;
    
    /**
     * Looks through metadata entries
     * for a particular prefix (such as FeatureGeometry)
     * and sets the type and parameter.
     */
    static public int parseKeyValuePair(
        String prefix, String metadata, String[] result)
    {
        // This counts the dot between prefix and key name. For "FeatureGeometry.Type" = "Point"
        // the prefix starts at 1 and the key at 17, and result becomes {"TYPE", "Point"}.
        int lengthWithDot = prefix.length() + 1;
    
        // look through the metadata attributes until we find a match
        int pos = metadata.indexOf(prefix);
    
        // if we didn't find the prefix with the correct case
        // let's try searching by the uppercase version
        if (pos == -1)
        {
            // The prefix itself is not upper-cased, so this fallback matches only when prefix is
            // already in upper case.
            pos = metadata.toUpperCase().indexOf(prefix);
            if (pos == -1)
                return PREFIX_NOT_FOUND;
        }
    
        int equalPos = metadata.indexOf('=', pos + lengthWithDot);
        if (equalPos == -1)
            return KEY_NOT_FOUND;
    
        int keyValueStart = pos + lengthWithDot;
        // The key ends at the last quote before the '=', so blanks between that quote and '=' are
        // excluded.
        int keyValueEnd = metadata.lastIndexOf('"', equalPos - 1);
    
        // This is also reached when no quote lies between the key start and the '='.
        if (keyValueStart >= keyValueEnd)
            return KEY_NOT_FOUND;
    
        // result needs room for two entries. result[0] is set even when the value later fails to
        // parse.
        result[0] = metadata.substring(keyValueStart, keyValueEnd).
            toUpperCase();
    
        keyValueStart = metadata.indexOf('"', equalPos + 1);
    
        if (keyValueStart == -1)
            return VALUE_NOT_FOUND;
    
        // The value ends at the last quote of the whole string, so quotes inside the value are
        // kept.
        keyValueEnd = metadata.lastIndexOf('"');
    
        if (keyValueEnd <= keyValueStart)
            return VALUE_NOT_TERMINATED;
    
        result[1] = metadata.substring(keyValueStart + 1, keyValueEnd);
    
        return SUCCESS;
    }

}
