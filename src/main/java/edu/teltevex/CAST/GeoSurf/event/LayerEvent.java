package edu.teltevex.CAST.GeoSurf.event;

import java.util.EventObject;
import java.util.Hashtable;

/**
 * An object that encapsulates the changes a User has requested to be made to the Map.
 */
public class LayerEvent
        extends EventObject {

    /*
     *******************************************************************************
     * Fields
     *******************************************************************************
     */

    Hashtable layer;
    Hashtable filter;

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
    public LayerEvent(Object source) {
        // Leaves layer and filter null, so listeners must handle null from both getters.
        super(source);
    }

    public LayerEvent(Object source, Hashtable layer, Hashtable filter) {
        super(source);
        // Both tables are stored by reference, so the caller and every listener share the same
        // objects.
        this.layer = layer;
        this.filter = filter;
    }

    public Hashtable getLayer() {
        return this.layer;
    }

    public Hashtable getFilter() {
        return this.filter;
    }
}
