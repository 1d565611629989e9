/*
 * Applies a parsed map definition element to a MapJ. After checking the protocol version, it sets
 * the distance units, the numeric and display coordinate systems, the map bounds, the layer list
 * and optional application properties, in that order.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.mapj.Layers;
import com.zalberio.mapj.MapJ;
import com.zalberio.xmlprot.ProtocolRequestType;
import com.zalberio.xmlprot.RequestVersionHandler;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.csys.UnitXmlCreator;

import java.util.Iterator;

import org.jdom.Element;

/**
 * Methods to help read a map.xml definition file
 */

public final class MapDefinitionLoader
{
    private MapJ map = null;
    /**
     * Shared by all calls; the static block below registers the mapPersistence request with
     * version 400.
     */
    private static RequestVersionHandler versionHandler = new RequestVersionHandler(1);
    
    static {
      versionHandler.addSupportedRequest(ProtocolRequestType.mapPersistence, 400);
    }

    /**
     * Applies an MapDefinition to the given MapJ.
     *
     * @param map the MapJ to be updated.
     * @param mapDef the object containing the parsed xml definition.
     * @throws Exception
     */
    public static final void loadMapDef(MapJ map, Element mapDef) throws Exception
    {
        String sVersion = mapDef.getAttributeValue("MI_XMLProtocolVersion");
        // A version that fails this check is rejected before any setter runs, so the MapJ is left
        // unchanged.
        if (versionHandler.isRequestSupported(ProtocolRequestType.mapPersistence.getTypeHeader(), sVersion) == false){
          throw new IllegalArgumentException("Unsupported version: " + sVersion);
        }

        if (RequestVersionHandler.extractVersion(sVersion) == 400) {
        }

        // basic units
        map.setDistanceUnits( UnitXmlCreator.createLinearUnit(
            mapDef.getChild("MapUnits").getChild("LinearUnit")) );

        // num csys and display csys
        CoordSys nsys =CoordSysXMLCreator.createCoordSys(
            mapDef.getChild("NumericCoordSys").getChild("CoordinateReferenceSystem"));
        // The numeric system is set before the bounds, and the same nsys is passed to
        // getMapBounds, so the bounds are read in numeric coordinates.
        map.setNumericCoordSys(nsys);

        CoordSys dCoordSys =CoordSysXMLCreator.createCoordSys(
            mapDef.getChild("DisplayCoordSys").getChild("CoordinateReferenceSystem"));
        // AttTypeNames.applyRasterTransform receives the DisplayCoordSys element again and may
        // return a different system, which is the one set on the map.
        dCoordSys = AttTypeNames.applyRasterTransform(mapDef.getChild("DisplayCoordSys"), dCoordSys);
        map.setDisplayCoordSys(dCoordSys);

        // get the map bounds
        map.setBounds( AttTypeNames.getMapBounds(mapDef.getChild("MapBounds"), nsys));
        
        loadLayers( map.getLayers(), mapDef.getChild("MapDefinitionLayerList"));
        Element applicationData = mapDef.getChild("ApplicationData"); 
        if (applicationData!=null) {
            map.setApplicationProperties(AttTypeNames.getApplicationDataProperties(applicationData));
        }
    }

    private static final void loadLayers(Layers layers, Element layerList) throws Exception
    {
        // fill in the layers now
        for (Iterator it = layerList.getChildren("MapDefinitionLayer").iterator(); it.hasNext(); )
        {
            Element child = (Element) it.next();

            // Each MapDefinitionLayer is handed to MapLayerXmlCodec in document order, so the
            // map's layer order follows the XML.
            MapLayerXmlCodec.addLayer(layers, child);
        }
    }
}
