/*
 * Callback for layer-collection changes, delivered as a LayersChangeEvent.
 */
package com.zalberio.mapj;

import java.util.EventListener;

public interface LayersChangeListener extends EventListener
{
  public void layersChange(LayersChangeEvent e);
}
