package com.zalberio.mapj;

import com.zalberio.dp.PrimaryKey;

import java.util.EventObject;

/**
 * This event class provides event data for use in selection listeners.
 *
 * @see SelectionListener
 */
public class SelectionEvent extends EventObject {

    protected String eventName;
    /**
     * The array is held and returned as passed, without a copy.
     */
    protected PrimaryKey[] primaryKeys;

    /**
     * This event is fired after a feature has been added to a selection
     *
     * @see com.zalberio.mapj.SelectionListener
     */
    public static final String FEATURE_ADDED = "FeatureAdded";

    /**
     * This event is fired after a feature set has been added to a selection
     *
     * @see com.zalberio.mapj.SelectionListener
     */

    public static final String FEATURE_SET_ADDED = "FeatureSetAdded";

    /**
     * This event is fired after the successful removal of a feature from a selection
     *
     * @see com.zalberio.mapj.SelectionListener
     */
    public static final String FEATURE_REMOVED = "FeatureRemoved";

    /**
     * This event is fired after all of the features have been removed from a selection
     *
     * @see com.zalberio.mapj.SelectionListener
     */
    public static final String FEATURES_REMOVED = "FeaturesRemoved";


    /**
     * Package-private, so only dispatchers in this package create events.
     */
    SelectionEvent(Object source, String eventName, PrimaryKey[] primaryKeys) {
        super(source);
        this.eventName = eventName;
        this.primaryKeys = primaryKeys;
    }

    /**
     * Gets the name of the event.
     */
    public String getEventName() {
        return this.eventName;
    }

    /**
     * Fetches the primary keys of the features affected by the
     * event, that is, the features added or removed.
     */
    public PrimaryKey[] getPrimaryKeys() {
        // Returns the array itself; a listener that changes it changes what later listeners see.
        return this.primaryKeys;
    }
}
