package com.zalberio.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Map that allows multiple objects to be stored for the same key. When
 * retrieving objects for a specific key, the first one inserted is
 * returned; removing takes out the last one inserted.
 */

public class MultiMap
{

 /**
  * The implementation of Map used to store the data.
  */
  private Map map;

 /**
  * The capacity used for each map chain.  Excess is reallocated.
  */
  private int listCapacity = 20;




 /**
  * Creates Mapped object.
  *
  * @param mapCapacity Capacity of the hash map used to store data.
  */

  public MultiMap(int mapCapacity)
  {
    map = new HashMap(mapCapacity);
  }




 /**
  * Creates a Mapped object.
  *
  * @param mapCapacity Capacity of the hash map used to store data.
  * @param listCapacity Capacity of the each Map element.  Excess is reallocated.
  */

  public MultiMap(int mapCapacity, int listCapacity)
  {
    map = new HashMap(mapCapacity);
    this.listCapacity = listCapacity;
  }




 /**
  * Puts data in the mapped table.
  *
  * @param key Key for obtaining information.
  * @param value Data associated with the key.
  *
  * @return Always null.
  */

  public synchronized Object put(Object key, Object value)
  {
    List list = (List)map.get(key);

    // create new list for key.
    if (list==null)
    {
      // Each key gets its own list, created with the configured starting capacity.
      list = new ArrayList(listCapacity);
      map.put(key,list);
    }

    list.add(value);

    // always return null.

    return null;
  }




 /**
  * Gets the first item associated with the key.
  *
  * @param key Key for object map contents.
  *
  * @return The data associated with the key, or null if no data.
  */

  public synchronized Object get(Object key)
  {
    Object ret = null;

    List list = (List)map.get(key);

    // An empty list is possible after remove(), and it stays in the map.
    if (list!=null && !list.isEmpty())
      ret = list.get(0);

    return ret;
  }




 /**
  * Removes the most recent item associated with the key.
  *
  * @param key Key for object map contents.
  *
  * @return The data associated with the key, or null if no data.
  */

  public synchronized Object remove(Object key)
  {
    Object ret = null;

    List list = (List)map.get(key);

    // Removal is from the tail, so get() and remove() act on opposite ends when a key has several
    // values.
    if (list!=null && !list.isEmpty())
      ret = list.remove(list.size()-1);

    return ret;
  }
}
