package edu.teltevex.CAST.GeoSurf.event;

import java.util.EventListener;

/**
 * An interface for listening to download requests.
 */
public interface DownloadListener
        extends EventListener {

    /**
     * A User has requested a download.
     *
     * @param e the download event
     */
    public void downloadRequested(DownloadEvent e);

}
