package com.zalberio.graphics;

import java.util.EventObject;

/**
 * Base class for all Renderer events.
 *
 * @see RenderListener
 */

public class RenderEvent
        extends EventObject {

    /**
     * Both flags default to false when the one-argument constructor is used.
     */
    protected boolean m_bInterrupted;
    protected boolean m_bErrorOccurred;

    /**
     * Construct a RenderEvent using the specified source.
     *
     * @param oSource - the source of the event
     */
    public RenderEvent(Object oSource) {
        super(oSource);
    }

    /**
     * Constructor for creation by renderer
     * @param oSource source of event
     * @param bInterrupted true if render action interrupted
     * @param bErrorOccurred true if error occured during render
     */
    public RenderEvent(Object oSource, boolean bInterrupted, boolean bErrorOccurred) {
        super(oSource);
        // These are fixed at construction and have no setters, so the event cannot be updated
        // after it is built.
        m_bInterrupted = bInterrupted;
        m_bErrorOccurred = bErrorOccurred;
    }

    /**
     * Returns true if action generating this event has been interrupted
     * @return true if interrupted
     */
    public boolean interrupted() {
        return m_bInterrupted;
    }

    /**
     * Returns true if error occured while performing action
     * @return true if error occurred
     */
    public boolean errorOccurred() {
        return m_bErrorOccurred;
    }

} // RenderEvent class
