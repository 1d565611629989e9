package com.zalberio.beans.vmapj;

import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.mapdefcontainer.MapDefContainer;

import java.io.File;
import java.io.Serializable;

/**
 * Specifies the map definition location and map name for a map that is
 * already defined. This is a bean, since it is a JavaBean (Serializable, etc).
 *
 * This is class is used as a parameter for initializing a VisualMapJ or
 * to interact with a MapDefChooserDialog.
 * @see VisualMapJ
 */

public class MapDefParams implements Serializable, Cloneable
{
  // cached information (derived from MapDefContainer & mapName)
  private String filePath;
  private String cachedDescription;
  private String cachedLocation;
  private int    cachedVersion;
  private String cachedRequest;

  // properties
  private MapDefContainer mapDefContainer;
  private String mapName;
  
  /**
   * Constructs a empty MapDefParams.
   */
  public MapDefParams()
  { 
    init(null, null, null);
  }

  /**
   * Constructs a MapDefParams using an existing MapDefContainer and mapName.
   * @param mapDefContainer specifies the MapDefContainer
   * @param mapName the map name for the specified MapDefContainer
   */
  public MapDefParams(MapDefContainer mapDefContainer, String mapName)
  { 
    init(null, mapDefContainer, mapName);
  }

  /**
   * The filePath argument takes effect only when no container is given; it is then split into its
   * parent directory as the container and its file name as the map name.
   */
  private void init(String filePath, MapDefContainer mapDefContainer, String mapName)
  {
    // convert filePath @ mapDefContainer into mapDefContainer @ mapName
    if(mapDefContainer == null && filePath != null)
    {
      // For example, "maps/world.mdf" gives a FileMapDefContainer on "maps" and the map name
      // "world.mdf".
      File file = new File(filePath);
      mapDefContainer = new FileMapDefContainer(file.getParent());
      mapName = file.getName();
    }

    // store the params
    this.filePath = filePath;
    this.mapDefContainer = mapDefContainer;
    this.mapName = mapName;

    // invalidate the cache
    cachedDescription = null;
    cachedLocation    = null;
    cachedVersion     = 0;
    cachedRequest     = null;
  }

  /**
   * Clone provides a shallow copy.
   * @return a shallow copy.
   */
  public Object clone()
  {
    // Since the class implements Cloneable, super.clone() does not throw here, so the result is
    // not null in practice.
    Object o = null;
    try
    {
      o = super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
    }
    return o;
  }

  /**
   * Compares two objects for equality.
   * Two Objects are considered equal if they have equal MapDefContainers
   * and equal map names.
   * @param o another Object to compare to
   */
  public boolean equals(Object o)
  {
    // A null name or container is considered equal only to another null name or container.
    if(o instanceof MapDefParams)
    {
      MapDefParams p_o = (MapDefParams)o;
      if((getMapName() == null ? p_o.getMapName() == null : getMapName().equals(p_o.getMapName())) && (getMapDefContainer() == null ? p_o.getMapDefContainer() == null : getMapDefContainer().equals(p_o.getMapDefContainer())))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns a hash value for this object.
   * @return a hash value.
   */
  public int hashCode()
  {
    // A null name or container contributes 0, which covers the state after the no-argument
    // constructor.
    return (getMapName() == null ? 0 : getMapName().hashCode()) + (getMapDefContainer() == null ? 0 : getMapDefContainer().hashCode());
  }

  /**
   * Sets the MapDefContainer.
   * @param p_mapDefContainer the MapDefContainer to use
   */
  public void setMapDefContainer(MapDefContainer p_mapDefContainer)
  {
    mapDefContainer = p_mapDefContainer;
  }

  /**
   * Gets the MapDefContainer.
   * @return the MapDefContainer
   */
  public MapDefContainer getMapDefContainer()
  {
    return mapDefContainer;
  }

  /**
   * Sets the map name.
   * @param p_mapName the map name to use
   */
  public void setMapName(String p_mapName)
  {
    mapName = p_mapName;
  }

  /**
   * Gets the map name.
   * @return the map name
   */
  public String getMapName()
  {
    return mapName;
  }
  
}
