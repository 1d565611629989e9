package com.zalberio.beans.tools;

import java.util.EventListener;

/**
 * Listener used for an InfoObtainedEvent.
 */
public interface InfoObtainedListener extends EventListener {

    /**
     * Called once per click, even when no layer had a hit.
     */
    public void infoObtained(InfoObtainedEvent e);
}
