package com.zalberio.dp.jdbc;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.util.List;

/**
 *The QueryBuilder interface allows a
 * <code>DataProvider</code> to access column layer data to accomplish
 *  MapInfo types of queries. The interface methods will only access
 *  the datasource based on what the layer geometry (column, query)
 *  is.
 *
 * @see SpatialQueryDef
 *
 */
public interface QueryBuilder 
{
    /**
     * Query a layer using a
     * {@link com.zalberio.util.DoubleRect rectangular} window.
     *
     * @param mapj
     *  The map object for which this query was initiated for.
     * @param layer
     *  The layer that this query will be performed on.
     * @param def
     *  The SpatialQueryDef defining query.
     * @param columns
     *  List of Columns names.
     * @param queryParams
     *  parameters for query
     * @param range
     *  The Rect to query by.
     * @return  SpatialQueryDef A DataProviderDefinition that is used to execute the Query.
     * @exception Exception if a problem occurs during the query
     *
     * @see QueryParams
     */

	public SpatialQueryDef queryInRectangle(MapJ mapj,
						 Layer layer,
						 SpatialQueryDef def,
						 String[] columns,
						 QueryParams queryParams,
						 DoubleRect range) throws Exception;


    /**
     * Query a layer using a region.
     *
     * @param mapj
     *  The map object for which this query was initiated for.
     * @param layer
     *  The layer that this query will be performed on.
     * @param def
     *  The SpatialQueryDef defining query.
     * @param columns
     *  List of Columns names.
     * @param queryParams
     *  parameters for query
     * @param range
     *  The VectorGeometry to query by.
     * @return  SpatialQueryDef A DataProviderDefinition that is used to execute the Query.
     * @exception Exception if a problem occurs during the query
     *
     * @see QueryParams
     */


	public SpatialQueryDef queryInRegion(MapJ mapj,
						 Layer layer,
						 SpatialQueryDef def,
						 String[] columns,
						 QueryParams queryParams,
						 VectorGeometry range) throws Exception;
						 
    /**
     * Query a layer for Geometries within a radius.
     *
     * @param mapj
     *  The map object for which this query was initiated for.
     * @param layer
     *  The layer that this query will be performed on.
     * @param def
     *  The <code>SpatialQueryDef</code> defining query.
     * @param columns
     *  List of Columns names.
     * @param queryParams
     *  parameters for query
     * @param center
     *  The center point of the query circle.
     * @param radius
     *  The radius of the query circle.
     * @return  SpatialQueryDef A DataProviderDefinition that is used to execute the Query.
     * @exception Exception if a problem occurs during the query
     *
     * @see  com.zalberio.dp.VectorGeometry
     */

	public SpatialQueryDef queryInRadius(MapJ mapj,
						 Layer layer,
						 SpatialQueryDef def,
						 String[] columns,
						 QueryParams queryParams,
						 DoublePoint center,
						 double radius) throws Exception;



    /**
     * Query a layer using a 
     * {@link com.zalberio.util.DoublePoint point location}.
     *
     * @param mapj
     *  The map object for which this query was initiated for.
     * @param layer
     *  The layer that this query will be performed on.
     * @param def
     *  The <code>SpatialQueryDef</code> defining query.
     * @param columns
     *  List of Columns names.
     * @param queryParams
     *  parameters for query
     * @param point
     *  The Point to query by.
     * @return  SpatialQueryDef A DataProviderDefinition that is used to execute the Query.
     * @exception Exception if a problem occurs during the query
     *
     * @see  com.zalberio.dp.VectorGeometry
     */

	public	SpatialQueryDef queryAtPoint(MapJ mapj,
						 Layer layer,
						 SpatialQueryDef def,
						 String[] columns,
						 QueryParams queryParams,
						 DoublePoint point) throws Exception;


    /**
     * Query for all Objects in the layer.
     *
     * @param mapj
     *  The map object for which this query was initiated for.
     * @param layer
     *  The layer that this query will be performed on.
     * @param def
     *  The <code>SpatialQueryDef</code> defining query.
     * @param columns
     *  List of Columns names.
     * @param queryParams
     *  parameters for query
     * @return  SpatialQueryDef A DataProviderDefinition that is used to execute the Query.
     * @exception Exception if a problem occurs during the query
     *
     * @see QueryParams
     */

	public SpatialQueryDef queryAll(MapJ mapj,
						 Layer layer,
						 SpatialQueryDef def,
						 String[] columns,
						 QueryParams queryParams) throws Exception;

    /**
     * Query layer using a attribute value.
     *
     * @param mapj
     *  The map object for which this query was initiated for.
     * @param layer
     *  The layer that this query will be performed on.
     * @param def
     *  The <code>SpatialQueryDef</code> defining query.
     * @param columns
     *  List of Columns names.
     * @param queryParams
     *  parameters for query
     * @param columnName
     *  column in layer description to query on.
     * @param attribute
     *  Attribute used to qualify the search.
     * @return  SpatialQueryDef A DataProviderDefinition that is used to execute the Query.
     * @exception Exception if a problem occurs during the query
     *
     * @see  com.zalberio.dp.Attribute
     */

	public SpatialQueryDef queryByAttribute(MapJ mapj,
						 Layer layer,
						 SpatialQueryDef def,
						 String[] columns,
						 QueryParams queryParams,
						 String columnName,
						 Attribute attribute) throws Exception;


    /**
     * Query layer using a list of attribute values.
     *
     * @param mapj
     *  The map object for which this query was initiated for.
     * @param layer
     *  The layer that this query will be performed on.
     * @param def
     *  The <code>SpatialQueryDef</code> defining query.
     * @param columns
     *  List of Columns names.
     * @param queryParams
     *  parameters for query
     * @param columnNames
     *  columns in layer description to query on.
     * @param comparisonOperators
     *  comparison operators applied to the columns.
     * @param attributes
     *  values to query for.
     * @return  SpatialQueryDef A DataProviderDefinition that is used to execute the Query.
     * @exception Exception if a problem occurs during the query
     *
     * @see  com.zalberio.dp.Attribute
     */

	public SpatialQueryDef queryByAttributes(MapJ mapj,
						  Layer layer,
						  SpatialQueryDef def,
						  List columns,
						  QueryParams queryParams,
						  List columnNames,
						  List /* of String */ comparisonOperators,
						  List attributes) throws Exception;

    /**
     * Query layer by primary key values.
     *
     * @param mapj
     *  The map object for which this query was initiated for.
     * @param layer
     *  The layer that this query will be performed on.
     * @param queryDef
     *  The <code>SpatialQueryDef</code> defining query.
     * @param columns
     *  List of Columns names.
     * @param queryParams
     *  parameters for query
     * @param primaryKeyColumns
     *  columns in layer description to query on.
     * @param ids
     *  values to query for 
     * @return  SpatialQueryDef A DataProviderDefinition that is used to execute the Query.
     * @exception Exception if a problem occurs during the query
     *
     * @see  com.zalberio.dp.PrimaryKey
     */

	public SpatialQueryDef queryByPrimaryKey(MapJ mapj,
						  Layer layer,
						  SpatialQueryDef queryDef,
						  String[] columns,
						  QueryParams queryParams,
						  String[] primaryKeyColumns,
						  PrimaryKey[] ids) throws Exception;


}
