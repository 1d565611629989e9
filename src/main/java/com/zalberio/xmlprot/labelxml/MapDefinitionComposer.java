/*
 * Builds the JDOM MapDefinition element that records a MapJ map's persisted state: bounds,
 * distance units, numeric and display coordinate systems, layers and any application properties.
 * The map is given at construction and is read only when build runs. Each section is appended in a
 * fixed order: bounds, units, numeric coordinate system, display coordinate system, layer list,
 * then application data.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.mapj.Layers;
import com.zalberio.mapj.MapJ;
import com.zalberio.xmlprot.ProtocolRequestType;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.csys.UnitXmlCreator;

import java.util.Properties;

import org.jdom.DocType;
import org.jdom.Element;

public final class MapDefinitionComposer extends JDOMComposer
{

  private static final DocType docType = new DocType("MapDefinition", ProtocolRequestType.mapPersistence.getCurrentDTD());
  private MapJ map = null;

  private MapDefinitionComposer()
  {
  }

  public MapDefinitionComposer(MapJ map)
  {
    this.map = map;
  }

  public DocType getDocType()
  {
    // Returns a clone so changes a caller makes to its copy never reach the one static DocType
    // shared by every composer.
    return (DocType) docType.clone();
  }

  public Element build()
    throws Exception
  {
    Element ret = new Element("MapDefinition");
    ret.setAttribute("MI_XMLProtocolVersion", ProtocolRequestType.mapPersistence.getCurrentVersionHeader());

    // map bounds
    ret.addContent(MapCommonElements.createMapBounds(map));
    // map units
    Element mapUnits = new Element("MapUnits");
    mapUnits.addContent(UnitXmlCreator.writeLinearUnit(map.getDistanceUnits()));
    ret.addContent(mapUnits);

    // numeric coord sys
    Element coordSys = new Element("NumericCoordSys");
    coordSys.addContent(CoordSysXMLCreator.createXML(map.getNumericCoordSys()));
    ret.addContent(coordSys);

    // display  coord sys
    coordSys = new Element("DisplayCoordSys");
    CoordSys cs = map.getDisplayCoordSys();
    coordSys.addContent(CoordSysXMLCreator.createXML(cs));
    // The raster transform is added to the same DisplayCoordSys element, after its coordinate
    // reference system.
    MapCommonElements.createRasterTransform(coordSys, cs);
    ret.addContent(coordSys);

    // layer list
    ret.addContent(buildLayerList(map.getLayers()));

    // app data
    Properties p = map.getApplicationProperties();
    // Maps without application properties get no application data element at all.
    if (p != null)
      ret.addContent(MapCommonElements.createApplicationData(p));

    return ret;
  }

  private Element buildLayerList(Layers layerList)
    throws Exception
  {
    Element layerListEl = new Element("MapDefinitionLayerList");
    // Sequence numbers follow list position, not output position. If layer 2 yields null, layer 3
    // still gets 3, and totalLayers keeps counting the skipped layer.
    int seqNo = 1; // layer sequence numbers start at 1.
    int totalLayers = layerList.size();
    for (int layerLoop=0; layerLoop<totalLayers; layerLoop++)
    {
      Element el = MapLayerXmlCodec.createMapPersistenceLayer(layerList.elementAt(layerLoop), seqNo++, totalLayers);
      // skip layers that produce no element
      if (el!=null) layerListEl.addContent(el);
    }
    return layerListEl;
  }
}
