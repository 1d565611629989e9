package com.zalberio.util;

import java.awt.Image;
import java.util.Enumeration;

// This class is used to implement a simple caching mechanism for images
// where the stored object can be purged if it has not been accessed recently.
// The only real difference between this and the PurgeableCache is that this
// calls flush() on each of the objects it purges.
public class PurgeableImageCache extends PurgeableCache
{

   /**
    * maxSize is the entry count at which purge() starts removing images.
    */
   public PurgeableImageCache(int maxSize)
   {
      super(maxSize);
   }

   /**
    * Every image is flushed before the table is emptied, because once cleared the cache can no
    * longer reach them to release their resources.
    */
   public synchronized void clear()
   {
      Enumeration valueEnum = table.elements();
      while (valueEnum.hasMoreElements())
      {
         ((Image) ((TimeStampedObject)valueEnum.nextElement()).
                  getObject()).flush();
      }
      super.clear();
   }

   protected synchronized void purge()
   {
      // Purging runs only when the table holds exactly maxSize entries; below that it does
      // nothing.
      if (table.size() == maxSize)
      {
         recalc = true;  // new items stored - the max index has probably changed

         // store my copy of keys & values that I may purge from the table
         int count = 1 + maxSize / 10;
         Object[] keys = new Object[count];
         long[] times = new long[count];

         // walk through the table storing the first 10%+1 keys w/ a timeStamp
         // index replacements where appropriate
         Enumeration keyEnum = table.keys();
         int index = 0;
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
               // Once the first count slots are filled, later keys only enter the arrays where
               // findReplacementIndex returns a slot; -1 leaves them unchanged.
               int replaceIndex = findReplacementIndex(time, times, count);
               if (replaceIndex != -1) keys[replaceIndex] = key;
            }
            index++;
         }

         // flush and remove the selected 10%+1 values from the table
         for (int i=0; i<count; i++)
         {
            ((Image) ((TimeStampedObject)table.get(keys[i])).getObject()).
                     flush();
            Object o = null;
            // The value is read and flushed before the key is removed, since get would return null
            // after removal.
            table.remove(keys[i]);
         }
      }
   }
}
