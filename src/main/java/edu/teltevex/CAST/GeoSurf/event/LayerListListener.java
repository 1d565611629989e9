package edu.teltevex.CAST.GeoSurf.event;

import java.util.EventListener;

/**
 * An interface for listening to changes in the applications list of currently available layers.
 */
public interface LayerListListener
        extends EventListener {

    /**
     * A new list of available layers has been generated
     *
     * @param e the layer list event
     */
    public void layerListCreated(LayerListEvent e);

}
