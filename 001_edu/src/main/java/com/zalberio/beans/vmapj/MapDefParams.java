package com.zalberio.beans.vmapj;

import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.mapdefcontainer.MapDefContainer;

import java.io.File;

/**
 * An MapDefParams encapsulates the parameters that are needed
 * to specify a unique MapInfo map, i.e. container and map name, or
 * filename.
 */
public class MapDefParams implements java.io.Serializable, Cloneable
{
    /**
     * Set only by initialize; no accessor exposes it.
     */
    private java.lang.String filePath;

    private MapDefContainer mapDefContainer;
    private java.lang.String mapName;

    private java.lang.String secondaryName;
    private java.lang.String tertiaryName;

    private int version;
    private java.lang.String description;
    
    public MapDefParams()
    {
        initialize(null, null, null);
    }

    public MapDefParams(MapDefContainer in_container, java.lang.String in_name)    
    {
        initialize(null, in_container, in_name);
    }
    
    /**
     * A non-null container always wins over the path; a path is split into its parent directory as
     * the container and its file name as the map name only when no container is given.
     */
    private void initialize(java.lang.String in_path, MapDefContainer in_container, java.lang.String in_name)
    {
        if(in_container == null && in_path != null)
        {
            File fileToGet = new File(in_path);
            in_container = new FileMapDefContainer(fileToGet.getParent());
            in_name = fileToGet.getName();
        }

        filePath = in_path;
        mapDefContainer = in_container;
        mapName = in_name;

        secondaryName = null;
        tertiaryName = null;
        version = 0;
        description = null;
    }

    /**
     * The container reference is shared between the clone and this instance.
     */
    public Object clone()
    {
        Object theClone = null;

        try 
        {
            // Object.clone() already implements a shallow copy
            theClone = super.clone();
        }
        catch (CloneNotSupportedException e) 
        {
        	// cannot happen, this class implements Cloneable
        }

        return theClone;
    }

    public boolean equals(Object in_object)
    {
        boolean isEqual = false;

        if(in_object instanceof MapDefParams)
        {
            MapDefParams obj = (MapDefParams)in_object;

            // A null map name or container is equal only to another null one.
            if(this.getMapName() == null ? obj.getMapName() == null : this.getMapName().equals(obj.getMapName()))
            {
                if(this.getMapDefContainer() == null ? obj.getMapDefContainer() == null : this.getMapDefContainer().equals(obj.getMapDefContainer()))
                    isEqual = true;
            }

        }

        return isEqual;
    }
    
    /**
     * Uses the same two fields as equals, so equal instances hash alike; a null field adds 0.
     */
    public int hashCode()
    {
        return (this.getMapName() == null ? 0 : this.getMapName().hashCode())
            + (this.getMapDefContainer() == null ? 0 : this.getMapDefContainer().hashCode());
    }

    public void setMapDefContainer(MapDefContainer in_data)
    {
        mapDefContainer = in_data;
    }
    
    public MapDefContainer getMapDefContainer()
    { 
        return mapDefContainer;
    }

    public void setMapName(java.lang.String in_data)
    {
        mapName = in_data;
    }
    
    public java.lang.String getMapName()
    { 
        return mapName;
    }
    
}
