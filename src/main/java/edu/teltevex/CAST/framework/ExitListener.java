package edu.teltevex.CAST.framework;

import java.util.EventListener;
import java.util.EventObject;

/**
 * This is a JavaBeans custom event for a program exit.
 */

public interface ExitListener extends EventListener {
    /**
     * This is a custom event that is fired when the program is exiting.
     */
    public void programExiting(EventObject e);
}
