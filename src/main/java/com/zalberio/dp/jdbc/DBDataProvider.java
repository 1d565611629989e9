/*
 * A query builds one SQL string per call: the requested attribute columns, the key columns, an
 * optional rendition column and the subclass's geometry columns, in that order. They are selected
 * from a table or a wrapped query, under a WHERE that ANDs the base condition with the search's
 * own condition. Every spatial search turns its shape into a rectangle in table coordinates,
 * offers it to addRectCondition, then runs a GeometryFilter on each row's geometry after moving it
 * into the result coordinates. All rows are read into a ListFeatureSet before the call returns.
 * One lazily opened connection serves every call until dispose.
 */
package com.zalberio.dp.jdbc;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.AttOperator;
import com.zalberio.dp.AttTuple;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.ColumnStatistics;
import com.zalberio.dp.DataProvider;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PointGeometry;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.dp.util.BruteForceColumnStatistics;
import com.zalberio.dp.util.FeatureImpl;
import com.zalberio.dp.util.GeometryImpl;
import com.zalberio.dp.util.GeometryUtils;
import com.zalberio.dp.util.PointGeometryImpl;
import com.zalberio.dp.util.RenditionFactory;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.graphics.Rendition;
import com.zalberio.unit.Unit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.GeoUtilities;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The JDBC base of the database data providers (XY tables and the spatial column providers). It
 * opens one connection from a url, connection properties and an optional driver class, reads the
 * rows of a table or query layer described by a DBTableDescHelper, and turns them into features.
 * Subclasses say which columns hold the location and how they become a geometry; the rectangle
 * may be filtered in SQL by the subclass, the other spatial searches are filtered here.
 */
public abstract class DBDataProvider implements DataProvider
{
	/** Key column names of the layer handlers that stand for "no key given". */
	protected static final String DUMMY_KEY = "DUMMY_JDBC_KEY_COLUMN";
	/**
	 * Marks a layer whose key columns are to be found from the database metadata; getKeyColumns
	 * treats it like DUMMY_KEY.
	 */
	protected static final String DISCOVER_KEY = "DISCOVER_PRIM_KEY_COL";

	protected String url;
	protected Properties connectionProperties;
	protected String driverClass;
	/**
	 * Shared by all calls; guarded by the synchronized getConnection and dispose.
	 */
	private Connection connection = null;

	protected DBDataProvider(String url, Properties connectionProperties, String driverClass)
	{
		this.url = url;
		// A null argument becomes empty properties, so getConnection always passes a non-null
		// Properties object.
		this.connectionProperties = connectionProperties != null ? connectionProperties : new Properties();
		this.driverClass = driverClass;
	}

	/** Opens the connection on first use. */
	protected synchronized Connection getConnection() throws Exception
	{
		// Reopens after dispose or after the driver has closed the connection; the driver class is
		// loaded only when one is named.
		if (connection == null || connection.isClosed())
		{
			if (driverClass != null)
				Class.forName(driverClass);
			connection = DriverManager.getConnection(url, connectionProperties);
		}
		return connection;
	}

	public synchronized void dispose() throws Exception
	{
		if (connection != null)
			connection.close();
		// Cleared so the next getConnection opens a new connection.
		connection = null;
	}

	// ------------------------------------------------------------------ subclass hooks

	/** The columns that hold the location of a row, selected after the attribute columns. */
	protected abstract String[] getGeometryColumns(DBTableDescHelper tdh);

	/** Builds the geometry of the current row from the geometry columns starting at firstColumn (1-based), in cs. */
	protected abstract Geometry readGeometry(ResultSet rs, int firstColumn, CoordSys cs) throws Exception;

	/**
	 * Adds an SQL condition that keeps the rows in rect (table coordinates) and its parameters,
	 * or returns false to have the rectangle tested on the features.
	 */
	protected boolean addRectCondition(DBTableDescHelper tdh, DoubleRect rect, StringBuffer where, List params)
	{
		// The default leaves every spatial test to the GeometryFilter, which then sees all rows of
		// the layer.
		return false;
	}

	/**
	 * The where clause that is always applied, or null. The DB table description helpers keep
	 * their optional where clause in the owner entry (see XYTableDescHelper).
	 */
	protected String getBaseCondition(DBTableDescHelper tdh)
	{
		String where = tdh.getOwner();
		// A blank entry counts as no condition.
		return (where != null && where.trim().length() > 0) ? where : null;
	}

	/** The table part of the FROM clause: the table, or the layer's query. */
	protected String getFromClause(DBTableDescHelper tdh) throws Exception
	{
		if (tdh.isTableLayer())
			return quote(tdh.getTableName(), tdh.isUseQuotes());
		// A query layer is wrapped as a derived table aliased q, so column names and conditions
		// apply to it as to a table.
		return "(" + tdh.getQueryString() + ") q";
	}

	/** The bounds of the layer in table coordinates, or null. */
	protected DoubleRect getBounds(DBTableDescHelper tdh) throws Exception
	{
		return null;
	}

	// ------------------------------------------------------------------ DataProvider

	public FeatureSet queryAll(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
	                           QueryParams queryParams) throws Exception
	{
		return query((DBTableDescHelper) tableDesc, attributeCols, storageCoordSys, queryParams, null, null, null);
	}

	public FeatureSet queryInRect(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
	                              DoubleRect doubleRect, QueryParams queryParams) throws Exception
	{
		DBTableDescHelper tdh = (DBTableDescHelper) tableDesc;
		StringBuffer where = new StringBuffer();
		List params = new ArrayList();
		DoubleRect tableRect = toTable(doubleRect, storageCoordSys, tdh.getCoordSys());
		// The anonymous filters below can only use final locals, hence these copies.
		final DoubleRect rect = doubleRect;
		final int method = searchMethod(queryParams);
		if (addRectCondition(tdh, tableRect, where, params))
		{
			// the SQL filter uses the rect's bounds; points need no further test
			return query(tdh, attributeCols, storageCoordSys, queryParams, where.toString(), params, new GeometryFilter() {
				public boolean accept(Geometry g) throws Exception {
					// Non-point geometries are still tested against rect with the search method,
					// in the query's coordinates rather than tableRect.
					return g.getType() == Geometry.TYPE_POINT || GeoUtilities.isGeometryInRect(g, rect, method);
				}
			});
		}
		return query(tdh, attributeCols, storageCoordSys, queryParams, null, null, new GeometryFilter() {
			public boolean accept(Geometry g) throws Exception {
				return GeoUtilities.isGeometryInRect(g, rect, method);
			}
		});
	}

	public FeatureSet queryInRadius(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
	                                DoublePoint centerPoint, double radius, Unit units, QueryParams queryParams)
		throws Exception
	{
		// A radius search is a region search with a circle built around centerPoint in the storage
		// coordinates.
		return queryInRegion(tableDesc, attributeCols, storageCoordSys,
		                     GeometryUtils.CreateCircularRegion(storageCoordSys, centerPoint, radius, units),
		                     queryParams);
	}

	public FeatureSet queryInRegion(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
	                                Geometry polygon, QueryParams queryParams) throws Exception
	{
		// Only a region can serve as the search area; any other geometry type is rejected before
		// any SQL runs.
		if (polygon.getType() != Geometry.TYPE_REGION)
			throw new Exception("Search Region is not a valid region");
		DBTableDescHelper tdh = (DBTableDescHelper) tableDesc;
		final VectorGeometry region = new VectorGeometryImpl((VectorGeometry) polygon, storageCoordSys);
		final int method = searchMethod(queryParams);
		StringBuffer where = new StringBuffer();
		List params = new ArrayList();
		// The SQL gets only the region's bounding rectangle; the exact containment test is made by
		// the filter.
		boolean inSql = addRectCondition(tdh, toTable(region.getBounds(), storageCoordSys, tdh.getCoordSys()), where, params);
		return query(tdh, attributeCols, storageCoordSys, queryParams, inSql ? where.toString() : null,
		             inSql ? params : null, new GeometryFilter() {
			public boolean accept(Geometry g) throws Exception {
				return GeoUtilities.isGeometryInFeature(g, region, method);
			}
		});
	}

	public FeatureSet queryAtPoint(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
	                               final DoublePoint point, CoordSys pointCoordSys, QueryParams queryParams)
		throws Exception
	{
		DBTableDescHelper tdh = (DBTableDescHelper) tableDesc;
		// A small box around the point; it narrows the SQL and is passed to the point test.
		final DoubleRect box = GeometryUtils.CreateBoxForPoint(point, storageCoordSys, pointCoordSys, 6);
		StringBuffer where = new StringBuffer();
		List params = new ArrayList();
		boolean inSql = addRectCondition(tdh, toTable(box, storageCoordSys, tdh.getCoordSys()), where, params);
		return query(tdh, attributeCols, storageCoordSys, queryParams, inSql ? where.toString() : null,
		             inSql ? params : null, new GeometryFilter() {
			public boolean accept(Geometry g) throws Exception {
				return GeoUtilities.isGeometryAtPoint(g, point, box);
			}
		});
	}

	public FeatureSet queryByPrimaryKey(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
	                                    PrimaryKey[] pk, QueryParams queryParams) throws Exception
	{
		DBTableDescHelper tdh = (DBTableDescHelper) tableDesc;
		String[] keys = getKeyColumns(tdh);
		if (keys == null)
			throw new Exception("The table has no primary key columns.");
		StringBuffer where = new StringBuffer();
		List params = new ArrayList();
		where.append('(');
		// Builds one AND group per key and ORs the groups. For key columns a and b and two keys
		// this gives ((a = ? AND b = ?) OR (a = ? AND b = ?)), with the key values added to params
		// in the same order.
		for (int i = 0; i < pk.length; i++)
		{
			if (i > 0)
				where.append(" OR ");
			where.append('(');
			for (int k = 0; k < keys.length; k++)
			{
				if (k > 0)
					where.append(" AND ");
				where.append(quote(keys[k], tdh.isUseQuotes())).append(" = ?");
				// The k-th attribute of each PrimaryKey must belong to the k-th key column.
				params.add(pk[i].getAttribute(k).get());
			}
			where.append(')');
		}
		where.append(')');
		if (pk.length == 0)
			where = new StringBuffer("1 = 0");
		return query(tdh, attributeCols, storageCoordSys, queryParams, where.toString(), params, null);
	}

	/** The features whose column (named by the last String argument) equals the attribute. */
	public FeatureSet queryByAttribute(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
	                                   Attribute attribute, String column, QueryParams queryParams)
		throws Exception
	{
		List names = new ArrayList();
		names.add(column);
		List ops = new ArrayList();
		ops.add(AttOperator.eq.getOperator());
		List tuples = new ArrayList();
		tuples.add(new AttTuple(attribute));
		StringBuffer where = new StringBuffer();
		List params = new ArrayList();
		buildAttributeCondition((DBTableDescHelper) tableDesc, names, ops, tuples, where, params);
		return query((DBTableDescHelper) tableDesc, attributeCols, storageCoordSys, queryParams, where.toString(),
		             params, null);
	}

	/**
	 * The features whose columns attNames compare (attOperators) with the values of one of the
	 * AttTuples; the result has the columns layerColumns.
	 */
	public FeatureSet queryByAttributes(TableDescHelper tableDesc, CoordSys storageCoordSys, List layerColumns,
	                                    List attNames, List attOperators, List attTuples,
	                                    QueryParams queryParams) throws Exception
	{
		StringBuffer where = new StringBuffer();
		List params = new ArrayList();
		buildAttributeCondition((DBTableDescHelper) tableDesc, attNames, attOperators, attTuples, where, params);
		String[] cols = (String[]) layerColumns.toArray(new String[layerColumns.size()]);
		return query((DBTableDescHelper) tableDesc, cols, storageCoordSys, queryParams, where.toString(), params, null);
	}

	public ColumnStatistics queryForColumnStatistics(TableDescHelper tableDesc, String attCol, QueryParams queryParams)
		throws Exception
	{
		// Column statistics are computed by BruteForceColumnStatistics from this provider and the
		// description.
		return new BruteForceColumnStatistics(this, tableDesc, attCol, queryParams);
	}

	public TableInfo getTableInfo(TableDescHelper tableDesc) throws Exception
	{
		DBTableDescHelper tdh = (DBTableDescHelper) tableDesc;
		ResultSetMetaData md;
		// A condition that is never true returns no rows, but the result still carries the column
		// metadata.
		PreparedStatement ps = getConnection().prepareStatement("SELECT * FROM " + getFromClause(tdh) + " WHERE 1 = 0");
		try
		{
			md = ps.executeQuery().getMetaData();
			// the spatial column holds the geometry, not an attribute
			List nameList = new ArrayList();
			List typeList = new ArrayList();
			for (int i = 0; i < md.getColumnCount(); i++)
			{
				String name = md.getColumnLabel(i + 1);
				if (name.equalsIgnoreCase(tdh.getSpatialColumn()))
					continue;
				nameList.add(name);
				typeList.add(Integer.valueOf(getColumnType(md, i + 1)));
			}
			int n = nameList.size();
			String[] names = (String[]) nameList.toArray(new String[n]);
			int[] types = new int[n];
			for (int i = 0; i < n; i++)
				types[i] = ((Integer) typeList.get(i)).intValue();
			// Key indexes are null when any key column is missing from names, for example when it
			// is the spatial column.
			return new TableInfoImpl(tdh.getParamList(), tdh.getCoordSys(), names, types, n,
			                         keyIndexes(getKeyColumns(tdh), names), false, getBounds(tdh));
		}
		finally
		{
			ps.close();
		}
	}

	// ------------------------------------------------------------------ the query

	/** A test of a feature's geometry (in the result coordinates) made after the SQL. */
	protected interface GeometryFilter
	{
		boolean accept(Geometry g) throws Exception;
	}

	protected FeatureSet query(DBTableDescHelper tdh, String[] attributeCols, CoordSys resultCs, QueryParams qp,
	                           String condition, List params, GeometryFilter filter) throws Exception
	{
		// A null QueryParams falls back to the default parameters, so qp is never null below.
		if (qp == null)
			qp = QueryParams.m_defaultQP;
		Connection conn = getConnection();
		String[] keys = getKeyColumns(tdh);
		// the result columns: the ones asked for (all when null), then the key columns when wanted
		List cols = new ArrayList();
		if (attributeCols == null)
		{
			TableInfo all = getTableInfo(tdh);
			for (int i = 0; i < all.getColumnCount(); i++)
				cols.add(all.getColumnName(i));
		}
		else
		{
			for (int i = 0; i < attributeCols.length; i++)
				cols.add(attributeCols[i]);
		}
		// The key columns are added as attributes only when keys are asked for, and then only if
		// the caller did not list them already, compared without case.
		if (qp.getPrimaryKey() && keys != null)
		{
			for (int i = 0; i < keys.length; i++)
				if (!containsIgnoreCase(cols, keys[i]))
					cols.add(keys[i]);
		}
		String rendCol = (qp.getRendition() && RenditionType.mapbasic.equals(tdh.getRenditionType()))
			? tdh.getRenditionColumn() : null;
		String[] geoCols = getGeometryColumns(tdh);

		StringBuffer sql = new StringBuffer("SELECT ");
		int nAtt = cols.size();
		for (int i = 0; i < nAtt; i++)
		{
			if (i > 0)
				sql.append(", ");
			sql.append(quote((String) cols.get(i), tdh.isUseQuotes()));
		}
		// The key columns are always selected again after the attributes, so the PrimaryKey is
		// read from fixed positions even when they also appear among the attributes.
		int nKeys = keys == null ? 0 : keys.length;
		for (int i = 0; i < nKeys; i++)
			sql.append(nAtt + i > 0 ? ", " : "").append(quote(keys[i], tdh.isUseQuotes()));
		int rendIndex = 0;
		int next = nAtt + nKeys;
		if (rendCol != null)
		{
			sql.append(next > 0 ? ", " : "").append(quote(rendCol, tdh.isUseQuotes()));
			// Column positions are 1-based. With 3 attributes, 1 key and a rendition column, the
			// key is column 4, rendIndex becomes 5 and geoIndex 6; without a rendition column
			// geoIndex is 5.
			rendIndex = ++next;
		}
		int geoIndex = next + 1;
		for (int i = 0; i < geoCols.length; i++)
			sql.append(next + i > 0 ? ", " : "").append(geoCols[i]);
		sql.append(" FROM ").append(getFromClause(tdh));
		String base = getBaseCondition(tdh);
		String cond = base;
		if (condition != null && condition.length() > 0)
			cond = (cond == null) ? condition : "(" + cond + ") AND (" + condition + ")";
		if (cond != null)
			sql.append(" WHERE ").append(cond);

		CoordSys tableCs = tdh.getCoordSys();
		List features = new ArrayList();
		String[] names = (String[]) cols.toArray(new String[nAtt]);
		int[] types = new int[nAtt];
		PreparedStatement ps = conn.prepareStatement(sql.toString());
		try
		{
			// Parameters bind only the placeholders of the search condition, in list order.
			for (int i = 0; params != null && i < params.size(); i++)
				ps.setObject(i + 1, params.get(i));
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			// Column types come from the actual result set rather than from getTableInfo.
			for (int i = 0; i < nAtt; i++)
				types[i] = getColumnType(md, i + 1);
			int[] keyTypes = new int[nKeys];
			for (int i = 0; i < nKeys; i++)
				keyTypes[i] = getColumnType(md, nAtt + i + 1);
			while (rs.next())
			{
				Geometry geom = readGeometry(rs, geoIndex, tableCs);
				GeometryImpl out = null;
				if (geom != null)
				{
					// The geometry is moved into the result coordinates before the filter runs, so
					// every filter tests in those coordinates.
					out = toResult(geom, resultCs);
					if (filter != null && !filter.accept(out))
						continue;
				}
				else if (filter != null)
				{
					// With a filter, a row without geometry cannot pass and is dropped; without
					// one it is kept with a null geometry.
					continue;
				}
				Attribute[] atts = new Attribute[nAtt];
				for (int i = 0; i < nAtt; i++)
					atts[i] = readAttribute(rs, i + 1, types[i]);
				PrimaryKey pk = null;
				if (nKeys > 0)
				{
					Attribute[] ka = new Attribute[nKeys];
					for (int i = 0; i < nKeys; i++)
						ka[i] = readAttribute(rs, nAtt + i + 1, keyTypes[i]);
					pk = new PrimaryKey(ka);
				}
				Rendition rend = null;
				if (rendIndex > 0)
				{
					String text = rs.getString(rendIndex);
					if (text != null && text.trim().length() > 0)
						rend = RenditionFactory.createFromMapBasic(text);
				}
				// When geometries are not wanted the feature gets none, but the filter above has
				// still been applied.
				features.add(new FeatureImpl(pk, qp.getGeometry() ? out : null, atts, rend, null));
			}
			rs.close();
		}
		finally
		{
			ps.close();
		}
		// The key indexes point into the attribute names, so they exist only when the keys were
		// added there; a key missing from names makes them null.
		int[] keyIdx = qp.getPrimaryKey() ? keyIndexes(keys, names) : null;
		TableInfo ti = new TableInfoImpl(tdh.getParamList(), resultCs, names, types, nAtt, keyIdx, false, null);
		return new ListFeatureSet(ti, features);
	}

	// ------------------------------------------------------------------ helpers

	/** The key columns of the layer: the helper's, else the table's primary key, else null. */
	protected String[] getKeyColumns(DBTableDescHelper tdh) throws Exception
	{
		String[] keys = tdh.getPrimaryKeyColumns();
		// A placeholder key or an empty or null list falls through to the database's own primary
		// key.
		if (keys != null && keys.length > 0 && keys[0] != null && !keys[0].equals(DUMMY_KEY)
		    && !keys[0].equals(DISCOVER_KEY))
			return keys;
		// The metadata lookup needs a table name, so a query layer without explicit keys has none.
		if (!tdh.isTableLayer())
			return null;
		return primaryKeyColumns(getConnection().getMetaData(), tdh.getTableName());
	}

	/** The primary key columns of the table, under its name as given, in lower or upper case; else null. */
	public static String[] primaryKeyColumns(DatabaseMetaData dmd, String table) throws Exception
	{
		List found = new ArrayList();
		String[] candidates = { table, table.toLowerCase(), table.toUpperCase() };
		// Tries each spelling in turn and stops at the first that yields columns. For "Parcels" it
		// tries "Parcels", then "parcels", then "PARCELS".
		for (int c = 0; c < candidates.length && found.isEmpty(); c++)
		{
			ResultSet rs = dmd.getPrimaryKeys(null, null, candidates[c]);
			while (rs.next())
				found.add(rs.getString("COLUMN_NAME"));
			rs.close();
		}
		return found.isEmpty() ? null : (String[]) found.toArray(new String[found.size()]);
	}

	protected String quote(String name, boolean useQuotes) throws Exception
	{
		if (!useQuotes)
			return name;
		String q = getConnection().getMetaData().getIdentifierQuoteString();
		// JDBC reports a space when quoted identifiers are not supported; trimming treats that
		// like no quote string.
		if (q == null || q.trim().length() == 0)
			return name;
		return q + name + q;
	}

	/** (n1 op1 ? AND n2 op2 ?) OR ... with one group per tuple. */
	private void buildAttributeCondition(DBTableDescHelper tdh, List names, List ops, List tuples,
	                                     StringBuffer where, List params) throws Exception
	{
		// names, ops and each tuple's values are matched by position. For names [a, b], ops [=, >]
		// and two tuples this writes (a = ? AND b > ?) OR (a = ? AND b > ?). No tuples leave where
		// empty, which query treats as no condition.
		for (int t = 0; t < tuples.size(); t++)
		{
			AttTuple tuple = (AttTuple) tuples.get(t);
			where.append(t > 0 ? " OR (" : "(");
			for (int i = 0; i < names.size(); i++)
			{
				String op = (String) ops.get(i);
				// The operator text is written in AttOperator's own form, and an unknown operator
				// fails before any SQL runs.
				AttOperator attOp = AttOperator.getAttOperator(op);
				if (attOp == null)
					throw new Exception("Unsupported attribute operator: " + op);
				where.append(i > 0 ? " AND " : "").append(quote((String) names.get(i), tdh.isUseQuotes()))
				     .append(' ').append(attOp.getOperator()).append(" ?");
				params.add(tuple.get(i).get());
			}
			where.append(')');
		}
	}

	private static boolean containsIgnoreCase(List list, String s)
	{
		for (int i = 0; i < list.size(); i++)
			if (((String) list.get(i)).equalsIgnoreCase(s))
				return true;
		return false;
	}

	private static int[] keyIndexes(String[] keys, String[] names)
	{
		if (keys == null)
			return null;
		int[] idx = new int[keys.length];
		for (int k = 0; k < keys.length; k++)
		{
			idx[k] = -1;
			// When several names match a key, the last one wins.
			for (int i = 0; i < names.length; i++)
				if (names[i].equalsIgnoreCase(keys[k]))
					idx[k] = i;
			// A single missing key makes the whole result null, never a partial array.
			if (idx[k] < 0)
				return null;
		}
		return idx;
	}

	private static int searchMethod(QueryParams qp)
	{
		// Uses SEARCH_MBR when qp is null or its parameter list has no SEARCHMETHOD entry.
		return qp == null ? SEARCH_MBR : qp.getParamList().getInt(SEARCHMETHOD, SEARCH_MBR);
	}

	/** Transforms a rectangle given in cs into the table's coordinates. */
	protected static DoubleRect toTable(DoubleRect r, CoordSys cs, CoordSys tableCs) throws Exception
	{
		// Returns the same rectangle object when either system is unknown or both are equal.
		if (cs == null || tableCs == null || cs.equals(tableCs))
			return r;
		double[] pts = { r.xmin, r.ymin, r.xmax, r.ymin, r.xmax, r.ymax, r.xmin, r.ymax };
		DoubleRect out = null;
		for (int i = 0; i < 4; i++)
		{
			// Each corner is built as a point in cs and then converted into tableCs.
			DoublePoint p = new PointGeometryImpl(new PointGeometryImpl(pts[2 * i], pts[2 * i + 1], cs), tableCs).getPoint(null);
			if (out == null)
				out = new DoubleRect(p.x, p.y, p.x, p.y);
			else
				out.set(Math.min(out.xmin, p.x), Math.min(out.ymin, p.y), Math.max(out.xmax, p.x), Math.max(out.ymax, p.y));
		}
		// The result is the smallest rectangle holding the four transformed corners.
		return out;
	}

	/** Copies a geometry into the result coordinates. */
	protected static GeometryImpl toResult(Geometry g, CoordSys cs) throws Exception
	{
		// A null cs keeps the coordinates as read; either way a new geometry object is returned.
		if (g.getType() == Geometry.TYPE_POINT)
			return cs == null ? new PointGeometryImpl((PointGeometry) g) : new PointGeometryImpl((PointGeometry) g, cs);
		return cs == null ? new VectorGeometryImpl((VectorGeometry) g) : new VectorGeometryImpl((VectorGeometry) g, cs);
	}

	/** Maps a JDBC column to a TableInfo column type. */
	public static int getColumnType(ResultSetMetaData md, int col) throws Exception
	{
		switch (md.getColumnType(col))
		{
			case Types.BIT:
			case Types.BOOLEAN:
				return TableInfo.COLUMN_TYPE_BOOLEAN;
			case Types.TINYINT:
			case Types.SMALLINT:
				// TINYINT and SMALLINT both map to the short type; BIGINT below maps to decimal,
				// read as a double.
				return TableInfo.COLUMN_TYPE_SHORT;
			case Types.INTEGER:
				return TableInfo.COLUMN_TYPE_INT;
			case Types.BIGINT:
				return TableInfo.COLUMN_TYPE_DECIMAL;
			case Types.REAL:
				return TableInfo.COLUMN_TYPE_FLOAT;
			case Types.FLOAT:
			case Types.DOUBLE:
				return TableInfo.COLUMN_TYPE_DOUBLE;
			case Types.NUMERIC:
			case Types.DECIMAL:
				// Whole numbers of 1 to 9 digits fit an int: NUMERIC(9,0) becomes INT, while
				// NUMERIC(10,0), or any non-zero scale, becomes DECIMAL.
				return (md.getScale(col) == 0 && md.getPrecision(col) > 0 && md.getPrecision(col) < 10)
					? TableInfo.COLUMN_TYPE_INT : TableInfo.COLUMN_TYPE_DECIMAL;
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				return TableInfo.COLUMN_TYPE_DATE;
			default:
				return TableInfo.COLUMN_TYPE_STRING;
		}
	}

	/** Reads a column as an Attribute of the type that matches its TableInfo column type. */
	public static Attribute readAttribute(ResultSet rs, int col, int type) throws Exception
	{
		switch (type)
		{
			case TableInfo.COLUMN_TYPE_BOOLEAN:
			{
				boolean b = rs.getBoolean(col);
				// getBoolean, getInt and getDouble return false or 0 for SQL NULL, so wasNull
				// tells a real zero from a null.
				return new Attribute(rs.wasNull() ? null : Boolean.valueOf(b));
			}
			case TableInfo.COLUMN_TYPE_BYTE:
			case TableInfo.COLUMN_TYPE_SHORT:
			case TableInfo.COLUMN_TYPE_INT:
			{
				int v = rs.getInt(col);
				return new Attribute(rs.wasNull() ? null : Integer.valueOf(v));
			}
			case TableInfo.COLUMN_TYPE_FLOAT:
			case TableInfo.COLUMN_TYPE_DOUBLE:
			case TableInfo.COLUMN_TYPE_DECIMAL:
			{
				double v = rs.getDouble(col);
				return new Attribute(rs.wasNull() ? null : Double.valueOf(v));
			}
			case TableInfo.COLUMN_TYPE_DATE:
			{
				// Dates, times and timestamps are all read as a Timestamp and kept as its
				// java.util.Date.
				java.sql.Timestamp t = rs.getTimestamp(col);
				return new Attribute(t == null ? (java.util.Date) null : new java.util.Date(t.getTime()));
			}
			default:
				return new Attribute(rs.getString(col));
		}
	}

	/**
	 * Reads an OGC well-known binary geometry (points, lines, polygons and their multi forms) in
	 * cs; a multi point gives its first point. Returns null for null bytes or an empty geometry.
	 */
	protected static Geometry readWKB(byte[] wkb, CoordSys cs) throws Exception
	{
		if (wkb == null)
			return null;
		java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(wkb);
		List lists = new ArrayList();
		int type = readWKB(bb, lists);
		// An empty polygon or an empty multi geometry adds no point lists and so gives null.
		if (lists.isEmpty())
			return null;
		if (type == Geometry.TYPE_POINT)
		{
			double[] p = ((com.zalberio.dp.util.PointListImpl) lists.get(0)).m_pts;
			return new PointGeometryImpl(p[0], p[1], cs);
		}
		return new VectorGeometryImpl(type, cs, (com.zalberio.dp.util.PointListImpl[]) lists
			.toArray(new com.zalberio.dp.util.PointListImpl[lists.size()]));
	}

	private static int readWKB(java.nio.ByteBuffer bb, List lists) throws Exception
	{
		// The first byte selects the order of the rest of this geometry: 0 for big-endian,
		// anything else for little-endian. Each nested part sets its own order.
		bb.order(bb.get() == 0 ? java.nio.ByteOrder.BIG_ENDIAN : java.nio.ByteOrder.LITTLE_ENDIAN);
		int code = bb.getInt();
		int wkbType = code % 1000;
		// The thousands digit of the ISO code gives the extra doubles per point: 1 (Z) or 2 (M)
		// adds one, 3 (ZM) adds two. For example 3002 is a line with four doubles per point, of
		// which x and y are kept.
		int extra = (code / 1000 == 3) ? 2 : (code / 1000 == 1 || code / 1000 == 2) ? 1 : 0;
		switch (wkbType)
		{
			case 1:
				lists.add(new com.zalberio.dp.util.PointListImpl(new double[] { bb.getDouble(), bb.getDouble() }));
				bb.position(bb.position() + 8 * extra);
				return Geometry.TYPE_POINT;
			case 2:
				lists.add(readPoints(bb, extra));
				return Geometry.TYPE_LINE;
			case 3:
			{
				int rings = bb.getInt();
				for (int i = 0; i < rings; i++)
					lists.add(readPoints(bb, extra));
				return Geometry.TYPE_REGION;
			}
			case 4:
			case 5:
			case 6:
			{
				int n = bb.getInt();
				int type = Geometry.TYPE_UNDEFINED;
				for (int i = 0; i < n; i++)
				{
					List part = new ArrayList();
					// Each part has its own byte-order byte and type code, so it is read
					// recursively; the returned type is that of the last part, or TYPE_UNDEFINED
					// when there are none.
					type = readWKB(bb, part);
					// A multi point (4) keeps only its first point's list; multi lines and multi
					// polygons keep every list.
					if (wkbType != 4 || lists.isEmpty())
						lists.addAll(part);
				}
				return type;
			}
			default:
				throw new Exception("Unsupported WKB geometry type " + wkbType);
		}
	}

	/** Reads a point list keeping x and y and skipping extra doubles (z and/or m) per point. */
	private static com.zalberio.dp.util.PointListImpl readPoints(java.nio.ByteBuffer bb, int extra)
	{
		int n = bb.getInt();
		double[] pts = new double[2 * n];
		for (int i = 0; i < n; i++)
		{
			pts[2 * i] = bb.getDouble();
			pts[2 * i + 1] = bb.getDouble();
			// Each point takes 16 bytes for x and y plus 8 bytes per extra ordinate, which are
			// skipped.
			bb.position(bb.position() + 8 * extra);
		}
		return new com.zalberio.dp.util.PointListImpl(pts);
	}

	/** A rewindable feature set over features read into memory. */
	public static class ListFeatureSet implements FeatureSet
	{
		private TableInfo tableInfo;
		private List features;
		private int next = 0;

		public ListFeatureSet(TableInfo tableInfo, List features)
		{
			this.tableInfo = tableInfo;
			this.features = features;
		}

		public void dispose()
		{
			features = null;
		}

		public Feature getNextFeature()
		{
			// Returns null once the list is used up; rewind starts again from the first feature.
			return next < features.size() ? (Feature) features.get(next++) : null;
		}

		public Rendition getRendition()
		{
			return null;
		}

		public TableInfo getTableInfo()
		{
			return tableInfo;
		}

		public boolean isRewindable()
		{
			return true;
		}

		public void rewind()
		{
			next = 0;
		}
	}
}
