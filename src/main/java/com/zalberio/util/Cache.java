/*
 * Stores values by key in a Hashtable; add and put both store or overwrite, replace removes the
 * key then stores it, and flush empties the table.
 */
package com.zalberio.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A simple key/value cache backed by a <code>Hashtable</code>.
 */
public class Cache
{
  private Hashtable table = null;

  public Cache()
  {
    table = new Hashtable();
  }

  public Cache(int initialCapacity)
  {
    table = new Hashtable(initialCapacity);
  }

  public Object get(Object key)
  {
    return table.get(key);
  }

  public void add(Object key, Object value)
  {
    // Hashtable throws NullPointerException for a null key or value, so add, put and replace
    // reject nulls.
    table.put(key,value);
  }

  public void put(Object key, Object value)
  {
    table.put(key,value);
  }

  public void replace(Object key, Object value)
  {
    table.remove(key);
    table.put(key,value);
  }

  public void remove(Object key)
  {
    table.remove(key);
  }

  /**
   * Enumerates only the values, not the keys.
   */
  public Enumeration elements()
  {
    return table.elements();
  }

  public void flush()
  {
    table.clear();
  }
}
