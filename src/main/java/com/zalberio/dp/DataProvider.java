package com.zalberio.dp;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.unit.Unit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.util.List;

/**
 *	The data source interface.
 *
 */
public interface DataProvider
{
	//Search Methods
	public static final int SEARCH_MBR = 1;
	/**
	 * The search method codes run from 1 to 5 and must stay distinct, since they are told apart
	 * only by their int value.
	 */
	public static final int SEARCH_CENTROID = 2;
	public static final int SEARCH_PARTIAL = 3;
	public static final int SEARCH_ENTIRE = 4;
	public static final int SEARCH_AT_POINT = 5;
	
	//ReturnCols
	public static final String GET_PRIMARYKEY = "GetPrimaryKey";
	/**
	 * Each name's exact text is its identity; changing a value changes what callers and providers
	 * exchange.
	 */
	public static final String GET_RENDITION = "GetRendition";
	public static final String GET_LABELPOINT = "GetLabelPoint";
	public static final String GET_GEOMETRY = "GetGeometry";
	public static final String GET_RASTER = "GetRaster";
	
	//Queryparams
	public static final String GET_LABELRENDITION = "getlabelrendition";
	/**
	 * Parameter name for the search method; its value is one of the SEARCH_ codes above.
	 */
	public static final String SEARCHMETHOD = "SearchMethod";
	
	/**
	 * this method perform additional work that may be needed to remove
	 * the provider from a system
	 * @throws any exceptions that occur during the cleanup process
	 */
	public void dispose() throws Exception;
	
	/**
	 * return a feature set representing all the features in a Table
	 * @param tableDesc describes a table within the datasource
	 * @param attributeCols is a list of columns in the table to return in feature
	 * @param storageCoordSys the coordinate system that the data is stored in
	 * @param queryParams a list of parameters to configure the search
	 * @return a featureset with all the returned columns for each feature
	 * @throws any exceptions that occur during the search
	 */
	public FeatureSet queryAll(	TableDescHelper tableDesc, 
								String[] attributeCols,
								CoordSys storageCoordSys,
								QueryParams queryParams ) throws Exception;

	/**
	 * return all the features that intersect a specified rectangle
	 * @param tableDesc describes a table within the datasource
	 * @param attributeCols is a list of columns in the table to return in feature
	 * @param storageCoordSys the coordinate system that the data is stored in
	 * @param doubleRect is the rectangle in storageCoordSys to be searched
	 * @param queryParams a list of parameters to configure the search
	 * @return a featureset with all the returned columns for each feature
	 * @throws any exceptions that occur during the search
	 */
	public FeatureSet queryInRect(	TableDescHelper tableDesc, 
									String[] attributeCols,
									CoordSys storageCoordSys,
									DoubleRect doubleRect, 
									QueryParams queryParams ) throws Exception;

	/**
	 * return a featureset representing all the features in a Table within a specified radius
	 * @param tableDesc describes a table within the datasource
	 * @param attributeCols is a list of columns in the table to return in feature
	 * @param storageCoordSys the coordinate system that the data is stored in
	 * @param centerPoint in storageCoordSys of the center of the radius
	 * @param radius to perform the filtering
	 * @param units a unit of distance
	 * @param queryParams a list of parameters to configure the search
	 * @return a featureset with all the returned columns for each feature
	 * @throws any exceptions that occur during the search
	 */
	public FeatureSet queryInRadius( TableDescHelper tableDesc, 
										String[] attributeCols,
										CoordSys storageCoordSys,
										DoublePoint centerPoint,
										double radius,
										Unit units,	// units of distance
										QueryParams queryParams ) throws Exception;

	/**
	 * Create a featureSet representing all the features that are contained
	 * within 'polygon' (the closed region defined by  'polygon' is searched).
	 * @param tableDesc describes a table within the datasource
	 * @param attributeCols is a list of columns in the table to return in feature
	 * @param storageCoordSys the coordinate system that the data is stored in
	 * @param polygon is a region in storageCoordSys
	 * @param queryParams a list of parameters to configure the search
	 * @return a featureset with all the returned columns for each feature
	 * @throws any exceptions that occur during the search
	 */
	public FeatureSet queryInRegion( TableDescHelper tableDesc,
										String[] attributeCols,
										CoordSys storageCoordSys,
										Geometry polygon,
										QueryParams queryParams ) throws Exception;

	/**
     * returns a feature set which represents any and all features with geometry
     * that intersects with an input point
     *
     * @param tableDesc describes a table within the data source
     * @param attributeCols an array of attribute column names
     * @param storageCoordSys the coordinate system that the data is stored in
     * @param point         A DoublePoint object representing the point to intersect
     * @param pointCoordSys the coordinate system of the point
     * @param queryParams a list of parameters to configure the search
     * @return a FeatureSet containing the features of interest
     * @throws any exceptions that occur during the search
     */

	public FeatureSet queryAtPoint(TableDescHelper tableDesc,
									String[] attributeCols,
									CoordSys storageCoordSys,
									DoublePoint point, 
									CoordSys pointCoordSys,
									QueryParams queryParams) throws Exception;

	/**
	 * A method to return all the rows in a given table which have a particular primary key
	 * @param tableDesc describes a table within the datasource
	 * @param attributeCols is the list of columns to return
	 * @param pk an array of primary key values for the features to fetch
	 * @param queryParams a list of parameters to configure the search
	 * @return a featureset with all the returned columns for each feature
	 * @param storageCoordSys is the coordinate system of the DB
	 * @throws any exceptions that occur during the search
	 */
	public FeatureSet queryByPrimaryKey(	TableDescHelper tableDesc,
											String[] attributeCols,
											CoordSys storageCoordSys,
											PrimaryKey[] pk,
											QueryParams queryParams) throws Exception;

	/**
	 * A method to fetch all features matching an attribute type operation
	 *
	 * @param tableDesc a description of the table to search
	 * @param attributeCols an array of the columns to return
	 * @param storageCoordSys the coordinate system that the data is stored in
	 * @param attribute the attribute value
	 * @param	AttOperator the type of operation to perform (e.g. eq (equal to))
	 * @param queryParams a list of parameters to configure the search
	 * @return a FeatureSet containing the features of interest for an attribute query
	 * @throws any exceptions that occur during the search
	 */
	public FeatureSet queryByAttribute( TableDescHelper tableDesc, 
										String[] attributeCols,
										CoordSys storageCoordSys,
										Attribute attribute,
										String AttOperator,
										QueryParams queryParams ) throws Exception;
				
	/**
	 * A method to query the provider
	 *
	 * @param 	tableDesc: describes a table within the datasource
	 * @param 	storageCoordSys: the coordinate system that the data is stored in
	 * @param 	attributeCols: a list of columns to return
	 * @param 	AttributeValue: the attribute values to check if column = AttributeValue
	 * @param	AttOperatorList: indicate the operation for the corresponding column.
	 * @param	LogicalOps : indicate the logical operators to be used.
	 * @param 	queryParams: other parameters for the query
	 * @return 	a featureset with all the returned columns for each feature
	 * @throws any exceptions that occur during the search
	 */
	 public FeatureSet queryByAttributes( TableDescHelper tableDesc,
										  CoordSys storageCoordSys,
										  List attributeCols,
										  List AttributeValue,
										  List AttOperatorList,
										  List LogicalOps,
										  QueryParams queryParams ) throws Exception;


	/**
	 * A method to query for column statistics for data in the given table
	 *
	 * @param 	tableDesc: describes a table within the datasource
	 * @param 	attCol: column attribute name for which data is queried
	 * @param queryParams a list of parameters to configure the search
	 * @return a ColumnStatistics which has data related to particular attribute column.
	 * @throws any exceptions that occur during the search
	 */
	public ColumnStatistics queryForColumnStatistics(TableDescHelper tableDesc, String attCol, QueryParams queryParams) throws Exception;

	/**
	 * Describes the table named by tableDesc as a whole, using the same TableInfo type that
	 * FeatureSet.getTableInfo returns. Any failure in the data source propagates as an exception.
	 */
	public TableInfo getTableInfo(TableDescHelper tableDesc) throws Exception;
};
