package com.zalberio.util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * <code>DoublePoint</code> is a helper class for handling x,y pairs.
 * 
 */
public class DoublePoint implements Cloneable, Serializable
{
    /**
     * x coordinate
     */
    public double x;

    /**
     * y coordinate
     */
    public double y;

    private static final String m_xmlName = "double_point";

    /**
     * Create a <code>DoublePoint</code> with no x or y info
     */
    public DoublePoint()
    {

    }

    /**
     * Create a <code>DoublePoint</code> with the given x and y
     * 
     * @param x the initial x value
     * @param y the initial y value
     */

    public DoublePoint(double x, double y)
    {
        set(x, y);
    }

    /**
     * Create a <code>DoublePoint</code> that contains the same values as
     * <code>DoublePoint</code> dpt
     * 
     * @param dpt the object to duplicate
     */
    public DoublePoint(DoublePoint dpt)
    {
        // A null dpt leaves the point at (0, 0).
        if (dpt != null)
        {
            set(dpt.x, dpt.y);
        }
    }

    /**
     * Create a <code>DoublePoint</code> that contains the same values as
     * <code>IntPoint</code> ipt
     * 
     * @param ipt the object to duplicate
     */
    public DoublePoint(IntPoint ipt)
    {
        // A null ipt leaves the point at (0, 0).
        if (ipt != null)
        {
            set(ipt.x, ipt.y);
        }
    }

    /**
     * Create a <code>DoublePoint</code>
     * 
     * @param coords an array of two double coordinates
     */
    public DoublePoint(double coords[])
    {
        set(coords);
    }

    /**
     * Create a <code>DoublePoint</code>
     * 
     * @param coords an array of double coordinates
     * @param offset the index of the <code>double</code> to take the
     *            coordinates from
     */
    public DoublePoint(double coords[], int offset)
    {
        set(coords, offset);
    }

    /**
     * Reads x then y as two 8-byte doubles, the order write produces.
     */
    public DoublePoint(DataInput data) throws IOException
    {
        read(data);
    }

    /**
     * Set the x and y coordinates of this object
     * 
     * @param x the new x coordinate
     * @param y the new y coordinate
     */

    public void set(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Set the x and y coordinates of this object
     * 
     * @param dpt the object to duplicate
     */

    public void set(DoublePoint dpt)
    {
        // A null dpt leaves the current coordinates unchanged.
        if (dpt != null)
        {
            set(dpt.x, dpt.y);
        }
    }

    /**
     * Set the x and y coordinates of this object from
     * <code>IntPoint</code> ipt
     * 
     * @param ipt the object to duplicate
     */
    public void set(IntPoint ipt)
    {
        // A null ipt leaves the current coordinates unchanged.
        if (ipt != null)
        {
            set(ipt.x, ipt.y);
        }
    }

    /**
     * Set x and y from an <code>double</code> array of 2 coordinates
     * 
     * @param coords The double array to reads coords from
     */

    public void set(double coords[])
    {
        set(coords, 0);
    }

    /**
     * Set x and y from an <code>double</code> array of 2 coordinates
     * 
     * @param coords The double array to reads coords from
     * @param offset the index of the first coordinate within the array
     */

    public void set(double coords[], int offset)
    {
        set(coords[offset], coords[offset + 1]);
    }

    /**
     * Get x and y into an <code>double</code> array of 2 coordinates
     * 
     * @param coords The double array to write coords to
     */
    public void get(double coords[])
    {
        get(coords, 0);
    }

    /**
     * Get x and y into an <code>double</code> array of 2 coordinates
     * 
     * @param coords The double array to write coords to
     * @param offset the index of the first coordinate within the array
     */
    public void get(double coords[], int offset)
    {
        // The array must have room at offset + 1.
        coords[offset] = x;
        coords[offset + 1] = y;
    }

    /**
     * Set the x and y coordinates of this object from the next 16 bytes on a
     * stream
     * 
     * @param data the stream to read from
     * @exception IOException
     */

    public void read(DataInput data) throws IOException
    {
        set(data.readDouble(), data.readDouble());
    }

    /**
     * Write this point as 16 bytes to a stream
     * 
     * @param data the stream to write to
     * @exception IOException
     */

    public void write(DataOutput data) throws IOException
    {
        // Writes x before y, 16 bytes in all, matching read.
        data.writeDouble(x);
        data.writeDouble(y);
    }

    /**
     * Offset this point by the values given. Ie: Move this point by given amount.
     * 
     * @param dx x offset
     * @param dy y offset
     */
    public void offset(double dx, double dy)
    {
        x += dx;
        y += dy;
    }

    /**
     * Test to see if this point is equal to pt
     * 
     * @param pt the <code>DoublePoint</code> to test
     */

    public boolean equals(DoublePoint pt)
    {
        // Exact double comparison; a coordinate holding NaN makes the point unequal to itself.
        return (x == pt.x) && (y == pt.y);
    }

    /**
     * Test to see if this point is equal to <code>Object</code>
     * 
     * @param obj the object to test
     */
    public boolean equals(Object obj)
    {
        return (obj instanceof DoublePoint) && equals((DoublePoint) obj);
    }

    public int hashCode()
    {
        // Hashes the sum, so (1, 2) and (2, 1) collide. The shift drops the low 20 bits and the
        // cast keeps the lower 32 of the rest.
        return (int) (Double.doubleToLongBits(x + y) >> 20);
    }

    /**
     * Test to see if this point intersects <code>DoubleRect</code> rect
     */

    public boolean intersects(DoubleRect rect)
    {
        // Points on the edge count as intersecting.
        return rect.intersects(this); // symmetric
    }

    /**
     * Test to see if this point is inside <code>DoubleRect</code> rect
     */
    public boolean within(DoubleRect rect)
    {
        // Edges count as inside by default.
        return rect.contains(this, true); // symmetric
    }

    /**
     * Test to see if this point is inside <code>DoubleRect</code> rect
     */
    public boolean within(DoubleRect rect, boolean inclusive)
    {
        return rect.contains(this, inclusive); // symmetric
    }


    /**
     * Create a copy of this <code>DoublePoint</code>
     */

    public Object clone()
    {
        Object result = null;

        try
        {
            // Cannot throw because the class implements Cloneable, so the shallow copy of x and y
            // is always returned.
            result = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            ;
        }

        return result;
    }

    /**
     * Dump the <code>DoublePoint</code> as a string
     */
    public String toString()
    {
        // Uses Java's double formatting, so (1, 2.5) prints as "(1.0, 2.5)".
        return "(" + x + ", " + y + ")";
    }


    /**
     * Dump the <code>DoublePoint</code> as a spatial type string
     */
    public String toSpatialString()
    {
        // Produces text such as "ST_POINT(1.0, 2.5)".
        return "ST_POINT" + toString();
    }
}
