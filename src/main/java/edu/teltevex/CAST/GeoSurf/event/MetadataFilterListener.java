package edu.teltevex.CAST.GeoSurf.event;

import java.util.EventListener;

/**
 * An interface for listening to new metadata filters.
 */
public interface MetadataFilterListener
        extends EventListener {

    /**
     * A User has defined a new filter via the UI.
     *
     * @param e the metadata filter event
     */
    public void metadataFilterCreated(MetadataFilterEvent e);

}
