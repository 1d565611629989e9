package com.zalberio.util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A rectangle described by two IntPoints, a minimum point (lower-left) and a maximum point (upper-right).
 */
public class IntRect implements Cloneable
{
 /**
  * The X minimum ordinate.
  */
  public int xmin;

 /**
  * The Y minimum ordinate.
  */
  public int ymin;

 /**
  * The X maximum ordinate.
  */
  public int xmax;

 /**
  * The Y maximum ordinate.
  */
  public int ymax;

 /**
  * Creates a new zero IntRect.
  */
  public IntRect()
  {
  }

 /**
  * Creates a new initialized IntRect.
  * 
  * @param xmin The X minimum ordinate.
  * @param ymin The Y minimum ordinate.
  * @param xmax The X maximum ordinate.
  * @param ymax The Y maximum ordinate.
  */
  public IntRect(int xmin, int ymin, int xmax, int ymax)
  {
    set(xmin, ymin, xmax, ymax);
  }

 /**
  * Creates a new initialized IntRect.
  * 
  * @param xmin The X minimum ordinate.
  * @param ymin The Y minimum ordinate.
  * @param xmax The X maximum ordinate.
  * @param ymax The Y maximum ordinate.
  */
  public IntRect(double xmin, double ymin, double xmax, double ymax)
  {
    set(xmin, ymin, xmax, ymax);
  }

 /**
  * Creates a new initialized IntRect.
  * 
  * @param rc1 The first corner of the IntRect to initialize from.
  * @param rc2 The second corner of the IntRect to initialize from.
  */
  public IntRect(IntPoint rc1, IntPoint rc2)
  {
    set(rc1, rc2);
  }

 /**
  * Creates a new initialized IntRect.
  * 
  * @param rc1 The first corner of the IntRect to initialize from.
  * @param rc2 The second corner of the IntRect to initialize from.
  */
  public IntRect(DoublePoint rc1, DoublePoint rc2)
  {
    set(rc1, rc2);
  }

 /**
  * Creates a new initialized IntRect.
  * 
  * @param rect The IntRect to initialize from.
  */
  public IntRect(IntRect rect)
  {
    set(rect);
  }

 /**
  * Creates a new initialized IntRect.
  *
  * @param rect The DoubleRect to initialize from.
  */
  public IntRect(DoubleRect rect)
  {
    set(rect);
  }

 /**
  * Creates a new initialized IntRect.
  * 
  * @param input The DataInput to read from.
  *
  * @exception IOException on an input error.
  */
  public IntRect(DataInput input) throws IOException
  {
    // Reads four absolute 32-bit ints. Because set() is used, the stored corners come back ordered
    // even if the stream holds them swapped.
    read(input);
  }

 /**
  * Creates a new initialized IntRect.
  * 
  * @param input The DataInput to read from.
  * @param point	 The IntPoint used as initial offset.
  *
  * @exception IOException on an input error.
  */
  public IntRect(DataInput input, IntPoint point) throws IOException
  {
    // Reads four 16-bit deltas from the given point in the order xmin, ymin, xmax, ymax.
    read(input, point);
  }

 /**
  * Initializes this IntRect.
  * 
  * @param xmin The X minimum ordinate.
  * @param ymin The Y minimum ordinate.
  * @param xmax The X maximum ordinate.
  * @param ymax The Y maximum ordinate.
  */
  public void set(int xmin, int ymin, int xmax, int ymax)
  {
    // Taking the min and max normalizes swapped corners, so after this call xmin <= xmax and ymin
    // <= ymax always hold. For example, set(5,0,1,3) stores (1,0,5,3).
    this.xmin = Math.min(xmin,xmax);
    this.xmax = Math.max(xmin,xmax);
    this.ymin = Math.min(ymin,ymax);
    this.ymax = Math.max(ymin,ymax);
  }

 /**
  * Initializes this IntRect.
  * 
  * @param xmin The X minimum ordinate.
  * @param ymin The Y minimum ordinate.
  * @param xmax The X maximum ordinate.
  * @param ymax The Y maximum ordinate.
  */
  public void set(double xmin, double ymin, double xmax, double ymax)
  {
    set((int)xmin, (int)ymin, (int) xmax, (int)ymax);
  }

 /**
  * Initializes this IntRect.
  * 
  * @param rc1 The first corner of the IntRect to initialize from.
  * @param rc2 The second corner of the IntRect to initialize from.
  */
  public void set(IntPoint rc1, IntPoint rc2)
  {
    set(rc1.x, rc1.y, rc2.x, rc2.y);
  }

 /**
  * Initializes this IntRect.
  * 
  * @param rc1 The first corner of the IntRect to initialize from.
  * @param rc2 The second corner of the IntRect to initialize from.
  */
  public void set(DoublePoint rc1, DoublePoint rc2)
  {
    set(rc1.x, rc1.y, rc2.x, rc2.y);
  }

 /**
  * Initializes this IntRect.
  * 
  * @param rect The IntRect to initialize from.
  */
  public void set(IntRect rect)
  {
    // The values are copied as they are, with no reordering, so an unsorted source stays unsorted.
    this.xmin = rect.xmin;
    this.ymin = rect.ymin;
    this.xmax = rect.xmax;
    this.ymax = rect.ymax;
  }

 /**
  * Initializes this IntRect.
  * 
  * @param rect The DoubleRect to initialize from.
  */
  public void set(DoubleRect rect)
  {
    // These casts truncate and do not reorder the corners, unlike
    // set(double,double,double,double), which passes through the sorting set(int,...).
    this.xmin = (int)rect.xmin;
    this.ymin = (int)rect.ymin;
    this.xmax = (int)rect.xmax;
    this.ymax = (int)rect.ymax;
  }

 /**
  * Reads an IntRect from a stream.
  * 
  * @param input The DataInput to read from.
  *
  * @exception IOException on an input error.
  */
  public void read(DataInput input) throws IOException
  {
    set(input.readInt(), input.readInt(), input.readInt(), input.readInt());
  }

 /**
  * Reads an IntRect from a stream.
  * 
  * @param input The DataInput to read from.
  * @param point	 The IntPoint used as initial offset.
  *
  * @exception IOException on an input error.
  */
  public void read(DataInput input, IntPoint point) throws IOException
  {
    read(input, point.x, point.y);
  }

 /**
  * Reads an IntRect from a stream.
  * 
  * @param input The DataInput to read from.
  * @param x The X offset.
  * @param y The Y offset.
  *
  * @exception IOException on an input error.
  */
  public void read(DataInput input, int x, int y) throws IOException
  {
    set(x + input.readShort(), y + input.readShort(), 
        x + input.readShort(), y + input.readShort());
  }

 /**
  * Writes an IntRect to a stream.
  * 
  * @param output The DataOutput to write to.
  *
  * @exception IOException on an output error.
  */
  public void write(DataOutput output) throws IOException
  {
    // Absolute form: four big-endian 32-bit ints, sixteen bytes in total.
    output.writeInt(xmin);
    output.writeInt(ymin);
    output.writeInt(xmax);
    output.writeInt(ymax);
  }

 /**
  * Writes an IntRect to a stream.
  * 
  * @param output The DataOutput to write to.
  * @param point The IntPoint used as initial offset.
  *
  * @exception IOException on an output error.
  */
  public void write(DataOutput output, IntPoint point) throws IOException
  {
    // Each value is truncated to 16 bits, so a delta outside the short range wraps when it is read
    // back.
    output.writeShort(xmin - point.x);
    output.writeShort(ymin - point.y);
    output.writeShort(xmax - point.x);
    output.writeShort(ymax - point.y);
  }

 /**
  * Swaps the minimum and maximum ordinates where they are out of order.
  */
  public void sort()
  {
    int tmp;

    // This restores the min <= max order on each axis independently, which set(IntRect) and
    // set(DoubleRect) do not do.
    if (xmin > xmax) {
      tmp = xmin;
      xmin = xmax;
      xmax = tmp;
    }
    if (ymin > ymax) {
      tmp = ymin;
      ymin = ymax;
      ymax = tmp;
    }
  }

 /**
  * Offsets the ordinates of this IntRect by a translation vector.
  * 
  * @param x Translation vector X ordinate.
  * @param y Translation vector Y ordinate.
  */
  public void offset(int x, int y)
  {
    // Width and height are unchanged. The sums can overflow int.
    xmin += x;
    ymin += y;
    xmax += x;
    ymax += y;
  }

 /**
  * Expands the ordinates of this IntRect by a translation vector.
  * 
  * @param x Translation vector X ordinate.
  * @param y Translation vector Y ordinate.
  */
  public void expand(int x, int y)
  {
    // Integer division drops the remainder, so an odd amount grows the rectangle by one less.
    // expand(5,5) widens it by 4, not 5. A negative amount shrinks it.
    xmin -= x / 2;
    ymin -= y / 2;
    xmax += x / 2;
    ymax += y / 2;
  }

 /**
  * Tests if this IntRect is empty.
  *
  * @return <code>true</code> if empty.
  */

  public boolean isEmpty()
  {
    // Zero width or zero height counts as empty, as does an inverted rectangle. For example,
    // (0,0,0,10) is empty.
    return xmin >= xmax || ymin >= ymax;
  }

 /**
  * Tests if another IntRect is equal to this IntRect.
  * 
  * @param rect The IntRect to test against.
  */
  public boolean equals(IntRect rect)
  {
    return xmin == rect.xmin && ymin == rect.ymin && xmax == rect.xmax && ymax == rect.ymax;
  }
  
 /**
  * Tests if another IntRect is equal to this IntRect.
  * 
  * @param rect The IntRect to test against.
  */
  public boolean equals(Object rect)
  {
    return (rect instanceof IntRect && equals((IntRect)rect));
  }

 /**
  * Returns the hash code for this IntRect.
  */
  public int hashCode()
  {
    // Consistent with equals, but it collides freely, and the sum may overflow, which is harmless
    // for a hash.
    return xmin + ymin + xmax + ymax;
  }

 /**
  * Returns the width of this IntRect.
  *
  * @return The width of the IntRect.
  */
  public int width()
  {
    // This is negative for an unsorted rectangle, and after initBounds it overflows.
    return xmax - xmin;
  }

 /**
  * Returns the height of this IntRect.
  *
  * @return The height of the IntRect.
  */
  public int height()
  {
    return ymax - ymin;
  }

 /**
  * Returns the area of this IntRect.
  *
  * @return The area of the IntRect.
  */
  public long area()
  {
    // Widening to long before multiplying avoids int overflow. For example, 100000*100000 = 10^10
    // does not fit in an int.
    return (long)width() * (long)height();
  }

 /**
  * Returns the center of this IntRect
  *
  * @return The center of the IntRect.
  */
  public IntPoint center()
  {
    // The int sum can overflow for large ordinates, and the division truncates toward zero. For
    // example, the center of (0,0,3,3) is (1,1).
    return new IntPoint((xmin + xmax) / 2, (ymin + ymax) / 2);
  }

 /**
  * Tests if an IntRect intersects with this IntRect.
  *
  * @param rect The IntRect to test against.
  *
  * @return <code>true</code> if intersects with the IntRect.
  */
  public boolean intersects(IntRect rect)
  {
    // This test is closed, so rectangles that only share an edge or a corner intersect.
    return xmin <= rect.xmax && xmax >= rect.xmin &&
      ymin <= rect.ymax && ymax >= rect.ymin;
  }

 /**
  * Tests if an IntPoint intersects with this IntRect.
  *
  * @param point The IntPoint to test against.
  *
  * @return <code>true</code> if intersects with the IntPoint.
  */
  public boolean intersects(IntPoint point)
  {
    // Points on the border count as intersecting.
    return xmin <= point.x && xmax >= point.x &&
      ymin <= point.y && ymax >= point.y;
  }

 /**
  * Tests if this IntRect contains an IntRect.
  *
  * @param rect The IntRect to test against.
  *
  * @return <code>true</code> if contains the IntRect.
  */
  public boolean contains(IntRect rect)
  {
    // Rectangles with equal bounds contain each other.
    return xmin <= rect.xmin && xmax >= rect.xmax &&
      ymin <= rect.ymin && ymax >= rect.ymax;
  }

 /**
  * Tests if this IntRect contains an IntPoint.
  *
  * @param point The IntPoint to test against.
  *
  * @return <code>true</code> if contains the IntPoint.
  */
  public boolean contains(IntPoint point)
  {
    return intersects(point);
  }


 /**
  * Tests if this IntRect lies within an IntRect.
  *
  * @param rect The IntRect to test against.
  *
  * @return <code>true</code> if within the IntRect.
  */
  public boolean within(IntRect rect)
  {
    return rect.contains(this);
  }

 /**
  * Merge an IntPoint with this IntRect.
  *
  * @param point The IntPoint to merge with the IntRect.
  */
  public void merge(IntPoint point)
  {
    // After initBounds, the first merged point becomes both min and max on each axis.
    xmin = Math.min(xmin,point.x);
    ymin = Math.min(ymin,point.y);
    xmax = Math.max(xmax,point.x);
    ymax = Math.max(ymax,point.y);
  }

 /**
  * Merge an IntRect with this IntRect.
  *
  * @param rect The IntRect to merge with this IntRect.
  */
  public void merge(IntRect rect)
  {
    xmin = Math.min(xmin,rect.xmin);
    ymin = Math.min(ymin,rect.ymin);
    xmax = Math.max(xmax,rect.xmax);
    ymax = Math.max(ymax,rect.ymax);
  }

 /**
  * Reset the bounds of this IntRect.
  */
  public void initBounds()
  {
    // These inverted bounds make any following merge adopt the merged values. -MAX_VALUE avoids
    // MIN_VALUE, but width() on this state still overflows.
    xmin = ymin = Integer.MAX_VALUE;
    xmax = ymax = -Integer.MAX_VALUE;
  }

 /**
  * Creates a copy of this IntRect.
  */
  public Object clone()
  {
    try
    {
      // Only int fields are copied, so a shallow clone is a full copy.
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {}

    return null;
  }

 /**
  * Returns a String representation of this IntRect.
  *
  * @return A String containing this IntRect.
  */
  public String toString()
  {
    // The initial capacity of 40 suits four typical ordinates; the buffer grows if needed.
    StringBuffer buffer = new StringBuffer(40);

    buffer.append("(").append(xmin);
    buffer.append(", ").append(ymin);
    buffer.append(", ").append(xmax);
    buffer.append(", ").append(ymax).append(")");

    return buffer.toString();
  }
}
