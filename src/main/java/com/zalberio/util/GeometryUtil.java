/*
 * Geometry helpers for label placement. They find the vertex nearest the halfway point of a
 * polyline by length, extract a geometry's first point list as an interleaved x,y array, and clamp
 * and average coordinates. They also test whether rectangles or four-cornered polygons overlap.
 * transformRect produces the four-vertex Polygon that the polygon form of intersects expects,
 * since that method reads exactly vertices 0 to 3 of each polygon.
 */
package com.zalberio.util;

import com.zalberio.dp.PointList;
import com.zalberio.dp.VectorGeometry;

import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public final class GeometryUtil
{
    private GeometryUtil()
    {
    }
    
    
    
    /**
     * Two indices walk inward from both ends, and each pass advances the side whose summed length
     * is smaller, so they meet near half the total length. Example: for
     * (0,0),(10,0),(11,0),(12,0), the passes go right (+1), left (+10), right (+1), and the walk
     * stops at i=1. Because lastDist1=10 > lastDist2=1, the method returns 0.
     */
    public static int findMiddleNode(int[] xs, int[] ys, int nPoints)
    {
        int i = 0;
        int j = nPoints - 1;
        double distSum1 = 0;
        double distSum2 = 0;
        double lastDist1 = 0;
        double lastDist2 = 0;

        while (i<j)
        {
            // On equal sums the right side moves, so the very first step always comes from the end
            // of the line.
            if (distSum1 < distSum2)
            {
                lastDist1 = Math.sqrt((xs[i + 1] - xs[i]) * (xs[i + 1] - xs[i]) + (ys[i + 1] - ys[i]) * (ys[i + 1] - ys[i]));
                distSum1 +=lastDist1;
                i++;
            }
            else
            {
                lastDist2 = Math.sqrt((xs[j] - xs[j - 1]) * (xs[j] - xs[j - 1]) + (ys[j] - ys[j - 1]) * (ys[j] - ys[j - 1]));
                distSum2 += lastDist2;
                j--;
            }

        }

        // If the last left step was longer than the last right step, the meeting point lies on
        // that long segment, and its start vertex i-1 is returned instead of i.
        return (lastDist1 > lastDist2) ? i - 1 : i;

    }
    
    /**
     * Only the first point list returned by getNextPointList is read. The result is null when
     * there is none, and otherwise holds x and y interleaved, length 2 × pointCount.
     */
    public static double[] findSegmentToLabel(VectorGeometry objGeom)
            throws Exception
    {
        double[] segmentToLabel = null;
        PointList pointList = objGeom.getNextPointList();
        if (pointList != null)
        {
            final int pointCount = pointList.getPointCount();
            segmentToLabel = new double[pointCount * 2];
            pointList.getNextPoints(segmentToLabel, 0, pointCount);
        }
        return segmentToLabel;
    }

    /**
     * This is the same inward walk over an interleaved x,y array. With clip set, a segment adds
     * length only when both of its endpoints lie strictly inside the window (0,0)–(width,height).
     * A segment outside still moves the index but leaves the sums and the last-step lengths
     * untouched.
     */
    public static int findMiddleNode(double[] pt, int nPoints, boolean clip,
            int width, int height)
    {
        int i = 0;
        int j = nPoints - 1;
        double distSum1 = 0;
        double distSum2 = 0;
        double lastDist1 = 0;
        double lastDist2 = 0;

        while (i<j)
        {
            // Starts as true on every pass, so without clipping each segment counts.
            boolean inWindow = true;
            if (distSum1 < distSum2)
            {
                if (clip)
                {
                    inWindow = pointInRect(pt[2 * i + 0], pt[2 * i + 1], width,
                            height)
                            && pointInRect(pt[2 * (i + 1) + 0],
                                    pt[2 * (i + 1) + 1], width, height);
                }

                if (inWindow)
                {
                    lastDist1 = Math.sqrt((pt[2 * (i + 1) + 0] - pt[2 * i + 0])
                            * (pt[2 * (i + 1) + 0] - pt[2 * i + 0])
                            + (pt[2 * (i + 1) + 1] - pt[2 * i + 1])
                            * (pt[2 * (i + 1) + 1] - pt[2 * i + 1]));
                    distSum1 +=lastDist1;
                }
                i++;
            }
            else
            {
                if (clip)
                {
                    inWindow = pointInRect(pt[2 * j + 0], pt[2 * j + 1], width,
                            height)
                            && pointInRect(pt[2 * (j - 1) + 0],
                                    pt[2 * (j - 1) + 1], width, height);

                }
                if (inWindow)
                {
                    lastDist2 = Math.sqrt((pt[2 * j + 0] - pt[2 * (j - 1) + 0])
                            * (pt[2 * j + 0] - pt[2 * (j - 1) + 0])
                            + (pt[2 * j + 1] - pt[2 * (j - 1) + 1])
                            * (pt[2 * j + 1] - pt[2 * (j - 1) + 1]));
                    distSum2 += lastDist2;
                }
                j--;
            }
        }
        // Same tie-break as the int version: when the last counted left step is longer, the
        // earlier vertex is chosen.
        return (lastDist1 > lastDist2) ? i - 1 : i;
    }


    public static int findMiddleNode(double[] pt, int nPoints)
    {
        // With clip false, width and height are never read, so zeros suffice.
        return findMiddleNode(pt, nPoints, false, 0, 0);
    }

    public static boolean pointInRect(double x, double y, int width, int height)
    {
        final double minX = 0;
        final double minY = 0;
        final double maxX = width;
        final double maxY = height;

        // The comparisons are strict, so points on the edges, including x = 0, y = 0, x = width or
        // y = height, count as outside.
        return x > minX && y > minY && x < maxX && y < maxY;
    }

    public static int clippedAverage(double p1, double p2, int min, int max)
    {
        // Clamp both values into [min, max], then round their mean.

        double a = p1;
        double b = p2;

        if (a < min)
        {
            a = min;
        }
        else if (a > max)
        {
            a = max;
        }

        if (b < min)
        {
            b = min;
        }
        else if (b > max)
        {
            b = max;
        }

        // Example: p1 = -5 and p2 = 30 with range [0, 20] clamp to 0 and 20, giving a mean of 10.
        // Math.round rounds halves up, so a mean of 0.5 gives 1.
        double d = (a + b) / 2;

        return (int) Math.round(d);
    }


    public static boolean intersects(final Rectangle2D bounds1,
            final Rectangle2D bounds2)
    {
        // Delegates to Rectangle2D.intersects(x, y, w, h), describing bounds2 by its minimum
        // corner and size.
        return bounds1.intersects(bounds2.getMinX(), bounds2.getMinY(),
                bounds2.getWidth(), bounds2.getHeight());
    }

    /**
     * Each of poly1's four edges is tested against each of poly2's four edges. The wrap (i + 1) %
     * 4 closes each outline from vertex 3 back to vertex 0. Both polygons need at least four
     * points in their coordinate arrays.
     */
    public static boolean intersects(final Polygon poly1, final Polygon poly2)
    {
        int[] xpoints1 = poly1.xpoints;
        int[] ypoints1 = poly1.ypoints;
        int[] xpoints2 = poly2.xpoints;
        int[] ypoints2 = poly2.ypoints;

        boolean intersects = false;

        for (int i = 0; i < 4; i++)
        {
            final int next1 = (i + 1) % 4;
            for (int j = 0; j < 4; j++)
            {
                final int next2 = (j + 1) % 4;

                intersects = Line2D.linesIntersect(xpoints1[i], ypoints1[i],
                        xpoints1[next1], ypoints1[next1], xpoints2[j],
                        ypoints2[j], xpoints2[next2], ypoints2[next2]);

                if (intersects)
                {
                    break;
                }
            }
            // The inner break leaves only the j loop, so this second check is needed to stop the
            // outer loop at the first crossing.
            if (intersects)
                break;
        }

        // Without any crossing edges, one outline can still lie entirely inside the other. Testing
        // one vertex of each polygon against the other catches that case.
        if (!intersects)
        {
            // check for containment.
            intersects = poly1.contains(xpoints2[0], ypoints2[0])
                    || poly2.contains(xpoints1[0], ypoints1[0]);
        }

        return intersects;
    }

    public static Polygon transformRect(final Rectangle2D rect,
            final AffineTransform transform)
    {
        final double minx = rect.getMinX();
        final double miny = rect.getMinY();

        final double maxx = rect.getMaxX();
        final double maxy = rect.getMaxY();

        // The corners are listed in the order min/min, max/min, max/max, min/max, so consecutive
        // polygon vertices run around the rectangle's outline rather than across it.
        final double[] pts = { minx, miny, maxx, miny, maxx, maxy, minx, maxy, };

        // This transforms all four points in place in the same array.
        transform.transform(pts, 0, pts, 0, pts.length / 2);

        Polygon poly = new Polygon();

        // The int casts truncate toward zero rather than rounding, so 2.9 becomes 2 and -2.9
        // becomes -2.
        poly.addPoint((int) pts[0], (int) pts[1]);
        poly.addPoint((int) pts[2], (int) pts[3]);
        poly.addPoint((int) pts[4], (int) pts[5]);
        poly.addPoint((int) pts[6], (int) pts[7]);

        return poly;
    }

}
