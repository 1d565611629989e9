package edu.teltevex.CAST.GeoSurf.event;

import java.util.EventListener;

/**
 * An interface for listening to changes in the Map's status.
 */
public interface MapListener
        extends EventListener {

    /**
     * The Map's location has changed and not as a direct result of the request of a User.
     *
     * @param e the location event
     */
    public void locationUpdated(LocationEvent e);

}
