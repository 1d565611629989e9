/*
 * Maps a GeoTIFF layer between its XML elements and the GeoTIFF provider objects. The provider and
 * helper are created without reading the connection element, the table description holds only the
 * Table text under ServerQuery, and writing produces a connection URL from the geotiff: prefix and
 * the reference plus a ServerQuery with that table name.
 */
package com.zalberio.xmlprot.mxtj.layerxmlhandlers;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.geotiff.GeoTIFFDataProvider;
import com.zalberio.dp.geotiff.GeoTIFFDataProviderHelper;
import com.zalberio.dp.geotiff.GeoTIFFTableDescHelper;
import com.zalberio.xmlprot.labelxml.MapCommonElements;

import org.jdom.Element;

/**
 * XML handler for GeoTIFF layers
 */
public class GeoTIFFLayerXMLHandler extends LayerXMLHandlerImpl
{
	private static final String GEOTIFF_PREFIX = "geotiff:";
	private static final String URL_ELEMENT = "Url";

    private static final int GEOTIFF_PREFIX_LENGTH = GEOTIFF_PREFIX.length();


    public DataProvider createDataProvider(Element connection)
			throws Exception
	{
		return new GeoTIFFDataProvider();
	}

	public DataProviderHelper createDataProviderHelper(Element connection)
			throws Exception
	{
		return new GeoTIFFDataProviderHelper();
	}

	public TableDescHelper createTableDescHelper(Element layer)
			throws Exception
	{
		// The layer must have a ServerQuery child; its Table text, possibly null, becomes the
		// table name.
		Element serverQueryElement = layer.getChild("ServerQuery");
		String tableName = serverQueryElement.getChildText("Table");
		return new GeoTIFFTableDescHelper(tableName);
	}

	public Element createConnectionElement(DataProviderRef ref, DataProviderHelper dph)
			throws Exception
	{
		// No user, password or properties are written, since reading ignores the connection
		// element.
		return MapCommonElements.createConnection(
            LayerXMLHandlerImpl.addRemoteUrl(GEOTIFF_PREFIX, ref),
            null, null, null);
	}

	public Element createQueryElement(TableDescHelper tableDescHelper)
			throws Exception
	{
		return new Element("ServerQuery").addContent(
            MapCommonElements.createTable(((GeoTIFFTableDescHelper)tableDescHelper).getTableName(), null, false));

	}
}
