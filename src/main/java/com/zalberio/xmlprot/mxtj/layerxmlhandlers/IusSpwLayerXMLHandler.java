/*
 * Builds IusSpw providers, helpers and table descriptions from XML, relying on the inherited
 * DBLayerXMLHandler methods to read the connection and layer elements into fields that are then
 * passed to the IusSpw constructors. readConnection or readLayer is called first in each method,
 * before those fields are used.
 */
package com.zalberio.xmlprot.mxtj.layerxmlhandlers;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.jdbc.iussw.IUSDataProvider;
import com.zalberio.dp.jdbc.iussw.IusSpwDataProviderHelper;
import com.zalberio.dp.jdbc.iussw.IusSpwTableDescHelper;
import com.zalberio.dp.util.TableDescHelperImpl;

import org.jdom.Element;

/**
 * XML handler for IusSpw layers.
 */
public class IusSpwLayerXMLHandler extends DBLayerXMLHandler
{
	private static final String IUSSPW_PREFIX = "iusspw:";

	public IusSpwLayerXMLHandler()
	{
		super(IUSSPW_PREFIX);
	}

	public DataProvider createDataProvider(Element connection)
			throws Exception
	{
        readConnection(connection);
        // When no driver class was given, the helper's default driver is used, except for a path
        // starting with jdbc:mipool:, which keeps a null driver.
        if (driverClass == null && !dbPath.startsWith("jdbc:mipool:"))
        {
            driverClass = IusSpwDataProviderHelper.getDefaultDriverName();
        }
        return new IUSDataProvider(dbPath, connectionProperties, driverClass);
	}

	public DataProviderHelper createDataProviderHelper(Element connection)
			throws Exception
	{
        readConnection(connection);
        if (driverClass == null && !dbPath.startsWith("jdbc:mipool:"))
        {
            driverClass = IusSpwDataProviderHelper.getDefaultDriverName();
        }
		return new IusSpwDataProviderHelper(dbPath, connectionProperties, driverClass);
	}

	public TableDescHelper createTableDescHelper(Element layer)
			throws Exception
	{
		TableDescHelperImpl tdh = null;
        readLayer(layer);
		// A table name takes priority over a client query; with neither, null is returned.
		if (tableName != null)
		{
			tdh = new IusSpwTableDescHelper(tableName, useQuotes, geoColumn,
                featureStyleColumn, featureRenditionType,
                labelStyleColumn, labelRenditionType, coordSys, keyColumns, owner);
		}
		else if (clientQuery != null)
		{
			tdh = new IusSpwTableDescHelper(clientQuery, keyColumns, geoColumn,
                featureStyleColumn, featureRenditionType, labelStyleColumn, labelRenditionType, coordSys);
            // With usesDiscoverKey set, the idcolumns parameter is removed from the query helper's
            // parameter list.
            if (usesDiscoverKey)
            {
                tdh.getParamList().remove("idcolumns");
            }
		}
		return tdh;
	}
}
