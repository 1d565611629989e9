package com.zalberio.dp.jdbc;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.util.TableDescHelperImpl;
import com.zalberio.util.ParamArray;

/**
 * <code>DBTableDescHelper</code> class is used to construct a
 * <code>DBTableDescHelper</code> for Table and Query layers.
 * 
 * <h2>DBTableDesc ParamList Keys</h2>
 * 
 * <table border="1">
 * <thead>
 * <th>Key Name</th>
 * <th>Data Type</th>
 * <th>Description</th>
 * <th>Default Value</th>
 * </thead>
 * <tbody>
 * <tr>
 * <td>usequotes</td>
 * <td>Boolean</td>
 * <td>Enclose table names in quotes before creating query strings.</td>
 * <td>false</td>
 * </tr>
 * <tr>
 * <td>ownername</td>
 * <td>String</td>
 * <td>The database user account owning the table.</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td>query</td>
 * <td>String</td>
 * <td>QueryString for query layer.</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td>idcolumns</td>
 * <td>String[]</td>
 * <td>Columns that make up the primary key.</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td>xcolumn</td>
 * <td>String</td>
 * <td>The column that contains the X coordinate.</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td>ycolumn</td>
 * <td>String</td>
 * <td>The column that contains the Y coordinate.</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td>dimension</td>
 * <td>Int</td>
 * <td>The dimension for the geometry.</td>
 * <td>2</td>
 * </tr>
 * </tbody>
 * </table>
 */
public abstract class DBTableDescHelper 
extends TableDescHelperImpl 
implements java.io.Serializable 
{

	/**
	 * This is set by setXYColumns or copied by the clone constructor, and is never reset; the table and query initializers leave
	 * it unchanged.
	 */
	private boolean xy = false;

	/**
	 * Constructor used by derived classes.
	 */
	public DBTableDescHelper()
	{
	
	}
	/**
     * Clone a <code>DBTableDescHelper</code>.
     *
     * @param helper 
     *     The table description to clone.
     */
	protected DBTableDescHelper(DBTableDescHelper helper) 
	{
		super(helper);
		xy = helper.xy;
	}

	/**
	 * Clone the current table description helper.
	 *
	 * @return A copy of the table description helper.
	 */
	public abstract DBTableDescHelper getCopy(); 

	/**
     * Initialize a table layer.
     *
     * @param tableName 
     *     The name of the table.
     * @param usequotes 
     *     If true enclose table names in quotes before creating query strings.
     * @param spatialColumn 
     *     The name of the column that holds the geometry.
     * @param renderColumn 
     *     The name of the column that holds the per-feature rendition styles.
     * @param rendertype
     *     rendition style type.
     * @param labelRenderColumn 
     *     The name of the column that holds the label rendition style.
     * @param labelRenderType 
     *      rendition style type.
     * @param cSys 
     *     The native CoordSys of  the column that holds the  geometry data.
     * @param dimension 
     *     dimension for geometry.
     * @param idColumns 
     *     primary key columns values.
     * @param owner 
     *     database user account.
     */
	protected void initTableLayer(String tableName, boolean usequotes,
	String spatialColumn, String renderColumn, RenditionType rendertype,
	String labelRenderColumn, RenditionType labelRenderType,
	CoordSys cSys, int dimension, String [] idColumns, String owner)
	{
		// The spatial column and coordinate system may be null here; a query layer, by contrast,
		// requires cSys.
		if (tableName == null || rendertype == null || labelRenderType == null)
			throw new IllegalArgumentException("Required constructor argument cannot be null.");

		//validate rendertype null and rendercolumn null combinations
		checkRendition(renderColumn, rendertype, true, "per-feature");

		//validate labelrendertype null and labelrendercolumn null combinations
		checkRendition(labelRenderColumn, labelRenderType, true, "label");

		// Zero is accepted for a table layer and is stored as given by applyColumns, so
		// getDimension then returns 0, not its default of 2.
		if ((dimension != 0) && (dimension != 2))
			throw new UnsupportedOperationException("Invalid dimension: "+dimension+", only 2-dimensional geometries are supported.");

		//OK, this is a table layer
		setTableName(tableName);
		// The entry is always written, so isUseQuotes reflects the argument rather than the false
		// default.
		m_pl.put("usequotes", usequotes);
		if (owner != null)
			m_pl.put("ownername", owner);
		// An empty array, or one whose first name is null, counts as no key, so no "idcolumns"
		// entry is written.
		if (idColumns !=null)
			if (idColumns.length < 1 || idColumns[0] == null)
				idColumns = null;
		applyColumns(idColumns, spatialColumn, renderColumn, rendertype, 
		             labelRenderColumn, labelRenderType, cSys, dimension);
	}

	/**
     * Initialize a query layer.
     *
     * @param queryString 
     *     The query string to execute. 
     * @param idColumns 
     *     There must be a minimum of one column that defines the unique 
     *     key for the layer.
     * @param spatialColumn 
     *     The name of the column that holds the geometry.
     * @param renderColumn 
     *     The name of the column that holds the per-feature rendition styles.
     * @param rendertype
     *     rendition style type.
     * @param labelRenderColumn 
     *     The name of the column that holds the label rendition style.
     * @param labelRenderType 
     *     rendition style type.
     * @param cSys 
     *     The native CoordSys of  the column that holds the  geometry data.
     * @param dimension 
     *     dimension for geometry.
     */
	protected void initQueryLayer(String queryString, String [] idColumns, 
		String spatialColumn, String renderColumn, RenditionType rendertype,
		String labelRenderColumn, RenditionType labelRenderType,
		CoordSys cSys, int dimension)
	{
		// Unlike a table layer, a query layer needs key columns and a coordinate system, because
		// its result has no table metadata to supply them.
		if (queryString == null || idColumns == null || rendertype == null || labelRenderType == null || cSys == null)
			throw new IllegalArgumentException("Required constructor argument cannot be null.");
		// Only the first element is checked for null; later null names pass through.
		if (idColumns.length < 1 || idColumns[0] == null)
			throw new IllegalArgumentException("idColumns must contain at least one column name.");

		//validate rendertype null and rendercolumn null combinations
		checkRendition(renderColumn, rendertype, false, "per-feature");

		//validate labelrendertype null and labelrendercolumn null combinations
		checkRendition(labelRenderColumn, labelRenderType, false, "label");

		// Zero is rejected here, while a table layer accepts it; any value other than 2 is
		// unsupported for both layer kinds.
		if (dimension == 0)
			throw new IllegalArgumentException("Invalid dimension: 0, the dimension for a query must be provided.");
		else if (dimension != 2)
			throw new UnsupportedOperationException("Invalid dimension: "+dimension+", only 2 dimensional geometries are supported");

		//OK. Good args for a query layer
		m_pl.put("query", queryString);
		// A query layer never sets the table name, so isTableLayer stays false, provided the
		// parent class keeps it null by default.
		applyColumns(idColumns, spatialColumn, renderColumn, rendertype, labelRenderColumn, labelRenderType, cSys, dimension);
	}

 	/**
     * Set the XColumn and YColumn.  This only needs to be called if the XColumn and YColumn are
     * different from the SpatialColumn.
     * 
     *      
     * @param xColumn
     *     the XColumn
     * @param yColumn
     *     the YColumn 
     */
    protected void setXYColumns(String xColumn, String yColumn)
    {
        // Null names are stored as given; isXY becomes true regardless of their values.
        m_pl.put("xcolumn", xColumn);
        m_pl.put("ycolumn", yColumn);
        xy = true;
    }

	/**
	 * These are shared by the table and query initializers; the dimension is always written, so
	 * getDimension's default of 2 applies only when neither initializer ran.
	 */
	private void applyColumns(String[] idColumns, String spatialColumn, String renderColumn,
							  RenditionType rendertype, String labelRenderColumn, 
							  RenditionType labelRenderType, CoordSys cSys, int dimension)
	{
		//OK, this is a table or query layer
        if (idColumns != null)
            m_pl.put("idcolumns", new ParamArray(idColumns));
		setSpatialColumn(spatialColumn);
		setRenditionColumn(renderColumn);
		setRenditionType(rendertype);
		setLabelRenditionColumn(labelRenderColumn);
		setLabelRenditionColumnType(labelRenderType);
		setCoordSys(cSys);
		m_pl.put("dimension", dimension);
	}

	/**
     * Don't allow a renderColumn without the correct renderType.
     * 
     * @param column
     *      The name of the column containing styles for rendering
	* @param type
     *      The type of rendering style.  One of <code>mapbasic</code>,
     *      <code>mapxtreme</code>, <code>determine</code> or <code>none</code>.
	* @param tableLayer
     *      If true the layer is a table layer else the layer is a query layer.
	* @param source
     *      Description of the rendition used in the error message.
     */
	private void checkRendition(String column, RenditionType type, boolean tableLayer, String source)
	{
		// Since && binds tighter than ||, the determine type without a column fails only for query
		// layers; mapbasic or mapxtreme without a column fails for both layer kinds.
		if (column == null && (type == RenditionType.mapbasic || type == RenditionType.mapxtreme || type == RenditionType.determine && !tableLayer))
			throw new IllegalArgumentException("Invalid "+source+" rendition column/type combination.");
		// A column is allowed only with mapbasic or mapxtreme, because none and determine do not
		// read styles from a column.
		if (column != null && (type == RenditionType.none || type == RenditionType.determine))
			throw new IllegalArgumentException("Invalid "+source+" rendition column/type combination.");
	}

    /**
     * Get the name of the database user.
     *
     * @return 
     *     The name of the database user.
     */
	public String getOwner()
	{
		return m_pl.getString("ownername", null);
	}

    /**
     * if usequotes set to true.
     *
     * @return 
     *     If true enclose table names in quotes before creating query strings.
     */
	public boolean isUseQuotes()
	{
		return m_pl.getBoolean("usequotes", false);
	}

    /**
     * Is this a layer based on a table.
     *
     * @return 
     *     if layer is a table layer.
     */
	public boolean isTableLayer()
	{
		// The layer kind follows only from whether a table name is set, so a query layer must
		// leave it null.
		return (getTableName()!=null);
	}

    /**
     * Is this a layer based on a query.
     *
     * @return 
     *     if layer is a query layer.
     */
	public boolean isQueryLayer()
	{
		// This is simply the negation, so a helper with neither a table name nor a query still
		// counts as a query layer.
		return !isTableLayer();
	}

    /**
     * Is this a layer based on X,Y.
     *
     * @return 
     *     if layer is defined by X,Y columns.
     */
	public boolean isXY()
	{
		return xy;
	}

    /**
     * Get the query string.
     */
	public String getQueryString()
	{
		return m_pl.getString("query", null);
	}
	/**
	 * Set query string
	 *
	 */
	public void setQueryString(String queryString)
	{
		m_pl.put("query", queryString);
	}

	/**
	 * Set the PK
	 * 
	 * @param keys array of primary keys
	 */
	public void setPrimaryKey (String [] keys)
	{
		// The array is wrapped without any length or null check, unlike in the initializers.
		m_pl.put ("idcolumns", new com.zalberio.util.ParamArray (keys));	
	}

    /** Get the dimension
     * 
     */
	public int getDimension()
	{
		// The default of 2 applies only when no initializer has run.
		return m_pl.getInt("dimension", 2);
	}

    /**
	 * Get XColumn name
	 *
	 */
	public String getXColumn()
	{
		return m_pl.getString("xcolumn", null);
	}

    /**
	 * Get YColumn name
	 *
	 */
	public String getYColumn()
	{
		return m_pl.getString("ycolumn", null);
	}

}
