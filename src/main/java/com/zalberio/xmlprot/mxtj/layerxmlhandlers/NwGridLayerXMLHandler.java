/*
 * Handles grid layers identified by the bare "nwgrid:" Url. The connection element is not
 * consulted when building the provider or helper. The layer's ServerQuery holds only a Table
 * element: createTableDescHelper reads its untrimmed text into an NWGridTableDescHelper, and
 * createQueryElement writes the helper's table name back into the same shape.
 */
package com.zalberio.xmlprot.mxtj.layerxmlhandlers;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.nwgrid.NWGridDataProvider;
import com.zalberio.dp.nwgrid.NWGridDataProviderHelper;
import com.zalberio.dp.nwgrid.NWGridTableDescHelper;
import com.zalberio.xmlprot.labelxml.MapCommonElements;

import org.jdom.Element;

public class NwGridLayerXMLHandler extends LayerXMLHandlerImpl
{
    private static final String nwgridPrefix = "nwgrid:";
    private static final String urlElementName = "Url";
    private static final int nwgridPrefixLength = nwgridPrefix.length();


    public DataProvider createDataProvider(Element connectionElement) throws Exception
    {
        return new NWGridDataProvider();
    }

    public DataProviderHelper createDataProviderHelper(Element connectionElement) throws Exception
    {
        return new NWGridDataProviderHelper();
    }

    public TableDescHelper createTableDescHelper(Element layerElement) throws Exception
    {
        Element serverQueryEl = layerElement.getChild("ServerQuery");
        String tableNameStr = serverQueryEl.getChildText("Table");
        return new NWGridTableDescHelper(tableNameStr);
    }
    public Element createConnectionElement(DataProviderRef dataProviderRef, DataProviderHelper dataProviderHelper) throws Exception
    {
        return MapCommonElements.createConnection(LayerXMLHandlerImpl.addRemoteUrl(nwgridPrefix, dataProviderRef),null, null, null);
    }

    public Element createQueryElement(TableDescHelper th) throws Exception
    {
        // The cast throws ClassCastException for any helper that is not an NWGridTableDescHelper.
        String tableName = ((NWGridTableDescHelper) th).getTableName();
        Element tableElement = MapCommonElements.createTable(tableName, null, false);
        Element result = new Element("ServerQuery");
        result.addContent(tableElement);
        return result;
    }

}
