package com.zalberio.util;

import java.util.Enumeration;
import java.util.Hashtable;

// This class is used to implement a simple caching mechanism where
// a stored object can be purged if it has not been accessed recently.

public class PurgeableCache
{
   protected Hashtable table;
   protected int maxSize;
   protected boolean recalc = true;
   protected long maxTime;
   protected int maxIndex;

   public PurgeableCache(int maxSize)
   {
      this.maxSize=maxSize;
      // Sized so the default 0.75 load factor holds maxSize entries without rehashing; for
      // example, maxSize 100 gives capacity 137.
      table = new Hashtable(maxSize*4/3+4);
   }

   /**
    * Retrieve an object by key or return null if none stored.
    * key the object used to store and retrieve the object
    */
   public Object get(Object key)
   {
      TimeStampedObject stamped = (TimeStampedObject)table.get(key);
      if (stamped == null) return null;
      // Reading refreshes the timestamp, so recently read entries survive the next purge.
      stamped.setTime(System.currentTimeMillis());
      return stamped.getObject();
   }

   /**
    * Store an object in the cache. May trigger purging if no room is
    * available
    * key the object to store/retrieve object
    * value the object to store
    */
   public synchronized void put(Object key, Object value)
   {
      // Purging runs before the insert, so the size check sees the table without the new key;
      // replacing an existing key in a full table still purges.
      purge();
      table.put(key, new TimeStampedObject(value));
   }

   /**
    * The maximum number of objects to store in the cache
    * @return the maximum number of objcts
    */
   public int getMaxSize()
   {
      return maxSize;
   }

   /**
    * The number of objects currently stored
    */
   public int getSize()
   {
      return table.size();
   }


   /**
    * Deletes all stored objects
    */
   public void clear()
   {
      table.clear();
   }

   /**
    * Purges the oldest 10%+1 objects if the cache is full.
    */
   protected synchronized void purge()
   {
      if (table.size() == maxSize)
      {
         recalc = true;  // new items stored - the max index has probably changed

         // store my copy of keys & values that I may purge from the table
         int count = 1 + maxSize / 10;
         // For example, maxSize 100 purges 11 entries and maxSize 5 purges 1.
         Object[] keys = new Object[count];
         long[] times = new long[count];

         // walk through the table storing the first 10%+1 keys w/ a timeStamp
         // index replacements where appropriate
         Enumeration keyEnum = table.keys();
         int index = 0;
         // The first count keys fill the arrays; each later key replaces the newest held one if it
         // is older, so the arrays end up holding the oldest entries.
         while (keyEnum.hasMoreElements())
         {
            Object key = keyEnum.nextElement();
            long time = ((TimeStampedObject)table.get(key)).getTime();

            // replace keys & timestamps in the arrays, where appropriate
            if (index < count)
            {
               times[index] = time;
               keys[index] = key;
            }
            else
            {
               int replaceIndex = findReplacementIndex(time, times, count);
               if (replaceIndex != -1) keys[replaceIndex] = key;
            }
            index++;
         }

         // remove the selected 10%+1 values from the table
         for (int i=0; i<count; i++) table.remove(keys[i]);
      }
   }

   /**
    * This function is used by purge() to compare the time of the current key
    * with the current list of times to replace.
    * time the time associated with the current key.
    * times the list of current replacement times
    * count the number of keys we have selected to keep
    * returns the index of the replacement time to use, or -1 if none
    */
   protected int findReplacementIndex(long time, long[] times, int count)
   {
      int result = -1;

      // if our index of the maximum times is invalid, recalculate it
      if (recalc)
      {
         // store my first time as the max time
         maxTime = times[0];
         maxIndex = 0;

         // walk through the following times and store the indices with the
         // maximum time value
         for (int i=1; i<count; i++)
         {
            if (times[i] > maxTime)
            {
               maxTime = times[i];
               maxIndex = i;
            }
         }
      }

      // now that I have an index of the max time, and whether I have
      // recalculated it, check and see if my current time is less than the max time.
      recalc = time < maxTime;

      // recalc stays true after a replacement because the held times changed, so the next call
      // finds the maximum again; otherwise the cached maxIndex stays valid.
      if (recalc)
      {
         // if the time is less than the max time, recalculate and assign the
         // result to replace the max time with this key
         result = maxIndex;
         times[result] = time;
      }

      return result;
   }
}
