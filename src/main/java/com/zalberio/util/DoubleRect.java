package com.zalberio.util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * <code>DoubleRect</code> is a helper class for handling xmin,ymin xmax,ymax
 * sets. The public fields may be assigned directly, so they are not
 * guaranteed to be sorted. The '<i>sort</i>' method should be used if order is
 * important.
 * 
 */
public class DoubleRect implements Cloneable, Serializable
{
    /**
     * Minimum X coordinate
     */
    public double xmin;

    /**
     * Minimum Y coordinate
     */
    public double ymin;

    /**
     * Maximum X coordinate
     */

    public double xmax;

    /**
     * Maximum Y coordinate
     */
    public double ymax;

    private static final String m_xmlName = "double_rect";

    /**
     * Create a <code>DoubleRect</code>
     */

    public DoubleRect()
    {
    }

    /**
     * Create a <code>DoubleRect</code> with the given coordinates
     * 
     * @param x1 minimum x coordinate
     * @param y1 minimum y coordinate
     * @param x2 maximum x coordinate
     * @param y2 maximum y coordinate
     */
    public DoubleRect(double x1, double y1, double x2, double y2)
    {
        set(x1, y1, x2, y2);
    }

    /**
     * Create a <code>DoubleRect</code> with the given coordinates
     * 
     * @param pt1 minimum point of rectangle
     * @param pt2 maximum point of rectangle
     */
    public DoubleRect(DoublePoint pt1, DoublePoint pt2)
    {
        set(pt1.x, pt1.y, pt2.x, pt2.y);
    }

    /**
     * Create a <code>DoubleRect</code> centered on a point
     * 
     * @param pt0 the center point of the rectangle
     * @param width the desired width of the rectangle
     * @param height the desired height of the rectangle
     */
    public DoubleRect(DoublePoint pt0, double width, double height)
    {
        set(pt0, width, height);
    }

    /**
     * Create a <code>DoubleRect</code> with the given coordinates
     * 
     * @param pt1 minimum point of rectangle
     * @param pt2 maximum point of rectangle
     */
    public DoubleRect(IntPoint pt1, IntPoint pt2)
    {
        set(pt1.x, pt1.y, pt2.x, pt2.y);
    }

    /**
     * Create a <code>DoubleRect</code> containing the first points of an
     * array of <code>DoublePoint</code>.
     * 
     * @param points an array of <code>DoublePoint</code>
     * @param count the number of points from the start of the array
     */
    public DoubleRect(DoublePoint[] points, int count)
    {
        set(points, count);
    }

    /**
     * Create a <code>DoubleRect</code> containing the points in an array of
     * DoublePoint objects
     * 
     * @param points an array of <code>DoublePoint</code>
     * @param count the number of points in the array starting at offset
     * @param offset the index of the first <code>DoublePoint</code> in the
     *            array
     */

    public DoubleRect(DoublePoint[] points, int offset, int count)
    {
        set(points, offset, count);
    }

    /**
     * Create a <code>DoubleRect</code> containing the first points of a
     * <code>double</code> array
     * 
     * @param coords an array of double coordinates
     * @param count the number of points (coordinate pairs) from the start of
     *            the array
     */
    public DoubleRect(double[] coords, int count)
    {
        set(coords, count);
    }

    /**
     * Create a <code>DoubleRect</code> containing the points in a
     * <code>double</code> array starting at the given offset.
     * 
     * @param coords an array of double coordinates
     * @param offset the index of the first coordinate in the array
     * @param count the number of points (coordinate pairs) to include from
     *            the array
     */
    public DoubleRect(double coords[], int offset, int count)
    {
        set(coords, offset, count);
    }

    /**
     * Create a <code>DoubleRect</code> from another <code>DoubleRect</code>
     * 
     * @param rect the source for x1, y1, x2, and y2 coordinates
     */
    public DoubleRect(DoubleRect rect)
    {
        set(rect);
    }

    /**
     * Create a <code>DoubleRect</code> from an <code>IntRect</code>
     * 
     * @param rect the source for x1, y1, x2, and y2 coordinates
     */
    public DoubleRect(IntRect rect)
    {
        set(rect);
    }

    /**
     * Values pass through set, so they are reordered into min and max even when the stream holds
     * them unsorted.
     */
    public DoubleRect(DataInput data) throws IOException
    {
        read(data);
    }

    /**
     * Set x1, y1, x2, and y2 in one statement.
     * 
     * @param x1 min x coordinate
     * @param y1 min y coordinate
     * @param x2 max x coordinate
     * @param y2 max y coordinate
     */
    public void set(double x1, double y1, double x2, double y2)
    {
        // Orders the corners, so opposite corners may come in either order: (5, 1, 2, 3) gives
        // xmin 2, ymin 1, xmax 5, ymax 3. A negative width in the centred form is swapped back the
        // same way.
        xmin = Math.min(x1, x2);
        xmax = Math.max(x1, x2);
        ymin = Math.min(y1, y2);
        ymax = Math.max(y1, y2);
    }

    /**
     * Set x1, y1, x2, and y2 in one statement.
     * 
     * @param pt1 min point of rectangle
     * @param pt2 max point of rectangle
     */

    public void set(DoublePoint pt1, DoublePoint pt2)
    {
        set(pt1.x, pt1.y, pt2.x, pt2.y);
    }

    /**
     * Set x1, y1, x2, and y2 from two <code>IntPoint</code> corners
     * 
     * @param pt1 min point of rectangle
     * @param pt2 max point of rectangle
     */
    public void set(IntPoint pt1, IntPoint pt2)
    {
        set(pt1.x, pt1.y, pt2.x, pt2.y);
    }

    /**
     * Set the x1,y1,x2,y2 values of rectangle to the center as pt, with given
     * width , height around.
     * 
     * @param pt the center point of the rectangle
     * @param width the total size of the rect from width
     * @param height the total size of the rect from height
     */

    public void set(DoublePoint pt, double width, double height)
    {
        set(pt.x - width / 2.0, pt.y - height / 2.0, pt.x + width / 2.0, pt.y + height / 2.0);
    }

    /**
     * Set this rectangle to contain the first points of an array of
     * DoublePoint objects.
     * 
     * @param points an array of <code>DoublePoint</code>
     * @param count the number of points in the array to include in the rectangle
     */
    public void set(DoublePoint[] points, int count)
    {
        set(points, 0, count);
    }

    /**
     * Set this rectangle to contain the points in an array of
     * DoublePoint objects starting at the given offset.
     * 
     * @param points an array of <code>DoublePoint</code>
     * @param offset the number of points from the start of the array to ignore
     *            when forming the rectangle
     * @param count the number of points in the array starting at offset
     */
    public void set(DoublePoint[] points, int offset, int count)
    {
        // Inverts the bounds first so the first merged point sets both min and max. With count 0
        // the rect stays inverted, which isEmpty reports as empty.
        initBounds();
        int i = 0;
        // count is used up as the loop counter while i tracks the array index.
        while (count-- > 0)
        {
            merge(points[offset + i++]);
        }
    }

    /**
     * Set this rectangle to contain the first points of a
     * <code>double</code> array.
     * 
     * @param coords an array of double coordinates
     * @param count the number of points (coordinate pairs)
     */
    public void set(double[] coords, int count)
    {
        set(coords, 0, count);
    }

    /**
     * Set this rectangle to contain the points in a
     * <code>double</code> array.
     * 
     * @param coords an array of double coordinates
     * @param offset the index of the first coordinate from the start of the
     *            array
     * @param count the number of points (coordinate pairs)
     */
    public void set(double coords[], int offset, int count)
    {
        initBounds();
        int i = 0;
        while (count-- > 0)
        {
            // Arguments evaluate left to right, so the first i++ reads x and the second y. offset
            // indexes coordinates and count counts pairs: offset 2, count 3 reads coords[2]
            // through coords[7].
            merge(coords[offset + i++], coords[offset + i++]);
        }
    }

    /**
     * Set x1, y1, x2, and y2 in one statement.
     * 
     * @param rect the source for x1, y1, x2, and y2 coordinates
     */
    public void set(DoubleRect rect)
    {
        // Copied without sorting, so an unordered source stays unordered.
        xmin = rect.xmin;
        ymin = rect.ymin;
        xmax = rect.xmax;
        ymax = rect.ymax;
    }

    /**
     * Set x1, y1, x2, and y2 in one statement.
     * 
     * @param rect the souce for x1, y1, x2, and y2 coordinates
     */
    public void set(IntRect rect)
    {
        // Copied without sorting.
        xmin = rect.xmin;
        ymin = rect.ymin;
        xmax = rect.xmax;
        ymax = rect.ymax;
    }

    /**
     * Get the corner points, or points sampled along the edges, into an array
     * 
     * @param points an array of <code>DoublePoint</code> whose entries are
     *            set to the corners of the rectangle
     * @param type the number of points to return
     */
    public void get(DoublePoint[] points, int type)
    {
        get(points, 0, type);
    }

    /**
     * Get the corner points, or points sampled along the edges, into an array
     * 
     * @param points an array of <code>DoublePoint</code> whose entries are
     *            set to the corners of the rectangle
     * @param offset the index of a <code>DoublePoint</code> in the array
     * @param type the number of points to return
     */
    public void get(DoublePoint[] points, int offset, int type)
    {
        // With type 4 the corners come out min, max, (xmin, ymax), (xmax, ymin), which is not
        // perimeter order. Any other type up to 4 writes only the min and max corners.
        if (type <= 4)
        {
            // Entries must already exist; they are updated in place through set.
            points[offset++].set(xmin, ymin);
            points[offset++].set(xmax, ymax);
            if (type == 4)
            {
                points[offset++].set(xmin, ymax);
                points[offset++].set(xmax, ymin);
            }
        }
        else
        {
            // Walks from (xmin, ymin) to (xmax, ymin), (xmax, ymax), (xmin, ymax) and back, with
            // type / 4 points per edge. Type 8 gives 8 points; type 10 also writes only 8 and
            // leaves the rest untouched.
            int step = type / 4;
            sampleLine(xmin, ymin, xmax, ymin, points, offset, step);
            sampleLine(xmax, ymin, xmax, ymax, points, offset + step, step);
            sampleLine(xmax, ymax, xmin, ymax, points, offset + step * 2, step);
            sampleLine(xmin, ymax, xmin, ymin, points, offset + step * 3, step);
        }
    }

    /**
     * Get the corner points, or points sampled along the edges, into an array
     * 
     * @param coords a double array in which the rectangle coordinates are set
     * @param type the number of points to return
     */
    public void get(double[] coords, int type)
    {
        get(coords, 0, type);
    }

    /**
     * Get the corner points, or points sampled along the edges, into an array
     * 
     * @param coords a double array in which the rectangle coordinates are set
     * @param offset the index of the first coordinate to set
     * @param type the number of points to return
     */

    public void get(double[] coords, int offset, int type)
    {
        if (type <= 4)
        {
            coords[offset++] = xmin;
            coords[offset++] = ymin;

            coords[offset++] = xmax;
            coords[offset++] = ymax;

            if (type == 4)
            {
                coords[offset++] = xmin;
                coords[offset++] = ymax;

                coords[offset++] = xmax;
                coords[offset++] = ymin;
            }
        }
        else
        {
            // Same walk as the point version, with type / 4 points per edge.
            int step = type / 4;

            sampleLine(xmin, ymin, xmax, ymin, coords, offset, step);
            // Each point takes two array entries, so edge offsets advance by 2 * step, not step.
            sampleLine(xmax, ymin, xmax, ymax, coords, offset + step * 2, step);
            sampleLine(xmax, ymax, xmin, ymax, coords, offset + step * 4, step);
            sampleLine(xmin, ymax, xmin, ymin, coords, offset + step * 6, step);
        }
    }

    private static void sampleLine(double x1, double y1, double x2, double y2, DoublePoint[] points, int offset,
            int count)
    {
        // Emits count points from (x1, y1) toward (x2, y2), stopping one step short so shared
        // corners appear once. From 0 to 10 with count 2 this gives 0 and 5.
        double deltaX = (x2 - x1) / count;
        double deltaY = (y2 - y1) / count;

        for (int i = 0; i < count; i++)
        {
            points[offset++].set(x1 + i * deltaX, y1 + i * deltaY);
        }
    }

    private static void sampleLine(double x1, double y1, double x2, double y2, double[] coords, int offset, int count)
    {
        // Same stepping as the point version, writing x then y into consecutive entries.
        double deltaX = (x2 - x1) / count;
        double deltaY = (y2 - y1) / count;

        for (int i = 0; i < count; i++)
        {
            coords[offset++] = x1 + i * deltaX;
            coords[offset++] = y1 + i * deltaY;
        }
    }

    /**
     * Set x1, y1, x2, and y2 from the next 32 bytes from a stream
     * 
     * @param data the stream to read from
     * 
     * @exception IOException
     */
    public void read(DataInput data) throws IOException
    {
        set(data.readDouble(), data.readDouble(), data.readDouble(), data.readDouble());
    }

    /**
     * Write the 4 coordinates as 32 bytes to a stream
     * 
     * @param data the stream to write to
     * 
     * @exception IOException
     */
    public void write(DataOutput data) throws IOException
    {
        // xmin, ymin, xmax, ymax in the order read expects, 32 bytes in all.
        data.writeDouble(xmin);
        data.writeDouble(ymin);
        data.writeDouble(xmax);
        data.writeDouble(ymax);
    }

    /**
     * Make sure that x1<x2, y1<y2 (ie the corner coordinates are ordered)
     */
    public void sort()
    {
        double temp;
        // Only needed after the public fields were assigned directly; the four-value set already
        // orders them.
        if (xmin > xmax)
        {
            temp = xmin;
            xmin = xmax;
            xmax = temp;
        }
        if (ymin > ymax)
        {
            temp = ymin;
            ymin = ymax;
            ymax = temp;
        }
    }

    /**
     * Offset corner coordinates by the given amounts
     * 
     * @param dx amount to offset in x direction
     * @param dy amount to offset in y direction
     */
    public void offset(double dx, double dy)
    {
        xmin += dx;
        ymin += dy;
        xmax += dx;
        ymax += dy;
    }

    /**
     * Expand the size of the rect, centered on the current position, by the
     * given amounts
     * 
     * @param dx amount to expand in the x
     * @param dy amount to expand in the y
     */
    public void expand(double dx, double dy)
    {
        // dx and dy are total growth, split evenly between the two sides. expand(2, 0) on x 0..10
        // gives -1..11, and negative values shrink the rect.
        xmin -= dx / 2;
        ymin -= dy / 2;
        xmax += dx / 2;
        ymax += dy / 2;
    }

    /**
     * Test to see if a rect is empty (ie. xmax <= xmin || ymax <= ymin)
     */
    public boolean isEmpty()
    {
        // Zero width or height counts as empty, so a degenerate rect from a single point or a line
        // is empty, as is the initBounds state.
        return (xmin >= xmax) || (ymin >= ymax);
    }

    /**
     * Test to see if a rect is equal to rect
     */
    public boolean equals(DoubleRect rect)
    {
        // Exact double comparison of all four fields.
        return (xmin == rect.xmin) && (ymin == rect.ymin) && (xmax == rect.xmax) && (ymax == rect.ymax);
    }

    /**
     * Test to see if a rect is equal to Object
     */
    public boolean equals(Object obj)
    {
        return (obj instanceof DoubleRect) && equals((DoubleRect) obj);
    }

    public int hashCode()
    {
        // Hashes the coordinate sum, so rects whose four values add up alike collide.
        return (int) (Double.doubleToLongBits(xmin + ymin + xmax + ymax) >> 20);
    }

    /**
     * Get the Width of this rectangle
     */
    public double width()
    {
        // Negative if xmin and xmax were assigned out of order.
        return xmax - xmin;
    }

    /**
     * Get the Height of this rectangle
     */
    public double height()
    {
        return ymax - ymin;
    }

    /**
     * Get the Area of this rectangle
     */
    public double area()
    {
        // Negative when exactly one axis is out of order.
        return width() * height();
    }

    /**
     * Get the center point of this rectangle
     */
    public DoublePoint center()
    {
        return new DoublePoint((xmin + xmax) / 2.0, (ymin + ymax) / 2.0);
    }

    /**
     * Test for intersection of two rectangles
     * 
     * @param rect the rect to test intersection against
     */
    public boolean intersects(DoubleRect rect)
    {
        // Touching edges count as intersecting; both rects are assumed sorted.
        return (xmin <= rect.xmax) && (xmax >= rect.xmin) && (ymin <= rect.ymax) && (ymax >= rect.ymin);
    }

    /**
     * Test for intersection of this rectangle with a point
     * 
     * @param pt a point to test intersection with
     */
    public boolean intersects(DoublePoint pt)
    {
        return intersects(pt.x, pt.y);
    }

    /**
     * Test for intersection of this rectangle with a coordinate pair
     * 
     * @param x x-coordinate to test for interesection with
     * @param y y-coordinate to test for interesection with
     */
    public boolean intersects(double x, double y)
    {
        return (xmin <= x) && (xmax >= x) && (ymin <= y) && (ymax >= y);
    }

    /**
     * Test if this rectangle totally contains rect
     * 
     * @param rect rectangle to test containment
     */
    public boolean contains(DoubleRect rect)
    {
        // Edges included, so a rect contains an equal rect.
        return contains(rect, true);
    }
    
    /**
     * Test if this rectangle totally contains rect. With optional inclusion on the edges.
     * 
     *@param rect rectangle to test containment
     * @param includeEdge use '<=' and '>=' comparison if true otherwise '<' '>'
     */
    public boolean contains(DoubleRect rect, boolean includeEdge)
    {
        // Without edges, a rect never contains an equal rect or one sharing any side.
        if (includeEdge)
           return (xmin <= rect.xmin) && (xmax >= rect.xmax) && (ymin <= rect.ymin) && (ymax >= rect.ymax);
        else return  (xmin < rect.xmin) && (xmax > rect.xmax) && (ymin < rect.ymin) && (ymax > rect.ymax);
    }

    /**
     * Test containment of given point
     * 
     * @param pt point to test for containment
     */
    public boolean contains(DoublePoint pt)
    {
        return contains(pt.x, pt.y);
    }
 
    /**
    * Test containment of a given point optionally including the rectangle edge
    * 
     * @param pt point to test for containment
     *@param includeEdge use '<=' and '>=' comparison if true otherwise '<' '>'
     */
    public boolean contains(DoublePoint pt, boolean includeEdge)
    {
        return contains(pt.x, pt.y, includeEdge);
    }

    

    /**
     * Test containment of given coordinates
     * 
     * @param x x-coordinate to test for containment
     * @param y y-coordinate to test for containment
     */
    public boolean contains(double x, double y)
    {
        // Edges included by default.
        return contains(x, y, true);
    }

    /**
     * Test containment of given coordinates with optional containment on the edges.
     * 
     * @param x x-coordinate to test for containment
     * @param y y-coordinate to test for containment
     *@param includeEdge use '<=' and '>=' comparison if true otherwise '<' '>'
     */
    public boolean contains(double x, double y, boolean includeEdge)
    {
        if (includeEdge)
           return  (xmin <= x) && (xmax >= x) && (ymin <= y) && (ymax >= y);
        else return  (xmin <x) && (xmax >x) && (ymin <y) && (ymax >y);
    }

    /**
     * Test if this rectangle is contained within rect
     * 
     * @param rect rect to test for containment within
     */
    public boolean within(DoubleRect rect)
    {
        return rect.contains(this, true); // symmetric
    }

    /**
     * Test if this rectangle is contained within rect, with optional inclusion on edges.  
     * 
     *@param rect rect to test for containment within
     *@param includeEdge use '<=' and '>=' comparison if true otherwise '<' '>'
     */
    public boolean within(DoubleRect rect, boolean includeEdge)
    {
        return rect.contains(this, includeEdge); // symmetric
    }

    /**
     * Merge a point into this rectangle
     * 
     * @param pt the point to merge
     */
    public void merge(DoublePoint pt)
    {
        merge(pt.x, pt.y);
    }

    /**
     * Merge a point into this rectangle
     * 
     * @param x x-coordinate to merge into rect
     * @param y y-coordinate to merge into rect
     */
    public void merge(double x, double y)
    {
        // Math.min and Math.max return NaN when either side is NaN, so a NaN coordinate spreads
        // into the bound. Merging into a fresh all-zero rect always takes in the origin; call
        // initBounds first for a pure bounding box.
        xmin = Math.min(xmin, x);
        ymin = Math.min(ymin, y);
        xmax = Math.max(xmax, x);
        ymax = Math.max(ymax, y);
    }

    /**
     * Merge a rect into this rectangle
     * 
     * @param rect rect to merge
     */
    public void merge(DoubleRect rect)
    {
        // Merging in a rect left by initBounds changes nothing.
        xmin = Math.min(xmin, rect.xmin);
        ymin = Math.min(ymin, rect.ymin);
        xmax = Math.max(xmax, rect.xmax);
        ymax = Math.max(ymax, rect.ymax);
    }

    /**
     * Initialize the rectangle corners to prepare to set the bounding rectangle
     * of a point set.
     * 
     * x1 = y1 = DBL_MAX x2 = y2 = -DBL_MAX
     */
    public void initBounds()
    {
        // Uses -Double.MAX_VALUE rather than Double.MIN_VALUE, which is the smallest positive
        // double.
        ymin = xmin = Double.MAX_VALUE;
        ymax = xmax = -Double.MAX_VALUE;
    }

    /**
     * Instersect the two rectangles and return the intersection
     * 
     * @param rect Rectangle to intersect.
     * @return Intersection rectangle
     */
    public DoubleRect intersection(DoubleRect rect)
    {
        // No reordering is done. Disjoint rects yield min > max on some axis and touching ones
        // zero width, both reported empty by isEmpty.
        DoubleRect r = new DoubleRect();
        r.xmin = Math.max(xmin, rect.xmin);
        r.ymin = Math.max(ymin, rect.ymin);
        r.xmax = Math.min(xmax, rect.xmax);
        r.ymax = Math.min(ymax, rect.ymax);
        return r;
    }

    /**
     * Compute the union of this rectangle with another rectangle and return the
     * union.
     * 
     * @param rect Rectangle to compute union with.
     * @return Union rectangle
     */
    public DoubleRect union(DoubleRect rect)
    {
        // Unlike merge, this rect is left unchanged and a new one is returned.
        DoubleRect r = new DoubleRect();
        r.xmin = Math.min(xmin, rect.xmin);
        r.ymin = Math.min(ymin, rect.ymin);
        r.xmax = Math.max(xmax, rect.xmax);
        r.ymax = Math.max(ymax, rect.ymax);
        return r;
    }

    /**
     * Create a copy of this <code>DoubleRect</code>
     */
    public Object clone()
    {
        Object result = null;

        try
        {
            // Cannot throw because the class implements Cloneable; the result is a field copy and
            // never null.
            result = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            ;
        }

        return result;
    }

    /**
     * Dump the <code>DoubleRect</code> as a string
     */
    public String toString()
    {
        return "(" + xmin + ", " + ymin + ", " + xmax + ", " + ymax + ")";
    }
    
    /**
     * Returns the rect as an ST_POINT spatial type.
     */
    public String toSpatialString()
    {
        // Produces text such as "ST_POINT(0.0, 0.0),ST_POINT(1.0, 1.0)".
        return "ST_POINT(" + xmin + ", " + ymin + ")," + "ST_POINT(" + xmax + ", " + ymax + ")";
    }
}
