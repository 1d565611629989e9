/*
 * Handles grid layers whose connection Url is just "migrid:" plus any remote query, with no path.
 * createTableDescHelper reads the table name and a show_hillshade property from ServerQuery.
 * createQueryElement writes the same two values back, so the ServerQuery it produces can be read
 * again by createTableDescHelper. Provider and helper are built with no arguments, whatever the
 * connection element holds.
 */
package com.zalberio.xmlprot.mxtj.layerxmlhandlers;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.migrid.MIGridDataProvider;
import com.zalberio.dp.migrid.MIGridDataProviderHelper;
import com.zalberio.dp.migrid.MIGridTableDescHelper;
import com.zalberio.xmlprot.labelxml.MapCommonElements;
import com.zalberio.xmlprot.labelxml.MapLayerXmlCodec;

import java.util.Properties;

import org.jdom.Element;

public class MiGridLayerXMLHandler extends LayerXMLHandlerImpl
{
    private static final String migridPrefix = "migrid:";
    private static final int migridPrefixLength = migridPrefix.length();

    private static final String queryMarker = "?";

    public DataProvider createDataProvider(Element connectionElement) throws Exception
    {
        return new MIGridDataProvider();
    }

    public DataProviderHelper createDataProviderHelper(Element connectionElement) throws Exception
    {
        return new MIGridDataProviderHelper();
    }

    public TableDescHelper createTableDescHelper(Element layerElement) throws Exception
    {
        Element serverQueryEl = layerElement.getChild("ServerQuery");
        // The table name is trimmed here, unlike the NWGrid and shape handlers, which use the
        // untrimmed text.
        String tableNameStr = serverQueryEl.getChildTextTrim("Table");
        String showHillshadeStr = MapLayerXmlCodec.getPropertyValue(serverQueryEl.getChild("PropertySet"), "show_hillshade");
        // A missing property means true. Any present value other than "true" (ignoring case) means
        // false, so "yes" gives false.
        boolean showHillshade = (showHillshadeStr==null ? true : Boolean.valueOf(showHillshadeStr).booleanValue());

        return new MIGridTableDescHelper(tableNameStr, showHillshade);
    }

    public Element createConnectionElement(DataProviderRef dataProviderRef, DataProviderHelper dataProviderHelper) throws Exception
    {
        // Only the prefix and the optional "?remote=" part go into the Url.
        return MapCommonElements.createConnection(LayerXMLHandlerImpl.addRemoteUrl(migridPrefix, dataProviderRef),null, null, null);
    }

    public Element createQueryElement(TableDescHelper th) throws Exception
    {
        MIGridTableDescHelper migridTH = (MIGridTableDescHelper) th;
        String tableName = migridTH.getTableName();
        Element queryElement = MapCommonElements.createTable(tableName,null, false);
        // The flag is always written out, even when it holds the default true, so reading this
        // element back gives the same value.
        String showHillshadeStr = String.valueOf(migridTH.getShowHillshade());
        Properties properties = new Properties();
        // The Properties object is empty, and the single show_hillshade property is added to the
        // returned element afterwards.
        Element propEle = MapCommonElements.createPropertySet(properties);
        propEle.addContent(MapCommonElements.createProperty("show_hillshade", showHillshadeStr));
        Element result = new Element("ServerQuery");
        result.addContent(queryElement).addContent(propEle);
        return result;
    }

}
