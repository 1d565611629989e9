/*
 * Reads a MapDefinition XML element and applies it to a MapJ passed in by the caller. The protocol
 * version attribute is checked first; only then are the distance units, numeric and display
 * coordinate systems, bounds, layers and optional application properties read. The bounds are
 * built in the numeric coordinate system parsed just before them, so that parse must come first.
 * Each MapDefinitionLayer child is handed to MapLayerXmlCodec to be added to the map's layer
 * collection.
 */
package com.zalberio.xmlprot.labeltheme;

import com.zalberio.xmlprot.labelxml.*;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.mapj.Layers;
import com.zalberio.mapj.MapJ;
import com.zalberio.xmlprot.ProtocolRequestType;
import com.zalberio.xmlprot.RequestVersionHandler;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.csys.UnitXmlCreator;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * MapDefinitionLoader loads a given MapDefinition XML element into a given MapJ.
 * <br><br>
 *
 */
public final class MapDefinitionLoader {

   // fields

   private MapJ map = null;

   /**
    * Only mapPersistence requests at version 400 are registered, so loadMapDef accepts that
    * version alone.
    */
   private static RequestVersionHandler versionHandler =
      new RequestVersionHandler (1);


   static {
      versionHandler.addSupportedRequest (
         ProtocolRequestType.mapPersistence, 400);
   }


   /**
    * Works on the map passed as an argument. A required child such as MapUnits or MapBounds that
    * is absent fails with an exception from the getChild chain.
    */
   public static final void loadMapDef (MapJ map, Element mapDef)
         throws Exception {

      // check the protocol version
      String version = mapDef.getAttributeValue(
            "MI_XMLProtocolVersion");

      if(!versionHandler.isRequestSupported(
            ProtocolRequestType.mapPersistence.getTypeHeader(), version)) {
         // Stops before the map is touched, so an unsupported version leaves the map unchanged.
         throw new IllegalArgumentException
            ("Unsupported version: " + version);
      }

      int int_version = RequestVersionHandler.extractVersion(version);

      if(int_version == 400) {
      }


      map.setDistanceUnits(UnitXmlCreator.createLinearUnit(
            mapDef.getChild("MapUnits").getChild("LinearUnit")));

      CoordSys numericCoordSys = CoordSysXMLCreator.createCoordSys(
            mapDef.getChild("NumericCoordSys").
               getChild("CoordinateReferenceSystem"));

      map.setNumericCoordSys(numericCoordSys);

      CoordSys displayCoordSys = CoordSysXMLCreator.createCoordSys(
            mapDef.getChild("DisplayCoordSys").
               getChild("CoordinateReferenceSystem"));
      
      // The raster transform is read from the DisplayCoordSys element and applied to the parsed
      // system before it is set.
      map.setDisplayCoordSys(
          AttTypeNames.applyRasterTransform(
             mapDef.getChild("DisplayCoordSys"), displayCoordSys));

      map.setBounds(AttTypeNames.getMapBounds(
            mapDef.getChild("MapBounds"), numericCoordSys));

      MapDefinitionLoader.addLayers(map.getLayers(),
            mapDef.getChild("MapDefinitionLayerList"));

      Element appData = mapDef.getChild("ApplicationData");

      // ApplicationData is optional; when it is absent, the map's application properties are not
      // set.
      if(appData != null) {
         map.setApplicationProperties(
               AttTypeNames.getApplicationDataProperties(appData));
      }
   }

   private static final void addLayers(Layers layers, Element layerList)
      throws Exception {

      List layer_list = layerList.getChildren("MapDefinitionLayer");
      Iterator it_layers = layer_list.iterator();
      Element map_layer = null;
      
      while(it_layers.hasNext()) {
         map_layer = (Element)it_layers.next();
         // Layers are added in document order, one per MapDefinitionLayer child.
         MapLayerXmlCodec.addLayer(layers, map_layer);
      }
   }
}
