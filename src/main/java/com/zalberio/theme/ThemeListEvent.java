package com.zalberio.theme;

import java.util.EventObject;

/**
 *  Theme List Event is fired when a theme is added or
 *  removed from a themelist
 */

public class ThemeListEvent extends EventObject {
    public static final String THEME_ADDED = "ThemeAdded";
    public static final String THEME_REMOVED = "ThemeRemoved";
    public static final String THEMES_REMOVED = "ThemesRemoved";
	
    /**
     * The themes array is stored and returned as given, so callers share it with the event.
     */
    Theme[] m_themes;
    String m_eventType;

    /**
     * constructs the Theme List Event
     * @param source the source of the event
     * @param eventType String identifying the type of event (see the static constants)
     * @param themes list of affected themes
     */
    public ThemeListEvent(Object source, String eventType, Theme[] themes) {
	super(source);
	m_eventType = eventType;
	m_themes = themes;
    }

    public String getEventType() {
	return m_eventType;
    }

    public Theme[] getThemes() {
	return m_themes;
    }
	
}
