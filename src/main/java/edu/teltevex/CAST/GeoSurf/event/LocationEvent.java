package edu.teltevex.CAST.GeoSurf.event;

import java.util.EventObject;

/**
 * An object that encapsulates the changes a User has requested to be made to the Map.
 */
public abstract class LocationEvent
        extends EventObject {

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
    public LocationEvent(Object source) {
        // Abstract, so listeners receive a subclass, either named or point-based, and must cast to
        // read any location data.
        super(source);
    }

}
