/*
 * Builds providers and table descriptors for the "oraso:" database type on top of
 * DBLayerXMLHandler. Each method first calls the inherited readConnection or readLayer on its
 * element and then builds objects from the inherited fields. A JDBC driver name is supplied by
 * default unless the connection path points at a "jdbc:mipool:" pool. A layer is described either
 * by a table name or by a client query.
 */
package com.zalberio.xmlprot.mxtj.layerxmlhandlers;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.jdbc.oraso.OraSoDataProvider;
import com.zalberio.dp.jdbc.oraso.OraSoDataProviderHelper;
import com.zalberio.dp.jdbc.oraso.OraSoTableDescHelper;
import com.zalberio.dp.util.TableDescHelperImpl;

import org.jdom.Element;

public class OraSoLayerXMLHandler extends DBLayerXMLHandler
{

    private static final String orasoPrefix = "oraso:";

    public OraSoLayerXMLHandler()
    {
        super(orasoPrefix);
    }


    public DataProvider createDataProvider(Element connectionElement) throws Exception
    {
        // readConnection runs before the inherited dbPath, connectionProperties and driverClass
        // are read below.
        readConnection(connectionElement);
        if ((driverClass == null) && !dbPath.startsWith("jdbc:mipool:")) // default the driver
            // unless a connection pool is used
        {
            driverClass = OraSoDataProviderHelper.getDefaultDriverName();
        }

        // The driver may still be null here when the path names a "jdbc:mipool:" pool.
        return new OraSoDataProvider(dbPath, connectionProperties, driverClass);
    }

    public DataProviderHelper createDataProviderHelper(Element connectionElement) throws Exception
    {
        // Same connection reading and driver defaulting as createDataProvider, so the provider and
        // the helper agree on the driver.
        readConnection(connectionElement);
        if ((driverClass == null) && !dbPath.startsWith("jdbc:mipool:")) // default the driver
            // unless a connection pool is used
        {
            driverClass = OraSoDataProviderHelper.getDefaultDriverName();
        }

        return new OraSoDataProviderHelper(dbPath, connectionProperties, driverClass);
    }

    public TableDescHelper createTableDescHelper(Element layerElement) throws Exception
    {
        readLayer(layerElement);
        TableDescHelperImpl tableDescHelper = null;
        // A table name takes precedence over a client query. When the layer has neither, the
        // method returns null.
        if (tableName != null)
        {
            // The table form also passes the owner and useQuotes, which the client query form does
            // not take.
            tableDescHelper = new OraSoTableDescHelper(tableName, useQuotes,
                    keyColumns, geoColumn,
                    featureStyleColumn,
                    featureRenditionType, labelStyleColumn,
                    labelRenditionType,
                    coordSys, dimension, owner);
        }
        else if (clientQuery != null)
        {
            tableDescHelper = new OraSoTableDescHelper(clientQuery,
                    keyColumns, geoColumn,
                    featureStyleColumn,
                    featureRenditionType, labelStyleColumn,
                    labelRenditionType,
                    coordSys, dimension);
            if (usesDiscoverKey) // remove the idcolumns param
            {
                // With the key discovered, the helper's explicit idcolumns parameter is taken out.
                tableDescHelper.getParamList().remove("idcolumns");
            }

        }
        return tableDescHelper;
    }


}
