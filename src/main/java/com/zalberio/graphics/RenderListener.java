package com.zalberio.graphics;

/**
 * The listener interface for a Renderer. Classes(s) implementing this interface will be notified of the 'lifeCycle' of
 * the rendering process.
 *
 * @see RenderEvent
 */

public interface RenderListener {

    /**
     * Lower bound, in work units, that getNotificationRate implementations are told to respect.
     * Nothing in this interface enforces it.
     */
    int MINIMUM_NOTIFICATION_RATE = 100;

    /**
     * Called when Rendering has started. This method must run synchronously with the rendering process and should
     * perform any initialization or resource allocation that needs to take place.
     *
     * @param evEvent the RenderEvent describing the event.
     */
    public void begin(RenderEvent evEvent);

    /**
     * Called periodically during rendering. It is called synchronously with the rendering operation. A work unit is a
     * Renderer defined element of rendering processing - i.e. for a DisplayFile Renderer this might be an element of the
     * DisplayFile; for Image Renderer it might be a row or band of the image.
     *
     * @param revEvent the RenderEvent describing the event.
     */
    public void update(RenderEvent revEvent);

    /**
     * Called when Rendering has ended. This method must run synchronously with the rendering process and should perform
     * any resource recovery that needs to take place.
     *
     * @param revEvent the RenderEvent describing the event
     */
    public void end(RenderEvent revEvent);

    /**
     * Returns the notification rate, in 'work units' for this listener. This should be at least
     * MINIMUM_NOTIFICATION_RATE.
     */
    public int getNotificationRate();
}
