package com.zalberio.dp;

import com.zalberio.coordsys.CoordSys;

import java.io.Serializable;

/**
 * Specifies information that allows the de-serialization of feature information from a datastore.
 */
public interface TableDescHelper extends Serializable {
    /** 
	 * Get the name of the field in the datastore that contains the spatial information. Returns
	 * null if there are no spatial objects associated with this datastore.
	 * @return Coloumn name of spatial field.
	 */
    public String getSpatialColumn();

    /**
     * Get the name of the field in the datastore that contains the rendition information associated with each object.
     * Returns null if there is no rendition information associated with the object.
     * @return Name of the rendition field.
	 */
    public String getRenditionColumn();

    /**
	 * Get the type of rendition that will be returned: none, MapBasic, or MapXtreme.
     * @return general purpose rendition type.
     */
    public RenditionType getRenditionType();

    /**
	 * Get the name of the field in the datastore that contains the label rendition information associated with each object.
     * Returns null if there is no rendition information associated with the label of the object.
     * @return Name of the label rendition field.
	 */
    public String getLabelRenditionColumn();

    /**
	 * Get the type of rendition that will be returned for the label: none, MapBasic, or MapXtreme.
     * @return label rendition type
     */
    public RenditionType getLabelRenditionColumnType();

    /**
	 * Get name of the table.
     * @return name of the table this helper is being used with.
     */
    public String getTableName();

    /**
	 * Get the coordinate system details for the data.
     * @return coordinate system for the data.
     */
    public CoordSys getCoordSys();

    /**
     * Get the columns that represent the PrimaryKey
     * @return Primary Key Columns
     */
    public String [] getPrimaryKeyColumns();
}
