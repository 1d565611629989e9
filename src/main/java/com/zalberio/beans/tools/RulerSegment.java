package com.zalberio.beans.tools;

import java.io.Serializable;

/**
 * RulerSegment: a line segment that carries a distance.
 */
public class RulerSegment extends PaintableItem implements Serializable
{

    /**
     * Stays 0.0 until setDistance is called.
     */
    private double distance = 0.0;

    /**
     * Returns segment distance.
     */
    public double getDistance()
    {
        return distance;
    }

    /**
     * Sets segment distance.
     */
    void setDistance(double d)
    {
        // This setter is package-private, so only code in this package can set the distance.
        distance = d;
    }
}
