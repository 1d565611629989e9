/*
 * Handles shapefile layers whose Url is "shape:" followed by a directory. The provider and helper
 * take that directory, found by cutting off the prefix. createTableDescHelper gathers the table
 * name, an optional coordinate system, an optional "shape_encoding" character set and optional
 * label style column info into a ShapeTableDescHelper. createQueryElement writes the table,
 * coordinate system and encoding back as a ServerQuery, but not the label info.
 * createConnectionElement rebuilds the "shape:" Url from the helper's directory and adds any
 * remote part.
 */
package com.zalberio.xmlprot.mxtj.layerxmlhandlers;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.shape.ShapeDataProvider;
import com.zalberio.dp.shape.ShapeDataProviderHelper;
import com.zalberio.dp.shape.ShapeTableDescHelper;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.labelxml.AttTypeNames;
import com.zalberio.xmlprot.labelxml.MapCommonElements;
import com.zalberio.xmlprot.labelxml.MapLayerXmlCodec;
import com.zalberio.xmlprot.labelxml.RenditionSpec;

import java.util.Properties;

import org.jdom.Element;

public class ShapeLayerXMLHandler extends LayerXMLHandlerImpl
{
    private static final String urlElementName = "Url";

    private static final String shapePrefix = "shape:";
    private static final int shapePrefixLength = shapePrefix.length();

    public DataProvider createDataProvider(Element connectionElement) throws Exception
    {
        // Drops the 6 characters of "shape:", so "shape:/data/shp" gives "/data/shp". Anything
        // after the prefix is kept, including a remote query that stripOffRemoteUrl has not
        // removed.
        String urlString = connectionElement.getChildText(urlElementName).substring(shapePrefixLength);
        return new ShapeDataProvider(urlString);
    }

    public DataProviderHelper createDataProviderHelper(Element connectionElement) throws Exception
    {
        String urlString = connectionElement.getChildText(urlElementName).substring(shapePrefixLength);
        return new ShapeDataProviderHelper(urlString);
    }

    public TableDescHelper createTableDescHelper(Element layerElement) throws Exception
    {
        Element serverQueryEl = layerElement.getChild("ServerQuery");
        String tableNameStr = serverQueryEl.getChildText("Table");
        // This stays null unless both TableGeometry and CoordinateReferenceSystem are present.
        CoordSys coordSys = null;
        Element tableGeometryEl = serverQueryEl.getChild("TableGeometry");
        if (tableGeometryEl!=null)
        {
            Element coordSysEl = tableGeometryEl.getChild("CoordinateReferenceSystem");
            if (coordSysEl != null)
            {
                coordSys = CoordSysXMLCreator.createCoordSys(coordSysEl);
            }
        }
        Element propSet = serverQueryEl.getChild("PropertySet");
        // This may be null. createQueryElement writes a PropertySet only for a non-null charset,
        // so a missing encoding stays missing on the way back.
        String charSet = MapLayerXmlCodec.getPropertyValue(propSet, "shape_encoding");

        // get any label style column info
        String labelCol = null;
        // Without TextLabels the default is none, unlike the TAB handler, whose default is
        // determine.
        RenditionType labelRenditionType = RenditionType.none;
        Element labelEL = layerElement.getChild("TextLabels");
        if (labelEL!=null)
        {
            Element labelStyleColumnEl = labelEL.getChild("LabelStyleColumn");
            RenditionSpec renditionSpec = AttTypeNames.createPerFeatureRenditionInfo(labelStyleColumnEl);
            labelCol =  renditionSpec.getRenditionColumn();
            labelRenditionType = renditionSpec.getRenditionType();
        }
        return  new ShapeTableDescHelper(tableNameStr, coordSys, charSet,labelCol,labelRenditionType);
    }

    public Element createConnectionElement(DataProviderRef dataProviderRef, DataProviderHelper dataProviderHelper) throws Exception
    {
        // The inverse of createDataProvider: "shape:" plus the helper's directory. The cast
        // requires a ShapeDataProviderHelper.
        String urlStr = shapePrefix + ((ShapeDataProviderHelper) dataProviderHelper).getDirectory();
        return MapCommonElements.createConnection(LayerXMLHandlerImpl.addRemoteUrl(urlStr, dataProviderRef),null, null, null);
    }

    public Element createQueryElement(TableDescHelper th) throws Exception
    {
        ShapeTableDescHelper shapeTH = (ShapeTableDescHelper) th;
        Element queryElement = new Element("ServerQuery");
        Element tableEl = MapCommonElements.createTable(shapeTH.getTableName(), null, false);
        queryElement.addContent(tableEl);

        Element tableGeometryEl = new Element("TableGeometry");
        // The TableGeometry element is always written, whether or not a coordinate system was
        // read.
        Element coordSysEl = CoordSysXMLCreator.createXML(shapeTH.getCoordSys());
        tableGeometryEl.addContent(coordSysEl);
        queryElement.addContent(tableGeometryEl);
        String charSet = shapeTH.getCharSet();
        if (charSet != null)
        {
            Properties shapeProps = new Properties();
            Element propSet = MapCommonElements.createPropertySet(shapeProps);
            Element charSetProp = MapCommonElements.createProperty("shape_encoding", charSet);
            propSet.addContent(charSetProp);
            queryElement.addContent(propSet);
        }
        return queryElement;
    }


}
