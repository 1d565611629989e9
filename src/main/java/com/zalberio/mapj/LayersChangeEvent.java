/*
 * Describes one change to a map's layer collection: a name from the string constants below plus
 * the affected Layer. When Layers fires MAPDEF_ADDED or LAYERS_REMOVED, it passes no single layer,
 * so that layer is null.
 */
package com.zalberio.mapj;

import java.util.EventObject;

public class LayersChangeEvent extends EventObject
{
  String eventName;
  Layer layer;

  public static final String MAPDEF_ADDED = "MapDefAdded";
  public static final String MAPDEF_LOADED = "MapDefLoaded";
  public static final String LAYER_ADDED = "LayerAdded";
  public static final String LAYER_MOVED = "LayerMoved";
  public static final String LAYER_REMOVED = "LayerRemoved";
  public static final String LAYERS_REMOVED = "LayersRemoved";
  public static final String TABLEINFO_CREATED = "TableInfoCreated";
  public static final String UNSPECIFIED = "Unspecified";

  /**
   * Package-private, so only classes in this package can construct these events.
   */
  LayersChangeEvent(Object source, String evtName, Layer layer)
  {
    super(source);
    eventName = evtName;
    this.layer = layer;
  }

  public String getEventName()
  {
    return eventName;
  }
  public Layer getLayer()
  {
    return layer;
  }
}
