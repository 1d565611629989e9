package com.zalberio.xmlprot;

/**
 * Provides constants for specifying the action to take when failing
 * to obtain a connection to the graphics engine.
 * Constants are:
 * <ul>
 * <li><code>USE</code> means use the default MapXtreme engine and do not prompt for the engine URL.</li>
 * <li><code>DISCOVER</code> means use auto discovery for locating the graphics engine and
 * do not prompt for the engine URL.</li>
 * <li><code>NONE</code> means prompt for the engine URL.</li>
 * </ul>
 */
public final class TypicalAction {

    private String name;

    /**
     * Private constructors restrict instances to NONE, USE and DISCOVER, so callers compare with
     * ==. toString gives the lower-case name.
     */
    private TypicalAction() {
    }

    private TypicalAction(String s) {
        name = s;
    }

    public String toString() {
        return name;
    }


    public static final TypicalAction NONE = new TypicalAction("none");

    public static final TypicalAction USE = new TypicalAction("use");

    public static final TypicalAction DISCOVER = new TypicalAction("discover");

}
