/*
 * Clips line segments against an axis-aligned rectangle with Cohen–Sutherland outcodes.
 * computeOutcode classifies each endpoint, and clipLineSegment moves an outside endpoint onto the
 * edge its code names, repeating until both ends are inside or both lie beyond one side.
 */
package com.zalberio.graphics;

import java.awt.geom.Rectangle2D;

public final class RectangleClipper {
    /**
     * Result flags of clipLineSegment.
     */
    public static final int OUTSIDE = 0;
    /**
     * Flags combine: a segment that was cut to fit returns WITHIN | CLIPPED, which is 3.
     */
    public static final int WITHIN = 1;
    public static final int CLIPPED = 2;

    private final double minX;
    private final double minY;
    private final double maxX;
    private final double maxY;
    private final Rectangle2D rectangle;

    /**
     * The edges are copied once; a null target is rejected.
     */
    public RectangleClipper(Rectangle2D target) {

        if (target == null) {
            throw new IllegalArgumentException();
        }

        minX = target.getMinX();
        minY = target.getMinY();
        maxX = target.getMaxX();
        maxY = target.getMaxY();
        rectangle = target;
    }

    public boolean contains(Rectangle2D boundary) {
        return rectangle.contains(boundary);
    }

    /**
     * Bits: 2 above maxY, 8 below minY, 1 right of maxX, 4 left of minX; points on an edge count
     * as inside. Bit 16 marks a corner region, outside on both axes.
     */
    protected int computeOutcode(double x, double y) {
        int code = 0;
        int zcount = 0;

        if (y > maxY) {
            code |= 2;
            zcount++;
        } else if (y < minY) {
            code |= 8;
            zcount++;
        }

        if (x > maxX) {
            code |= 1;
            zcount++;
        } else if (x < minX) {
            code |= 4;
            zcount++;
        }

        if (zcount == 2) {
            code |= 16;
        }

        return code;
    }

    public int clipLineSegment(double[] coords) {   
        return clipLineSegment(coords, null);
    }

    /**
     * coords holds x0, y0, x1, y1 in its first four entries.
     */
    public int clipLineSegment(double[] coords, int codes[]) {    
        int result = OUTSIDE;
        double x0 = coords[0];
        double y0 = coords[1];
        double x1 = coords[2];
        double y1 = coords[3];
        int outcode0 = computeOutcode(x0, y0);
        int outcode1 = computeOutcode(x1, y1);

        // codes receives the outcodes of the original endpoints, before any clipping.
        if (codes != null) {
            codes[0] = outcode0;
            codes[1] = outcode1;
        }

        do {
            if (outcode0 == 0 && outcode1 == 0) {
                result |= WITHIN;
                break;
            } else if ((outcode0 & outcode1 & 0xF) != 0) {
                return OUTSIDE;
            } else {
                result |= CLIPPED;
                double x,y;
                // With the rectangle 0..10 and a segment from (-5,5) to (5,5), the first end has
                // code 4 and moves to (0,5), whose code is 0, so the result is 3.
                int outcodeOut = ((outcode0) != 0) ? outcode0 : outcode1;

                if ((outcodeOut & 2) != 0) {
                    x = x0 + (x1 - x0) * (maxY - y0) / (y1 - y0);
                    y = maxY;
                } else if ((outcodeOut & 8) != 0) {
                    x = x0 + (x1 - x0) * (minY - y0) / (y1 - y0);
                    y = minY;
                } else if ((outcodeOut & 1) != 0) {
                    y = y0 + (y1 - y0) * (maxX - x0) / (x1 - x0);
                    x = maxX;
                } else if ((outcodeOut & 4) != 0) {
                    y = y0 + (y1 - y0) * (minX - x0) / (x1 - x0);
                    x = minX;
                } else {
                    y = x = 0;
                }

                // Only the endpoint just clipped is reclassified.
                if (outcodeOut == outcode0) {
                    x0 = x;
                    y0 = y;
                    outcode0 = computeOutcode(x0, y0);                   
                } else {
                    x1 = x;
                    y1 = y;
                    outcode1 = computeOutcode(x1,y1);
                }
            }
            continue;
        } while (true);

        // The coordinates are rewritten only when clipping occurred; an OUTSIDE result leaves them
        // unchanged.
        if ((result & CLIPPED) == CLIPPED) {
            coords[0] = x0;
            coords[1] = y0;
            coords[2] = x1;
            coords[3] = y1;
        }
        return result;
    }
}
