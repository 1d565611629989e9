package com.zalberio.util;

import java.util.ArrayList;

/**
 * Provides storage and smart reuse of arrays of Objects.
 */
public final class ObjectArrayCache {

  private ArrayList   cache;
  private int         maxSize;
  
  // A cached array is reused only if it is shorter than this factor times
  // the requested number of elements.
  private static final int SIZE_FACTOR = 4;

  /**
   * Creates an cache which can contain at most maxSize arrays of Objects.
   *
   * @param initSize The number of elements to set to cache's size.
   * @param maxSize The maximum number of arrays to cache.
   */
  public ObjectArrayCache(int initSize, int maxSize)
  {
    // A negative maxSize is always rejected because initSize cannot be below 0.
    if(initSize < 0 || initSize > maxSize)
      throw new IllegalArgumentException("Invalid capacity specified");

    cache = new ArrayList(initSize);
    
    this.maxSize = maxSize;
  }

  /**
   * Release an array of Objects back into the pool.
   *
   * @param objs The array of Objects to release to the cache.
   */
  public void release(Object[] objs)
  {
    int size = cache.size();
    
    // Once maxSize arrays are held, released arrays are simply dropped.
    if (size < maxSize)
    {
      if (size != 0)
      {
        int len = objs.length;
        int lo = 0;
        int mid = 0;
        int hi = size;
        int rc = 0;
        
        // Binary search for the insertion point that keeps the cache sorted by length
        do
        {
          // The cache is kept sorted by ascending length, so acquire can search it.
          mid = (lo + hi)/2;
          rc = len - ((Object[])cache.get(mid)).length;
          if (rc > 0)
          {
            lo = mid+1;
          }
          else if (rc < 0)
          {
            hi = mid-1;
          }
          else
          {
            break;
          }
        }
        while (hi - lo >= 0 && lo != size);
        
        // When rc >= 0 the new array goes after mid, and when rc < 0 it goes before mid.
        if (rc >= 0)
        {
          cache.add(mid+1,objs);
        }
        else
        {
          cache.add(mid,objs);
        }
        
      }
      else
      {
        cache.add(objs);
      }
      
    }
  }
  
  /**
   * Acquire an array of Objects from the pool.
   *
   * @param minLength The minimum number of elements in the requested array.
   */
  public Object[] acquire(int minLength)
  {
    Object[] objs       = null;
    int      size       = cache.size();
    boolean  bReuse     = false;

    if (size != 0)
    {
      int lo  = 0;
      int mid = 0;
      int hi  = size;

      int sizeAvailable = 0;
      
      while (hi - lo >= 0 && lo != size)
      {
        mid  = (lo + hi)/2;
        objs = (Object[]) cache.get(mid);
        
        sizeAvailable = objs.length;
        
        // The search looks for an array at least minLength long but shorter than four times that.
        // For example, a request for 10 accepts a length between 10 and 39.
        if (sizeAvailable < minLength) 
        {
          lo = mid+1;
        }
        else 
        {
          if (sizeAvailable < (minLength * SIZE_FACTOR)) 
          {
            bReuse = true;
            break;
          }
          hi = mid-1;
        }
      }
      
      if (bReuse) 
      {
        // The array is taken out of the pool and may still hold references from its earlier use.
        cache.remove(mid);
        return objs;
      }
      
      // A new array is allocated when no cached array fits; the cache is not changed.
      return new Object[minLength];
    }
    
    objs = new Object[minLength];
    
    return objs;
  }
  
  /**
   * Returns the number of elements in the cache.
   */
  protected int size() {
    return cache.size();
  }
  
  /**
   * Returns a specific cached Object[].
   */
  protected Object[] get(int i) {
    return (Object[])cache.get(i);
  }
}
