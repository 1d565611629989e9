/*
 * Holds a key string and a value string, both set by the constructor and read back through two
 * getters.
 */
package com.zalberio.mapj;

/**
 * KeyValuePair
 */
public class KeyValuePair
{
    protected String key;
    protected String value;
    
    public KeyValuePair(String theKey, String theValue)
    {
        key = theKey;
        value = theValue;
    }
    
    public String getKey()
    {
        return key;
    }
    
    public String getValue()
    {
        return value;
    }
}
