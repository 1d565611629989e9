package edu.teltevex.CAST.GeoSurf.event;

import java.util.EventListener;

/**
 * An interface for listening to changes in the user's Location.
 */
public interface LocatorListener
        extends EventListener {

    /**
     * A User has requested a Map location change via an input box.
     *
     * @param e the location event
     */
    public void mapUpdateRequested(LocationEvent e);

    /**
     * A User has requested a geographic filter via the UI.
     *
     * @param e the location event
     */
    public void geographicFilterCreated(LocationEvent e);

}
