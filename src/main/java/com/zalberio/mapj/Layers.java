package com.zalberio.mapj;

import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.TableDescHelperImpl;
import com.zalberio.util.ParamList;
import com.zalberio.xmlprot.labelxml.MapLayerXmlCodec;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Vector;

import javax.naming.Context;

import org.jdom.Element;

/**
 * A collection of Layer instances, used to organise the Layer
 * instances of a MapJ into an ordered collection. The individual
 * member Layer instances can have a name associated with them for easy
 * identification, and helper methods are provided.
 */
public class Layers implements Serializable
{
  /** Layers are registered in this Vector */
  protected Vector layers;

  protected MapJ map;

  Layers(MapJ map)
  {
    this.map = map;
    layers = new Vector();
  }

  /**
   * Load either a Geoset (stream starting with "!GEOSET") or a Map Definition.
   */
  protected void loadStream(InputStream in, String df, String dt, int lt, String tab, boolean fire) throws Exception
  {
    BufferedInputStream bis = new BufferedInputStream (in);
    // The mark allows a rewind of up to 20 bytes so a Map Definition can be parsed from its first
    // byte.
    bis.mark(20);
    byte [] buffer = new byte[20];
    bis.read(buffer);
    // Uses the platform charset; only the "!GEOSET" prefix, compared without case, matters here.
    String header = new String(buffer);
    if (header.toUpperCase().startsWith("!GEOSET"))
    {
      // The stream is rewound so the geoset reader receives it from its first byte.
      bis.reset();
      addGeoset(bis, df, tab);
    }
    else
    {
      bis.reset();
      addMapDefinition(bis);
    }
  }

  /**
   * Add the content of the Map Definition file found at the path indicated to this Map.
   * @param filename the path to the Map Definition file
   */
  public void addMapDefinition(String filename) throws Exception
  {
    // The stream is not closed if addMapDefinition throws.
    FileInputStream fis = new FileInputStream(filename);
    addMapDefinition(fis);
    fis.close();
  }

  /**
   * Add the content of the Map Definition file contained in the input stream
   * to this Map.
   * @param in the input stream
   */
  public void addMapDefinition(InputStream in) throws Exception
  {
    addLayersFrom(in, true);
  }

  protected void addLayersFrom(InputStream in, boolean fire) throws Exception
  {
    // The definition is parsed into a throwaway MapJ, and its layers are then appended here
    // without firing an event for each one.
    MapJ mapj = new MapJ();
    mapj.loadMapDefinition(in);
    Layers layers = mapj.getLayers();
    int layersCount = layers.size();
    for (int i = 0; i < layersCount; i++)
    {
      appendLayer(layers.elementAt(i), false);
    }
    // Listeners receive a single MAPDEF_ADDED event with a null layer, rather than one LAYER_ADDED
    // per layer.
    if (fire) this.map.layersChangeDispatcher.fireLayersChange(LayersChangeEvent.MAPDEF_ADDED, null);
  }

  /**
   * Add the Layer instances from the Geoset found at the path indicated.
   * @param filename the path to the Geoset
   * @param df passed on to the Geoset reader
   * @param dt passed on to the Geoset reader
   */
  public void addGeoset(String filename, String df, String dt) throws Exception
  {
    FileInputStream in = new FileInputStream(filename);
    addGeoset(in, df, dt);
    in.close();
  }

  /**
   * Add the Layer instances from the Geoset contained in the InputStream provided.
   * @param in the InputStream containing the Geoset
   * @param df passed on to the Geoset reader
   * @param dt passed on to the Geoset reader
   */
  public void addGeoset(InputStream in, String df, String dt) throws Exception
  {
    loadGeoset(in, df, dt, true);
  }

  protected void loadGeoset(InputStream in, String df, String dt, boolean fire)
     throws Exception
  {
     BufferedReader br = new BufferedReader(new InputStreamReader(new BufferedInputStream(in)));
     // Create the Geoset reader and read in the layers
     GeosetReader.loadGeoset(map, br, df, null, 0, dt, false);
     if (fire) this.map.layersChangeDispatcher.fireLayersChange(LayersChangeEvent.MAPDEF_ADDED, null);
  }

  /**
   * Place a Layer constructed from this DataProvider, TableDescHelper and name
   * pair to the end of the Layers collection for this Map.
   * @param dp the DataProvider
   * @param tdh the TableDescHelper for the Layer
   * @param name the name you would like associated with the layer
   * @return the Layer instance
   */
  public Layer add(DataProviderRef dp, TableDescHelper tdh, String name)
    throws Exception
  {
    return addLayer(dp, tdh, name, true);
  }

  /**
   * Place a Layer constructed from the given 'table' Element, wrapped in a
   * "MapDefinitionLayer" element, at the level indicated (-1 appends).
   */
  protected Layer addLayerFromElement(Element table, int level, boolean fire) throws Exception
  {
    // MapLayerXmlCodec expects the table element wrapped in a "MapDefinitionLayer" element.
    Element newFlattenedMapDefinitionLayer = new Element("MapDefinitionLayer").addContent(table);
    return MapLayerXmlCodec.addLayer(this, newFlattenedMapDefinitionLayer, level, fire);
  }

  /**
   * Create a Layer from a named layer definition in the given Context and
   * append it to this Map.
   * @param childCtx the Context holding the layer definition
   * @param qtext the name of the layer definition
   * @return the Layer
   */
  public Layer add(Context childCtx, String qtext) throws Exception
  {
    Element layerElement = MapLayerXmlCodec.createNamedLayer(childCtx, qtext);
    return addLayerFromElement(layerElement, -1, true);
  }

  /**
   * Place a Layer constructed from this DP protocol, table name and name set
   * to the end of the Layers collection for this Map.
   * @param dpProtocol the DP protocol
   * @param tabname the table name
   * @param name the name you would like associated with the layer
   * @return the Layer instance
   */
  public Layer add(String dpProtocol, String tabname, String name)
    throws Exception
  {
    Element layerElement = MapLayerXmlCodec.createNamedLayer(dpProtocol, tabname, name);
    return addLayerFromElement(layerElement, -1, true);
  }

  /**
   * Provide a copy of self holding copies of the Layers.
   * @return the clone
   */
  public Object clone()
  {
    // The clone shares the same MapJ; each layer is copied, and any layer whose copy throws is
    // left out.
    Layers c = new Layers(map);
    for (int i = 0; i < layers.size(); i++)
    {
      try
      {
        Layer layer = (Layer)layers.elementAt(i);
        c.appendLayer(new Layer(layer), false);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return c;
  }

  /**
   * Insert a Layer constructed from this DataProvider, TableDescHelper and name
   * pair to this Map at the level indicated.
   * @param dp the DataProvider
   * @param tdh the TableDescHelper for the Layer
   * @param level insertion level
   * @param name the name you would like associated with the layer
   * @return the Layer instance
   */
  public Layer insert(DataProviderRef dp, TableDescHelper tdh, int level,
    String name) throws Exception
  {
    return insertLayer(dp, tdh, level, name, true);
  }

  /**
   * Insert a Layer constructed from this DP protocol, table name and name set into this
   * Map at the level indicated.
   * @param dpProtocol the DP protocol
   * @param tabname the table name
   * @param name the name you would like associated with the layer
   * @param level insertion level
   * @return the Layer instance
   */
  public Layer insert(String dpProtocol, String tabname, String name, int level)
    throws Exception
  {
    Element layerElement = MapLayerXmlCodec.createNamedLayer(dpProtocol, tabname, name);
    return addLayerFromElement(layerElement, level, true);
  }

  /**
   * Insert a Layer constructed from a named layer definition in the given
   * Context into this Map at the level indicated.
   * @param childCtx the Context holding the layer definition
   * @param qtext the name of the layer definition
   * @param level insertion level
   * @return the Layer instance
   */
  public Layer insert(Context childCtx, String qtext, int level)
    throws Exception
  {
    Element layerElement = MapLayerXmlCodec.createNamedLayer(childCtx, qtext);
    return addLayerFromElement(layerElement, level, true);
  }

  /**
   * Remove the Layer from the Layers collection from the index provided. The
   * index is that which corresponds to the order of the collection.
   * @param i the collection index
   */
  public void remove(int i)
  {
    removeLayerAt(i, true);
  }

  /**
   * Remove the Layer named by name from this Layers collection.
   * @param name the layer name
   */
  public void remove(String name)
  {
    removeLayer(name, true);
  }

  /**
   * Remove all Layers from this Map's Layers collection.
   */
  public void removeAll()
  {
    removeAllLayers(true);
  }

  /**
   * Move the Layer from index 'from' to a new location specified by 'to'.
   * @param from the source index
   * @param to the destination index
   * @exception IllegalArgumentException if a supplied index is out-of-range
   */
  public void move(int from, int to)
  {
    moveLayer(from, to, true);
  }

  /**
   * Get the number of Layers in this collection.
   * @return number of Layers
   */
  public int size()
  {
    return (layers.size());
  }

  /**
   * Get the Layer instance at the requested index.
   * @param i the index
   * @return the Layer instance at the index
   * @exception ArrayIndexOutOfBoundsException if index is invalid
   */
  public Layer elementAt(int i)
  {
    return (Layer) layers.elementAt(i);
  }

  /**
   * Return the index of a Layer with the name supplied (ignoring case).
   * @param name the name of the Layer to find
   * @return the index of the Layer, -1 if no Layer was found
   */
  public int indexOf(String name)
  {
    Layer layer = null;
    for (int i=0;i<layers.size();i++)
    {
      layer = (Layer)layers.elementAt(i);
      // Throws NullPointerException if name is null; a layer with a null name never matches.
      if (name.equalsIgnoreCase(layer.getName()))
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Get the first Layer instance named by name supplied (ignoring case).
   * @param name the name of the Layer to find
   * @return the Layer, null if none was found
   */
  public Layer getLayer(String name)
  {
    return getLayer(name, 0);
  }

  /**
   * Get the first Layer with the name supplied (ignoring case), starting at the
   * index supplied.
   * @param name the name of the Layer to find
   * @param startIndex the start index
   * @return the Layer, null if none was found
   */
  public Layer getLayer(String name, int startIndex)
  {
    Layer layer = null;
    for (int i=startIndex;i<layers.size();i++)
    {
      layer = (Layer)layers.elementAt(i);
      if (name.equalsIgnoreCase(layer.getName()))
      {
        return layer;
      }
    }
    return null;
  }

  /**
   * Create a Layer from the arguments provided and append it to this Map.
   * If the name is null, the Layer name is taken from the layer's TableInfo
   * name, or else from the "tablename" parameter of the TableDescHelper.
   * @param dp the DataProviderRef
   * @param tdh the TableDescHelper for the data-source
   * @param name the name you want to assign to the new Layer instance
   * @return the Layer just created (and appended)
   * @exception Exception if there was a problem initialising the Layer
   * instance.
   */
  protected Layer addLayer(DataProviderRef dp, TableDescHelper tdh,
                           String name, boolean fire) throws Exception
  {
    Layer layer = new Layer(map, dp, tdh);
    String layerName = name;
    if (layerName == null)
    {
      if (tdh instanceof TableDescHelperImpl)
      {
        // Query-defined layers have no table name to derive a name from, so a name must be given.
        if (((TableDescHelperImpl)tdh).getParamList().containsKey("query"))
          throw new IllegalArgumentException("A layer name must be provided for layers defined by a query.");
        layerName = deriveLayerName(layer, ((TableDescHelperImpl)tdh).getParamList());
      }
      else throw new IllegalArgumentException("A layer name must be provided when using a user defined DataProvider.");
    }
    layer.setName(layerName);
    appendLayer(layer, fire);
    return layer;
  }

  /**
   * Append a Layer instance to the Layers collection of this Map instance.
   * @param layer the Layer to append
   */
  protected void appendLayer(Layer layer, boolean fire)
  {
    layers.addElement(layer);
    if (fire) this.map.layersChangeDispatcher.fireLayersChange(LayersChangeEvent.LAYER_ADDED, layer);
  }

  /**
   * Create a Layer from the arguments provided and insert it to this Map at the
   * level supplied. If the name is null, the Layer name is taken from the
   * layer's TableInfo name, or else from the "tablename" parameter of the
   * TableDescHelper.
   * @param dp the DataProviderRef
   * @param tdh the TableDescHelper for the data-source
   * @param level insertion level
   * @param name the name you want to assign to the new Layer instance
   * @return the Layer just created (and inserted)
   * @exception Exception if there was a problem initialising the Layer
   * instance.
   */
  protected Layer insertLayer(DataProviderRef dp, TableDescHelper tdh,
    int level, String name, boolean fire) throws Exception
  {
    Layer layer = new Layer(map, dp, tdh);
    String layerName = name;
    if (layerName == null)
    {
      if (tdh instanceof TableDescHelperImpl)
      {
        if (((TableDescHelperImpl)tdh).getParamList().containsKey("query"))
          throw new IllegalArgumentException(
            "A layer name must be provided for layers defined by a query.");
        layerName = deriveLayerName(layer,
          ((TableDescHelperImpl)tdh).getParamList());
      }
      else throw new IllegalArgumentException("A layer name must be provided "+
        "when using a user defined DataProvider.");
    }
    layer.setName(layerName);
    // Level 0 is the front of the Vector; a level outside 0..size() throws
    // ArrayIndexOutOfBoundsException.
    layers.insertElementAt(layer, level);

    if (fire) this.map.layersChangeDispatcher.fireLayersChange(LayersChangeEvent.LAYER_ADDED, layer);
    return layer;
  }


  /**
   * Move the Layer from index 'from' to a new location specified by 'to'.
   * Indices start at 0.
   * @param from the source index
   * @param to the destination index
   * @param fire
   * @exception IllegalArgumentException if a supplied index is out-of-range
   */
  protected void moveLayer(int from, int to, boolean fire)
  {
    int last = layers.size()-1;
    // Both indices must already be valid positions; 'to' is the final index after the removal.
    if (from < 0 || to < 0 || from > last || to > last)
      throw new IllegalArgumentException();
    Layer layer = elementAt(from);
    layers.removeElementAt(from);
    layers.insertElementAt(layer, to);

    if (fire) this.map.layersChangeDispatcher.fireLayersChange(LayersChangeEvent.LAYER_MOVED, layer);
  }

  /**
   * Remove a Layer instance from the collection.
   * @param idx the index
   * @param fire
   */
  protected void removeLayerAt(int idx, boolean fire)
  {
    Layer layer = (Layer)layers.elementAt(idx);
    layers.removeElementAt(idx);
    if (fire) this.map.layersChangeDispatcher.fireLayersChange(LayersChangeEvent.LAYER_REMOVED, layer);
  }

  protected void removeLayer(String layerName, boolean fire)
  {
    // If no layer has this name, removeElement(null) returns false and no event is fired.
    Layer layer = getLayer(layerName);
    boolean x = layers.removeElement(layer);
    if (fire && x) this.map.layersChangeDispatcher.fireLayersChange(LayersChangeEvent.LAYER_REMOVED, layer);
  }

  /**
   * Remove all the Layer instances from the collection.
   * @param fire
   */
  protected void removeAllLayers(boolean fire)
  {
    // An empty collection fires no LAYERS_REMOVED event.
    if (!layers.isEmpty())
    {
      layers.removeAllElements();
      if (fire) this.map.layersChangeDispatcher.fireLayersChange(LayersChangeEvent.LAYERS_REMOVED, null);
    }
  }

  protected String deriveLayerName(Layer layer, ParamList pl) throws Exception
  {
    String layerName = null;
    TableInfo ti = layer.getTableInfo();
    // The TableInfo name is preferred over the "tablename" parameter; the result can still be
    // null.
    if (ti != null) layerName = ti.getName();
    if (layerName == null) layerName = pl.getString("tablename", null);
    return layerName;
  }
}
