package com.zalberio.labeltheme;

import java.util.EventObject;

/**
 * LabelThemeListEvent is a bean event class for label theme list events.
 */
public class LabelThemeListEvent extends EventObject {
    /**
     * A String constant representing the event type for an add theme.
     */
    public static final String THEME_ADDED = "ThemeAdded";
    
    /**
     * A String constant representing the event type for a remove theme.
     */
    public static final String THEME_REMOVED = "ThemeRemoved";
    
    /**
     * A String constant representing the event type for a remove themes.
     */
    public static final String THEMES_REMOVED = "ThemesRemoved";

    /**
     * indicates type of event being generated
     */
    String eventType;

    /**
     * label themes (targets of given event)
     */
    LabelTheme[] themes;

    /**
     * Class constructor.
     *
     * @param source the object on which the event occurred.
     * @param eventType added, removed, or removed all.
     * @param themes the label theme targets of the given event.
     */
    public LabelThemeListEvent(Object source, String eventType, LabelTheme[] themes) {
        super(source);
        this.eventType = eventType;
        // The array is stored as given, not copied. It holds the single theme for THEME_ADDED and
        // THEME_REMOVED, and every removed theme, possibly none, for THEMES_REMOVED.
        this.themes = themes;
    }

    /**
    * Return the eventType associated with this event.
     * @return event type.
     */
    public String getEventType() {
        // Compare with the constants using equals().
        return eventType;
    }

    /**
     * Return the label themes associated with this event.
     * @return the label themes associated with this event.
     */
    public LabelTheme[] getLabelThemes() {
        // Returns the stored array itself, so changes to it are seen by every listener that
        // receives this event.
        return themes;
    }
}
