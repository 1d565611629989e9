/*
 * Carries one download request: the layer to fetch as a LayerData and the place to fetch it for as
 * a LocationEvent, beside the event source that EventObject keeps. Both values are set only by the
 * constructor and only read afterwards. Neither is checked, so either may be null.
 */
package edu.teltevex.CAST.GeoSurf.event;

import edu.teltevex.CAST.GeoSurf.LayerLister.LayerData;

import java.util.EventObject;

/**
 * An event requesting the download of a layer for a location.
 */
public class DownloadEvent
        extends EventObject {

    /*
     *******************************************************************************
     * Fields
     *******************************************************************************
     */

    private LayerData layerData = null;
    private LocationEvent lEvent = null;

    /*
     *******************************************************************************
     * Constructors
     *******************************************************************************
     */

    public DownloadEvent(Object source, LayerData lD, LocationEvent lE) {
        // EventObject throws IllegalArgumentException on a null source, so a DownloadEvent cannot
        // be built without one, even when the layer and location are given.
        super(source);
        layerData = lD;
        lEvent = lE;

    }

    /*
     *******************************************************************************
     * Methods
     *******************************************************************************
     */

    public LayerData getLayerData() {
        return layerData;
    }

    public LocationEvent getLocationEvent() {
        return lEvent;
    }

}
