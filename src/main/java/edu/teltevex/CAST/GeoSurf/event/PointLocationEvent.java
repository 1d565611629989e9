/*
 * Describes a location as a point given by x and y, with an optional buffer distance around it and
 * the units used to display that buffer. Every constructor except the one-argument one fixes the
 * display units to "kilometers" unless the five-argument one receives exactly "kilometers" or
 * "miles". After construction each field can be changed freely through its setter.
 */
package edu.teltevex.CAST.GeoSurf.event;

/**
 * An object that encapsulates the changes a User has requested to be made to the Map.
 */
public class PointLocationEvent
        extends LocationEvent {

    /*
     *******************************************************************************
     * Fields
     *******************************************************************************
     */

    double x;
    double y;
    double buffer;
    String displayUnits;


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
    public PointLocationEvent(Object source) {
        // With only a source, x, y and buffer keep Java's default of 0.0 and displayUnits stays
        // null, unlike the other constructors, which always set kilometers.
        super(source);
    }

    public PointLocationEvent(Object source, double x, double y) {
        super(source);
        this.x = x;
        this.y = y;
        // Without a buffer argument the point has a zero-width buffer.
        this.buffer = 0.0;
        this.displayUnits = "kilometers";
    }

    public PointLocationEvent(Object source, double x, double y, double buffer) {
        super(source);
        this.x = x;
        this.y = y;
        this.buffer = buffer;
        this.displayUnits = "kilometers";
    }

    public PointLocationEvent(Object source, double x, double y, double buffer, String units) {
        super(source);
        this.x = x;
        this.y = y;
        this.buffer = buffer;
        // Only these two exact, case-sensitive strings are kept, so "Miles", "km" or null all fall
        // back to kilometers. Calling equals on the literal means a null units argument cannot
        // throw.
        if ("kilometers".equals(units) || "miles".equals(units)) {
            this.displayUnits = units;
        } else {
            this.displayUnits = "kilometers";
        }

    }

    /*
     *******************************************************************************
     * Methods
     *******************************************************************************
     */

    public void setX(double Xtemp) {
        x = Xtemp;
    }

    public void setY(double Ytemp) {
        y = Ytemp;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setBuffer(double buffertemp) {
        buffer = buffertemp;
    }

    public double getBuffer() {
        return buffer;
    }

    /**
     * This setter stores any string, null included, without the kilometers-or-miles check done by
     * the five-argument constructor.
     */
    public void setDisplayUnits(String unitstemp) {
        displayUnits = unitstemp;
    }

    public String getDisplayUnits() {
        return displayUnits;
    }
}
