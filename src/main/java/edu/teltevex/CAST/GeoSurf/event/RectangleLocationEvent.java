package edu.teltevex.CAST.GeoSurf.event;

/**
 * An object that encapsulates a rectangular area (longitude/latitude box) a User has chosen.
 */
public class RectangleLocationEvent
        extends LocationEvent {

    /*
     *******************************************************************************
     * Fields
     *******************************************************************************
     */

    double xMin;
    /**
     * After construction xMin <= xMax and yMin <= yMax always hold.
     */
    double yMin;
    double xMax;
    double yMax;


    /*
     *******************************************************************************
     * Constructors
     *******************************************************************************
     */

    /**
     * The two corners may come in any order (a drag can go any way); they are sorted into
     * minimum and maximum here.
     *
     * @param source Some object that will be the source of this event
     */
    public RectangleLocationEvent(Object source, double xMin, double yMin, double xMax, double yMax) {
        super(source);
        // Each axis is sorted on its own. For example, corners (10, 5) and (2, 8) give xMin 2,
        // xMax 10, yMin 5, yMax 8.
        this.xMin = Math.min(xMin, xMax);
        this.xMax = Math.max(xMin, xMax);
        this.yMin = Math.min(yMin, yMax);
        this.yMax = Math.max(yMin, yMax);
    }


    /*
     *******************************************************************************
     * Methods
     *******************************************************************************
     */

    public double getXMin() {
        return xMin;
    }

    public double getYMin() {
        return yMin;
    }

    public double getXMax() {
        return xMax;
    }

    public double getYMax() {
        return yMax;
    }
}
