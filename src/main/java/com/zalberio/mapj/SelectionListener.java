package com.zalberio.mapj;

import java.util.EventListener;

/**
 * Event notification interface for <var>selections</var>. To receive notifications when
 * selections change, implement this interface and register your implementation with
 * a <var>Selection</var> object.
 *
 * @see com.zalberio.mapj.Selection
 */
public interface SelectionListener extends EventListener {

    /**
     * Handles notification that a selection has changed.
     */
    public void selectionChanged(SelectionEvent evt);
}
