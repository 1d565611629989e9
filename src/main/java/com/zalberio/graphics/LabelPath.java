/*
 * Holds a label's open polyline as its own copy of count points. Iterators hand out the points
 * forwards or backwards, optionally transformed, as one moveto followed by linetos. Bounds,
 * contains and intersects all go to a Path2D that is built once from a forward iterator and then
 * cached.
 */
package com.zalberio.graphics;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * An open path of straight segments along which a label is laid out. It
 * keeps its own copy of the coordinates.
 */
final class LabelPath implements Shape, ReversiblePath {

    private final double[] coords;
    private final int count;
    private Path2D.Double path;

    /**
     * @param coords x/y pairs; the array may be longer than the data
     * @param count  the number of points
     */
    LabelPath(double[] coords, int count) {
        // The copy keeps later writes to the caller's array out of this path. The source must hold
        // at least 2 * count values, or arraycopy throws.
        this.coords = new double[2 * count];
        System.arraycopy(coords, 0, this.coords, 0, 2 * count);
        this.count = count;
    }

    public PathIterator getPathIterator(AffineTransform at, boolean reversed) {
        return new Iterator(at, reversed);
    }

    public PathIterator getPathIterator(AffineTransform at) {
        return new Iterator(at, false);
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        // Straight segments need no flattening.
        return new Iterator(at, false);
    }

    public Rectangle getBounds() {
        return getPath().getBounds();
    }

    public Rectangle2D getBounds2D() {
        return getPath().getBounds2D();
    }

    public boolean contains(double x, double y) {
        return getPath().contains(x, y);
    }

    public boolean contains(Point2D p) {
        return getPath().contains(p);
    }

    public boolean intersects(double x, double y, double w, double h) {
        return getPath().intersects(x, y, w, h);
    }

    public boolean intersects(Rectangle2D r) {
        return getPath().intersects(r);
    }

    public boolean contains(double x, double y, double w, double h) {
        return getPath().contains(x, y, w, h);
    }

    public boolean contains(Rectangle2D r) {
        return getPath().contains(r);
    }

    private Path2D.Double getPath() {
        // The coordinates are final, so the cached path never goes stale.
        if (path == null) {
            path = new Path2D.Double();
            path.append(getPathIterator(null), false);
        }
        return path;
    }

    private final class Iterator implements LinearPathIterator {
        private final AffineTransform at;
        private final boolean reversed;
        private int index;

        Iterator(AffineTransform at, boolean reversed) {
            this.at = at;
            this.reversed = reversed;
        }

        public int getWindingRule() {
            return WIND_NON_ZERO;
        }

        public boolean isDone() {
            // There is one step per point, so a path of zero points is done at once.
            return index >= count;
        }

        public void next() {
            index++;
        }

        public int currentSegment(float[] c) {
            // The float form reads through the double form and then narrows the two values.
            double[] d = new double[2];
            int type = currentSegment(d);
            c[0] = (float) d[0];
            c[1] = (float) d[1];
            return type;
        }

        public int currentSegment(double[] c) {
            // Reversed iteration counts back from the end: with count 4, index 1 reads point 2.
            int i = reversed ? count - 1 - index : index;
            c[0] = coords[2 * i];
            c[1] = coords[2 * i + 1];
            // Only the one point just copied into c is transformed, in place.
            if (at != null) at.transform(c, 0, c, 0, 1);
            // The first step is a moveto in either direction, so a reversed path starts at the
            // last point.
            return index == 0 ? SEG_MOVETO : SEG_LINETO;
        }
    }
}
