package com.zalberio.beans.layercontrol;

import java.util.EventListener;

/**
 * Called synchronously on the firing thread, outside the dispatcher's lock.
 */
public interface LayerControlListener extends EventListener
{
    /**
     * Called from the dispatcher when events are fired by the underlying
     * elements of the LayerControl.
     * @param e The source LayerControl event.
     */
    public void onLayerControlChange(LayerControlEvent e);
}
