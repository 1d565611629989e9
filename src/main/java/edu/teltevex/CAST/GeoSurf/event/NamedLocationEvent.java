/*
 * Identifies a location by name rather than by coordinates, through a table name, a location name
 * and a location moniker, all plain strings. The one-argument constructor leaves all three null so
 * they can be filled later through the setters. The four-argument constructor sets all three at
 * once. Nothing checks the values or ties them to each other, so any mix of null and set fields is
 * possible.
 */
package edu.teltevex.CAST.GeoSurf.event;

/**
 * An object that encapsulates the changes a User has requested to be made to the Map.
 */
public class NamedLocationEvent
        extends LocationEvent {
    /*
     *******************************************************************************
     * Fields
     *******************************************************************************
     */

    String tableName;
    String locationName;
    String locationMoniker;

    /*
     *******************************************************************************
     * Constructors
     *******************************************************************************
     */

    /**
     * Default constructor.
     *
     * @param source Some object that will be the source of this event
     */
    public NamedLocationEvent(Object source) {
        // LocationEvent passes the source on to EventObject, which rejects a null source, so a
        // named location always has an originator even while its names are still unset.
        super(source);
    }

    /**
     * The three strings are stored as given, with no check for null or empty text; callers that
     * read them must handle null themselves.
     */
    public NamedLocationEvent(Object source, String tableName, String locationName, String locationMoniker) {
        super(source);
        this.tableName = tableName;
        this.locationName = locationName;
        this.locationMoniker = locationMoniker;
    }

    /*
     *******************************************************************************
     * Methods
     *******************************************************************************
     */

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getTableName() {
        return this.tableName;
    }

    public String getLocationName() {
        return this.locationName;
    }

    public void setLocationMoniker(String locationMoniker) {
        this.locationMoniker = locationMoniker;
    }

    public String getLocationMoniker() {
        return this.locationMoniker;
    }

}
