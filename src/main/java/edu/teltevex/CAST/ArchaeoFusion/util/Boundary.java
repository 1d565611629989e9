/*
 * Holds an axis-aligned rectangle as separate min and max values on X and Y and answers whether a
 * point or another rectangle touches it. The plain overlaps methods compare the stored values
 * directly, while the overlapsInSphere variants first shift values by whole turns of 360 into the
 * −180 to 180 range so values written past ±180 can be compared. Nothing checks that a min lies
 * below its max, and every check includes the edges, so touching counts as overlap.
 */
package edu.teltevex.CAST.ArchaeoFusion.util;

import java.io.Serializable;

public class Boundary implements Serializable {
    /**
     * A boundary from the no-argument constructor has all four values at 0, a single point at the
     * origin.
     */
    private double minX, minY, maxX, maxY;

    public Boundary() {
        ;
    }

    public Boundary(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    /**
     * Values are stored as given; nothing swaps or validates them.
     */
    public void setBoundary(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public void setMin(double minX, double minY) {
        this.minX = minX;
        this.minY = minY;
    }

    public void setMax(double maxX, double maxY) {
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public void setMinX(double minX) {
        this.minX = minX;
    }

    public void setMinY(double minY) {
        this.minY = minY;
    }

    public void setMaxX(double maxX) {
        this.maxX = maxX;
    }

    public void setMaxY(double maxY) {
        this.maxY = maxY;
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public String toString() {
        return minX + ", " + minY + "  <==>  " + maxX + "," + maxY;
    }

    /**
     * A point exactly on an edge counts as inside, and a NaN coordinate fails every comparison, so
     * it also returns true.
     */
    public boolean overlaps(double x, double y) {
        // The point lies outside the boundary if it falls beyond any edge
        if (maxX < x) {
            return false;
        }
        if (minX > x) {
            return false;
        }
        if (maxY < y) {
            return false;
        }
        if (minY > y) {
            return false;
        }
        return true;
    }

    /**
     * Each stored value and each point coordinate is wrapped on its own, Y by 360 as well as X,
     * and 180 and −180 stay as they are; a point at x = 370 becomes 10 before the edge tests.
     */
    public boolean overlapsInSphere(double b2AdjustedX, double b2AdjustedY) {

        double b1AdjustedMinX = minX;
        double b1AdjustedMinY = minY;
        double b1AdjustedMaxX = maxX;
        double b1AdjustedMaxY = maxY;

        // Adjust the points into the -180 to 180 range
        while (b1AdjustedMinX > 180) {
            b1AdjustedMinX -= 360;
        }
        while (b1AdjustedMinX < -180) {
            b1AdjustedMinX += 360;
        }
        while (b1AdjustedMinY > 180) {
            b1AdjustedMinY -= 360;
        }
        while (b1AdjustedMinY < -180) {
            b1AdjustedMinY += 360;
        }
        while (b1AdjustedMaxX > 180) {
            b1AdjustedMaxX -= 360;
        }
        while (b1AdjustedMaxX < -180) {
            b1AdjustedMaxX += 360;
        }
        while (b1AdjustedMaxY > 180) {
            b1AdjustedMaxY -= 360;
        }
        while (b1AdjustedMaxY < -180) {
            b1AdjustedMaxY += 360;
        }
        while (b2AdjustedX > 180) {
            b2AdjustedX -= 360;
        }
        while (b2AdjustedX < -180) {
            b2AdjustedX += 360;
        }
        while (b2AdjustedY > 180) {
            b2AdjustedY -= 360;
        }
        while (b2AdjustedY < -180) {
            b2AdjustedY += 360;
        }

        // The point lies outside the boundary if it falls beyond any edge
        if (b1AdjustedMaxX < b2AdjustedX) {
            return false;
        }
        if (b1AdjustedMinX > b2AdjustedX) {
            return false;
        }
        if (b1AdjustedMaxY < b2AdjustedY) {
            return false;
        }
        if (b1AdjustedMinY > b2AdjustedY) {
            return false;
        }
        return true;
    }

    /**
     * Two boxes overlap unless one lies wholly past the other on some axis; X ranges 0..10 and
     * 10..20 share the edge 10 and count as overlapping.
     */
    public boolean overlaps(Boundary boundary2) {
        // Gets Intersection of each boundary. If it's none, then the boundaries are separate
        if (maxX < boundary2.minX) {
            return false;
        }
        if (minX > boundary2.maxX) {
            return false;
        }
        if (maxY < boundary2.minY) {
            return false;
        }
        if (minY > boundary2.maxY) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the point version, each box moves as a whole, min and max together, so its width is
     * kept; each loop stops once the min is at most 180 or the max at least −180.
     */
    public boolean overlapsInSphere(Boundary boundary2) {
        // Bounds 1
        double b1AdjustedMinX = minX;
        double b1AdjustedMinY = minY;
        double b1AdjustedMaxX = maxX;
        double b1AdjustedMaxY = maxY;

        // Bounds 2
        double b2AdjustedMinX = boundary2.minX;
        double b2AdjustedMinY = boundary2.minY;
        double b2AdjustedMaxX = boundary2.maxX;
        double b2AdjustedMaxY = boundary2.maxY;

        // Shift each boundary into the -180 to 180 range
        while (b1AdjustedMinX > 180) {
            b1AdjustedMinX -= 360;
            b1AdjustedMaxX -= 360;
        }
        while (b1AdjustedMinY > 180) {
            b1AdjustedMinY -= 360;
            b1AdjustedMaxY -= 360;
        }
        while (b1AdjustedMaxX < -180) {
            b1AdjustedMaxX += 360;
            b1AdjustedMinX += 360;
        }
        while (b1AdjustedMaxY < -180) {
            b1AdjustedMaxY += 360;
            b1AdjustedMinY += 360;
        }
        while (b2AdjustedMinX > 180) {
            b2AdjustedMinX -= 360;
            b2AdjustedMaxX -= 360;
        }
        while (b2AdjustedMinY > 180) {
            b2AdjustedMinY -= 360;
            b2AdjustedMaxY -= 360;
        }
        while (b2AdjustedMaxX < -180) {
            b2AdjustedMaxX += 360;
            b2AdjustedMinX += 360;
        }
        while (b2AdjustedMaxY < -180) {
            b2AdjustedMaxY += 360;
            b2AdjustedMinY += 360;
        }

        // Check for anything over 90 or below -90 latitude
        if (b1AdjustedMinY > 90) {
            b1AdjustedMinY -= 90;
            b1AdjustedMaxY -= 90;
            if (b1AdjustedMinX > 0) {
                b1AdjustedMinX -= 180;
                b1AdjustedMaxX -= 180;
            } else {
                b1AdjustedMinX += 180;
                b1AdjustedMaxX += 180;
            }
        }
        if (b1AdjustedMaxY < -90) {
            b1AdjustedMinY += 90;
            b1AdjustedMaxY += 90;
            if (b1AdjustedMinX > 0) {
                b1AdjustedMinX -= 180;
                b1AdjustedMaxX -= 180;
            } else {
                b1AdjustedMinX += 180;
                b1AdjustedMaxX += 180;
            }
        }
        if (b2AdjustedMinY > 90) {
            b2AdjustedMinY -= 90;
            b2AdjustedMaxY -= 90;
            if (b2AdjustedMinX > 0) {
                b2AdjustedMinX -= 180;
                b2AdjustedMaxX -= 180;
            } else {
                b2AdjustedMinX += 180;
                b2AdjustedMaxX += 180;
            }
        }
        if (b2AdjustedMaxY < -90) {
            b2AdjustedMinY += 90;
            b2AdjustedMaxY += 90;
            if (b2AdjustedMinX > 0) {
                b2AdjustedMinX -= 180;
                b2AdjustedMaxX -= 180;
            } else {
                b2AdjustedMinX += 180;
                b2AdjustedMaxX += 180;
            }
        }

        // Move everything to the x=0, y=0
        b1AdjustedMaxX = b1AdjustedMaxX - b1AdjustedMinX;
        b2AdjustedMinX = b2AdjustedMinX - b1AdjustedMinX;
        b2AdjustedMaxX = b2AdjustedMaxX - b1AdjustedMinX;

        b1AdjustedMaxY = b1AdjustedMaxY - b1AdjustedMinY;
        b2AdjustedMinY = b2AdjustedMinY - b1AdjustedMinY;
        b2AdjustedMaxY = b2AdjustedMaxY - b1AdjustedMinY;

        // The mins are zeroed last because the subtractions above still need their old values.
        b1AdjustedMinX = b1AdjustedMinX - b1AdjustedMinX;
        b1AdjustedMinY = b1AdjustedMinY - b1AdjustedMinY;

        // Same separating test as overlaps(Boundary), applied to the moved values.
        if (b1AdjustedMaxX < b2AdjustedMinX) {
            return false;
        }
        if (b1AdjustedMinX > b2AdjustedMaxX) {
            return false;
        }
        if (b1AdjustedMaxY < b2AdjustedMinY) {
            return false;
        }
        if (b1AdjustedMinY > b2AdjustedMaxY) {
            return false;
        }
        return true;
    }
}
