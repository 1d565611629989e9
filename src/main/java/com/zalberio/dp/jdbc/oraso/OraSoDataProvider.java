package com.zalberio.dp.jdbc.oraso;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.jdbc.DBDataProvider;
import com.zalberio.dp.jdbc.DBTableDescHelper;

import java.sql.ResultSet;
import java.util.Properties;

/**
 * A data provider for Oracle tables with an SDO_GEOMETRY column (default driver oracle.jdbc.driver.OracleDriver).
 * The spatial column (OraSoTableDescHelper) is read as well-known binary through
 * <code>SDO_UTIL.TO_WKBGEOMETRY(column)</code>; the spatial searches are made on the features.
 */
public class OraSoDataProvider extends DBDataProvider
{
	public OraSoDataProvider(String url, Properties connectionProperties, String driverClass)
	{
		super(url, connectionProperties, driverClass);
	}

	protected String[] getGeometryColumns(DBTableDescHelper tdh)
	{
		String column;
		// If quote throws, the bare column name is used, so the select is still built instead of
		// failing.
		try
		{
			column = quote(tdh.getSpatialColumn(), tdh.isUseQuotes());
		}
		catch (Exception e)
		{
			column = tdh.getSpatialColumn();
		}
		// The single expression converts the column so readGeometry receives well-known binary.
		return new String[] { "SDO_UTIL.TO_WKBGEOMETRY(" + column + ")" };
	}

	protected Geometry readGeometry(ResultSet rs, int firstColumn, CoordSys cs) throws Exception
	{
		return readWKB(rs.getBytes(firstColumn), cs);
	}
}
