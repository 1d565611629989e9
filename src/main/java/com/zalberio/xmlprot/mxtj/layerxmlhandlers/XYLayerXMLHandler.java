/*
 * Builds providers and table descriptors for point data held as x and y columns ("xy:") on top of
 * DBLayerXMLHandler. Each method calls readConnection or readLayer before using the inherited
 * fields. No default driver is supplied. A table name takes precedence over a client query, and
 * with neither the result is null. The table form is always given a key column, using a
 * placeholder name when none was configured or discovered.
 */
package com.zalberio.xmlprot.mxtj.layerxmlhandlers;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.jdbc.xy.XYDataProvider;
import com.zalberio.dp.jdbc.xy.XYDataProviderHelper;
import com.zalberio.dp.jdbc.xy.XYTableDescHelper;
import com.zalberio.dp.util.TableDescHelperImpl;

import org.jdom.Element;

public class XYLayerXMLHandler extends DBLayerXMLHandler
{
    private static final String xyPrefix = "xy:";

    public XYLayerXMLHandler()
    {
        super(xyPrefix);
    }

    public DataProvider createDataProvider(Element connectionElement) throws Exception
    {
        readConnection(connectionElement);
        return new XYDataProvider(dbPath, connectionProperties, driverClass);
    }

    public DataProviderHelper createDataProviderHelper(Element connectionElement) throws Exception
    {
        readConnection(connectionElement);
        return new XYDataProviderHelper(dbPath, connectionProperties, driverClass);
    }

    public TableDescHelper createTableDescHelper(Element layerElement) throws Exception
    {
        readLayer(layerElement);
        TableDescHelperImpl tableDescHelper = null;
        if (tableName != null)
        {
            // Only the table form gets the placeholder key. The client query form passes
            // keyColumns as read, even when null.
            if ((keyColumns == null) && !primKeyDiscovered) // xy table needs
                // a key column
            {
                keyColumns = new String[]{"DUMMY_JDBC_KEY_COLUMN"};
            }
            // Unlike the other database handlers, x and y columns take the place of a geometry
            // column here.
            tableDescHelper = new XYTableDescHelper(tableName, owner, useQuotes,
                    xColumn, yColumn, featureStyleColumn,
                    featureRenditionType, labelStyleColumn,
                    labelRenditionType,
                    keyColumns, coordSys);
        }
        else if (clientQuery != null)
        {
            tableDescHelper = new XYTableDescHelper(clientQuery, keyColumns, xColumn, yColumn,
                    featureStyleColumn, featureRenditionType,
                    labelStyleColumn, labelRenditionType,
                    coordSys);

            // the key is discovered, so drop the idcolumns param
            if (usesDiscoverKey)
            {
                // With the key discovered, the idcolumns parameter is removed from the query-based
                // helper.
                tableDescHelper.getParamList().remove("idcolumns");
            }

        }
        return tableDescHelper;
    }
}
