/*
 * Builds SQL Server providers and table descriptors for the "sqlserverspw:" type on top of
 * DBLayerXMLHandler. Each method first calls readConnection or readLayer on its element and then
 * builds objects from the inherited fields those calls precede. Unlike the oraso handler, it
 * supplies no default driver, so driverClass is passed on as read. A layer is described by a table
 * name or, failing that, by a client query.
 */
package com.zalberio.xmlprot.mxtj.layerxmlhandlers;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.jdbc.sqlserversw.SQLServerDataProvider;
import com.zalberio.dp.jdbc.sqlserversw.SQLServerSpwDataProviderHelper;
import com.zalberio.dp.jdbc.sqlserversw.SQLServerSpwTableDescHelper;
import com.zalberio.dp.util.TableDescHelperImpl;

import org.jdom.Element;

public class SQLServerSpwLayerXMLHandler extends DBLayerXMLHandler
{
    private static final String sqlServerSpwPrefix = "sqlserverspw:";

    public SQLServerSpwLayerXMLHandler()
    {
        super(sqlServerSpwPrefix);
    }

    public DataProvider createDataProvider(Element connectionElement) throws Exception
    {
        readConnection(connectionElement);
        // driverClass is handed over unchanged and may be null.
        return new SQLServerDataProvider(dbPath, connectionProperties, driverClass);
    }

    public DataProviderHelper createDataProviderHelper(Element connectionElement) throws Exception
    {
        readConnection(connectionElement);
        return new SQLServerSpwDataProviderHelper(dbPath, connectionProperties, driverClass);
    }

    public TableDescHelper createTableDescHelper(Element layerElement) throws Exception
    {
        readLayer(layerElement);
        TableDescHelperImpl tableDescHelper = null;
        // A table name wins over a client query, and with neither the result is null.
        if (tableName != null)
        {
            // The owner and useQuotes only apply in the table form.
            tableDescHelper = new SQLServerSpwTableDescHelper(tableName, owner, useQuotes,
                    keyColumns, geoColumn,
                    featureStyleColumn, featureRenditionType, labelStyleColumn,
                    labelRenditionType,
                    coordSys);
        }
        else if (clientQuery != null)
        {
            tableDescHelper = new SQLServerSpwTableDescHelper(clientQuery,
                    keyColumns, geoColumn,
                    featureStyleColumn,
                    featureRenditionType, labelStyleColumn,
                    labelRenditionType,
                    coordSys);
            if (usesDiscoverKey) // remove the idcolumns param
            {
                // With the key discovered, the idcolumns parameter is dropped from the query-based
                // helper.
                tableDescHelper.getParamList().remove("idcolumns");
            }
        }
        return tableDescHelper;
    }
}
