package edu.teltevex.CAST.GeoSurf.event;

import java.util.EventListener;

/**
 * An interface for listening to layer selection and removal.
 */
public interface LayerListener
        extends EventListener {

    /**
     * A User has selected a layer.
     *
     * @param e some object representing the information needed to modify the Map
     */
    public void layerSelected(LayerEvent e);

    /**
     * A User has unselected a layer.
     *
     * @param e some object representing the information needed to modify the Map
     */
    public void layerUnselected(LayerEvent e);

}
