package edu.teltevex.CAST.GeoSurf.event;

import java.util.EventObject;
import java.util.TreeMap;

/**
 * An object that encapsulates a list of layers available for user selection.
 */
public class LayerListEvent
        extends EventObject {

    /*
     *******************************************************************************
     * Fields
     *******************************************************************************
     */

    TreeMap layerList;

    /*
     *******************************************************************************
     * Constructors
     *******************************************************************************
     */

    /**
     * Default constructor.
     *
     * @param source Some object that will be the source of this event
     */
    public LayerListEvent(Object source, TreeMap layerList) {
        super(source);
        // The map is stored by reference, and because it is a TreeMap, listeners see its entries
        // in key order.
        this.layerList = layerList;
    }

    /**
     * Replaces the list in place, so a listener that runs later sees the new map, not the one
     * passed at construction.
     */
    public void setLayerList(TreeMap layerList) {
        this.layerList = layerList;
    }

    public TreeMap getLayerList() {
        return this.layerList;
    }
}
