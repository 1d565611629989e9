package com.zalberio.dp.jdbc;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.RenditionType;

/**
 * Describes the spatial, key and rendition columns and the
 * coordinate system of a spatial query.
 *
 * @see QueryBuilder
 *
 */
public class SpatialQueryMetaData 
{
	/**
     * Spatial data type for no defined type.
	 */
	public final static int NONE = 1;
	/**
     *  Spatial data type for x, y data type.
	 */
	public final static int XYCOORDS = 2;
	/**
     *  Spatial data type for Geometry object.
	 */
	public final static int GEOMETRYOBJECT = 3;

    // Coordinate columns

	private String m_xcolumn = null;
	private String m_ycolumn = null;
	private String m_geometryColumn = null;
 
    // General columns


	private int m_spatialDataType;
	private String[] m_primaryKey;
	private String m_rasterColumn ;
	private String m_renditionColumn; 
	private RenditionType	m_renditionType = null;
	private CoordSys m_csys;
	private int m_dimension = 0;
    private String m_labelGeometryColumn = null;
	private String m_labelRenditionColumn;
	private RenditionType m_labelRenditionType = null;



    /**
     * Creates a new <code>SpatialQueryMetaData</code> instance.
     *
     * @param xCol
     *  Column in server with x coordinate.
     *
     * @param yCol
     *  column in server with y coordinate.
     *
     * @param primaryKeyColumn
     *  Column(s) in server representing unique identifier.
     *
     * @param rasterColumn
	 *  Column in server with reference to image as string.
     *
     * @param renditionColumn
	 *  Column in server with reference to rendering data to be used for feature.
     *
     * @param renditionType
	 *   Type of data render rule feature uses ("mapbasic", "mapxtreme" or "none").
     *
     * @param labelRenditionColumn
	 *  Column in server with reference to rendering data to be used for feature label.
     *
     * @param labelRenditionType
	 *   Type of data render rule feature uses (use "mapbasic", "mapxtreme" or "none").
     *
     * @param csys
     *  A coordSys defining the query geometry.
     *
     * @exception IllegalArgumentException
     *  If one of xCol, yCol, primaryKey or csys is null, or the arguments are invalid.
     */
	public SpatialQueryMetaData(String xCol,
					  String yCol,
					  String[] primaryKeyColumn,
					  String rasterColumn,
					  String renditionColumn,
					  RenditionType renditionType,
					  String labelRenditionColumn,
					  RenditionType labelRenditionType,
					  CoordSys csys)
        throws IllegalArgumentException
	{
		
		// Rendition types are not checked for null, so a null type makes the equals calls below
		// throw NullPointerException instead of IllegalArgumentException.
		if (xCol == null ||yCol == null || primaryKeyColumn == null || csys == null)
			throw new IllegalArgumentException("Required constructor argument cannot be null.");
		// Only the first key name is checked for null; the array is kept by reference, not copied.
		if (primaryKeyColumn.length < 1 || primaryKeyColumn[0] == null)
			throw new IllegalArgumentException("primaryKey must contain at least one column name.");
		// Render column, type
		if (renditionColumn == null && !renditionType.equals(RenditionType.none))
			throw new IllegalArgumentException("Invalid renditionColumn/renditionType combination.");
		// A column is allowed only with mapbasic or mapxtreme; the determine type is valid only
		// without a column here, unlike the check above, which requires the none type in that
		// case.
		if (renditionColumn != null && (renditionType.equals(RenditionType.none) || renditionType.equals(RenditionType.determine)))
			throw new IllegalArgumentException("Invalid renditionColumn/renditionType combination.");

		// Label render column, type
		if (labelRenditionColumn == null && !labelRenditionType.equals(RenditionType.none))
			throw new IllegalArgumentException("Invalid labelRenditionColumn/labelRenditionType combination.");
		// The same rule applies to the label rendition as to the feature rendition.
		if (labelRenditionColumn != null && (labelRenditionType.equals(RenditionType.none) || labelRenditionType.equals(RenditionType.determine)))
			throw new IllegalArgumentException("Invalid labelRenditionColumn/labelRenditionType combination.");

		// Necessary info seems fine, continue on
		this.m_xcolumn = xCol;
		this.m_ycolumn = yCol;
		// The type is fixed to XYCOORDS, and the dimension is always 2, because x,y columns cannot
		// carry z or m values.
		this.m_spatialDataType = SpatialQueryMetaData.XYCOORDS;
		this.m_primaryKey = primaryKeyColumn;
		this.m_rasterColumn = rasterColumn;
		this.m_renditionColumn = renditionColumn;
		this.m_renditionType = renditionType;
		this.m_labelRenditionColumn = labelRenditionColumn;
		this.m_labelRenditionType = labelRenditionType;
		this.m_csys = csys;
		this.m_dimension = 2;
	}

    /**
     * Creates a new <code>SpatialQueryMetaData</code> instance.
     *
     * @param geometryColumn
     *  Column in server with geometry data.
     *
     * @param primaryKeyColumn
     *  Column(s) in server representing unique identifier.
     *
     * @param rasterColumn
	 *  Column in server with reference to image as string.
     *
     * @param renditionColumn
	 *  Column in server with reference to rendering data to be used for feature.
     *
     * @param renditionType
	 *   Type of data render rule feature uses ("mapbasic", "mapxtreme" or "none").
     *
     * @param labelRenditionColumn
	 *  Column in server with reference to rendering data to be used for feature label.
     *
     * @param labelRenditionType
	 *   Type of data render rule feature uses (use "mapbasic", "mapxtreme" or "none").
     *
     * @param csys
     *  A coordSys defining the query geometry.
     *
     * @param dimension 
     * 	Geometry dimension (2 = x,y coords only; 3 adds z coord as third dimension; 4 adds m coord as fourth dimension)
     *
     * @param labelGeometryColumn
     *  Column in server with the label point geometry.
     *
     * @exception IllegalArgumentException
     *  If one of geometryColumn, primaryKey or csys is null, or the arguments are invalid.
     */
	public SpatialQueryMetaData(String geometryColumn,
						   String[] primaryKeyColumn,
						   String rasterColumn,
						   String renditionColumn,
						   RenditionType	renditionType,
						   String labelRenditionColumn,
						   RenditionType labelRenditionType,
						   CoordSys csys,
						   int dimension,
						   String labelGeometryColumn)
        throws IllegalArgumentException
	{
		if (geometryColumn == null || primaryKeyColumn == null || csys == null)
			throw new IllegalArgumentException("Required constructor argument cannot be null.");
		if (primaryKeyColumn.length < 1 || primaryKeyColumn[0] == null)
			throw new IllegalArgumentException("primaryKey must contain at least one column name.");
		// For example, 3 adds z and 4 adds m; 0 and 5 are rejected.
		if (dimension < 2 || dimension > 4)
			throw new IllegalArgumentException("Invalid dimension parameter, must be one of {2, 3, or 4}.");
		// Render column, type
		if (renditionColumn == null && !renditionType.equals(RenditionType.none))
			throw new IllegalArgumentException("Invalid renditionColumn/renditionType combination.");
		// A null renditionType reaches the earlier equals call first and throws
		// NullPointerException.
		if (renditionColumn != null && (renditionType.equals(RenditionType.none) || renditionType.equals(RenditionType.determine)))
			throw new IllegalArgumentException("Invalid renditionColumn/renditionType combination.");

		// Label render column, type
		if (labelRenditionColumn == null && !labelRenditionType.equals(RenditionType.none))
			throw new IllegalArgumentException("Invalid labelRenditionColumn/labelRenditionType combination.");
		if (labelRenditionColumn != null && (labelRenditionType.equals(RenditionType.none) || labelRenditionType.equals(RenditionType.determine)))
			throw new IllegalArgumentException("Invalid labelRenditionColumn/labelRenditionType combination.");

		// Necessary info seems fine, continue on
		this.m_geometryColumn = geometryColumn;
		// The x and y columns stay null for geometry data.
		this.m_spatialDataType = SpatialQueryMetaData.GEOMETRYOBJECT;
		this.m_primaryKey = primaryKeyColumn;
		this.m_rasterColumn = rasterColumn;
		this.m_renditionColumn = renditionColumn;
		this.m_renditionType = renditionType;
		this.m_labelRenditionColumn = labelRenditionColumn;
		this.m_labelRenditionType = labelRenditionType;
		this.m_csys = csys;
		this.m_dimension = dimension;
		this.m_labelGeometryColumn = labelGeometryColumn;
	}

    /**
     * Creates a new <code>SpatialQueryMetaData</code> instance.
     *
     * @param spatialDataType
     *  See <code>SpatialQueryMetaData</code> for defined types.
     *
     * @param xCol
     *  Column in server with x coordinate.
     *
     * @param yCol
     *  column in server with y coordinate.
     *
     * @param geometryColumn
     *  Column in server with geometry data.
     *
     * @param primaryKeyColumn
     *  Column(s) in server representing unique identifier.
     *
     * @param rasterColumn
	 *  Column in server with reference to image as string.
     *
     * @param renditionColumn
	 *  Column in server with reference to rendering data to be used for feature.
     *
     * @param renditionType
	 *   Type of data render rule feature uses ("mapbasic", "mapxtreme" or "none").
     *
     * @param labelRenditionColumn
	 *  Column in server with reference to rendering data to be used for feature label.
     *
     * @param labelRenditionType
	 *   Type of data render rule feature uses (use "mapbasic", "mapxtreme" or "none").
     *
     * @param csys
     *  A coordSys defining the query geometry.
     *
     * @param dimension 
     * 	Geometry dimension (2 = x,y coords only; 3 adds z coord as third dimension; 4 adds m coord as fourth dimension)
     *
     * @param labelGeometryColumn
     *  Column in server with the label point geometry.
     *
     * @exception IllegalArgumentException
     *  If the spatialDataType is unknown or the arguments are invalid for it.
     */
	public SpatialQueryMetaData(int spatialDataType,
					  String xCol,
					  String yCol,
					  String geometryColumn,
					  String[] primaryKeyColumn,
					  String rasterColumn,
					  String renditionColumn,
					  RenditionType renditionType,
					  String labelRenditionColumn,
					  RenditionType labelRenditionType,
					  CoordSys csys,
					  int dimension,
					  String labelGeometryColumn)
        throws IllegalArgumentException
	{
		// Check set; the temporary instances throw on invalid arguments
		if (spatialDataType == SpatialQueryMetaData.XYCOORDS)
		{
			// This temporary instance is built only so that its constructor checks the arguments;
			// it is then discarded.
			new SpatialQueryMetaData(xCol, yCol, primaryKeyColumn, rasterColumn, renditionColumn, renditionType, labelRenditionColumn, labelRenditionType, csys);
			// The x,y constructor forces a dimension of 2, so a different value given here must be
			// rejected, or it would be stored as given below.
			if (dimension != 2)
				throw new IllegalArgumentException("Only dimension of 2 is valid for x,y spatial data.");
		}
		else if (spatialDataType == SpatialQueryMetaData.GEOMETRYOBJECT)
		{
			// This check also enforces a dimension range of 2 to 4 for geometry data.
			new SpatialQueryMetaData(geometryColumn, primaryKeyColumn, rasterColumn, renditionColumn, renditionType, labelRenditionColumn, labelRenditionType, csys, dimension, labelGeometryColumn);
		}
		else if (spatialDataType != SpatialQueryMetaData.NONE)
			throw new IllegalArgumentException("Invalid value for spatialDataType, must be one of {NONE, XYCOORDS, GEOMETRYOBJECT}");
		// Copy 'em in
		this.m_spatialDataType = spatialDataType;
		// All fields are copied for every type, so for example an x column passed with
		// GEOMETRYOBJECT is kept, even though the geometry check never looked at it.
		this.m_xcolumn = xCol;
		this.m_ycolumn = yCol;
		this.m_geometryColumn = geometryColumn;
		this.m_primaryKey = primaryKeyColumn;
		this.m_rasterColumn = rasterColumn;
		this.m_renditionColumn = renditionColumn;
		this.m_renditionType = renditionType;
		this.m_labelRenditionColumn = labelRenditionColumn;
		this.m_labelRenditionType = labelRenditionType;
		this.m_csys = csys;
		this.m_dimension = dimension;
		this.m_labelGeometryColumn = labelGeometryColumn;
	}

	
		
	// Accessors
	public String getGeometryColumn()
	{
		return this.m_geometryColumn;
	}
	
	public String getXColumn()
	{
		return this.m_xcolumn;
	}

	public String getYColumn()
	{
		return this.m_ycolumn;
	}

	public String getRenditionColumn()
	{
		return this.m_renditionColumn;
	}

	public RenditionType getRendType()
	{
		return this.m_renditionType;
	}

	public String getLabelRenditionColumn()
	{
		return this.m_labelRenditionColumn;
	}

	public RenditionType getLabelRendType()
	{
		return this.m_labelRenditionType;
	}

	public String getRasterColumn()
	{
		return this.m_rasterColumn;
	}
    public String getLabelPointGeometryColumn()
    {
        return this.m_labelGeometryColumn;
    }

	public String[] getPrimaryKeyColumns()
	{
		// The caller's array is returned directly, so changes made to it affect this metadata.
		return this.m_primaryKey;
	}

	public CoordSys getCoordSys()
	{
		return this.m_csys;
	}

	public int getDimension()
	{
		// This is 0 only if the NONE type was built with a dimension of 0; the other constructors
		// store 2 to 4.
		return this.m_dimension;
	}

	public int getSpatialDataType()
	{
		return this.m_spatialDataType;
	}
}
