package com.zalberio.graphics;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/** Waits for images to finish loading.
  */
public final class ImageLoader implements ImageObserver {
    private static final long POLL_INTERVAL_MILLIS = 100;
    private final Toolkit toolkit;
    /**
     * Volatile because imageUpdate runs on the toolkit's loading thread while waitForImage polls.
     */
    private volatile boolean done;
    private volatile boolean failed;
    
    public ImageLoader() {
        toolkit = Toolkit.getDefaultToolkit();
    }

    public ImageLoader(Toolkit toolkit) {
        this.toolkit = toolkit;
    }

    /**
     * Utility method for loading images synchronously.
     * @param image the image to load
     * @return true if image was loaded, false if an error occurred
     * or waiting was interrupted
     */
    public boolean waitForImage(Image image) {
        // Reset on each call, so one instance serves one wait at a time.
        done = failed = false;
        // prepareImage returns true when the image is already fully loaded, so no wait is needed.
        if (!toolkit.prepareImage(image, -1, -1, this)) { 
            try {
                while (!done) {
                    Thread.sleep(POLL_INTERVAL_MILLIS);
                }
            } catch (InterruptedException e) {
                failed = true;
            }
        }
        return !failed;
    }

    public boolean imageUpdate(Image img, int infoflags, 
        int x, int y, int width, int height) {

        if ((infoflags & (ERROR | ABORT)) != 0) {
            failed = true;
        }
        // A single complete frame counts as finished, so animated images do not keep the wait
        // going.
        if ((infoflags & (ABORT | ALLBITS | FRAMEBITS)) != 0) {
            done = true;
        }
        // Returning false tells the toolkit to stop sending updates.
        return !done;
    }
}
