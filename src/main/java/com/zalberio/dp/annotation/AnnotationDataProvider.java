package com.zalberio.dp.annotation;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.ColumnStatistics;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.MIRaster;
import com.zalberio.dp.PointGeometry;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.UpdateableDataProvider;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.dp.util.BruteForceColumnStatistics;
import com.zalberio.dp.util.FeatureImpl;
import com.zalberio.dp.util.GeometryImpl;
import com.zalberio.dp.util.GeometryUtils;
import com.zalberio.dp.util.PointGeometryImpl;
import com.zalberio.dp.util.TableDescHelperImpl;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.dp.util.msf.MsfStreamReader;
import com.zalberio.graphics.Rendition;
import com.zalberio.unit.Unit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.IncompatibleFeatureException;
import com.zalberio.util.ParamList;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * This class stores features in memory, and lets them be queried in
 * a fashion similar to a spatial table.
 */
public class AnnotationDataProvider
	implements UpdateableDataProvider, Serializable
{

    // this vector is used to store the table description objects
    protected Vector tables = new Vector();

	/**
	 * Initializes from a ParamList holding either MSF bytes under "FeatureSet"
	 * or a table description under "TableInfo".
	 */
	public void init(ParamList p) throws Exception {
		// Only one source is read: when both keys are present, "FeatureSet" wins and "TableInfo"
		// is ignored. A null or empty list leaves no table added.
		if (p != null &&
		    p.containsKey("FeatureSet"))
		{
		    init(new ByteArrayInputStream(p.getByteArray("FeatureSet")));
		} else if (p != null && p.containsKey("TableInfo")) {
		    createTable(new TableInfoImpl(p.getParamList("TableInfo")));
		}
	}

	/**
	   Adds a table built from the contents of the MSF data
	   read from the specified InputStream.
	*/
	public void init(InputStream in) throws Exception {

	    MsfStreamReader reader;
	    FeatureSet fs;
	    TableInfo ti, ti2;
	    AnnotationTableInfo annTi;

	    reader = new MsfStreamReader(in);
	    fs = reader.getFeatureSet();
	    ti = fs.getTableInfo();

	    int[] primaryKeys = ti.getPrimaryKeyInfo();
	    PrimaryKey pk;
	    Feature feat;

	    // Features are keyed by primary key in a Hashtable, so a table read without key columns
	    // gets a synthetic trailing "ID" column whose values count up from 0 in read order.
	    if ((primaryKeys == null) ||
		(primaryKeys.length == 0)) {
		// need to build a key
		int generator = 0;
		int featLen = ti.getColumnCount();
		String[] names = new String[featLen+1];

		int[] types = new int[featLen+1];
		int i;

		for (i = 0; i < featLen; i++) {
		    names[i] = ti.getColumnName(i);
		    types[i] = ti.getColumnType(i);
		}
		// The key column is always appended last, so for a source with 3 columns the names become
		// [c0, c1, c2, "ID"] and the key index array is {3}.
		names[featLen] = "ID";
		// Column type 6 maps to attribute type 6 in mapToAttributeType, so checkFeature on later
		// adds expects the key attribute in that type.
		types[featLen] = TableInfo.COLUMN_TYPE_DOUBLE;

		ti2 = new TableInfoImpl(ti.getName(),
					ti.getCoordSys(),
					names,
					types,
					featLen+1,
					new int[] { featLen },
					ti.hasRaster());

		annTi = new AnnotationTableInfo(ti2,
						new Hashtable(),
						null);
		// Iterate over the feature set
		while ((feat = fs.getNextFeature()) != null) {
		    Attribute[] atts = new Attribute[featLen + 1];
		    // generator is post-incremented, so the first feature gets key 0, the second 1, and so
		    // on. The same Attribute object is both the key and the last column value.
		    Attribute keyAtt = new Attribute(generator++);
		    pk = new PrimaryKey(keyAtt);
		    GeometryImpl geo = null;

		    Geometry g2 = feat.getGeometry();

		    if (null != g2) {
			// Geometry types other than 1, 2 and 3 fall through with geo left null, so such
			// features are stored without geometry.
			switch (g2.getType()) {
			case Geometry.TYPE_POINT: // point
			    geo = new PointGeometryImpl((PointGeometry)g2);
			    break;
			case Geometry.TYPE_LINE: // line
			case Geometry.TYPE_REGION: // region
			    geo = new VectorGeometryImpl((VectorGeometry)g2);
			    break;
			}
		    } else {
			geo = null;
		    }

		    Rendition f, l;
		    f = null;
		    l = null;
		    // Renditions are copied, not shared with the source feature set.
		    if (feat.getRendition() != null) {
			f = feat.getRendition().getCopy();
		    }
		    if (feat.getLabelRendition() != null) {
			l = feat.getLabelRendition().getCopy();
		    }
		    MIRaster raster = feat.getRaster();
		    for (i = 0; i < featLen; i++) {
			atts[i] = new Attribute(feat.getAttribute(i));
		    }
		    atts[featLen] = keyAtt;

		    FeatureImpl fi = new FeatureImpl(pk,
						     geo,
						     atts,
						     f,
						     l,
						     raster);
		    annTi.features.put(pk, fi);
		}
	    } else {
		// When the source declares keys, its features are stored under their own primary keys; a
		// repeated key overwrites the earlier feature in the Hashtable.
		annTi = new AnnotationTableInfo(ti, new Hashtable(), null);

		// Iterate over the feature set
		while ((feat = fs.getNextFeature()) != null) {
		    pk = new PrimaryKey(feat.getPrimaryKey());
		    FeatureImpl fi = new FeatureImpl(pk,
						     feat,
						     ti.getCoordSys());
		    annTi.features.put(pk, fi);
		}
	    }

	    // A table is appended even if it shares a name with an existing one; getTableInfo returns
	    // the first match by name, so the later table is not reachable by name.
	    this.tables.addElement(annTi);
	}

	/**
	 * Free up memory
	 */
	public void dispose() {
		// After dispose, any method that touches tables throws NullPointerException.
		this.tables = null;
	}

	/**
	 * Selects all the features of a given table.
	 * <p>
	 * @param tdh              The table description helper for the table to be queried.
	 * @param columns          A String array of column names, which may be <code>null</code>
	 *                         for all columns.
	 * @param coordinateSystem The coord sys of the results.
	 * @param params           Query parameters.
	 * @return a feature set of results
	 */
	public FeatureSet queryAll(TableDescHelper tdh,
				   String[] columns,
				   CoordSys coordinateSystem,
				   QueryParams params)
		throws Exception
	{
	    // An unknown table makes buildResultTableInfo return null, and the query then returns null
	    // rather than an empty set.
	    AnnotationTableInfo table = (AnnotationTableInfo) getTableInfo(tdh);
	    int colCount = (table != null) ? table.getColumnCount() : 0;
	    // columnIndexes needs a non-null table whenever columns is non-null, so it throws for an
	    // unknown table before the null check on the result.
	    TableInfo tableInfo =
		buildResultTableInfo(table, columns, coordinateSystem, params);
	    int[] indexes = resultIndexes(columns, table, tableInfo);

	    FeatureSet fs = null;
	    if (tableInfo != null) {
		fs = new AnnotationFeatureSet(tableInfo,
					      table.rendition,
					      table.features,
					      params,
					      coordinateSystem,
					      indexes);
	    }
	    return fs;
	}

	/**
	 * Selects features based on a rectangle.
	 * @param tdh              Table desc helper for the table to be queried.
	 * @param columns          String array of column names. May be <code>null</code> for all columns.
	 * @param coordsys         The coord sys of the search region.
	 * @param rect             the target area.
	 * @param params           query parameters.
	 * @return a feature set of results
	 */
	public FeatureSet queryInRect(TableDescHelper tdh,
				      String[] columns,
				      CoordSys coordsys,
				      DoubleRect rect,
				      QueryParams params)
    throws Exception
{
	    AnnotationTableInfo table = (AnnotationTableInfo)getTableInfo(tdh);
	    int colCount = (table != null) ? table.getColumnCount() : 0;
	    FeatureSet fs = null;

	    TableInfo tableInfo =
		buildResultTableInfo(table, columns, coordsys, params);
	    int[] indexes = resultIndexes(columns, table, tableInfo);


	    if (tableInfo != null) {
		fs = new SpatialFeatureQuery(tableInfo,
					     table.rendition,
					     table.features,
					     params,
					     coordsys,
					     rect,
					     indexes);
	    }
	    return fs;
	}

	/**
	 * Selects features in a circular region. This method essentially
	 * constructs a circular <em>region</em> and delegates to {@link #queryInRegion}.
	 * @param tdh              table desc helper of target table.
	 * @param columns          String array of column names to return. May be <code>null</code> for all columns.
	 * @param coordSys         coordinate system of center point.
	 * @param center           the center of the circle.
	 * @param radius           the radius of the circle.
	 * @param units            radius units.
	 * @param params           query parameters.
	 * @return a feature set of results
	 */
	public FeatureSet queryInRadius(TableDescHelper tdh,
				        String[] columns,
				        CoordSys coordSys,
				        DoublePoint center,
				        double radius,
				        Unit units,
					QueryParams params)
		throws Exception
	{
	    return queryInRegion(tdh,
				 columns,
				 coordSys,
				 GeometryUtils.CreateCircularRegion(coordSys,
								    center,
								    radius,
								    units),
				 params);
	}

	/**
	 * Selects features which are inside a given region, given by a <b>Geometry</b>
	 * object.
	 * @param tdh              Table desc helper for the target table.
	 * @param columns          Optionally, a String array of column names. May be null for all columns.
	 * @param coordSys         The coord sys of the search geometry.
	 * @param geometry         The Region specifying query area.
	 * @param params           Query parameters.
	 * @return a feature set of results
	 */
	public FeatureSet queryInRegion(TableDescHelper tdh,
				        String[] columns,
				        CoordSys coordSys,
				        Geometry geometry,	// must be a region
				        QueryParams params
				        )
		throws Exception
	{
	    // Only type 3 (region) is accepted, because the geometry is later cast to VectorGeometry
	    // for the spatial test.
	    if (geometry.getType() != Geometry.TYPE_REGION) {
		throw new Exception("Search Region is not a valid region");
	    }
	    AnnotationTableInfo table = (AnnotationTableInfo)getTableInfo(tdh);
	    FeatureSet fs = null;
	    int len = (table != null) ? table.getColumnCount() : 0;
	    TableInfo tableInfo =
		buildResultTableInfo(table, columns, coordSys, params);
	    int[] indexes = resultIndexes(columns, table, tableInfo);

	    if (tableInfo != null) {
		fs = new SpatialFeatureQuery(tableInfo,
					     table.rendition,
					     table.features,
					     params,
					     coordSys,
					     (VectorGeometry)geometry,
					     indexes);
	    }
	    return fs;
	}

	/**
	 * Selects a feature based on its primary key.
	 * @param tdh       Table desc helper for the table to query.
	 * @param columns   String array of column names. May be <code>null</code> for all columns.
	 * @param cs        The coord sys to use.
	 * @param key       An array of <b>PrimaryKeys</b> specifying the keys to query.
	 * @param params    Query parameters.
	 * @return a feature set of results
	 */
	public FeatureSet queryByPrimaryKey(TableDescHelper tdh,
				        String[] columns,
				        CoordSys cs,
				        PrimaryKey[] key,
					QueryParams params)
		throws Exception
	{
	    AnnotationTableInfo table = (AnnotationTableInfo)getTableInfo(tdh);
	    FeatureSet fs = null;
	    int len = (table != null) ? table.getColumnCount() : 0;
	    TableInfo tableInfo =
		buildResultTableInfo(table, columns, cs, params);
	    int[] indexes = resultIndexes(columns, table, tableInfo);

	    if (tableInfo != null) {
		fs = new LookupFeatureQuery(tableInfo,
					    table.rendition,
					    table.features,
					    params,
					    cs,
					    key,
					    indexes);
	    }
	    return fs;
	}

	/**
	 * Selects features based on a attribute value.
	 *
	 * @param tdh              table desc helper of target table.
	 * @param columns          String array of column names to return. May be null for all columns.
	 * @param cs               coordinate system to use.
	 * @param attribute        the attribute value to test against.
	 * @param test             the test to apply.
	 * @param params           query parameters.
	 * @return a feature set of results
	 */
	public FeatureSet queryByAttribute(TableDescHelper tdh,
				String[] columns,
				CoordSys cs,
				Attribute attribute,
				String test,
				QueryParams params)
		throws Exception
	{
	    AnnotationTableInfo table = (AnnotationTableInfo)getTableInfo(tdh);
	    FeatureSet fs = null;
	    int len = (table != null) ? table.getColumnCount() : 0;
	    TableInfo tableInfo =
		buildResultTableInfo(table, columns, cs, params);
	    int[] indexes = resultIndexes(columns, table, tableInfo);

	    if (tableInfo != null) {
		fs = new LookupFeatureQuery(tableInfo,
					    table.rendition,
					    table.features,
					    params,
					    cs,
					    attribute,
					    test,
					    indexes);
	    }
	    return fs;
	}

	/**
	 * Not currently supported.
	 */
	public FeatureSet queryByAttributes(TableDescHelper tdh,
	                                    CoordSys coordSys,
	                                    List columnNames,
	                                    List columnValues,
	                                    List columnTests,
	                                    List conjunctions,
	                                    QueryParams qp)
		throws Exception
	{
		throw new UnsupportedOperationException("queryByAttributes not implemented");
	}

	/**
	 * Finds features which contain a certain point.
	 * Searches with a small box enclosing the point.
	 *
	 * @param tdh              table desc helper of target table.
	 * @param columns          String array of column names to return. May be null for all columns.
	 * @param cs               coordinate system of point.
	 * @param point            the point to test for.
	 * @param clickMapper      coordinate system used to size the search box.
	 * @param params           query parameters.
	 * @return a feature set of results
	 */
	public FeatureSet queryAtPoint(TableDescHelper tdh,
				String[] columns,
				CoordSys cs,
				DoublePoint point,
				CoordSys clickMapper,
				QueryParams params)
		throws Exception
	{
	    AnnotationTableInfo table = (AnnotationTableInfo)getTableInfo(tdh);
	    FeatureSet fs = null;
	    int len = (table != null) ? table.getColumnCount() : 0;

	    TableInfo tableInfo =
		buildResultTableInfo(table, columns, cs, params);
	    int[] indexes = resultIndexes(columns, table, tableInfo);

	    if (tableInfo != null) {
		// The search box is sized by the clickMapper coordinate system with a size argument of 6,
		// so a click near but not on a feature can still match it.
		DoubleRect r = GeometryUtils.CreateBoxForPoint(point,
							       cs,
							       clickMapper,
							       6);
		fs = new SpatialFeatureQuery(tableInfo,
					     table.rendition,
					     table.features,
					     params,
					     cs,
					     point,
					     r,
					     indexes);
	    }

	    return fs;
	}

	/**
	 * Get column statistics.
	 *
	 * @param tdh	the table description helper.
	 * @param columnName	the name of the column whose statistics are wanted.
	 * @param qp	the query params.
	 * @return a <code>ColumnStatistics</code> object.
	 *
	 */
	public ColumnStatistics queryForColumnStatistics(TableDescHelper tdh,
                                                         String columnName,
							 QueryParams qp)
		throws Exception
	{
		return new BruteForceColumnStatistics(this, tdh, columnName, qp);
	}

	/**
	 * Returns null when columns is null, which the feature sets read as "all columns in table
	 * order". An unknown name gets whatever index getColumnIndex returns for a missing column.
	 */
	protected static int[] columnIndexes(String[] columns,
	                                     TableInfo table)
	    throws Exception
    {
	    int[] indexes = null;
	    if (columns != null) {
		indexes = new int[columns.length];
		for (int i=0; i < indexes.length; i++) {
		    indexes[i] = table.getColumnIndex(columns[i]);
		}
	    }
	    return indexes;
	}

	/**
	 * The indexes of the result's columns (the requested ones plus any key columns added) in the
	 * table; null, for all columns, when columns is null.
	 */
	private static int[] resultIndexes(String[] columns, TableInfo table, TableInfo result)
	    throws Exception
	{
	    if (columns == null || result == null) {
		return columnIndexes(columns, table);
	    }
	    String[] names = new String[result.getColumnCount()];
	    for (int i=0; i < names.length; i++) {
		names[i] = result.getColumnName(i);
	    }
	    return columnIndexes(names, table);
	}

    ////////////////////////////////////////////////////////////////////////////////
	//
	// UpdateableDataProvider methods
	//
    ////////////////////////////////////////////////////////////////////////////////

	/**
	 * Get an enumeration of the table infos.
	 */
	public Enumeration getTableInfos() {

		return tables.elements();

	}

	/**
	 * Get the matching table info based on a table desc helper.
	 */
	public TableInfo getTableInfo(TableDescHelper tdh)
		throws Exception
	{

		TableInfo table = null;

		// Table lookups are guarded by the tables Vector, the same lock the mutators hold, so a
		// search never sees a half-removed list.
		synchronized(tables) {

			int size = tables.size();
			String target = ((TableDescHelperImpl)tdh).getParamList().getString("tablename","");
			// If no name matches, table stays null, so an unknown name returns null. A helper without a
			// name (the annotation layer of an image request) gets the last table. The match ignores
			// case.
			for (int i=0; i < size; i++) {
				TableInfo candidate = (TableInfo)tables.elementAt(i);
				if (target.equalsIgnoreCase(candidate.getTableDesc().getString("tablename",""))) {
					table = candidate;
					break;
				}
			}
			if (table == null && target.length() == 0 && size > 0) {
				table = (TableInfo)tables.lastElement();
			}
		}
		return table;
	}

    /**
     * Callers hold the tables lock. With shouldCheck true, a null feature fails inside
     * checkFeature before the explicit null test below.
     */
    protected static PrimaryKey insertFeature(AnnotationTableInfo ati,
					      Feature feat,
					      boolean shouldCheck)
	throws IncompatibleFeatureException, Exception
    {
	if (shouldCheck) {
	    checkFeature(ati, feat);
	}
	if (feat == null) {
	    throw new IllegalArgumentException("Feature cannot be null.");
	}
	if (feat.getPrimaryKey() == null) {
	    throw new IllegalArgumentException("PrimaryKey cannot be null.");
	}
	// Tables made by createTable start with a null map, which is created lazily on first insert.
	if (ati.features == null) {
	    ati.features = new Hashtable();
	}

	FeatureImpl inserted = new FeatureImpl(feat);

	// Insert never overwrites: a duplicate key is rejected, and replacing a feature goes through
	// updateFeature.
	if (ati.features.get(inserted.getPrimaryKey()) != null) {
	    throw new IllegalArgumentException("PrimaryKey is not unique, use update method instead.");
	} else {
	    ati.features.put(inserted.getPrimaryKey(), inserted);
	}

	return inserted.getPrimaryKey();

    }

    /**
	 * Create a table.
	 */
	public void createTable(TableInfo tableInfo)throws Exception {
		synchronized(tables) {
			// A new table starts with no features (null map) and no rendition.
			tables.addElement(new AnnotationTableInfo(tableInfo, null, null));
		}
	}


	/**
	 * Add a feature.
	 * Returns primary key of added geometry.
	 * @throws IncompatibleFeatureException if the feature is not compatible
	 * with the supplied attributes.
	 */
	public PrimaryKey addFeature(TableDescHelper tdh, Feature feat)
		throws IncompatibleFeatureException, Exception
	{
	    synchronized(tables) {
		return insertFeature((AnnotationTableInfo)getTableInfo(tdh), feat, true);
	    }
	}

	/**
	 * Add a feature.
	 * Returns primary key of added geometry.
	 * @param shouldCheckFeature Check feature if true.
	 * @throws IncompatibleFeatureException if the feature is not compatible
	 * with the supplied attributes.
	 */
	public PrimaryKey addFeature(TableDescHelper tdh,
				     Feature feat,
				     boolean shouldCheckFeature
				     )
	    throws IncompatibleFeatureException, Exception {
	    synchronized(tables) {
		return insertFeature((AnnotationTableInfo)getTableInfo(tdh),
				     feat, shouldCheckFeature);
	    }
	}


	/**
	 * Update a feature.
	 * Returns primary key of updated feature.
	 * Returns null if the feature could not be found.
	 * @throws IncompatibleFeatureException if the feature is not compatible
	 * with the supplied attributes.
	 */
	public PrimaryKey updateFeature(TableDescHelper tdh, PrimaryKey pk, Feature feat)
            throws IncompatibleFeatureException, Exception
	{
		synchronized(tables) {

			// The pk argument is not used; the feature is found and replaced by feat's own primary
			// key.
			if (feat.getPrimaryKey() == null) {
				throw new IllegalArgumentException("PrimaryKey cannot be null.");
			}

			AnnotationTableInfo table = (AnnotationTableInfo)getTableInfo(tdh);
			checkFeature(table, feat);


			Hashtable hT = table.features;

			FeatureImpl updated = new FeatureImpl(feat);

			// On a table that has never had a feature inserted, the map is still null and this
			// throws NullPointerException instead of returning null.
			if (hT.get(updated.getPrimaryKey()) == null) {

				return null;

			} else {

				hT.put(updated.getPrimaryKey(), updated);

				return updated.getPrimaryKey();

			}

		}
	}

	/**
	 * Delete a feature.
	 */
	public void deleteFeature(TableDescHelper tdh, PrimaryKey pk) throws Exception {

		synchronized(tables) {

			if (pk == null) {
				throw new IllegalArgumentException("PrimaryKey cannot be null.");
			}

			AnnotationTableInfo table = (AnnotationTableInfo)getTableInfo(tdh);

			Hashtable hT = table.features;

		    // Removing an absent key is a no-op. On a never-filled table the map is null and this
		    // throws NullPointerException.
		    hT.remove(pk);

		}

	}

	/**
	 * Destroy a table.
	 */
	public void destroyTable(TableDescHelper tdh) throws Exception {

		synchronized(tables) {

			String target = ((TableDescHelperImpl)tdh).getParamList().getString("tablename","");

			int size = tables.size();
			for (int i=0; i < size; i++) {
				// Only the first table whose name matches, ignoring case, is removed. The loop
				// breaks right after removal, so the shifted indices are never read.
				if (target.equalsIgnoreCase(((TableInfo)tables.elementAt(i)).getTableDesc().getString("tablename"))) {
					tables.removeElementAt(i);
					break;
				}
			}
		}

	}

	/**
	 * Get the size of the table.
	 * @return 0 if the table is empty, or non-existent.
	 */
	public int size(TableDescHelper tdh) throws Exception {

		// Runs without the tables lock, so the count can be out of date by the time it is
		// returned.
		AnnotationTableInfo table = (AnnotationTableInfo)getTableInfo(tdh);
		if ((table == null) || (table.features == null)) {
			return 0;
		} else {
			return table.features.size();
		}

	}

	private TableInfo buildResultTableInfo(AnnotationTableInfo table,
	                                       String[] columns,
	                                       CoordSys cs,
	                                       QueryParams qp)
	    throws Exception
    {
	    if (table == null) {
		return null;
	    }
	    ArrayList columnList = new ArrayList();
	    int cnt = (columns != null) ? columns.length : 0;
	    TableInfo result = null;
	    for (int i=0; i < cnt; i++) {
		columnList.add(columns[i]);
	    }
	    int[] keyCols = table.getPrimaryKeyInfo();
	    int pk = (keyCols != null) ? keyCols.length : 0;
	    // qp must not be null here, although the feature sets accept a null qp.
	    boolean wantPK = qp.getPrimaryKey();
	    if (wantPK) {
		for (int i=0; i < pk; i++) {
		    String candidate = table.getColumnName(keyCols[i]);
		    // Key columns that were not requested are appended after the requested ones when qp
		    // asks for primary keys. Example: columns {"A"} with key "ID" gives {"A","ID"}.
		    if (!columnList.contains(candidate)) {
			columnList.add(candidate);
		    }
		}
	    }
	    int size = columnList.size();

	    // With no requested columns and no key columns, names and types stay null, which describes
	    // a result with zero columns.
	    String[] cols = (size != 0) ? new String[size] : null;
	    int[] colTypes = (size != 0) ? new int[size] : null;
	    for (int i=0; i < size; i++) {
		cols[i] = (String)columnList.get(i);
		colTypes[i] = table.getColumnType(table.getColumnIndex(cols[i]));
	    }
	    int[] newKeyCols = null;
	    // positions of the key columns within the result columns
	    if (wantPK && pk != 0) {
		newKeyCols = new int[pk];
		for (int i=0; i < pk; i++) {
		    // Maps each key to its position in the result. With {"A","ID"} the key index becomes
		    // 1.
		    newKeyCols[i] = columnList.indexOf(table.getColumnName(keyCols[i]));
		}
	    }
	    result = new TableInfoImpl(table.getTableDesc(),
				       cs,
				       cols,
				       colTypes,
				       size,
				       newKeyCols,
				       false);
	    return result;
    }
    /**
     * Check feature for integrity and compatibility with columns.
     @throws IncompatibleFeatureException if column count mismatch or if attribute type is incompatible with column
     */
    public static void checkFeature(AnnotationTableInfo ati, Feature feat)
        throws IncompatibleFeatureException, Exception
    {
	Attribute a;
	// The check is positional: attribute i must match column i's type after mapping, and the
	// counts must match exactly.
	int attCnt = feat.getAttributeCount();
	if (attCnt != ati.getColumnCount()) {
	    throw new IncompatibleFeatureException();
	}
	for (int i=0; i < attCnt; i++) {
	    a = feat.getAttribute(i);
	    if (mapToAttributeType(ati.getColumnType(i)) != a.getType()) {
		String msg = "Attribute type of " + a.getType() + " incompatible with column type of " + ati.getColumnType(i) + " at index " + i;
		throw new IncompatibleFeatureException(msg);
	    }
	}
    }
    /**
     * Convenience method to convert from ColumnType to corresponding Attribute type
     * @return Attribute type primitive
     */
    private static final int mapToAttributeType(int colType) {
	// Column types outside 1 to 9 map to 0, which fails the comparison in checkFeature.
	int result = 0;
	switch (colType) {
	case TableInfo.COLUMN_TYPE_BOOLEAN:
	    {
		result = Attribute.BOOLEAN;
	    }
	    break;
	case TableInfo.COLUMN_TYPE_BYTE:
	case TableInfo.COLUMN_TYPE_SHORT:
	case TableInfo.COLUMN_TYPE_INT:
	    {
		result = Attribute.INTEGER;
	    }
	    break;
	case TableInfo.COLUMN_TYPE_FLOAT:
	case TableInfo.COLUMN_TYPE_DOUBLE:
	case TableInfo.COLUMN_TYPE_DECIMAL:
	    {
		result = Attribute.DOUBLE;
	    }
	    break;
	case TableInfo.COLUMN_TYPE_STRING:
	    {
		result = Attribute.STRING;
	    }
	    break;
	case TableInfo.COLUMN_TYPE_DATE:
	    {
		result = Attribute.DATE;
	    }
	    break;
	}
	return result;
    }
}
