package com.zalberio.dp.geotiff;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.util.TableDescHelperImpl;

/**
 * The GeoTIFFTableDescHelper is used to construct a GeoTIFFTableDesc.
 *
 * @see GeoTIFFTableDesc
 */
public class GeoTIFFTableDescHelper
extends TableDescHelperImpl
implements java.io.Serializable
{

	/**
	 * Constructor.
	 * @param tableName the table name.
	 */
	public GeoTIFFTableDescHelper(String tableName)
	{
		// Only the table name is set; every other table description value keeps the parent's
		// default.
		setTableName(tableName);
	}

	/**
	 * Default constructor.
	 */
	public GeoTIFFTableDescHelper()
	{
		super();
	}

	/*
	 * Override the parent's method.
	 */
	public void setCoordSys(CoordSys coordSys) {
		// This only passes the value to the parent class; the override adds no behaviour of its
		// own.
		super.setCoordSys(coordSys);
	}
}
