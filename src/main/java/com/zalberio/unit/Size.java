package com.zalberio.unit;

import java.io.Serializable;

/**
 * The Size class is used to measure height and width.
 */
public final class Size implements Serializable {

    private Distance width;
    private Distance height;

    private Size() {
    }

    /**
     * Construct a Size as a square
     * The default Unit of measure is a LinearUnit.point.
     * @param value The length of
     * one side of the square.
     */

    public Size(float value) {
        // The float is widened to double. The unit is points, 1/72 inch each.
        this(new Distance(value, LinearUnit.point));
    }

    /**
     * Construct a Square
     * @param distance One side of the square.
     */
    public Size(final Distance distance) {
        // The same Distance object becomes both width and height; it is not copied.
        this(distance, distance);
    }

    /**
     * Constructs a Size (with a default Unit of measure of a Point)
     * with a width and a height.
     * @param width A float element representing the width.
     * @param height A float element representing the height.
     */
    public Size(final float width, final float height) {
        this(new Distance(width, LinearUnit.point),
             new Distance(height, LinearUnit.point));
    }

    /**
     * Both distances are stored as given, not copied. Null is rejected with
     * IllegalArgumentException.
     */
    public Size(final Distance width, final Distance height) {
        if(width == null) {
            throw new IllegalArgumentException("width cannot not be null.");
        }
        if(height == null) {
            throw new IllegalArgumentException("height cannot not be null.");
        }
        this.width = width;
        this.height = height;
    }

    /**
     * Construct a Size as a copy of a specified Size.
     *
     * @param toCopy the Size that will be copied.
     */
    public Size(final Size toCopy) {
        if (toCopy == null ) {
            throw new IllegalArgumentException("toCopy cannot be null.");
        }

        // New Distance objects are made through Distance(Distance), whose unit is rebuilt from
        // name and meters per unit.
        this.width = new Distance(toCopy.width);
        this.height = new Distance(toCopy.height);
    }

    public boolean equals(final Object obj) {
        // Test for identity with obj.
        if (obj == this) {
            return true;
        }

        // Is obj the right kind of Object?
        if (!(obj instanceof Size)) {
            return false;
        }

        // Is the Size the same as this.
        final Size size = (Size)obj;
        // Distance.equals compares the scalar bits and the unit, so 72 points and 1 inch are not
        // equal.
        return width.equals(size.width) && height.equals(size.height);
    }

    public Distance getWidth() {
        return this.width;
    }

    public Distance getHeight() {
        return this.height;
    }
}
